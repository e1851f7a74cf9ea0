/*
 * Plays Firebase's part against the app's messaging service: it finds the service the manifest
 * declares for the messaging event, feeds it a new token and then a data message. The token must
 * reach the user record at registration, and the message must show as a notification. Tapping it
 * must open the splash screen and then the login activity on the home page, and clear the
 * notification.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.foundation.entity.EONotification;
import com.android.foundation.ui.activities.FNSplashScreen;
import com.app.smartgarage.ui.activities.SGLogInActivity;
import com.app.smartgarage.ui.fragments.HomeFragment;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** Push notifications, with Firebase's part played by the test: it calls the service the manifest declares for its events. */
public class NotificationTest extends AppTest {

    /** The app's service for Firebase's messaging events, found and created as Firebase would. */
    private static FirebaseMessagingService messagingService() throws ClassNotFoundException {
        // Resolves the service by action within the app's own package, then creates it by class
        // name with Robolectric, so the test reaches whichever class the manifest names.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(AppHost.application().getPackageName());
        ResolveInfo service = AppHost.application().getPackageManager().resolveService(event, 0);
        return Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
    }

    @Test
    public void newTokenIsSentAtLoginAndATappedNotificationOpensTheApp() throws Exception {
        FirebaseMessagingService firebase = messagingService();
        // The token arrives before registration and must still be stored as the new user's
        // deviceToken.
        firebase.onNewToken("fcm-token-1");
        LoginTest.register("9876543210", "Asha", "Rao");
        assertEquals("fcm-token-1", AppHost.store().users().get(0).get("deviceToken").getAsString());

        // Title and notificationMessage are the data keys whose values must come back as the
        // notification's title and text.
        firebase.onMessageReceived(new RemoteMessage.Builder("smartgarage@fcm.googleapis.com")
                .addData("title", "Vehicle ready").addData("notificationMessage", "Your Activa 6G is ready for pick-up").build());
        AppHost.settle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) AppHost.application().getSystemService(Context.NOTIFICATION_SERVICE));
        // findFirst().get() throws, failing the test, if no notification has that title.
        Notification shown = notifications.getAllNotifications().stream()
                .filter(notification -> "Vehicle ready".equals(notification.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("Your Activa 6G is ready for pick-up", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FNSplashScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals("Your Activa 6G is ready for pick-up", opens.<EONotification>getParcelableExtra("eoNotification").message);

        shown.contentIntent.send();
        AppHost.settle();
        List<Class<?>> started = AppHost.startedActivities();
        // Only the last two started activities are compared, because the launch and registration
        // started others before them.
        assertEquals(List.of(FNSplashScreen.class, SGLogInActivity.class), started.subList(started.size() - 2, started.size()));
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment);
        // Opening the notification must leave none shown.
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
