/*
 * Callback for a crop step: onSuccess receives the resulting media file and onError signals
 * failure.
 */
package com.android.foundation.filepicker.listener;

import com.android.foundation.filepicker.model.MediaFile;

public interface CropCallback {

    void onSuccess(MediaFile photo);

    void onError();
}
