/*
 * Runs each submitted command later on the main thread by posting it to the main Looper's Handler;
 * it never runs inline.
 */
package com.android.foundation.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

class FNMainExecutor implements Executor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }
}
