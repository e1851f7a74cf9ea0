/*
 * Runs a callback's onExecute on the background executor at MEDIUM priority, with its preExecute
 * and postExecute posted to the main thread around it. The onExecute result is stored and handed
 * to postExecute; since FNBgRunnable.run calls postExecute in a finally block, it is posted even
 * when onExecute throws, then with a null result.
 */
package com.android.foundation.executor;

import java.util.concurrent.Future;

public class FNAsyncTask extends FNBgRunnable {

    private final IAsyncTaskCallback mCallback;
    private final Object[] mParams;
    private Object mResult;

    private FNAsyncTask(ExecutorPriority priority, IAsyncTaskCallback callback, boolean showProgress, Object[] params) {
        // Sequence is always 1, so tasks of equal priority have no defined order among themselves.
        super(priority, 1, showProgress);
        this.mCallback = callback;
        this.mParams = params;
    }

    @Override
    protected void onBusy(boolean start) {
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        if (mCallback != null) {
            // Posted rather than run inline, so the callback's preExecute may still be pending
            // when onExecute starts.
            FNExecutorProvider.instance().executeMainThreadTask(mCallback::preExecute);
        }
    }

    @Override
    protected void execute() {
        if (mCallback != null) {
            mResult = mCallback.onExecute(mParams);
        }
    }

    @Override
    protected void postExecute() {
        super.postExecute();
        if (mCallback != null) {
            FNExecutorProvider.instance().executeMainThreadTask(() -> mCallback.postExecute(mResult));
        }
    }

    public static Future<?> startBgTask(IAsyncTaskCallback callBack){
        return start(callBack,false);
    }

    public static Future<?> start(IAsyncTaskCallback callBack, boolean showProgress) {
        return start(null ,callBack, showProgress);
    }

    public static Future<?> start(Object[] params, IAsyncTaskCallback callBack, boolean showProgress) {
        FNAsyncTask runnable = new FNAsyncTask(ExecutorPriority.MEDIUM, callBack, showProgress, params);
        return FNExecutorProvider.instance().executeAsyncTask(runnable);
    }

    public interface IAsyncTaskCallback {
        default void preExecute(){
            //implement if required
        }
        Object onExecute(Object[] params);
        default void postExecute(Object result){
            //implement if required
        }
    }
}
