/*
 * Provides a text-entry widget whose outer background follows touches and focus on an inner
 * CompositedEditText. initialize sets the layout id, takes the wrapped view from getView, and then
 * fixes shape, focus listening and background toggling. On touch, a down sets the pressed state. A
 * cancel restores the enabled state. A release either refocuses the input and shows enabled, or
 * shows focused when an already focused input is being tracked. Nearly every public method simply
 * forwards to the wrapped view, so it must not be null once construction ends.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.view.edittext.EditTextEx;

public class CooldroidEditText extends BaseOnTouchView {

	/**
	 * COM
	 */
	private CompositedEditText mEditText;

	/**
	 * dynamic Toggle bg
	 */
	private boolean mDynamicToggleBg;
	
	/**
	 * Listener given to setOnClickListener. The click handler installed in initialize calls it
	 * when this outer view is clicked.
	 */
	private OnClickListener mOnClickListener = null;
	
	public CooldroidEditText(Context context) {
		this(context, null);
	}

	public CooldroidEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}
	
    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    Drawable bg = getBackground();
	    // The background is driven only when it is stateful, toggling is on and this view is
	    // enabled. Otherwise the event passes through with no state change.
	    if (bg != null && mToggleBackground && isEnabled() && bg.isStateful()) {
	        switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN: {
	            bg.setState(PRESSED_STATE_SET);
	            break;
	        }
	        case MotionEvent.ACTION_CANCEL: {
	            bg.setState(ENABLED_STATE_SET);
	            break;
	        }
	        case MotionEvent.ACTION_UP: {
	            EditTextEx edit = mEditText.getInputView();
	            if (edit == null) {
	                bg.setState(ENABLED_STATE_SET);
	            } else {
	                // With focus listening off, or the input disabled or not focused, the
	                // background drops back to enabled and the input is asked for focus. Only an
	                // enabled, focused input with focus listening on shows the focused state.
	                // Because initialize turns focus listening off, after construction every
	                // release takes the first branch.
	                if (!mFocusChangeListen || !edit.isEnabled() || !edit.isFocused()) {
	                    bg.setState(ENABLED_STATE_SET);
	                    edit.requestFocus();
	                } else {
	                    bg.setState(FOCUSED_STATE_SET);
	                }
	            }
	            break;
	        }
	        }
	    }
	    // Returning false never takes the gesture away from the children, so they still receive
	    // every event. This method only updates the background as events pass.
	    return false;
	}
	    
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		Drawable bg = getBackground();
		// Without a stateful background there is nothing to update, so the event goes straight to
		// the default handling.
		if (bg == null || !bg.isStateful()) {
		    return super.onTouchEvent(ev);
		}
		
		if (mToggleBackground && isEnabled()) {
			switch (ev.getAction()) {
    			// The pressed state is not set here, because the intercept pass has already set it
    			// for the down event.
    			case MotionEvent.ACTION_DOWN: {
    				return super.onTouchEvent(ev);
    			}	
    			case MotionEvent.ACTION_CANCEL: {
    				bg.setState(ENABLED_STATE_SET);
    				return super.onTouchEvent(ev);
    			}
    			case MotionEvent.ACTION_UP: {
                    EditTextEx edit = mEditText.getInputView();
                    if (edit == null) {
                        bg.setState(ENABLED_STATE_SET);
                    } else {
                        // Same release rule as in onInterceptTouchEvent, so the background ends in
                        // the same state whichever handler sees the release.
                        if (!mFocusChangeListen || !edit.isEnabled() || !edit.isFocused()) {
                            bg.setState(ENABLED_STATE_SET);
                            edit.requestFocus();
                        } else {
                            bg.setState(FOCUSED_STATE_SET);
                        }
                    }
                    // This is a break rather than a return, so after the state change the release
                    // still reaches the default handling below, where a click is delivered.
                    break;
    			}	
			}
		}
		return super.onTouchEvent(ev);
	}
	

	/**
	 * 初始化函数 本类私有函数
	 */
	private void initialize() {
		
		// getView is read only after the layout id is set. mEditText is that view cast to
		// CompositedEditText, and every delegate below dereferences it.
		setViewResid(33685527);
		
		mEditText = (CompositedEditText) getView();
		
		// setRound and setFocusChangeListener return early when the value is unchanged, so each
		// takes effect here only if the inherited flag holds the other value. setDynamicToggleBg
		// always stores and forwards its value.
		setRound(true);
		setFocusChangeListener(false);
		setDynamicToggleBg(true);
		
		// Installed through super, so the overriding setOnClickListener below only replaces
		// mOnClickListener and never this handler. One outer click reaches both the caller's
		// listener and the wrapped view's layout click listener.
		super.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
				    mOnClickListener.onClick(v);
				}
				if (mEditText.mClickListener != null) {
				    mEditText.mClickListener.onLayoutClick(mEditText);
				}
				
			}
		});
		
	}

	@Override
	public void setRound(boolean round) {
		// Only a change of shape swaps the background and minimum height, so repeated calls with
		// the same value do nothing.
		if (mbRound != round) {
			mbRound = round;
			int size = 0;
			if (mbRound) {
				setBackgroundDrawable(mResources
						.getDrawable(34078963));
				size = mResources.getDimensionPixelSize(34144324);
			
			} else {
				setBackgroundDrawable((mResources
						.getDrawable(34078965)));
				size = mResources.getDimensionPixelSize(34144305);
			
			}
			// The outer and wrapped views get the same minimum height, read from the dimension
			// that matches the chosen shape.
			setMinimumHeight(size);
			mEditText.setMinimumHeight(size);
		}
	}

	@Override
	public void setFocusChangeListener(boolean focusChange) {
		if (focusChange == mFocusChangeListen) {
			return;
		}
		mFocusChangeListen = focusChange;
		// If the wrapped view has no input view yet, only the flag changes and no focus listener
		// is attached or removed.
		EditTextEx et = mEditText.getInputView();
		if (et != null) {
			if (mFocusChangeListen) {
				et.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Mirrors focus onto the outer background: losing focus shows enabled and
						// gaining it shows focused. A missing or non-stateful background is left
						// alone.
						Drawable bg = getBackground();
						if (bg == null || !bg.isStateful()) {
						    return;
						}
						if (!hasFocus) {
							bg.setState(ENABLED_STATE_SET);
						} else {
							bg.setState(FOCUSED_STATE_SET);
						}
					}
				});
			} else {
				// With the listener cleared, focus changes no longer move the background, and each
				// touch release resets it to enabled.
				et.setOnFocusChangeListener(null);
			}
		}
	}
	
	/**
	 * 动态启用toggle bg
	 */
	public final boolean isDynamicToggleBg() {
		return mDynamicToggleBg;
	}

	public final void setDynamicToggleBg(boolean isDynamicToggleBg) {
		// The flag is stored and the same value is passed on to the inherited setToggleBackground,
		// with no check for an unchanged value.
		mDynamicToggleBg = isDynamicToggleBg;
		setToggleBackground(mDynamicToggleBg);
	}

	public final void displayBackground() {

	}

	public final void cancelBackground() {

	}

	public final CompositedEditText getEditText() {
		return mEditText;
	}

	public final void setTextWatcher(TextWatcher watcher) {
		mEditText.setTextWatcher(watcher);
	}

	public final EditTextEx getInputView() {
		return mEditText.getInputView();
	}

	public final CharSequence getFixedText() {
		return mEditText.getFixedText();
	}

	public final void setFixedText(CharSequence text) {
		mEditText.setFixedText(text);
	}

	public final float getFixedTextSize() {
		return mEditText.getFixedTextSize();
	}

	public final void setFixedTextSize(float size) {
		mEditText.setFixedTextSize(size);
	}

	public final ColorStateList getFixedTextColor() {
		return mEditText.getFixedTextColor();
	}

	public final void setFixedTextColor(android.content.res.ColorStateList color) {
		mEditText.setFixedTextColor(color);
	}

	public final CharSequence getInputText() {
		return mEditText.getInputText();
	}

	public final void setInputText(CharSequence text) {
		mEditText.setInputText(text);
	}

	public final float getInputTextSize() {
		return mEditText.getInputTextSize();
	}

	public final void setInputTextSize(float size) {
		mEditText.setInputTextSize(size);
	}

	public final ColorStateList getInputTextColor() {
		return mEditText.getInputTextColor();
	}

	public final void setInputTextColor(android.content.res.ColorStateList color) {
		mEditText.setInputTextColor(color);
	}

	public final Drawable getDrawableLeft() {
		return mEditText.getDrawableLeft();
	}

	public final void setDrawableLeft(Drawable drawable) {
		mEditText.setDrawableLeft(drawable);
	}

	public final Drawable getDrawableRight() {
		return mEditText.getDrawableRight();
	}

	public final void setDrawableRight(Drawable drawable) {
		mEditText.setDrawableRight(drawable);
	}

	public final void refresh() {
		mEditText.refresh();
	}

	public final CharSequence getInputHintText() {
		return mEditText.getInputHintText();
	}

	public final void setInputHintText(CharSequence hint) {
		mEditText.setInputHintText(hint);
	}

	public final int getInputTextGravity() {
		return mEditText.getInputTextGravity();
	}

	public final void setInputTextGravity(int g) {
		mEditText.setInputTextGravity(g);
	}

	public final int getInputType() {
		return mEditText.getInputType();
	}

	public final void setInputType(int inputType) {
		mEditText.setInputType(inputType);
	}

	public final int getInputMaxLength() {
		return mEditText.getInputMaxLength();
	}

	/**
	 * EditText中最多输入多少字符
	 */
	public final void setInputMaxLength(int maxLength) {
		mEditText.setInputMaxLength(maxLength);
	}

	public final int getImeOptions() {
		return mEditText.getImeOptions();
	}

	public final void setImeOptions(int imeoptions) {
		mEditText.setImeOptions(imeoptions);
	}

	public final void setFixedTextColor(int color) {
		mEditText.setFixedTextColor(color);
	}

	public final void setInputTextColor(int color) {
		mEditText.setInputTextColor(color);
	}

	public ColorStateList getColorStateListById(int color) {
		// Resolves the colour list through the context kept at construction, not through the
		// wrapped view.
		return mContext.getResources().getColorStateList(color);
	}

	public final void setFixedText(int text) {
		mEditText.setFixedText(text);
	}

	public final void setInputText(int text) {
		mEditText.setInputText(text);
	}

	public final void setDrawableLeft(int d) {
		mEditText.setDrawableLeft(d);
	}

	public final void setDrawableRight(int d) {
		mEditText.setDrawableRight(d);
	}

	public final TextView getFixedView() {
		return mEditText.getFixedView();
	}

	public final ImageView getLeftImage() {
		return mEditText.getLeftImage();
	}

	public final ImageView getRightImage() {
		return mEditText.getRightImage();
	}

	public final int getFixedTextWidth() {
		return mEditText.getFixedTextWidth();
	}

	public final void setFixedTextWidth(int width) {
		mEditText.setFixedTextWidth(width);
	}

	public final int getLeftImageWidth() {
		return mEditText.getLeftImageWidth();
	}

	public final int getRightImageWidth() {
		return mEditText.getRightImageWidth();
	}

	public final void setLeftImageWidth(int width) {
		mEditText.setLeftImageWidth(width);
	}

	public final void setRightImageWidth(int width) {
		mEditText.setRightImageWidth(width);
	}

	public final void setRightImageClickListener(OnClickListener lis) {
		mEditText.setRightImageClickListener(lis);
	}

	public final void setLeftImageClickListener(OnClickListener lis) {
		mEditText.setLeftImageClickListener(lis);
	}

	public final void append(CharSequence text) {
		mEditText.append(text);
	}

	public final void setPassword() {
		mEditText.setPassword();
	}

	public final void setClickListener(CopoisitedTextOnClickListener l) {
		mEditText.setClickListener(l);
	}

	@Override
	public final void setOnClickListener(OnClickListener l) {
		// The listener is kept for the outer click handler and also set directly on the wrapped
		// view, so a click on either view can reach it.
		mOnClickListener = l;
		mEditText.setOnClickListener(l);
	}

	public void setIsUseBigFont(boolean flag) {
		mEditText.setIsUseBigFont(flag);
	}

	public void setFixTextBold(boolean value) {
		mEditText.setFixTextBold(value);
	}

	public void setInputTextBold(boolean value) {
		mEditText.setInputTextBold(value);
	}

	public final void setPrivateImeOptions(String option) {
		mEditText.setPrivateImeOptions(option);
	}

	public int measureFixedTextWidth(String text) {
		return mEditText.measureFixedTextWidth(text);
	}

	public int measureFixedTextWidth(int res) {
		// Resolves the string resource first, then measures it exactly as the String overload
		// does.
		String text = getContext().getResources().getString(res);
		return mEditText.measureFixedTextWidth(text);
	}

	/**
	 * Widest of the given texts, at least WRAP_CONTENT.
	 */
	public int measureFixedTextWidth(int[] resList) {
		// Starts from WRAP_CONTENT, which is -2, so a null or empty array returns -2. For measured
		// widths 40 and 75 the loop gives max(-2, 40) = 40, then max(40, 75) = 75.
		int result = LayoutParams.WRAP_CONTENT;
		if (resList != null) {
			int len = resList.length;
			for (int i = 0; i < len; i++) {
				result = Math.max(result, measureFixedTextWidth(resList[i]));
			}
		}
		return result;
	}

	public int measureFixedTextWidth(String[] textList) {
		// Same rule as the resource-id overload: texts measuring 30 and 12 give 30, and a null
		// array gives WRAP_CONTENT.
		int result = LayoutParams.WRAP_CONTENT;
		if (textList != null) {
			int len = textList.length;
			for (int i = 0; i < len; i++) {
				result = Math.max(result, measureFixedTextWidth(textList[i]));
			}
		}
		return result;
	}

	public void setLongClickable(boolean clickable) {
	    mEditText.setLongClickable(clickable);
	}
	
}
