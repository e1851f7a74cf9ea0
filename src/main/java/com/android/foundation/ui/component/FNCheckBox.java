/*
 * Check box that applies the app font and the shared check_box_drawable button. Each constructor
 * calls init, which keeps the style of any typeface already set (for example bold), falls back to
 * the regular font when none is set, and does nothing in the layout editor.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;

public class FNCheckBox extends AppCompatCheckBox {
    public FNCheckBox(Context context) {
        super(context);
        init();
    }
    public FNCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public FNCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        if (isInEditMode())
            return;
        if (getTypeface() != null)
            FNFontUtil.setFontTypeFace(this, getTypeface().getStyle());
        else
            setTypeFace(FNFontUtil.FontType.FONT_REGULAR);
        Drawable drawable = FNUIUtil.getDrawable(R.drawable.check_box_drawable);
        setButtonDrawable(drawable);
    }

    /**
     * Replaces the font chosen in init with the given font type.
     */
    public void setTypeFace(FNFontUtil.FontType fontTpe) {
        FNFontUtil.setFontTypeFace(this, fontTpe);
    }
}
