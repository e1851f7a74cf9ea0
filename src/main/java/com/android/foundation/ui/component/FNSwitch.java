/*
 * Restyles the platform switch with its own thumb and track drawables, empty on/off labels and
 * sizes from dimension resources. Every constructor runs the same setup.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

public class FNSwitch extends Switch {
	
	public FNSwitch(Context context) {
		super(context);
		init();
	}

	public FNSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public FNSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		// In the layout editor the styling is skipped, so the preview shows the plain Switch.
		if(isInEditMode()) {
			return;
		}
		
		// With empty labels, the thumb shows only its drawable.
		setTextOn("");
		setTextOff("");
		setSwitchMinWidth(getResources().getDimensionPixelSize(R.dimen._40dp));
		setThumbTextPadding(getResources().getDimensionPixelSize(R.dimen._15dp));
		setThumbDrawable(FNUIUtil.getDrawable(R.drawable.fnswitch_thumb));
		setTrackDrawable(FNUIUtil.getDrawable(R.drawable.fnswitch_track));
	}
}
