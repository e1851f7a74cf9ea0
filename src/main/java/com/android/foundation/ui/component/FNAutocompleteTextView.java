/*
 * An autocomplete text field that applies the app font through FNFontUtil when constructed, except
 * in the layout editor.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.android.foundation.util.FNFontUtil;

public class FNAutocompleteTextView extends AppCompatAutoCompleteTextView {

    public FNAutocompleteTextView(Context context) {
        super(context);
        init();
    }

    public FNAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNAutocompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if(isInEditMode()) {
            return;
        }
        // A typeface from XML keeps its style value; without one, the regular font is applied.
        if(getTypeface() != null) {
            FNFontUtil.setFontTypeFace(this, getTypeface().getStyle());
        } else {
            setTypeFace(FNFontUtil.FontType.FONT_REGULAR);
        }
    }

    /**
     * Can also be called later to change the font.
     */
    public void setTypeFace(FNFontUtil.FontType fontStyle) {
        FNFontUtil.setFontTypeFace(this, fontStyle);
    }
}
