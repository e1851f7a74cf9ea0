/*
 * Editable text field that, at construction, switches to the app font through FNFontUtil and falls
 * back to the app text color, and does nothing in the layout editor preview.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;

/**
 * This class customized the edittext for overall application have same look and feel.
 *
 */
public class FNEditText extends AppCompatEditText
{
    
    public FNEditText(Context context) {
        super(context);
        init();
    }
    
    public FNEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public FNEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Initialize the fonts and other updates here
     */
    private void init() {
        if (this.isInEditMode()) return;
        // Keeps the style of an existing typeface, such as bold set in XML, and falls back to the
        // regular font only when no typeface is set.
        if (this.getTypeface() != null)
        {
            FNFontUtil.setFontTypeFace(this, this.getTypeface().getStyle());
        } else
            setTypeFace(FNFontUtil.FontType.FONT_REGULAR);

        if (this.getTextColors() == null)
            this.setTextColor(FNUIUtil.getColor(R.color.text_color));
    }

    /**
     * Public so callers can change the font type after inflation.
     */
    public void setTypeFace(FNFontUtil.FontType fontType)
    {
        FNFontUtil.setFontTypeFace(this, fontType);
    }
}
