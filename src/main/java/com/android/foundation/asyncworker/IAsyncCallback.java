/*
 * Callback contract for FNAsyncWorker: only onExecute and postExecute must be implemented, and the
 * others default to doing nothing.
 */
package com.android.foundation.asyncworker;

public interface IAsyncCallback<Param, Result>
{
    default void preExecute()
    {
    };

    Result onExecute(Param... param);

    default void onCancel()
    {
    };

    void postExecute(Result result);
}
