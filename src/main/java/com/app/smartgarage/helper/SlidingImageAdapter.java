/*
 * Pager pages that each show one banner image, with taps forwarded to an optional BannerCallback
 * along with that page's banner item.
 */
package com.app.smartgarage.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.app.smartgarage.entity.EOBannerItem;
import com.example.smargarage.R;

import java.util.ArrayList;

public class SlidingImageAdapter extends BannerAdaptor {

    /**
     * May stay null; it is read when a page is clicked, so a callback set after the pages are
     * built still receives clicks.
     */
    public BannerCallback callback;

    public SlidingImageAdapter(final Context context, final ArrayList<?> list) {
        super(context, list);
    }

    public SlidingImageAdapter(final Context context, final ArrayList<?> list, BannerCallback callback) {
        this(context, list);
        this.callback = callback;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Every list element must be an EOBannerItem; other types throw ClassCastException.
        final EOBannerItem bannerItem = (EOBannerItem) this.list.get(position);
        final View view = inflater.inflate(R.layout.slidingimages_layout, container, false);

        FNImageView imageView = (FNImageView) view.findViewById(com.facebook.R.id.image);
        imageView.setURL(bannerItem.imageUrl, R.drawable.noimage);
        // Inserted at index 0, placing the new page first among the container's children.
        container.addView(view, 0);
        view.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                if (callback != null) {
                    callback.execute(bannerItem);
                }
            }
        });
        return view;
    }
}
