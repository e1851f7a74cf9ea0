/*
 * Downloads a URL into a file in the app's external downloads directory on a worker thread and
 * returns the File, or null, through the base worker. params[0] is the URL and params[1] is the
 * file name, and both are cast to String.
 */
package com.app.smartgarage.util;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.asyncworker.FNAsyncWorker;
import com.android.foundation.asyncworker.IAsyncCallback;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.util.FNFileUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadTask extends FNAsyncWorker<Object, Object> {

    public LoadTask(IAsyncCallback<Object, Object> pAsyncCallback) {
        super(pAsyncCallback);
    }

    @Override
    protected File doInBackground(final Object... params) {
        String imageUrl = (String) params[0];
        String fileName = (String) params[1];
        FNLogUtil.sendToLogger(imageUrl);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl)
                    .openConnection();
            // A file is saved only when the status is 200; any other status falls through to
            // return null.
            if (connection.getResponseCode() == 200) {
                // save the response body into the app's downloads directory
                File file = new File(FNApplicationHelper.application().getActivity().getExternalFilesDir
                        (Environment.DIRECTORY_DOWNLOADS), fileName);
                // Any old file with the same name is deleted first so that createNewFile can
                // succeed. When createNewFile returns false, nothing is written but the File is
                // still returned.
                FNFileUtil.deleteFile(file);
                if (file.createNewFile()) {
                    FNFileUtil.writeFile(connection.getInputStream(), file);
                    // Tells the media scanner about the new file so that it is indexed in the
                    // device's media store.
                    MediaScannerConnection.scanFile(FNApplicationHelper.application().getActivity(), new String[]{file.toString()}, null, null);
                }
                return file;
            }
        } catch (Exception e) {
            // Any exception, from a malformed URL to an I/O error, has its message printed, and
            // the method then returns null.
            System.out.println(e.getMessage());
        } finally {
            // Runs on every path, so the connection is closed after a save, a failure or a non-200
            // status.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
