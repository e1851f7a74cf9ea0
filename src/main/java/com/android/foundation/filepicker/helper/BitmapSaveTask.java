/*
 * Compresses photo files, writes the compressed copies out as PNG, and records the new size and
 * saved path on each MediaFile before passing the list to IBitmapSaveCallback. The constructor's
 * IAsyncCallback saves the first list given to onExecute, and postExecute forwards a list to the
 * save callback if there is one.
 */
package com.android.foundation.filepicker.helper;

import android.graphics.Bitmap;

import com.android.foundation.asyncworker.FNAsyncWorker;
import com.android.foundation.asyncworker.IAsyncCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;

public class BitmapSaveTask extends FNAsyncWorker<ArrayList<MediaFile>, ArrayList<MediaFile>> {

    public BitmapSaveTask(final IBitmapSaveCallback saveCallback) {
        super(null, true);
        this.callback = new IAsyncCallback<ArrayList<MediaFile>, ArrayList<MediaFile>>() {

            @SafeVarargs
            @Override
            public final ArrayList<MediaFile> onExecute(ArrayList<MediaFile>... files) {
                if (FNObjectUtil.size(files) > 0) {
                    return doSave(files[0]);
                }
                return new ArrayList<>();
            }

            @Override
            public void postExecute(ArrayList<MediaFile> files) {
                if (saveCallback != null) {
                    saveCallback.onBitmapSaveDone(files);
                }
            }
        };
    }

    private ArrayList<MediaFile> doSave(ArrayList<MediaFile> files) {
        for (MediaFile file : files) {
            // Non-photos, cropped photos and files that already have a compressed path are
            // skipped, so running the task twice on the same list does not save a file twice.
            if (file.isPhoto() && !file.isCropped() && FNObjectUtil.isEmptyStr(file.getCompressFilePath())) {
                Bitmap bitmap = FNImageUtil.compressImage(file.getPath(), file.getOrientation(), 600, 600);
                // The size recorded is the decoded bitmap's in-memory byte count, not the length
                // of the PNG written; a 600x400 bitmap at 4 bytes per pixel gives 960000.
                file.setSize((long) bitmap.getByteCount());
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                file.setCompressFilePath(FNImageUtil.saveToFile(bitmap, Bitmap.CompressFormat.PNG, 100));
            }
        }
        return files;
    }

    public interface IBitmapSaveCallback {
        void onBitmapSaveDone(ArrayList<MediaFile> files);
    }
}
