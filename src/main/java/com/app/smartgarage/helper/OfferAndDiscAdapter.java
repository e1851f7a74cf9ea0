/*
 * PagerAdapter that shows one offer page per BNEHomePageItem, with its image, name and discount
 * value. The views themselves serve as page keys: instantiateItem adds and returns the view,
 * isViewFromObject compares by equals, and destroyItem removes that same view. saveState returns
 * null and restoreState does nothing, so no page state is kept across restores.
 */
package com.app.smartgarage.helper;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNEHomePageItem;
import com.example.smargarage.R;

import java.util.ArrayList;

public class OfferAndDiscAdapter extends PagerAdapter {

    private final ArrayList<BNEHomePageItem> list;
    private final LayoutInflater inflater;

    public OfferAndDiscAdapter(final Context context, final ArrayList<BNEHomePageItem> list) {
        super();
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        // Page count follows the list size at the time the pager asks, so list changes need the
        // pager to be told before they show up.
        return this.list.size();
    }

    public boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }

    public Object instantiateItem(final ViewGroup container, final int position) {
        final BNEHomePageItem EOServiceItem = this.list.get(position);

        final View view = inflater.inflate(R.layout.offers_discount_row_layout, container, false);
        FNImageView fnImageView = (FNImageView) view.findViewById(R.id.image_view);
        fnImageView.setURL(EOServiceItem.imageUrl, R.drawable.noimage);
        // The title is looked up with the id from com.facebook.R rather than the app's R, so the
        // inflated layout's title view must carry that id.
        FNTextView title = (FNTextView) view.findViewById(com.facebook.R.id.title);
        title.setText(EOServiceItem.name);
        FNTextView discount = (FNTextView) view.findViewById(R.id.discount);
        // The discount value is converted with String.valueOf and shown as plain text, with
        // nothing added around it.
        discount.setText(String.valueOf(EOServiceItem.discountPercent));
        FNUIUtil.setBackgroundRect(discount, android.R.color.white, 10f);
        container.addView(view);
        return view;
    }

    public void restoreState(final Parcelable parcelable, final ClassLoader classLoader) {
    }

    public Parcelable saveState() {
        return null;
    }

}
