/*
 * Base for background file jobs: a subclass implements doFileTask, and the list it returns reaches
 * the IFileTaskCallback on the main thread. A null file list is stored as an empty list, so
 * subclasses can iterate mFiles without a null check.
 */
package com.android.foundation.filepicker.helper;

import com.android.foundation.entity.AndroidDeviceFile;
import com.android.foundation.executor.ExecutorPriority;
import com.android.foundation.executor.FNBgRunnable;
import com.android.foundation.executor.FNExecutorProvider;

import java.util.ArrayList;

public abstract class FileTask extends FNBgRunnable {
    protected ArrayList<? extends AndroidDeviceFile> mFiles;
    protected IFileTaskCallback mCallback;

    public FileTask(final ArrayList<? extends AndroidDeviceFile> files,
                    final IFileTaskCallback callback) {
        this(files,callback,true);
    }
    public FileTask(final ArrayList<? extends AndroidDeviceFile> files,
                    final IFileTaskCallback callback, final boolean performScheduledTask) {
        super(ExecutorPriority.MEDIUM, 1, performScheduledTask);
        this.mCallback = callback;
        this.mFiles = files != null ? files : new ArrayList<AndroidDeviceFile>();
    }

    @Override
    protected final void execute() {
        // execute is final, so every subclass result passes through this hand-off. filesDone is
        // computed before the post, so the callback never runs while doFileTask is still working.
        final ArrayList<? extends AndroidDeviceFile> filesDone = doFileTask();
        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            if (mCallback != null) {
                mCallback.onFileTaskDone(filesDone);
            }
        });
    }

    protected abstract ArrayList<? extends AndroidDeviceFile> doFileTask();

    @Override
    protected void onBusy(boolean isBusy) {

    }

    public interface IFileTaskCallback {
        void onFileTaskDone(ArrayList<? extends AndroidDeviceFile> filesDone);
    }
}
