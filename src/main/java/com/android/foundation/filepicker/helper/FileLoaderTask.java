/*
 * Encodes picked media files to Base64 on a background worker, removes temporary copies, then
 * hands the same list to a listener. onExecute takes the file list as its first argument and an
 * optional list of files to delete as its second. It passes both to loadFiles, and postExecute
 * forwards the result to the IFileLoaderCallback if one was given. In cloud upload mode, files
 * flagged to be deleted after upload are neither encoded nor deleted.
 */
package com.android.foundation.filepicker.helper;

import com.android.foundation.asyncworker.FNAsyncWorker;
import com.android.foundation.asyncworker.IAsyncCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.io.File;
import java.util.ArrayList;

public class FileLoaderTask extends FNAsyncWorker<ArrayList<MediaFile>,ArrayList<MediaFile>> {
    private final IFileLoaderCallback mFileLoaderCallback;
    private final boolean isCloudUpload;
    public FileLoaderTask(boolean isCloudUpload, final IFileLoaderCallback fileLoaderCallback) {
        super(null,true);
        this.mFileLoaderCallback = fileLoaderCallback;
        this.callback = new IAsyncCallback<ArrayList<MediaFile>,ArrayList<MediaFile>>() {

            @Override
            @SafeVarargs
            public final ArrayList<MediaFile> onExecute(ArrayList<MediaFile>... theFiles) {

                final int size = FNObjectUtil.size(theFiles);
                // With no arguments the worker returns null, and postExecute still forwards that
                // null to the listener.
                if (size < 1) {
                    return null;
                }
                ArrayList<MediaFile> files = theFiles[0];
                // A missing second argument becomes an empty list, so only the loaded files are
                // processed.
                ArrayList<MediaFile> filesToDelete = size > 1 ? theFiles[1] : new ArrayList<MediaFile>();
                return loadFiles(files, filesToDelete);

            }

            @Override
            public void postExecute(final ArrayList<MediaFile> theFiles) {
                if (mFileLoaderCallback != null) {
                    mFileLoaderCallback.onFileLoaderDone(theFiles);
                }
            }
        };
        this.isCloudUpload = isCloudUpload;
    }

    private ArrayList<MediaFile> loadFiles(final ArrayList<MediaFile> files, final ArrayList<MediaFile> filesToDelete) {
        for (final MediaFile file : files) {
            // A compressed copy takes priority: its bytes are encoded and the copy is deleted,
            // while the original file is left untouched.
            if(FNObjectUtil.isNonEmptyStr(file.getCompressFilePath())) {
                File f = new File(file.getCompressFilePath());
                if (f.exists()) {
                    file.setEncodedString(FNUtil.encodeToBase64(f));
                    FNFileUtil.deleteFile(f);
                }
            }
            else if (file.getFilePath() != null && file.getFilePath().exists()) {
                if (!isCloudUpload || !file.willDeleteAfterUpload()) {
                    file.setEncodedString(FNUtil.encodeToBase64(file.getFilePath()));
                    // Only camera captures and cropped images are deleted after encoding; other
                    // picked files stay on disk.
                    if (file.isfromCamera() || file.isCropped()) {
                        FNFileUtil.deleteFile(file.getFilePath());
                    }
                }
            }
        }
        if (FNObjectUtil.isNonEmpty(filesToDelete)) {
            for (MediaFile file : filesToDelete) {
                // This is the same cloud exemption as above: flagged files are not deleted here
                // either.
                if (isCloudUpload && file.willDeleteAfterUpload()) {
                    continue;
                }
                FNFileUtil.deleteFile(file.getFilePath());
            }
        }
        return files;
    }

    public interface IFileLoaderCallback {
        void onFileLoaderDone(ArrayList<MediaFile> files);
    }
}
