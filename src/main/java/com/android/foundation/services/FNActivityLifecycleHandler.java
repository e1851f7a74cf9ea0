/*
 * Counts resumed activities from lifecycle callbacks and reports the app as in the foreground
 * while that count is above zero. It only counts once registered as the application's lifecycle
 * callbacks. Every callback other than resume and pause is empty.
 */
package com.android.foundation.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class FNActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Resume adds one and pause subtracts one. An outgoing activity pauses before the incoming one
     * resumes, so the count can briefly read 0 while switching screens.
     */
    private int resumedActivities;

    public boolean isINForground() {
        return resumedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivities++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
