/*
 * Text view that draws its text with the icon typeface from FNFontUtil, takes sizes in dp or
 * pixels instead of sp, and dims itself to half opacity when disabled.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;

public class FNFontViewField extends AppCompatTextView
{
    
    public FNFontViewField(Context context) {
        this(context, null);
        
    }
    
    public FNFontViewField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FNFontViewField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    
    private void init() {
        if (this.isInEditMode()) return;

        // Any failure while loading the icon typeface is swallowed, which leaves the default
        // typeface and lets inflation continue.
        try
        {
            setTypeface(FNFontUtil.getIconTypeFace());
        } catch (Exception e)
        {
        }
        
        if (this.getTextColors() == null)
            this.setTextColor(FNUIUtil.getColor(R.color.text_color));
    }
    
    @Override
    // It will set dp value for textSize 
    public void setTextSize( float size) {
        // A plain setTextSize normally means sp; here the number is read as dp, so a size of 16
        // gives 16dp regardless of the user's font scale.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
    
    
    public void setTextDimen( int resourceId) {
        // The dimension resource is taken as already converted to pixels, so no second scaling is
        // applied.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, FNUIUtil.getDimension(resourceId));
    }
    
    public void setTextPixel( float textSize) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    
    @Override
    public void setEnabled( boolean enabled) {
        super.setEnabled(enabled);
        // A disabled view is drawn at 0.5 alpha and an enabled one at full opacity.
        setAlpha(enabled ? 1.0f : 0.5f);
    }
    
}
