/*
 * Receives the outcome of file picking: the chosen media files on success, or a bare error signal.
 */
package com.android.foundation.filepicker.listener;

import com.android.foundation.filepicker.model.MediaFile;

import java.util.ArrayList;

public interface FilePickerCallback {

    void onSuccess(ArrayList<MediaFile> filePaths);

    void onError();
}
