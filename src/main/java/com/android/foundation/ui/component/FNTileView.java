/*
 * Builds a vertical, centered tile in code, with an image above a single title and no layout
 * inflation. The setters pass resource ids straight through to those two child views.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

public class FNTileView extends LinearLayout {

    private final ImageView imageView;
    private final FNTextView titleView;

    public FNTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The same padding, read from the _5dp dimension, goes on all four sides of both children,
        // so image and title keep equal spacing.
        int padding = FNUIUtil.getDimensionInt(R.dimen._5dp);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(padding, padding, padding, padding);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new FNTextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        // The title spans the full width, so its centered gravity puts short text directly under
        // the image.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Takes a color resource id, not a color value, and FNUIUtil resolves it; setTitleBgColor
     * below works the same way.
     */
    public void setTitleColor(int colorRes) {
        titleView.setTextColor(FNUIUtil.getColor(colorRes));
    }

    public void setTitleBgColor(int colorRes) {
        titleView.setBackgroundColor(FNUIUtil.getColor(colorRes));
    }
}
