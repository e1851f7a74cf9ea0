/*
 * Schedules an FNRunnable on a Handler bound to a given looper, to run once or repeatedly.
 * schedule posts the first run after the delay and, for a positive repeat interval, hands the
 * handler to the runnable so that it posts itself again. pause removes pending posts and stops the
 * runnable. shutDown also drops the handler, after which schedule only logs an error.
 */
package com.android.foundation.bg;

import android.os.Handler;
import android.os.Looper;

import com.android.foundation.logger.FNExceptionUtil;

import java.util.concurrent.TimeUnit;

public class FNScheduler
{
    private Handler mHandler;
    private final FNRunnable mRunnable;
    public boolean isShutDown;
    private boolean isPause = true;

    public FNScheduler(FNRunnable runnable, Looper looper)
    {
        this.mHandler = new Handler(looper);
        this.mRunnable = runnable;
    }

    public FNScheduler(FNRunnable runnable)
    {
        // Binds the handler to the calling thread's looper.
        this(runnable, Looper.myLooper());
    }

    public void singleRun()
    {
        singleRun(0L, TimeUnit.MILLISECONDS);
    }

    public void singleRun(long delay, TimeUnit timeUnit)
    {
        schedule(delay, 0L, timeUnit);
    }

    public void schedule(long delay, TimeUnit timeUnit)
    {
        // Uses the delay as both the first delay and the repeat interval.
        schedule(delay, delay, timeUnit);
    }

    public void schedule(long delay, long repeatInterval, TimeUnit timeUnit)
    {
        if(this.mRunnable != null && this.mHandler != null)
        {
            isShutDown = false;
            isPause = false;
            // Negative values are clamped to zero; for example, schedule(-5, 10, SECONDS) runs at
            // once and then every 10000 ms.
            if (delay < 0)
            {
                delay = 0;
            }
            if (repeatInterval < 0)
            {
                repeatInterval = 0;
            }
            // A zero interval leaves the runnable's handler unchanged, so it runs once unless an
            // earlier repeating schedule left a handler set.
            if (repeatInterval > 0)
            {
                mRunnable.setHandler(mHandler, timeUnit.toMillis(repeatInterval));
            }
            this.mHandler.postDelayed(this.mRunnable, timeUnit.toMillis(delay));
        }
        else
        {
            FNExceptionUtil.logException("Trying to schedule Handler with empty FNRunnable", true);
        }
    }

    public void shutDown()
    {
        isShutDown = true;
        pause();
        this.mHandler = null;

    }

    public void pause()
    {
        if (this.mHandler != null)
        {
            isPause = true;
            this.mHandler.removeCallbacks(this.mRunnable);
            mRunnable.stop();
        }
    }

    public boolean isPause()
    {
        // Reports paused only while a handler still exists, so this returns false after shutDown.
        return isPause && this.mHandler != null && mRunnable != null;
    }
}
