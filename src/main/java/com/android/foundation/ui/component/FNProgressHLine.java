/*
 * A horizontal progress line with a count text, an optional status message, and a bar colored by
 * its value. Callers pass either task counts, turned into a percentage by
 * FNObjectUtil.toPercentage, or a ready percentage with its own display text. Both paths show the
 * task status row and go through setProgressStatus, which picks the bar drawable from the raw
 * value and then raises 0 to 1. Subclasses can swap the layout by overriding layoutId, which the
 * constructor calls through init.
 */
package com.android.foundation.ui.component;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

public class FNProgressHLine extends LinearLayout {

	private ProgressBar progressBar;

	private FNTextView noOfTaskCompleted;

	private FNTextView statusMsg;

	private int progressStatus;

	LinearLayout taskstatusLayout;

	public FNProgressHLine(Context context) {
		// Both shorter constructors chain to the three-argument one, so init runs exactly once.
		this(context, null);
	}

	public FNProgressHLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FNProgressHLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	protected void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// layoutId() runs during construction, so a subclass override must not depend on that
		// subclass's own fields, which are not yet initialized.
		layoutInflater.inflate(layoutId(), this, true);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		noOfTaskCompleted = (FNTextView) findViewById(R.id.noOfTaskCompleted);
		statusMsg = (FNTextView) findViewById(R.id.title_text);
		taskstatusLayout = (LinearLayout) findViewById(R.id.taskstatusLayout);

	}

	public void setEnable(boolean enable) {
		this.progressBar.setEnabled(enable);
	}

	/**
	 * Sets the progress; a value of 0 is shown as 1 after the color is chosen
	 */
	@SuppressLint("NewApi")
	public void setProgressStatus(int progressStatus) {
		this.progressStatus = progressStatus;
		
		// The color is chosen before 0 is raised to 1: 0 gives red with progress 1, 100 gives
		// green, and 50 gives orange.
		Drawable pr = getProgressColor();
		progressBar.setProgressDrawable(pr);

		// Raising 0 to 1 leaves a sliver of the red drawable visible.
		this.progressStatus = (this.progressStatus == 0)? 1: this.progressStatus;
		this.progressBar.setProgress(this.progressStatus);
	}

	/**
	 * Red for 0%, green for 100%, orange otherwise
	 */
	@SuppressLint("NewApi")
	private Drawable getProgressColor() {

		switch (progressStatus) {
		case 0: {
			return FNUIUtil.getDrawable(R.drawable.progress_line_red);
		}
		case 100: {
			return FNUIUtil.getDrawable(R.drawable.progress_line_green);
		}
		default: {
			return FNUIUtil.getDrawable(R.drawable.progress_line_orange);
		}
		}

	}

	@SuppressLint("NewApi")
	public void disableProgressView() {
		// Unlike setProgressStatus, this keeps the progress at a true 0 while showing the red
		// drawable.
		progressStatus = 0;

		Drawable pr = getProgressColor();
		progressBar.setProgressDrawable(pr);

		progressBar.setProgress(this.progressStatus);
	}

	@SuppressLint("NewApi")
	private void setProgressAnimate(ProgressBar bar, int percentage) {

		// Animates the bar's "progress" property from 0 to the percentage over 1000 ms, slowing
		// toward the end.
		ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", 0,
				percentage);
		animation.setDuration(1000);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.start();
	}

	protected int layoutId() {
		return R.layout.fn_progress_line;
	}

	/**
	 * Setting progressbar value with totalcount, completed task, messages
	 * 
	 * @param totalCount
	 *            total no of tasks in the parent task
	 * @param completedTask
	 *            no of task completed
	 * @param message
	 *            current status of the progress
	 */
	public void setValues(int totalCount, int completedTask, String message) {
		// For example, 3 completed out of 10 shows "3 of 10".
		noOfTaskCompleted.setText(completedTask + " of " + totalCount);

		// An empty message hides the status view rather than showing a blank line.
		statusMsg.setVisibility(FNObjectUtil.isEmptyStr(message) ? View.GONE
				: View.VISIBLE);
		statusMsg.setText(message);

		taskstatusLayout.setVisibility(View.VISIBLE);

		int percentage = FNObjectUtil.toPercentage(completedTask, totalCount);
		setProgressStatus(percentage);
	}

	public void setValues(int progressStatus, String value, String message) {
		// Unlike the count variant, this one leaves the message view's visibility unchanged.
		noOfTaskCompleted.setText(value);
		statusMsg.setText(message);

		taskstatusLayout.setVisibility(View.VISIBLE);

		setProgressStatus(progressStatus);
	}

	public void showTaskStatus(boolean visibility) {
		// Only the task status row is affected; the bar stays visible.
		taskstatusLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

}
