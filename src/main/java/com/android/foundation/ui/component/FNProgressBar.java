/*
 * A progress dialog with its own layout, a background dimmed from an integer resource, and an
 * optional text label. Back presses and outside touches are ignored, so only code can close it. A
 * label set before onCreate is kept in pendingProgressLabel and applied once the label view
 * exists.
 */
package com.android.foundation.ui.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;

public class FNProgressBar extends ProgressDialog {

	private FNTextView progressLabel;

	private String pendingProgressLabel;

	public FNProgressBar() {
		// Uses the Activity returned by FNApplicationHelper as the dialog's context.
		this(FNApplicationHelper.application().getActivity());
	}

	public FNProgressBar(Context context) {
		super(context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.progress_dialog);

		// Set background dim amount from the configured percentage
		Window window = getWindow();
		if (window != null) {
			float dimInPercent = FNApplicationHelper.application().getResources().getInteger(R.integer.httpAjaxProgressDimPercent);
			// The resource holds a percentage, so a value of 40 gives a dim amount of 0.4.
			window.setDimAmount(dimInPercent / 100.0f);
			
			// Transparent window background
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setCanceledOnTouchOutside(false);

		progressLabel = (FNTextView) findViewById(R.id.progressLabel);
		if (pendingProgressLabel != null) {
			// Applies a label that was requested before the views existed.
			setProgressLabel(pendingProgressLabel);
		}
	}

	@Override
	public void onBackPressed() {
		// Do nothing
	}

	public void setProgressLabel(String typeOfActivity) {
		// Before onCreate, progressLabel is still null, so the text is stored for onCreate to
		// apply.
		if (progressLabel == null) {
			pendingProgressLabel = typeOfActivity;
			return;
		}
		pendingProgressLabel = null;
		if (progressLabel.getVisibility() == View.GONE) {
			progressLabel.setVisibility(View.VISIBLE);
		}

		progressLabel.setText(typeOfActivity);
	}
}
