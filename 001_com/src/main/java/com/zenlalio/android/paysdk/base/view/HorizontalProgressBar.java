package com.zenlalio.android.paysdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The download bar of the wait screen.
 */
public class HorizontalProgressBar extends ProgressBar {

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public void setMaxValue(int max) {
		setMax(max);
	}

	public void setProgressValue(int progress) {
		setProgress(progress);
	}
}
