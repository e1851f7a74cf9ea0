/*
 * A CardView whose elevation and corner radius default to the 1dp and 5dp dimension resources
 * unless XML sets cardElevation or cardCornerRadius. It also turns off corner-overlap padding. The
 * one-argument constructor skips loadAttr, so there both values stay 0.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

public class FNCardView extends CardView {

    private float elevation, cornerRadius;

    public FNCardView(Context context) {
        super(context);
        init();
    }

    public FNCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttr(attrs);
        init();
    }

    public FNCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttr(attrs);
        init();
    }

    private void loadAttr(AttributeSet attrs) {

        if(isInEditMode()){
            return;
        }

        // Reads CardView's own styleable, so the standard card attributes in XML are picked up.
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.CardView);
        elevation = styledAttrs.getDimension(R.styleable.CardView_cardElevation, FNUIUtil.getDimension(R.dimen._1dp));
        cornerRadius = styledAttrs.getDimension(R.styleable.CardView_cardCornerRadius, FNUIUtil.getDimension(R.dimen._5dp));

        // The TypedArray must be recycled once the values have been read.
        styledAttrs.recycle();
    }

    //applies the loaded values to the card view
    private void init(){
        if(isInEditMode()){
            return;
        }

        setCardElevation(elevation);
        setRadius(cornerRadius);
        setPreventCornerOverlap(false);
    }
}
