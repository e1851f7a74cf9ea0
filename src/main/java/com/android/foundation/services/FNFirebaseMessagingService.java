/*
 * Receives Firebase Cloud Messaging tokens and data messages, and turns each data message into
 * Android notifications. A new token is saved to shared preferences. A message's data map is
 * converted to an EONotification, which is then time-stamped, broadcast inside the app and
 * rendered as one detailed notification plus a group summary. The async worker builds these in
 * onExecute and posts them in its postExecute step. The notification channel is created before any
 * builder targets it, and the manager, app name and space-free app name are cached in fields after
 * their first lookup.
 */
package com.android.foundation.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNTimestamp;
import com.android.foundation.R;
import com.android.foundation.asyncworker.FNAsyncWorker;
import com.android.foundation.asyncworker.IAsyncCallback;
import com.android.foundation.bean.BNENotification;
import com.android.foundation.entity.EONotification;
import com.android.foundation.factory.FNSplashScreenFactory;
import com.android.foundation.json.FNGson;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Random;

import org.joda.time.DateTimeZone;

public class FNFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Filled by appName(context) on first use; a non-null value already set is used as is.
     */
    protected String appName;
    /**
     * Filled by appNameWithoutSpace(context) on first use; it also names the preferences file that
     * holds the token.
     */
    protected String appNameWithoutSpace;
    /**
     * Looked up lazily in initializeChannel and reused for later messages; it is only set on API
     * 26 and up.
     */
    protected NotificationManager notificationManager;

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Every refreshed token goes through onRegistration, so a subclass overriding that method
        // sees each new token.
        onRegistration(token);
    }

    /**
     * called when a new token received for initializing firebase
     *
     * @param token Firebase token
     */
    public void onRegistration(String token) {
        // Null or empty tokens are ignored, so a previously stored token stays in place.
        if (FNObjectUtil.isNonEmptyStr(token)) {
            // Store the token in the app's shared preferences
            Context context = getApplicationContext();
            // The preferences file is named after the app name with spaces removed. Code reading
            // "deviceToken" must open the same file name.
            SharedPreferences sharedPreferences = getSharedPreferences(appNameWithoutSpace(context), Context.MODE_PRIVATE);
            @SuppressLint("CommitPrefEdits")
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("deviceToken", token);
            // apply writes to disk asynchronously, but reads of these preferences in this process
            // already see the new value.
            editor.apply();
        }
    }

    /**
     * called when notification received
     *
     * @param remoteMessage Remote Message where notification received from
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        FNLogUtil.sendToLogger("Push Notification Received.....!");
        // The raw data map is logged as JSON before conversion, so a payload that fails to map
        // still appears in the log.
        FNLogUtil.sendToLogger(FNGson.store().toJson(remoteMessage.getData()));

        // Only the data payload is mapped; the RemoteMessage's notification payload is not read
        // here.
        EONotification eoNotification = FNGson.store().fromJson(EONotification.class, remoteMessage.getData());

        // A null conversion result ends handling with nothing shown or broadcast.
        if (eoNotification == null) return;

        eoNotification.resolveNotification();

        Context context = getApplicationContext();

        // Passes the application context, which outlives this service instance, to the async work.
        onMessageReceived(context, eoNotification);
    }

    /**
     * builds and shows the notifications for a received message in the background
     *
     * @param context        Context
     * @param eoNotification EONotification
     */
    public void onMessageReceived(final Context context, final EONotification eoNotification) {

        // The returned value is not used here.
        FNApplicationHelper.application().getSavedLoginInfo();

        new FNAsyncWorker<>(new IAsyncCallback<Object, Object>() {

            @Nullable
            @Override
            public Object onExecute(Object... args) {
                BNENotification bneNotification = new BNENotification();

                // Random request code from 0 to 1000. The summary and the detailed notification of
                // one message share it and the same intent, so both tap targets resolve to one
                // PendingIntent.
                int pendingIntentRequestCode = new Random().nextInt(1001);
                // Stamped with the current UTC time before the broadcast and the tap intents are
                // built, so both carry this dateTime.
                eoNotification.dateTime = FNTimestamp.currentTime().withZone(DateTimeZone.UTC).getTime();

                // The channel must exist before anything is posted on API 26 and up, so it is set
                // up before either builder runs.
                initializeChannel(context);

                NotificationCompat.Builder notificationSummary = notificationSummary(context, eoNotification, pendingIntentRequestCode);

                // The detailed builder takes a list, but a single message is wrapped as a
                // one-element list, so one detailed notification results.
                ArrayList<EONotification> list = new ArrayList<>();
                list.add(eoNotification);
                ArrayList<Notification> customerNotification = customerNotification(context, list, pendingIntentRequestCode, eoNotification);

                // The broadcast goes out from onExecute, before postExecute posts any
                // notification.
                sendBroadcast(context, eoNotification);

                bneNotification.summaryNotification = notificationSummary.build();
                bneNotification.detailedNotifications = customerNotification;

                // Both parts are already built Notification objects here, so postExecute only has
                // to post them.
                return bneNotification;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void preExecute() {

            }

            @Override
            public void postExecute(Object result) {

                // Also drops a null result, since instanceof is false for null.
                if (!(result instanceof BNENotification)) return;

                BNENotification bneNotification = (BNENotification) result;

                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

                for (Notification detailedNotification : bneNotification.detailedNotifications) {

                    Random detailedNotificationId = new Random();

                    // Each detailed notification gets a random id from 0 to 2000. If that id
                    // matches one still showing, the older notification is replaced.
                    notificationManagerCompat.notify(detailedNotificationId.nextInt(2001), detailedNotification);
                }

                // The summary always uses id 102, so each new message's summary replaces the
                // previous one rather than stacking.
                notificationManagerCompat.notify(102, bneNotification.summaryNotification);
            }
        }, false).executeOnExecutor();
    }

    /**
     * Registers a high-importance channel whose id is this application's package name, the id the
     * builders pass through the application helper. Below API 26 nothing happens, because channels
     * do not exist there.
     */
    private void initializeChannel(Context context) {

        /*
         * create notification channel for android oreo of higher version
         */
        String CHANNEL_ID = getApplication().getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (notificationManager == null) {
                notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            NotificationChannel notificationChannel = notificationManager != null ? notificationManager.getNotificationChannel(CHANNEL_ID) : null;
            // The channel is created only when absent, so an existing channel keeps whatever
            // settings the user changed on it.
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(CHANNEL_ID, appName(context), NotificationManager.IMPORTANCE_HIGH);


                notificationChannel.setShowBadge(true);
                notificationChannel.setLightColor(FNUIUtil.getColor(context, R.color.notifIconColor));
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Builds one notification per list entry, with a custom collapsed layout showing that entry's
     * title and message. The tap PendingIntent for every entry is built from the eoNotification
     * argument, not from the entry.
     */
    private ArrayList<Notification> customerNotification(Context context, ArrayList<EONotification> eoNotifications, int pendingIntentRequestCode, EONotification eoNotification) {

        ArrayList<Notification> list = new ArrayList<>();

        for (EONotification notification : eoNotifications) {
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
            // extras.
            @SuppressLint("UnspecifiedImmutableFlag")
            PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingIntentRequestCode, getIntent(context, eoNotification), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Bundle bundle = new Bundle();

            RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.notification_collapsed);

            collapsedView.setTextViewText(R.id.title, notification.title);
            collapsedView.setTextViewText(R.id.message, notification.message);

            // The "Group" key matches the summary's, so Android bundles these notifications under
            // it.
            Notification detailedNotification = new NotificationCompat.Builder(context, FNApplicationHelper.application().getPackageName())
                    .setSmallIcon(R.mipmap.notif_icon)
                    .setContentTitle(notification.title)
                    .setContentText(notification.message)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                    .setColor(ContextCompat.getColor(context, R.color.red))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(collapsedView)
                    .setGroup("Group")
                    .addExtras(bundle)
                    .build();

            list.add(detailedNotification);
        }

        return list;
    }

    /**
     * Builds the group summary but returns the unbuilt builder; onExecute calls build() on it.
     */
    private NotificationCompat.Builder notificationSummary(Context context, EONotification eoNotification, int pendingIntentRequestCode) {
        // Sound is set only on the summary, and only when the device reports a default
        // notification sound URI.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.notification_collapsed);

        collapsedView.setTextViewText(R.id.title, eoNotification.title);
        collapsedView.setTextViewText(R.id.message, eoNotification.message);

        @SuppressLint("UnspecifiedImmutableFlag")
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingIntentRequestCode, getIntent(context, eoNotification), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // setGroupSummary(true) with the shared "Group" key makes this the parent of the detailed
        // notifications.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, FNApplicationHelper.application().getPackageName())
                .setSmallIcon(R.drawable.annual_maintenance_dash)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(FNUIUtil.getColor(context, R.color.smg_orange))
                .setGroup("Group")
                .setGroupSummary(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(collapsedView);

        /*
         * play the default notification sound when one is available
         * */

        if (defaultSoundUri != null)
            notificationBuilder.setSound(defaultSoundUri);

        return notificationBuilder;
    }

    protected void manipulateNotification(final Context context, EONotification eoNotification) {
    }

    public int NotificationMaxLimit() {
        // The limit comes from the integer resource notification_list_limit.
        return getResources().getInteger(R.integer.notification_list_limit);
    }

    public void sendBroadcast(Context context, EONotification eoNotification) {
        // Because of setPackage, only receivers in this app's package get it. They listen for this
        // action and read the "eoNotification" extra.
        Intent intent = new Intent("FNNotification.Broadcast");
        intent.setPackage(context.getPackageName());
        intent.putExtra("eoNotification", eoNotification);
        context.sendBroadcast(intent);
    }

    /**
     * get intent from context
     *
     * @param context        Context
     * @param eoNotification EONotification
     * @return Intent
     */
    public Intent getIntent(Context context, EONotification eoNotification) {
        // Taps open the activity class given by the splash screen factory, with the notification
        // attached under the same "eoNotification" key the broadcast uses.
        Intent intent = new Intent(context, FNSplashScreenFactory.factory().activityClass());
        intent.putExtra("eoNotification", eoNotification);
        // NEW_TASK is needed because the launch does not come from an activity. CLEAR_TASK empties
        // the existing task, so the opened activity becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Computed once through FNUtil and cached in the protected field; later calls ignore the
     * context argument.
     */
    private String appNameWithoutSpace(Context context) {
        if (appNameWithoutSpace == null) {
            appNameWithoutSpace = FNUtil.appNameWithoutSpace(context);
        }
        return appNameWithoutSpace;
    }

    /**
     * Computed once through FNUtil and cached, like appNameWithoutSpace; the cached name is the
     * channel's visible name.
     */
    private String appName(Context context) {
        if (appName == null) {
            appName = FNUtil.appName(context);
        }
        return appName;
    }
}
