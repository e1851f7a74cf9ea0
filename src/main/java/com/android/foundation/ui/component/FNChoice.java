/*
 * Selectable tile built from the fn_choice layout: a title, an icon-font glyph, an image and a
 * background container. Setting an icon shows the glyph and hides the image. Selection turns the
 * title and icon white, or the shared light black colour when deselected, but is ignored while the
 * tile is read-only. setReadOnly swaps the background, bolds the title and hides the icon; turning
 * it off restores the background and shows the icon only if it holds text.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.util.FNConstants;
import com.android.foundation.util.FNUIUtil;

public class FNChoice extends LinearLayout {

    FNTextView title;
    FNFontViewField icon;
    FNImageView image;
    LinearLayout parentLayout;
    Context context;
    boolean isReadOnly;

    public FNChoice(Context context) {
        super(context);
        init(context);
    }

    public FNChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FNChoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * In the layout editor nothing is inflated, so every child field stays null.
     */
    private void init(Context context) {
        if (isInEditMode())
            return;
            
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fn_choice, this, true);
        this.context = context;

        title = view.findViewById(R.id.title);
        icon = view.findViewById(R.id.icon);
        image = view.findViewById(R.id.image);
        parentLayout = view.findViewById(R.id.homeItemLayout);
    }

    public void setTitle(String titleString) {
        title.setText(titleString);
    }
    public void setTitle(int titleString) {
        title.setText(titleString);
    }

    /**
     * The int is a string resource holding the glyph, not a drawable id.
     */
    public void setIcon(int iconId) {
        icon.setVisibility(VISIBLE);
        image.setVisibility(GONE);
        icon.setText(getResources().getString(iconId));
    }
    public void setIcon(String icon) {
        this.icon.setVisibility(VISIBLE);
        this.image.setVisibility(GONE);
        this.icon.setText(icon);
    }

    /**
     * A colour resource that itself resolves to 0 (fully transparent) also takes the else branch.
     * Its resource id is then applied as a raw colour value.
     */
    public void setIconColor(int resourceId) {
        if(FNUIUtil.getColor(getContext(), resourceId) != 0)// icon color is setting from theme
            icon.setTextColor(FNUIUtil.getColor(getContext(), resourceId));
        else // icon Color is setting from integar ID(color ID).
            icon.setTextColor(resourceId);
    }

    /**
     * getDimension already returns pixels, so the size is set in pixel units to avoid scaling it a
     * second time.
     */
    public void setIconFontSize(int dimenId) {
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenId));
    }

    /**
     * super runs before the read-only check, so the view's selected state still changes in
     * read-only mode; only the recolouring is skipped.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (isReadOnly)
            return;
        if (selected) {
            title.setTextColor(Color.WHITE);
            icon.setTextColor(Color.WHITE);
        } else {
            title.setTextColor(FNConstants.lightBlackColor);
            icon.setTextColor(FNConstants.lightBlackColor);
        }
    }
    /**
     * Turning read-only off sets the title white but leaves the icon colour as it was until
     * setSelected runs again. The length check keeps a never-set icon hidden.
     */
    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
        if (readOnly) {
            FNUIUtil.setBackground(parentLayout);
            title.setTextColor(FNConstants.lightBlackColor);
            title.setTypeface(null, Typeface.BOLD);
            icon.setVisibility(GONE);
        } else {
            FNUIUtil.setBackground(R.drawable.fn_choice_bg, parentLayout);
            title.setTextColor(Color.WHITE);
            if (icon.length() > 0) {
                icon.setVisibility(VISIBLE);
            }
        }
    }
}
