/*
 * A radio button that applies the app font when created, keeping the style of any existing
 * typeface and using the regular font otherwise, and that uses the app's radio drawable. In a
 * layout editor preview both steps are skipped.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;

public class FNRadioButton extends AppCompatRadioButton {
    public FNRadioButton(Context context) {
        super(context);
        init();
    }

    public FNRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this after super, so the font and drawable replace any set by
     * attributes or style.
     */
    private void init() {
        if (isInEditMode())
            return;

        if (getTypeface() != null) {
            FNFontUtil.setFontTypeFace(this, getTypeface().getStyle());
        } else {
            setTypeFace(FNFontUtil.FontType.FONT_REGULAR);
        }
        setButtonDrawable(FNUIUtil.getDrawable(R.drawable.radio_button));
    }

    /**
     * Lets callers switch the font type after creation.
     */
    public void setTypeFace(FNFontUtil.FontType fontType) {
        FNFontUtil.setFontTypeFace(this, fontType);
    }

}
