/*
 * Variant of the choice tile (fn_choicen layout) that shows selection with an embedded
 * FNCheckedTextView instead of text colour. init defaults to single selection, so the mark starts
 * as the radio image. setSelectionType switches the image and records the mode in the public flag.
 * setSelected ticks the embedded box unless the tile is read-only, setReadOnly restyles the
 * background, title and icon, and the tile's id is handed to the embedded box.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.util.FNConstants;
import com.android.foundation.util.FNUIUtil;

public class FNChoiceN extends LinearLayout {

    FNTextView title;
    FNFontViewField icon;
    FNImageView image;
    LinearLayout parentLayout;
    FNCheckedTextView checkbox;
    Context context;
    boolean isReadOnly;
    public boolean isSingleSelection;

    public FNChoiceN(Context context) {
        super(context);
        init(context);
    }

    public FNChoiceN(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FNChoiceN(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode())
            return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fn_choicen, this, true);
        this.context = context;

        title = view.findViewById(R.id.title);
        icon = view.findViewById(R.id.icon);
        image = view.findViewById(R.id.image);
        parentLayout = view.findViewById(R.id.homeItemLayout);
        checkbox = view.findViewById(R.id.checkbox);
        // The checkbox must be found before this call, because the selection type is forwarded to
        // it.
        setSelectionType(true);
    }

    public void setTitle(String titleString) {
        title.setText(titleString);
    }

    public void setTitle(int titleString) {
        title.setText(titleString);
    }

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
     * Only resolves a colour resource; unlike FNChoice there is no branch for a raw colour int.
     */
    public void setIconColor(int resourceId) {
        icon.setTextColor(FNUIUtil.getColor(getContext(), resourceId));
    }

    /**
     * Passes the dimension resource id through; setTextDimen on the glyph view resolves it.
     */
    public void setIconFontSize(int dimenId) {
        icon.setTextDimen(dimenId); // data in dimen integar value
    }

    /**
     * The view's own selected state always updates. In read-only mode the box's checked state
     * stays as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (isReadOnly)
            return;
        checkbox.setChecked(selected);
    }

    public void setSelectionType(boolean isSingleSelection) {
        this.isSingleSelection = isSingleSelection;
        checkbox.selectionType(isSingleSelection);
    }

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

    /**
     * super.setId is not called, so the id goes to the embedded box and this layout keeps the id
     * it already had.
     */
    @Override
    public void setId(int id) {
        checkbox.setId(id);
    }
}
