/*
 * Shows a font icon as text centered inside an oval background. The oval's color is set
 * separately. Once a frame size is set, the view measures as a square of exactly that many pixels.
 * The size setters convert dp values or dimension resources to pixels first, and the icon setters
 * pass through to the text methods.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.android.foundation.util.FNUIUtil;

public class FNFrameIcon extends FNFontViewField {

    /**
     * This single drawable is both the background and the target of setFrameColor.
     */
    private final GradientDrawable frame = new GradientDrawable();
    private int framePixel;

    public FNFrameIcon(Context context) {
        this(context, null);
    }

    public FNFrameIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNFrameIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        frame.setShape(GradientDrawable.OVAL);
        setBackground(frame);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (framePixel > 0) {
            // With framePixel 48, both specs are EXACTLY 48, so the view is a 48x48 circle
            // whatever the parent asks. At 0 the parent's specs are used.
            int spec = MeasureSpec.makeMeasureSpec(framePixel, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setFrameColor(int color) {
        frame.setColor(color);
    }

    public void setFrameSize(float size) {
        // dp is converted to pixels: 40 dp at density 2.0 becomes 80 pixels.
        setFramePixel(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()));
    }

    public void setFrameDimen(int resourceId) {
        setFramePixel(FNUIUtil.getDimension(resourceId));
    }

    public void setFramePixel(float size) {
        // The size is rounded to whole pixels. requestLayout makes onMeasure run again with the
        // new square size.
        framePixel = Math.round(size);
        requestLayout();
    }

    public void setIcon(String icon) {
        // The icon is the view's text, so it draws as a glyph of the view's font.
        setText(icon);
    }

    public void setIconSize(float size) {
        setTextSize(size);
    }

    public void setIconDimen(int resourceId) {
        setTextDimen(resourceId);
    }

    public void setIconPixel(float size) {
        setTextPixel(size);
    }
}
