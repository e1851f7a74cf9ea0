/*
 * Builds a button-like layout holding a title, an image and a font-glyph field, all inflated from
 * a layout that subclasses may swap via layoutId. Every setter except the two text-size setters
 * first checks that its view exists, so a layout without a view turns those calls into no-ops. The
 * image and the font glyph take turns: showing one hides the other.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

public class FNCustomButton extends LinearLayout
{

    /**
     * Root returned by inflate; children are looked up through it.
     */
    protected View view;
    protected FNTextView titleView;
    protected FNImageView imageView;
    protected FNFontViewField fnFontViewField;
    protected View fileUploadContainer;

    public FNCustomButton(Context context)
    {
        this(context, null);
    }

    public FNCustomButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so init runs exactly once per instance.
     */
    public FNCustomButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        if (isInEditMode()) return;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // layoutId is called from the constructor, so an overriding subclass must return its id
        // without relying on its own instance fields, which are not yet initialised.
        view = inflater.inflate(layoutId(), this, true);
        titleView = (FNTextView) view.findViewById(R.id.titleView);
        imageView = (FNImageView) view.findViewById(R.id.imageView);
        fileUploadContainer = view.findViewById(R.id.fileUploadContainer);
        // Styles the upload container with a background colour, a stroke colour, a width already
        // converted to pixels, and a corner dimension passed as a resource id.
        FNUIUtil.setBackgroundRect(fileUploadContainer , R.color.button_bg,
                R.color.status_submitted, FNUIUtil.getDimensionInt(R.dimen._2dp) , R.dimen._20dp);

        fnFontViewField = (FNFontViewField) view.findViewById(R.id.fnFontViewField);
    }

    /**
     * Hook for subclasses; the views found in init are only those ids present in the returned
     * layout.
     */
    protected int layoutId()
    {
        return R.layout.custom_btn_layout;
    }

    public void setTitle(String title)
    {
        if (titleView == null) return;
        titleView.setText(title);
    }

    public void setTitle(int title)
    {
        setTitle(FNStringUtil.getStringForID(title));
    }

    public void setFontTitle(String title)
    {
        if (fnFontViewField == null) return;
        // Shows the font glyph in place of the image.
        hideImageView();
        fnFontViewField.setVisibility(VISIBLE);

        fnFontViewField.setText(title);
    }

    public void setFontViewText(int title) {
        setFontTitle(FNStringUtil.getStringForID(title));
    }

    public void setTitleColor(final int color)
    {
        if (titleView == null) return;
        int colorCode = FNUIUtil.getColor(color);
        // A resolved colour of 0 leaves the current text colour unchanged, so fully transparent
        // black cannot be applied through this method.
        if (colorCode == 0) return;
        titleView.setTextColor(colorCode);
    }

    public void hideTitleView()
    {
        if (titleView != null) titleView.setVisibility(GONE);
    }

    public void hideFontView()
    {
        if (fnFontViewField != null) fnFontViewField.setVisibility(GONE);
    }

    public void hideImageView()
    {
        if (imageView != null) imageView.setVisibility(GONE);
    }

    public void setImageView(String imageUrl)
    {

        if (imageView == null) return;
        hideFontView();
        imageView.setVisibility(VISIBLE);

        // A null or empty URL still makes the image view visible but keeps its current content.
        if (FNObjectUtil.isNonEmptyStr(imageUrl)) imageView.setURL(imageUrl, R.drawable.noimage);
    }

    public void setImageView(Drawable icon)
    {
        if (imageView == null) return;
        hideFontView();
        imageView.setVisibility(VISIBLE);
        // A null drawable likewise shows the view without changing its image.
        if (icon != null) imageView.setImageDrawable(icon);
    }

    public void setImageView(int imageDrawable)
    {
        if (imageView == null) return;
        hideFontView();
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(imageDrawable);
    }

    public void setFontTitleColor(final int color)
    {
        if (fnFontViewField == null) return;
        int colorCode = FNUIUtil.getColor(color);
        // Same zero-colour skip as setTitleColor.
        if (colorCode == 0) return;
        fnFontViewField.setTextColor(colorCode);
    }

    public void setTitleTextSize(int textSize)
    {
        titleView.setTextDimen(textSize);
    }

    public void setFontViewTextSize(int textSize)
    {
        fnFontViewField.setTextDimen(textSize);
    }

    public void SetBgRounded()
    {
    }
}
