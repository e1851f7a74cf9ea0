package com.android.foundation.helper;

/**
 * The interface containing single method definition. {@link #onAppUrlLoadTaskComplete(Object)}
 * is called with the output once the app URL loading task completes.
 *
 */
public interface IAppUrlLoadTaskCallback<T> {
    /**
     * Called with the result once the app URL load task has finished.
     */
    void onAppUrlLoadTaskComplete(T output);
}
