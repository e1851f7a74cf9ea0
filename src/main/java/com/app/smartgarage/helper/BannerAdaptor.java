/*
 * Base pager adapter for banner pages that gives subclasses the item list and a layout inflater. A
 * subclass supplies instantiateItem, and the key it returns must be the page view itself, because
 * destroyItem casts the key to View and isViewFromObject compares the two.
 */
package com.app.smartgarage.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class BannerAdaptor extends PagerAdapter {

    protected final ArrayList<?> list;
    protected final LayoutInflater inflater;

    public BannerAdaptor(final Context context, final ArrayList<?> list) {
        super();
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }
}
