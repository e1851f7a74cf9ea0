/*
 * RecyclerView adapter whose rows come from a single shared Cursor. Each cell is a square frame
 * holding a center-cropped FNImageView. Binding moves the cursor to the row before calling the
 * abstract hook, which fills the holder. A click reports the holder's MediaFile to the listener,
 * then dims the image to half opacity if the listener now says it is selected.
 */
package com.android.foundation.filepicker.adaptor;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.filepicker.listener.OnItemClickListener;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.filepicker.view.SquareFrameLayout;
import com.android.foundation.ui.component.FNImageView;

public abstract class MediaCursorAdaptor extends RecyclerView.Adapter<MediaCursorAdaptor.MediaViewHolder> {

    private final Context context;
    private final Cursor cursor;
    protected int imageSize;
    protected int mediaType;
    private final OnItemClickListener onItemClickListener;

    public MediaCursorAdaptor(Context context, Cursor cursor, int imageSize, int mediaType, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.cursor = cursor;
        this.imageSize = imageSize;
        this.mediaType = mediaType;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The cursor arrives already moved to position. The holder's file field, which clicks and
     * setSelectionView read, is set by the subclass here; if it is left unset, the listener
     * receives null.
     */
    public abstract void onBindViewHolder(MediaViewHolder viewHolder, Cursor cursor, int position);

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SquareFrameLayout itemView = new SquareFrameLayout(context);
        FNImageView imageView = new FNImageView(context);
        imageView.setScaleType(FNImageView.ScaleType.CENTER_CROP);
        itemView.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new MediaViewHolder(itemView, imageView);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder viewHolder, int position) {
        // All rows share one cursor, so it must be moved before every bind or the hook would read
        // another row's data.
        cursor.moveToPosition(position);
        onBindViewHolder(viewHolder, cursor, position);
    }

    @Override
    public int getItemCount() {
        // A null cursor shows zero rows instead of throwing.
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * The holder is an inner, non-static class so that it can reach the adapter's listener.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FNImageView imageView;
        public MediaFile file;

        public MediaViewHolder(View itemView, FNImageView imageView) {
            super(itemView);
            this.imageView = imageView;
            itemView.setOnClickListener(this);
        }

        public void setSelectionView() {
            imageView.setAlpha(onItemClickListener.isSelected(file) ? 0.5f : 1f);
        }

        @Override
        public void onClick(View view) {
            // The listener runs first, so the alpha reflects the selection state after this click
            // toggles it.
            onItemClickListener.onFileClick(view, file);
            setSelectionView();
        }
    }
}
