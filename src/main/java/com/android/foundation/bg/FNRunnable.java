/*
 * Runs a subclass's task so that failures are logged, not thrown, and lowers thread priority when
 * off the main thread. setHandler makes each run re-post itself on that Handler after the given
 * delay. stop clears the run flag, removes queued posts and drops the handler, which ends the
 * loop.
 */
package com.android.foundation.bg;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.android.foundation.logger.FNExceptionUtil;

public abstract class FNRunnable implements Runnable
{
    /**
     * Starts true so a single plain run executes; stop clears it so an already dequeued run skips
     * execute.
     */
    private boolean  mRun = true;
    private Handler  mHandler;
    private long     mHandlerDelayMs;

    @Override
    public final void run()
    {
        try
        {
            // Only a worker thread runs at background priority, never the UI thread
            if(Looper.myLooper() != Looper.getMainLooper())
            {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            }
            if(this.mRun)
            {
                this.execute();
            }
        }
        catch (Exception e)
        {
            FNExceptionUtil.logException(e, FNRunnable.this.sendToServerOnException());
        }
        // Re-post itself when a repeat interval has been set, even after a failed run
        if(mHandler != null)
        {
            // After setHandler(h, 1000) and one h.post(this), execute repeats roughly every
            // second.
            mHandler.postDelayed(this, mHandlerDelayMs);
        }
    }

    protected abstract void execute();

    public void setHandler(Handler mHandler, long mHandlerDelayMs)
    {
        this.mHandler = mHandler;
        this.mHandlerDelayMs = mHandlerDelayMs;
        this.mRun = true;
    }

    public void stop() {
        try
        {
            this.mRun = false;
            // Without an earlier setHandler, mHandler is null here; the empty catch absorbs that,
            // and mRun has already been cleared.
            this.mHandler.removeCallbacks(this);
            this.mHandler = null;
        }
        catch (Exception ignore)
        {
            
        }
    }

    /**
     * Passed to logException on each failed run; subclasses may override the default.
     */
    public boolean sendToServerOnException()
    {
        return true;
    }
}
