/*
 * Pairs a label with a SwitchButton and lets the whole row toggle it from the keyboard. A D-pad
 * centre or Enter press swaps the selected type between TYPY_ON and TYPY_OFF. An optional item key
 * listener, set directly through the public field or through setItemKeyListener, then decides
 * whether the key is consumed. The remaining methods forward text, size, state, button texts, font
 * size and the switch listener to the child views.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.R;

public class TextSwitchButton extends BaseOnTouchView {
	private TextView mTextView;
	private SwitchButton mSwitchButton;
	public OnKeyListener mListener = null;

	public TextSwitchButton(Context context) {
		this(context, null);
	}

	public TextSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	private void initialize() {
		setViewResid(33685545);
		mTextView = (TextView) mView
				.findViewById(R.id.text_switch_button_textview);
		mSwitchButton = (SwitchButton) mView
				.findViewById(R.id.text_switch_button_switch_button);

		setFocusChangeListener(true);
		// The inner switch cannot take focus, so the key handler on this row receives the presses.
		mSwitchButton.setFocusable(false);

		// 确认键或回车键按下时，切换开关状态
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					// Only key-down toggles; key-up returns false, so a press flips the switch
					// once, not twice.
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return false;
					}

					// Any value other than TYPY_ON or TYPY_OFF leaves the switch unchanged, but
					// the key is still handled below.
					if (mSwitchButton.getSelectButton() == SwitchButton.ButtonType.TYPY_ON) {
						mSwitchButton.setSelectButton(SwitchButton.ButtonType.TYPY_OFF);
					} else if (mSwitchButton.getSelectButton() == SwitchButton.ButtonType.TYPY_OFF) {
						mSwitchButton.setSelectButton(SwitchButton.ButtonType.TYPY_ON);
					}

					// The listener runs after the toggle and sees the new state; with no listener
					// the key is consumed.
					if (null != mListener) {
						return mListener.onKey(v, keyCode, event);
					}

					return true;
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

	public final void setButtonType(SwitchButton.ButtonType buttonType) {
		mSwitchButton.setSelectButton(buttonType);
	}

	public final void setBtnTextResids(int[] btnTextResids) {
		mSwitchButton.setBtnTextResids(btnTextResids);
	}

	public final void setSwitchButtonListener(
			SwitchButton.SwitchButtonListener switchButtonListener) {
		mSwitchButton.setSwitchButtonListener(switchButtonListener);
	}

	public final SwitchButton getSwitchButton() {
		return mSwitchButton;
	}

	public final void setButtonFontsize(float fontsize) {
		mSwitchButton.setButtonFontSize(fontsize);
	}

	public final void setItemKeyListener(OnKeyListener listener) {
		mListener = listener;
	}
}
