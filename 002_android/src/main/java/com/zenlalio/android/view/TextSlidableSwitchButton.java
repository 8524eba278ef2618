/*
 * Pairs a label with a CooldroidSwitchButton and lets the whole row act as the switch. On a D-pad
 * centre or Enter press it flips the switch between on and off and reports the new state through
 * runSwtichChanged. An optional item key listener then decides whether the key is consumed. The
 * other methods forward text, size, state, animation and switch-listener calls to the two child
 * views.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.R;

public class TextSlidableSwitchButton extends BaseOnTouchView {
	public TextView mTextView;
	private CooldroidSwitchButton mSwitchButton;
	private OnKeyListener mListener;

	public TextSlidableSwitchButton(Context context) {
		this(context, null);
	}

	public TextSlidableSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	private void initialize() {
		setViewResid(33685544);
		mTextView = (TextView) mView
				.findViewById(R.id.text_slide_button_textview);
		mSwitchButton = (CooldroidSwitchButton) mView
				.findViewById(R.id.text_slide_button_slide_button);
		// Keeps the switch itself out of focus so the row receives the keys.
		mSwitchButton.setFocusable(false);
		setFocusChangeListener(true);

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					// Key-up returns false here, so a single press flips the switch once.
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return false;
					}

					// isOn is read before the flip to choose the opposite type, and read again
					// afterwards so the change callback gets the new state.
					if (isOn()) {
						mSwitchButton
								.setButtonType(SwitchButton.ButtonType.TYPY_OFF);
					} else {
						mSwitchButton
								.setButtonType(SwitchButton.ButtonType.TYPY_ON);
					}
					mSwitchButton.runSwtichChanged(isOn());

					// With no item listener the key is consumed; otherwise that listener's return
					// value decides, and the switch has already changed by then.
					return null != mListener ? mListener.onKey(v, keyCode,
							event) : true;
				}

				return false;
			}
		});
	}

	public final void setText(int resid) {
		mTextView.setText(resid);
	}

	public final void setText(String text) {
		mTextView.setText(text);
	}

	public final void setTextSize(int unit, float size) {
		mTextView.setTextSize(unit, size);
	}

	public final SwitchButton.ButtonType getButtonType() {
		return mSwitchButton.getSelectButton();
	}

	public boolean isOn() {
		return mSwitchButton.isOn();
	}

	public final void setButtonType(SwitchButton.ButtonType buttonType) {
		mSwitchButton.setButtonType(buttonType);
	}

	public final void setAnimation(boolean needAnimation) {
		mSwitchButton.setAnimation(needAnimation);
	}

	public boolean getAnimationEx() {
		return mSwitchButton.getAnimationEx();
	}

	public final void setSwitchButtonListener(
			SlidableSwitchButton.OnSwitchListener onSwitchListener) {
		mSwitchButton.setSwitchButtonListener(onSwitchListener);
	}

	public final void setItemKeyListener(OnKeyListener listener) {
		mListener = listener;
	}
}
