package com.android.foundation.filepicker.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.foundation.R;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNProgressBar;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/* This class is responsible for providing the data for the view pager*/
public class PreviewAdapter extends PagerAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /*Media files to preview*/
    private final ArrayList<MediaFile> mPreviewItems;
    private PreviewAdapterListener adapterListener;
    private FNProgressBar fnProgressBar;

    /**
     * Creates the adapter instance
     *
     * @param context           context
     * @param adapterListener   callback listener
     * @param fnProgressBar     progress bar
     * @param previewItems      media items to display, shown in reverse order
     */
    public PreviewAdapter(final Context context, final PreviewAdapterListener adapterListener, final FNProgressBar fnProgressBar, final ArrayList<MediaFile> previewItems) {
        mContext = context;
        mPreviewItems = previewItems;
        // This reverses the caller's list in place, because mPreviewItems is the same list object,
        // so the caller also sees the new order. The pager shows the last passed item first.
        Collections.reverse(previewItems);
        this.fnProgressBar = fnProgressBar;
        this.adapterListener = adapterListener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Bind view to MediaFile
     *
     * @param container  view group container
     * @param position   position of adapter
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        /*Inflate the view */
        View itemView = mInflater.inflate(R.layout.file_preview_item, container, false);

        final FNImageView fnPreviewImageView = itemView.findViewById(R.id.image);
        final FNFontViewField deleteBttn = itemView.findViewById(R.id.deleteBttn);
        FNUIUtil.setBackgroundRect(deleteBttn, R.color.dark_transparent, R.color.darkBlack_color, FNUIUtil.getDimensionInt(R.dimen._1dp), FNUIUtil.getDimensionInt(R.dimen._100dp));
        // The delete button stays hidden until the image loads. If the load fails, the error image
        // shows with no delete button.
        deleteBttn.setVisibility(View.GONE);
        /*Load the file to preview*/
        final MediaFile media = mPreviewItems.get(position);
        String filePath = media.getPath();
        Picasso userImage = Picasso.get();
        File ourFileName = new File(filePath);
        RequestCreator rp = userImage.load(ourFileName);
        rp.error(R.drawable.noimage).into(fnPreviewImageView, new Callback() {
            @Override
            public void onSuccess() {
                adapterListener.onFileLoaded();
                deleteBttn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                // The progress bar is dismissed here only on failure. On success, the listener is
                // told instead.
                dismissProgressBar();
            }
        });
        // The position is captured when the page is built. It stays correct only because every
        // page is rebuilt after a delete, as getItemPosition forces.
        deleteBttn.setOnClickListener((FNOnClickListener) v -> deletePage(position));
        container.addView(itemView, 0);
        return itemView;
    }

    public void dismissProgressBar() {
        try {
            if (fnProgressBar != null) {
                fnProgressBar.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Destroy the view instance
     *
     * @param container view group container
     * @param position  position
     * @param object    instance to be destroyed
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns the adapter view count
     */
    @Override
    public int getCount() {
        return mPreviewItems.size();
    }

    /**
     * Is this view is from the corresponding key object
     *
     * @param view   The pager view to check
     * @param object The key object
     * @return true if the view is the key object
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the view doubles as the page key.
        return view == object;
    }

    /**
     * Populate title
     *
     * @param position position at which title is to be set
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions start at 0 but the title counts from 1. For example, position 0 of 5 items
        // formats as 1 and 5.
        return String.format(mContext.getString(R.string.showing_image), (position + 1), mPreviewItems.size());
    }

    private void deletePage(final int position) {
        final MediaFile deletedFile = mPreviewItems.remove(position);
        notifyDataSetChanged();
        if (null != adapterListener) {
            // The second argument is the count of items left, not a position. For example,
            // deleting one of 3 items passes 2.
            adapterListener.onDelete(deletedFile, mPreviewItems.size());
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page after
        // notifyDataSetChanged. Deleted pages disappear, and each rebuilt page gets a delete
        // listener bound to its new position.
        return PagerAdapter.POSITION_NONE;
    }

    public interface PreviewAdapterListener {
        void onDelete(Object deletedFile, int position);

        void onFileLoaded();
    }
}
