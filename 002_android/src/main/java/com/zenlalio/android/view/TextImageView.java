/*
 * Wraps an image child and a text child, found by id after inflation, and can show a balloon hint
 * above itself while it is pressed. Each hint setter stores its value and then rebuilds the
 * balloon and its touch listener through refresh, so every such call replaces the view's touch
 * listener. showBalloon runs only from that listener: a press shows or moves the balloon, and a
 * release or cancel dismisses it after 50 ms.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.ResourceUtils;

public class TextImageView extends LinearLayout {
	protected final Context mContext;
	protected final Resources mResources;
	private android.widget.ImageView mImage;
	private TextView mText;
	private BalloonHint mBalloonPopup;

	private OnTouchListener mBalloonTouchListener;
	private boolean isNeedHint = false;
	private String mHintString;
	private float mHintTextSize;
	private boolean isHintTextBold;
	private int mHintBalloonTextColor = -1;
	/**
	 * Lower bound for the hint text size, read from an integer resource in initStyle.
	 */
	private float defaultFontSize;
	private int backgroundHeight;
	/**
	 * Added to the balloon's vertical position in showBalloon.
	 */
	private int defautOffsetY;
	
	public TextImageView(Context context) {
		this(context, null);
	}

	public TextImageView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		// initStyle takes the constructor's context because mContext is only assigned after this
		// call.
		initStyle(context);
		mContext = context;
		mResources = getResources();
		
	}
	
	@Override
	protected void onFinishInflate() {
		// The children exist only once inflation has finished, so mImage and mText stay null until
		// here and the text and image accessors depend on it.
		init();
		super.onFinishInflate();
	}
	
	private void initStyle(Context context) {
		defaultFontSize = ResourceUtils.getInt(R.integer.balloon_hint_font_size,context);
		backgroundHeight = ResourceUtils.getInt(R.integer.balloon_hint_background_height,context);
		defautOffsetY = ResourceUtils.getInt(R.integer.textimageview_defaut_offset_y,context);
	}
	
	private void init() {
		mImage = (android.widget.ImageView) findViewById(R.id.common_text_image_image);
		mText = (TextView) findViewById(R.id.common_text_image_text);
	}

	public final TextView getTextView() {
		return mText;
	}

	public final android.widget.ImageView getImageView() {
		return mImage;
	}

	public final void setText(CharSequence text) {
		mText.setText(text);
	}
	
	public final void setText(int resId) {
		mText.setText(resId);
	}
	
	public final void setTextColor (int resId) {
		// resId is a color resource id, resolved to a color value here.
		mText.setTextColor(mContext.getResources().getColor(resId));
	}

	public final CharSequence getText() {
		return mText.getText();
	}

	public final void setImageResource(int resId) {
		mImage.setImageResource(resId);
	}

	public final void setImageDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
	}

	public final Drawable getDrawable() {
		return mImage.getDrawable();
	}

	public final void setImageBackground(Drawable drawable) {
		mImage.setBackgroundDrawable(drawable);
	}

	public final void setImageBackground(int resId) {
		mImage.setBackgroundResource(resId);
	}

	public final Drawable getImageBackground() {
		return mImage.getBackground();
	}

	public final void setBackground(Drawable drawable) {
		this.setBackgroundDrawable(drawable);
	}

	public final void setBackground(int resId) {
		this.setBackgroundResource(resId);
	}

	@Override
	public final Drawable getBackground() {
		return super.getBackground();
	}

	public final boolean isNeedHint() {
		return isNeedHint;
	}

	public final void setNeedHint(boolean isNeedHint) {
		this.isNeedHint = isNeedHint;
		this.refresh();
	}

	public final String getHintString() {
		return mHintString;
	}

	public final void setHintString(String hintString) {
		this.mHintString = hintString;
		this.refresh();
	}

	public final float getHintTextSize() {
		return mHintTextSize;
	}

	public final void setHintTextSize(float hintTextSize) {
		this.mHintTextSize = hintTextSize;
		this.refresh();
	}

	public final boolean isHintTextBold() {
		return isHintTextBold;
	}

	public final void setHintTextBold(boolean isHintTextBold) {
		this.isHintTextBold = isHintTextBold;
		this.refresh();
	}

	public final int getHintBalloonTextColor() {
		return mHintBalloonTextColor;
	}

	public final void setHintBalloonTextColor(int hintBalloonTextColor) {
		this.mHintBalloonTextColor = hintBalloonTextColor;
		this.refresh();
	}
	
	public void initialize() {
		
	}
	
	/**
	 * With hints on it makes a new balloon, fills in a missing hint string and text size, and
	 * installs a fresh touch listener; with hints off it drops both and clears the view's touch
	 * listener, including any listener a container had set.
	 */
	private void internalInit() {
		if (isNeedHint) {
			if (null != mBalloonPopup) {
				mBalloonPopup = null;
			}
			mBalloonPopup = new BalloonHint(mContext, this,
					1073741824);
			mBalloonPopup.setBalloonBackground(mResources.getDrawable(R.drawable.common_button_hint_balloon_background));
			// A null or empty hint takes the text shown at this moment; the copy stays in
			// mHintString, so later setText calls do not change the hint.
			if (null == mHintString || mHintString.length() == 0) {
				mHintString = getText().toString();
			}
			
			// Zero or less means unset and takes the label's size, and the result is then raised
			// to at least defaultFontSize, e.g. a 20 label with defaultFontSize 24 gives 24.
			if (mHintTextSize <= 0) {
				mHintTextSize = mText.getTextSize();
			}
			if(mHintTextSize < defaultFontSize){
				mHintTextSize = defaultFontSize;
			}
			
			mBalloonTouchListener = new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						showBalloon(mBalloonPopup, false);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						mBalloonPopup.delayedDismiss(50L);
					}
					// Returning false leaves the event unconsumed, so press and click handling
					// still run.
					return false;
				}
			};
			setOnTouchListener(mBalloonTouchListener);
		} else {
			mBalloonPopup = null;
			mBalloonTouchListener = null;
			setOnTouchListener(mBalloonTouchListener);
		}
	}
	
	public final OnTouchListener getBalloonTouchListener() {
		return mBalloonTouchListener;
	}

	private void showBalloon(BalloonHint balloon, boolean moving) {
		balloon.setBalloonConfig(
				mHintString,
				mHintTextSize, 
				isHintTextBold,
				mHintBalloonTextColor,
				this.getWidth(),
				backgroundHeight);
		long delay = 0;
		if (moving)
			delay = 0;

		if (balloon.needForceDismiss()) {
			balloon.delayedDismiss(0);
		}

		int[] loc = new int[2];
		TextImageView.this.getLocationInWindow(loc);
		// The vertical coordinate replaces the window y: top padding minus balloon height plus the
		// top padding offset and defautOffsetY, e.g. 4 - 60 + 0 + 10 = -46; x stays this view's
		// window x.
		loc[1] = TextImageView.this.getPaddingTop() - balloon.getHeight();
		loc[1] += TextImageView.this.getTopPaddingOffset();
		loc[1] += defautOffsetY;
		if (!balloon.isShowing()) {
			balloon.delayedShow(delay, loc);
		} else {
			balloon.delayedUpdate(delay, loc, balloon.getWidth(),
					balloon.getHeight());
		}
	}

	private void refresh() {
		this.internalInit();
	}
	
	public final void releaseBalloonHint(){
		if(null != mBalloonPopup){
			mBalloonPopup.delayedDismiss(50L);
		}
	}
}
