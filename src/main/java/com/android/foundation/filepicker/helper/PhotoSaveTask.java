/*
 * Writes a byte array to a given file on a background worker. It then reports that file to the
 * IPhotoSaveCallback, or null if writing failed.
 */
package com.android.foundation.filepicker.helper;

import com.android.foundation.asyncworker.FNAsyncWorker;
import com.android.foundation.asyncworker.IAsyncCallback;
import com.android.foundation.util.FNFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSaveTask extends FNAsyncWorker<byte[], File> {

    public PhotoSaveTask(final File file, final IPhotoSaveCallback saveCallback) {
        super(null,true);

        final IAsyncCallback<byte[], File> pictureCallback = new IAsyncCallback<byte[], File>() {
            @Override
            public File onExecute(byte[]... bytes) {
                // An existing file is deleted first, so the result holds only the new bytes.
                if (file.exists()) {
                    FNFileUtil.deleteFile(file);
                }
                try {
                    final FileOutputStream outputStream = new FileOutputStream(file.getPath());
                    // Only the first byte array is written; any further arguments are ignored.
                    outputStream.write(bytes[0]);
                    outputStream.close();
                    return file;
                } catch (IOException e) {
                    // On a write failure the callback receives null instead of the file.
                    return null;
                }
            }

            @Override
            public void postExecute(File result) {
                if (saveCallback != null) {
                    saveCallback.onPhotoSaveDone(result);
                }
            }
        };
        this.callback = pictureCallback;
    }


    public interface IPhotoSaveCallback {
        void onPhotoSaveDone(File file);
    }
}
