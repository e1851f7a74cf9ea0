/*
 * Creates threads that set an Android thread priority on themselves before running their task.
 */
package com.android.foundation.executor;

import java.util.concurrent.ThreadFactory;

public class ExecutorPriorityThreadFactory implements ThreadFactory {

    private final int mThreadPriority;

    public ExecutorPriorityThreadFactory(int threadPriority) {
        this.mThreadPriority = threadPriority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The priority is set from inside the new thread because setThreadPriority applies to the
        // calling thread; a failure is ignored.
        Runnable prioritized = () -> {
            try {
                android.os.Process.setThreadPriority(mThreadPriority);
            } catch (Throwable throwable) {
                // priority could not be applied; run the task anyway
            }
            r.run();
        };
        return new Thread(prioritized);
    }
}
