/*
 * Receives toolbar actions: finishing, opening the camera, starting a crop, and rotating the image
 * by an FNCropImageView rotation step.
 */
package com.android.foundation.filepicker.listener;

import com.android.foundation.filepicker.view.FNCropImageView;

public interface IToolbarListener {

    void onDone();

    void onCameraClick();

    void openCropFragment();

    void rotateImage(final FNCropImageView.RotateDegrees orientation);
}
