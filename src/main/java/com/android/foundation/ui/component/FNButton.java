/*
 * A button that applies the app font through FNFontUtil when it is created: it keeps the style of
 * any typeface it already has, such as bold, or else uses the regular font. Layout-editor previews
 * skip this.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;

public class FNButton extends AppCompatButton {

    public FNButton(Context context) {
        this(context, null);
    }

    public FNButton(Context context, AttributeSet attrs) {
        // Uses the theme's buttonStyle as the default, so it is styled like a standard button.
        this(context, attrs, R.attr.buttonStyle);
    }

    public FNButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        if(isInEditMode()){
            return;
        }

        // keep the style of an existing typeface, otherwise use the regular font
        if (getTypeface() != null) {
            FNFontUtil.setFontTypeFace(this, getTypeface().getStyle());
        } else {
            setTypeFace(FNFontUtil.FontType.FONT_REGULAR);
        }
    }

    public void setTypeFace(FNFontUtil.FontType fontType) {
        FNFontUtil.setFontTypeFace(this, fontType);
    }
}
