/*
 * A ScrollView that limits its own height to MAX_HEIGHT once the attached message TextView is at
 * least that tall, so long message text scrolls inside a fixed box. The message view must be
 * supplied through setMessageView before measuring. Without it, or while the text is shorter, the
 * view measures like a plain ScrollView.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

public class CommonDialogScrollView extends ScrollView{

	public CommonDialogScrollView(Context context) {
		super(context);
		init();
	}

	public CommonDialogScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommonDialogScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Raw pixels. It is used directly as a measure-spec size and is not scaled by density.
	 */
	private static final int MAX_HEIGHT = 218;
	
	private TextView mMessageView;

	private void init(){
		mMessageView = getMessageView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = 0;
		int measuredHeight = 0;
		int tmpHeightMeasureSpec = heightMeasureSpec;
		mMessageView = getMessageView();
		if(mMessageView != null){
			measureWidth = mMessageView.getHeight();
			// Uses the message view's last laid-out height. For example, 300 is replaced by an
			// EXACTLY spec of 218, while 150 leaves the parent's spec unchanged. Before its first
			// layout the height is 0, so no cap applies.
			if(measureWidth >= MAX_HEIGHT){
				measuredHeight = MAX_HEIGHT;
				tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
				setMeasuredDimension(widthMeasureSpec, MAX_HEIGHT);
			}
		}
		super.onMeasure(widthMeasureSpec, tmpHeightMeasureSpec);
	}
	
	public TextView getMessageView() {
		return mMessageView;
	}

	public void setMessageView(TextView tv) {
		// A null argument turns the cap off.
		mMessageView = tv;
	}
}
