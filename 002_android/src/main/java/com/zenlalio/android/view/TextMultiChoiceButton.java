/*
 * Builds a row from a label and a multi-select button group. The setters for button texts,
 * clickable flags, selected flags, click listeners and the selected index only fill the
 * MultiButtonListener held here. refresh is the call that hands that listener to the
 * ButtonMultiSelect, so configure first and refresh afterwards. Per-button specs and reading back
 * the selection go straight to the ButtonMultiSelect instead.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.ResourceUtils;

import java.util.ArrayList;

public class TextMultiChoiceButton extends BaseOnTouchView {
	private TextView mTextView;
	private ButtonMultiSelect mMultiSelect;
	private MultiButtonLayout.MultiButtonListener mButtonListener;
	private float buttonFontSize;

	public TextMultiChoiceButton(Context context) {
		this(context, null);
	}

	public TextMultiChoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initStyle must run first so buttonFontSize is loaded before initialize passes it to the
		// selection view; in the other order the view would receive the field's default of 0.
		initStyle(context);
		initialize();
	}

	private void initStyle(Context context) {
		buttonFontSize = (float) ResourceUtils.getInt(34275375, context);
	}

	private void initialize() {
		mButtonListener = new MultiButtonLayout.MultiButtonListener();
		setViewResid(33685542);
		mTextView = (TextView) mView.findViewById(R.id.text_check_button_text);
		mMultiSelect = (ButtonMultiSelect) mView
				.findViewById(R.id.text_check_button_multiselect);
		mMultiSelect.setButtonFontSize(buttonFontSize);
		setFocusChangeListener(false);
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
		// Only records the index in the listener; the view sees it once refresh passes the
		// listener on.
		mButtonListener.setSelectedBtnIndex(selectedBtnIndex);
	}

	public final void setButtonSpec(int index,
			MultiButtonLayout.MultiButtonSpec spec) {
		mMultiSelect.setButtonSpec(index, spec);
	}

	public final void refresh() {
		mMultiSelect.setMultiBtnListener(mButtonListener);
	}

	public final ArrayList<Integer> getSelectedBtnIndex() {
		// Reads the selection from the view itself, not from the listener held here.
		return mMultiSelect.getSelectedBtns();
	}

	public final ButtonMultiSelect getButtonMultiSelect() {
		return mMultiSelect;
	}
}
