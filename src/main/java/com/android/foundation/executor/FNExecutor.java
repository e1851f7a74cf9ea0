/*
 * A fixed-size thread pool whose queue is a PriorityBlockingQueue, so waiting tasks run by
 * priority instead of arrival order.
 */
package com.android.foundation.executor;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("NullableProblems")
public class FNExecutor extends ThreadPoolExecutor {

    public FNExecutor(int maxNumThreads, ThreadFactory threadFactory) {
        super(maxNumThreads, maxNumThreads,
                0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(),
                threadFactory);
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Wrapping makes queued tasks comparable; any Runnable that is not an FNBgRunnable throws
        // ClassCastException here.
        FNFutureTask ftask = new FNFutureTask((FNBgRunnable) task);
        execute(ftask);
        return ftask;
    }

    private static final class FNFutureTask extends FutureTask<FNBgRunnable>
            implements Comparable<FNFutureTask> {
        private final FNBgRunnable hunter;

        public FNFutureTask(FNBgRunnable action) {
            super(action, null);
            this.hunter = action;
        }

        @Override
        public int compareTo(FNFutureTask o) {
            ExecutorPriority p1 = hunter.getPriority();
            ExecutorPriority p2 = o.hunter.getPriority();

            // Higher priority first: HIGH (2) against LOW (0) gives 0 - 2 = -2, so HIGH sorts
            // ahead. Equal priorities order by ascending sequence.
            return (p1 == p2 ? hunter.getSequence() - o.hunter.getSequence() : p2.ordinal() - p1.ordinal());
        }
    }
}
