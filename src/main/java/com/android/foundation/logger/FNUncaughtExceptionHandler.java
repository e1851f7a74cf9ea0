/*
 * Handles any uncaught exception by resetting app state, recording the crash and restarting the
 * app. The work always runs on the main thread, and is posted there when the crash came from
 * another thread. It clears preferences and session data, cancels notifications, logs the
 * throwable with forced persistence, schedules the splash activity through AlarmManager, and then
 * kills the current process.
 */
package com.android.foundation.logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.factory.FNSplashScreenFactory;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.base.FNActivity;

public class FNUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context mContext;

    public FNUncaughtExceptionHandler(Context context) {
        mContext = context;
    }

    private boolean isUIThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        if (isUIThread()) {
            invokeLogActivity(exception);
        } else {
            //Invoke on UI Thread
            new Handler(Looper.getMainLooper()).post(() -> invokeLogActivity(exception));
        }
    }

    private void invokeLogActivity(Throwable exception) {
        FNApplication application = FNApplicationHelper.application();
        FNActivity activity = application.getActivity();
        boolean isUserLoggedIn = application.isUserAvailable();

        // Clear stored preferences unless the crash happened on the main activity without a user
        if (!(activity instanceof FNMainActivity) || isUserLoggedIn) {
            application.removeSharedPrefData();
        }

        application.resetSessionData();
        application.cancelAllNotifications();
        // forcePersist is true, so any report is persisted rather than sent. It is marked for
        // reporting when a user is logged in or when the crash happened on an activity other than
        // FNMainActivity.
        FNExceptionUtil.logException(exception, isUserLoggedIn || (activity != null && !(activity instanceof FNMainActivity)), true);

        // Schedule a restart from the splash screen, then kill the crashed process
        Intent intentFresh = new Intent(mContext, FNSplashScreenFactory.factory().activityClass());
        PendingIntent pendingInt = PendingIntent.getActivity(mContext, 0, intentFresh, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set for the current time; the one-shot pending intent then launches the
        // splash activity after the kill below.
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis(), pendingInt);
        // Ends the process so the crashed state is not reused.
        Process.killProcess(Process.myPid());
    }
}
