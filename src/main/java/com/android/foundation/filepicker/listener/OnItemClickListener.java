/*
 * Handles taps on list items, receiving the tapped view and object. It also answers whether a
 * given device file is currently selected.
 */
package com.android.foundation.filepicker.listener;

import android.view.View;

import com.android.foundation.FNObject;
import com.android.foundation.entity.AndroidDeviceFile;

public interface OnItemClickListener {

    void onFileClick(final View view, FNObject file);

    boolean isSelected(AndroidDeviceFile file);
}
