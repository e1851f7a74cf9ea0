/*
 * Base for tasks run by FNExecutor: run calls preExecute, execute and postExecute in that order,
 * with postExecute in a finally block so the running flag is cleared and the progress indicator
 * stopped even if execute throws. FNExecutor reads priority and sequence to order its queue.
 */
package com.android.foundation.executor;

import com.android.foundation.ui.component.FNProgressBar;

public abstract class FNBgRunnable implements Runnable {

    private final ExecutorPriority mPriority;
    private final int mSequence;
    private final boolean mShowProgress;
    /**
     * Volatile so writes from the worker thread are visible to other threads.
     */
    private volatile boolean mRunning;

    private FNProgressBar progressBar;

    protected abstract void onBusy(boolean start);

    public FNBgRunnable() {
        this(ExecutorPriority.IMMEDIATE, 1, false);
    }

    public FNBgRunnable(ExecutorPriority priority, int sequence, boolean showProgress) {
        this.mPriority = priority;
        this.mSequence = sequence;
        this.mShowProgress = showProgress;

        // The progress bar exists only when showProgress is true, which the start and stop methods
        // check before touching it.
        if (showProgress) {
            progressBar = new FNProgressBar();
        }
    }

    @Override
    public final void run() {
        preExecute();
        try {
            execute();
        } finally {
            postExecute();
        }
    }

    protected void preExecute() {
        mRunning = true;
        startBusyIndicator();
    }

    protected abstract void execute();

    protected void postExecute() {
        stopBusyIndicator();
        mRunning = false;
    }

    protected void startBusyIndicator() {
        if (!mShowProgress)
            return;

        // onBusy and the bar run on the main thread; exceptions there are printed rather than
        // passed back to the worker.
        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            try {
                onBusy(true);
                progressBar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    protected void stopBusyIndicator() {
        if (!mShowProgress)
            return;

        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            try {
                onBusy(false);
                progressBar.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public int getSequence() {
        return mSequence;
    }

    public ExecutorPriority getPriority() {
        return mPriority;
    }
}
