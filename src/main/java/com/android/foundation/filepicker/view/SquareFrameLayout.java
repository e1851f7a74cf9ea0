package com.android.foundation.filepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <p>
 * This class is modified to fill available view in a square layout.
 * </p>
 */
public class SquareFrameLayout extends FrameLayout {

	public SquareFrameLayout(Context context) {
		super(context);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureSpec = widthMeasureSpec;
		// Passing the width spec as the height spec makes the measured height always equal the
		// width, so the layout is a square sized by its width.
		super.onMeasure(measureSpec, widthMeasureSpec);
	}
}
