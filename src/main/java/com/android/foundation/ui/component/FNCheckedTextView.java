/*
 * Checked text view that applies the app font and chooses its check mark from the
 * isSingleSelection attribute of the FNRadioButton styleable. The radio-button image is used when
 * the flag is true, and the check-box image otherwise.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;

public class FNCheckedTextView extends AppCompatCheckedTextView {
    boolean isSingleSelection;

    public FNCheckedTextView(Context context) {
        super(context);
        init(null);
    }


    public FNCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public FNCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The array is recycled in finally, so it is released even if reading the attribute throws.
     */
    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FNRadioButton);

        try {
            this.isSingleSelection = typedArray.getBoolean(R.styleable.FNRadioButton_isSingleSelection, false);

        } finally {
            typedArray.recycle();
        }


    }

    /**
     * Attributes are read before the edit-mode check, so the flag is set even in the layout
     * editor. Instances created in code pass null, leaving isSingleSelection false, so they get
     * the check-box image until selectionType is called.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null)
            initAttr(attrs);
        if (isInEditMode())
            return;
        if (getTypeface() != null)
            FNFontUtil.setFontTypeFace(this, getTypeface().getStyle());
        else
            setTypeFace(FNFontUtil.FontType.FONT_REGULAR);

        selectionType(isSingleSelection);
    }

    /**
     * Public so owners can switch the mark after construction; FNChoiceN does this through
     * setSelectionType.
     */
    public void selectionType(boolean singleSelection) {
        Drawable checkDrawable = FNUIUtil.getDrawable(singleSelection ? R.drawable.radio_button : R.drawable.check_box_drawable); //for the custom image
        setCheckMarkDrawable(checkDrawable);
    }

    public void setTypeFace(FNFontUtil.FontType fontTpe) {
        FNFontUtil.setFontTypeFace(this, fontTpe);
    }


}
