/*
 * Builds a row from a label and a single-select button group, and also reacts to keys. While the
 * row has focus, a D-pad centre or Enter press steps the selection to the next option, wrapping at
 * the end. The setters for texts, flags, listeners and the initial index fill the
 * MultiButtonListener held here, and refresh passes it to the selection view. The key handler and
 * getSelectedBtnIndex work on the view directly.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.ResourceUtils;

public class TextSingleChoiceButton extends BaseOnTouchView {
	private TextView mTextView;
	protected ButtonSingleSelect mSingleSelect;
	private MultiButtonLayout.MultiButtonListener mButtonListener;
	private float buttonFontSize;

	public TextSingleChoiceButton(Context context) {
		this(context, null);
	}

	public TextSingleChoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initStyle must come first so buttonFontSize is set by the time initialize passes it to
		// mSingleSelect; otherwise the selector would get 0.
		initStyle(context);
		initialize();
	}

	private void initStyle(Context context) {
		buttonFontSize = (float) ResourceUtils.getInt(34275374, context);
	}

	private void initialize() {
		mButtonListener = new MultiButtonLayout.MultiButtonListener();
		setViewResid(33685543);
		mTextView = (TextView) mView
				.findViewById(R.id.text_single_button_textview);
		mSingleSelect = (ButtonSingleSelect) mView
				.findViewById(R.id.text_single_button_singleselect);
		mSingleSelect.setButtonFontSize(buttonFontSize);
		setFocusChangeListener(true);
		// The inner selector cannot take focus, so focus, and with it the keys handled below,
		// stays on this row.
		mSingleSelect.setFocusable(false);

		// 确认键或回车键按下时，循环切换到下一个选项
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					// Only key-down acts; the matching key-up returns false, so one press advances
					// once.
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return false;
					}
					int total = mSingleSelect.getButtonCount();
					if (total > 0) {
						int pos = mSingleSelect.getSelectedBtnIndex();
						// An index outside 0..total-1, such as -1 when nothing is selected, leaves
						// the selection alone, yet the key is still consumed below.
						if (pos >= 0 && pos < total) {
							pos = pos + 1;
							// Example: with 3 buttons and index 2, pos becomes 3, which is not
							// below total, so it wraps to 0.
							if (pos >= total) {
								pos = 0;
							}
							mSingleSelect.setSelectedBtnIndex(pos);
						}
					}
					return true;
				}
				// Keys other than centre and Enter return false so normal handling continues.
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

	public final TextView getText() {
		return mTextView;
	}

	public final void setBtnTextResids(int[] btnTextResids) {
		mButtonListener.setBtnTextResids(btnTextResids);
	}

	public final void setBtnClickableStates(boolean[] btnClickableStates) {
		mButtonListener.setBtnClickableStates(btnClickableStates);
	}

	public final void setBtnSelectedStates(boolean[] btnSelectedStates) {
		mButtonListener.setBtnSelectedStates(btnSelectedStates);
	}

	public final void setBtnOnClickListener(OnClickListener[] btnOnClickListener) {
		mButtonListener.setBtnOnClickListener(btnOnClickListener);
	}

	public final void setSelectedBtnIndex(int selectedBtnIndex) {
		// Unlike the key handler, this stores the index only in the listener and does not touch
		// the view until refresh.
		mButtonListener.setSelectedBtnIndex(selectedBtnIndex);
	}

	public final void setButtonSpec(int index,
			MultiButtonLayout.MultiButtonSpec spec) {
		mSingleSelect.setButtonSpec(index, spec);
	}

	public final void refresh() {
		mSingleSelect.setMultiBtnListener(mButtonListener);
	}

	public final int getSelectedBtnIndex() {
		return mSingleSelect.getSelectedBtnIndex();
	}

	public final ButtonSingleSelect getButtonSingleSelect() {
		return mSingleSelect;
	}
}
