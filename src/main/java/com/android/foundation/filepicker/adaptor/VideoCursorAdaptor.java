package com.android.foundation.filepicker.adaptor;

import android.content.Context;
import android.database.Cursor;

import com.android.foundation.R;
import com.android.foundation.filepicker.listener.OnItemClickListener;
import com.android.foundation.filepicker.model.MediaFile;

/**
 * Recycler view adaptor class to display and handle user actions of {@link #mediaType} video media types.
 */

public class VideoCursorAdaptor extends MediaCursorAdaptor {

    public VideoCursorAdaptor (Context context, Cursor cursor, int newSelectedState,
                               int mediaType, OnItemClickListener onItemClickListener) {
        super(context, cursor, newSelectedState, mediaType, onItemClickListener);
    }

    /**
     * This method will handle the actions to be performed once the view holder is bound.
     * @param viewHolder - view holder instance
     * @param cursor - cursor instance to the data of the viewholder
     * @param position - viewholder position
     */
    @Override
    public void onBindViewHolder(MediaViewHolder viewHolder, Cursor cursor, int position) {
        // A new MediaFile is built from the cursor's current row on every bind.
        MediaFile mediaFile = MediaFile.deviceFile(cursor, mediaType);
        viewHolder.file = mediaFile;
        // The thumbnail is square, imageSize on each side.
        viewHolder.imageView.setSize(imageSize, imageSize);
        viewHolder.imageView.setURI(mediaFile.getPhotoUri(), R.drawable.video_placeholder);
        // This runs last, after the holder already holds this row's file.
        viewHolder.setSelectionView();
    }
}
