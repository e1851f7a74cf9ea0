/*
 * Lets a picker page read the picker config and check whether another file may be added. It can
 * also ask its host to refresh the header or open cropping for a file.
 */
package com.android.foundation.filepicker.listener;

import com.android.foundation.filepicker.FNFilePickerConfig;
import com.android.foundation.filepicker.model.MediaFile;

public interface IPageListener {

    FNFilePickerConfig config();

    boolean isValidToAddFile();

    void updateHeader();

    void openCropFragment(final MediaFile file);
}
