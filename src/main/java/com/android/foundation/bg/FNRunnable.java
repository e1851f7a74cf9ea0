/*
 * Base runnable that runs execute and, once setHandler has supplied a handler, posts itself again
 * on that handler after the given delay so that it repeats. stop clears the run flag, removes
 * pending posts and drops the handler, which ends the cycle. Exceptions are logged, and
 * sendToServerOnException decides whether they are also sent to the server.
 */
package com.android.foundation.bg;

import android.os.Handler;
import android.os.Process;

import com.android.foundation.logger.FNExceptionUtil;

public abstract class FNRunnable implements Runnable
{
    private boolean  mRun = true;
    private Handler  mHandler;
    private long     mHandlerDelayMs;

    public FNRunnable()
    {
        // This sets the priority of the thread that creates the object, not the thread that later
        // runs it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public final void run()
    {
        try
        {
            if(this.mRun)
            {
                this.execute();
            }
            // Re-post itself when a repeat interval has been set
            if(mHandler != null)
            {
                mHandler.postDelayed(this, mHandlerDelayMs);
            }
        }
        catch (Exception e)
        {
            // An exception skips the re-post, so a repeating runnable stops after a failure.
            FNExceptionUtil.logException(e, FNRunnable.this.sendToServerOnException());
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
            // If no handler was set, this throws and the exception is ignored, with mRun already
            // false.
            this.mHandler.removeCallbacks(this);
            this.mHandler = null;
        }
        catch (Exception ignore)
        {
            
        }
    }

    public boolean sendToServerOnException()
    {
        return true;
    }
}
