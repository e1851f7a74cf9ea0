/*
 * A shared instance holds three executors: a background pool of DEFAULT_MAX_NUM_THREADS threads, a
 * two-thread pool for HTTP requests, and a main-thread executor for UI callbacks. Both pools use
 * one thread factory at background thread priority. HTTP tasks take a number from a shared atomic
 * counter so equal-priority tasks in a queue run in submission order.
 */
package com.android.foundation.executor;

import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class FNExecutorProvider {

    /**
     * On a four-core device this is 1 + 2 * 4 = 9 threads.
     */
    public static final int DEFAULT_MAX_NUM_THREADS = 1 + 2 * Runtime.getRuntime().availableProcessors();

    private final FNExecutor mBackgroundExecutor;
    private final FNExecutor mHttpExecutor;
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();
    private final Executor mMainThreadExecutor;

    private static final FNExecutorProvider mInstance = new FNExecutorProvider();

    public static FNExecutorProvider instance() {
        return mInstance;
    }

    public FNExecutorProvider() {
        ExecutorPriorityThreadFactory bgFactory = new ExecutorPriorityThreadFactory(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mBackgroundExecutor = new FNExecutor(DEFAULT_MAX_NUM_THREADS, bgFactory);
        mHttpExecutor = new FNExecutor(2, bgFactory);
        mMainThreadExecutor = new FNMainExecutor();
    }

    public Future<?> executeHttpTask(IHTTPReq httpRequest, IHttpCallback callback, boolean showProgress) {
        // Foreground requests use IMMEDIATE priority on the HTTP pool; background ones use MEDIUM
        // on the background pool and are flagged isBackgroundWorker.
        FNHttpRunnable runnable = new FNHttpRunnable(ExecutorPriority.IMMEDIATE, getSequence(), httpRequest, callback, showProgress);
        return mHttpExecutor.submit(runnable);
    }

    public Future<?> executeBackgroundHttpTask(IHTTPReq httpRequest, IHttpCallback callback) {
        FNHttpRunnable runnable = new FNHttpRunnable(ExecutorPriority.MEDIUM, getSequence(), httpRequest, callback, false);
        runnable.isBackgroundWorker = true;
        return mBackgroundExecutor.submit(runnable);
    }

    public Future<?> executeAsyncTask(FNBgRunnable runnable) {
        return mBackgroundExecutor.submit(runnable);
    }

    public int getSequence() {
        return mSequenceGenerator.incrementAndGet();
    }

    public void executeMainThreadTask(final Runnable task) {
        mMainThreadExecutor.execute(task);
    }
}
