/*
 * Draws a card tile with a title and a framed icon, taking its initial title from the tile_text
 * XML attribute. setAnimation switches between a highlighted state (white title, zoom-in
 * animation, icon shown, orange card) and a plain one (dark gray title, animation cleared, icon
 * hidden, white card). init finds the child views in the inflated layout but returns early in the
 * layout editor, leaving them null. The title, icon and card setters check for that, while
 * setAnimation and getTileTxt expect the views to exist.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

public class FNAnimateTile extends LinearLayout implements Animation.AnimationListener {

    protected View view;

    protected FNTextView titleView;
    Animation zoomInAnimation;
    protected FNFrameIcon iconView;
    protected CardView cardViewLayout;
    String text;

    public FNAnimateTile(Context context) {
        this(context,null);
    }

    public FNAnimateTile(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FNAnimateTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attrs can be null when the one-argument constructor is used, and the title is then null.
        // The typed array is recycled even if reading it fails.
        final TypedArray styledAttrs = this.getContext().obtainStyledAttributes(
                attrs, R.styleable.FNAnimateTile);

        try {
            text = styledAttrs.getString(R.styleable.FNAnimateTile_tile_text);
        } finally {
            styledAttrs.recycle();
        }
        init();
    }

    protected void init() {
        if (isInEditMode()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true the inflater returns this tile itself, so view and this
        // are the same layout.
        view = inflater.inflate(layoutId(), this, true);
        titleView = view.findViewById(R.id.title);
        iconView = view.findViewById(R.id.checkimage);
        cardViewLayout = view.findViewById(R.id.cardViewLayout);
        titleView.setText(text);

        // This tile is registered as the animation listener, but its callbacks below do nothing.
        zoomInAnimation = AnimationUtils.loadAnimation(FNApplicationHelper.application(), R.anim.zoom_in);
        zoomInAnimation.setAnimationListener(this);
        iconView.setFrameDimen(R.dimen._20dp);
        iconView.setIconDimen(R.dimen._12dp);
    }

    protected int layoutId() {
        return R.layout.animate_tile;
    }

    public void setTitle(String text) {
        if (titleView == null) {
            return;
        }
        titleView.setText(text);
    }

    public void setTitle(int resId) {
        if (titleView == null) {
            return;
        }
        titleView.setText(resId);

    }

    public String getTileTxt() {
        return titleView.getText().toString();
    }

    /**
     * Resolves res as a color resource; if that yields 0, res itself is applied as a color value.
     */
    public void setTitleColor(int res) {
        if (titleView == null) {
            return;
        }
        int color = FNUIUtil.getColor(this.getContext(), res);
        if (color != 0) {
            titleView.setTextColor(color);
        } else {
            titleView.setTextColor(res);
        }
    }

    public void hideIcon() {
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
    }

    public void showIcon() {
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }

    }

    public void setCardViewBg(int bgColor){
        if(cardViewLayout != null){
            cardViewLayout.setCardBackgroundColor(FNUIUtil.getColor(this.getContext(),bgColor));
        }
    }

    /**
     * Passing true gives the highlighted look and starts the zoom-in; passing false restores the
     * plain look and clears the animation.
     */
    public void setAnimation(boolean need) {
        if (need) {
            setTitleColor(android.R.color.white);
            view.startAnimation(zoomInAnimation);
            showIcon();
            cardViewLayout.setCardBackgroundColor(FNUIUtil.getColor(R.color.orange));
        } else {
            setTitleColor(R.color.dark_gray);
            view.clearAnimation();
            hideIcon();
            cardViewLayout.setCardBackgroundColor(FNUIUtil.getColor(android.R.color.white));
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
