/*
 * Runs work from an IAsyncCallback on an AsyncTask. preExecute runs before the background step,
 * onExecute runs off the main thread through doInBackground, and postExecute or onCancel receives
 * the outcome. When showBusy is set, a progress bar is shown before preExecute and dismissed
 * before postExecute or onCancel. Exceptions from preExecute, onExecute and postExecute are logged
 * and swallowed, so a failing onExecute reaches postExecute as null.
 */
package com.android.foundation.asyncworker;

import android.os.AsyncTask;

import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.ui.component.FNProgressBar;

public class FNAsyncWorker<Param, Result> extends AsyncTask<Param, Number, Result>
{
    protected IAsyncCallback<Param, Result> callback;
    private boolean                       showBusy;
    private FNProgressBar progressBar;

    public FNAsyncWorker(IAsyncCallback<Param, Result> callback)
    {
        // The single-argument form sets showBusy to true, so a progress bar appears unless the
        // two-argument form passes false.
        this(callback, true);
    }

    public FNAsyncWorker(IAsyncCallback<Param, Result> callback, boolean showBusy)
    {
        this.callback = callback;
        this.showBusy = showBusy;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        startBusyIndicator();
        try
        {
            if (this.callback != null)
            {
                this.callback.preExecute();
            }
        }
        catch (Exception e)
        {
            FNExceptionUtil.logException(e, true);
        }
    }

    @Override
    protected Result doInBackground(Param... params)
    {
        try
        {
            if (this.callback != null)
            {
                return this.callback.onExecute(params);
            }
        }
        catch (Exception e)
        {
            FNExceptionUtil.logException(e, true);
        }
        // Reached when callback is null or onExecute threw, so the result handed on is null.
        return null;
    }

    @Override
    protected void onPostExecute(Result t)
    {
        super.onPostExecute(t);
        stopBusyIndicator();
        try
        {
            if (this.callback != null)
            {
                this.callback.postExecute(t);
            }
        }
        catch (Exception e)
        {
            FNExceptionUtil.logException(e, true);
        }
    }

    protected void startBusyIndicator()
    {
        if (!this.showBusy)
        {
            return;
        }
        // Each start creates a new bar, and stopBusyIndicator dismisses only the one stored here.
        this.progressBar = new FNProgressBar();
        this.progressBar.show();
    }

    protected void stopBusyIndicator()
    {
        if (this.progressBar != null)
        {
            try
            {
                // Dismiss failures are ignored so that the callback still runs after this.
                this.progressBar.dismiss();
            }
            catch (Exception ignore)
            {
                 
            }
        }
    }

    @Override
    protected void onCancelled()
    {
        stopBusyIndicator();
        super.onCancelled();
        if (this.callback != null)
        {
            this.callback.onCancel();
        }
    }

    public void executeOnExecutor(Param... params)
    {
        // Uses the shared thread pool so that several workers can run at the same time rather than
        // one after another.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
