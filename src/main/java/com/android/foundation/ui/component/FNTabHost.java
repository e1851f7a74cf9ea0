/*
 * Builds tabs from a list of tab descriptions. setupTabs prepares the host, then handles each
 * entry in list order. For each one it resolves the title string and icon, inflates a custom
 * indicator that shows them, and binds the tab to an existing content view by id.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.foundation.R;
import com.android.foundation.ui.model.FNTabEntity;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

public class FNTabHost extends TabHost {

	public FNTabHost(Context context) {
		super(context);
	}

	public FNTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setupTabs(ArrayList<FNTabEntity> tabs) {
		// setup must run before any tab is added. Each tab's tag is the name the host uses to
		// identify it.
		setup();
		
		for (FNTabEntity tabEntity : tabs) {
			addTab(FNStringUtil.getStringForID(tabEntity.title), tabEntity.getTag(), FNUIUtil.getDrawable(tabEntity.icon), tabEntity.viewId);
		}
	}
	
	private View createTabIndicator(String title, Drawable icon) {
		// The indicator is inflated against the tab widget without being attached, so it takes
		// that parent's layout params while the TabSpec does the attaching.
		View tabView = LayoutInflater.from(getContext()).inflate(R.layout.fn_tab_indicator, getTabWidget(), false);
		TextView titleView = (TextView) tabView.findViewById(R.id.text_view_tab_title);
		titleView.setText(title);
		titleView.setLayoutParams((LinearLayout.LayoutParams) titleView.getLayoutParams());
		FNImageView imageView = (FNImageView) tabView.findViewById(R.id.image_view_tab_icon);
		imageView.setImageDrawable(icon);
		return tabView;
	}
	
	private void addTab(String title, String tag, Drawable icon, int contentId) {
		TabSpec tabSpec = newTabSpec(tag);
		tabSpec.setIndicator(createTabIndicator(title, icon));
		// contentId names a view already inside the host's content area, not a layout to inflate.
		tabSpec.setContent(contentId);
		addTab(tabSpec);
	}
}
