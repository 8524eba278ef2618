/*
 * Configures the single-select base button with title-bar backgrounds for its left, center and
 * right positions, plus a title font size, text colors and a height read from an integer resource.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.ResourceUtils;

public class TitleButton extends ButtonSingleSelect {

	/**
	 * The field has no initializer, so the value written during the super constructor's initialize
	 * call is not reset when this class's field initialization runs afterwards.
	 */
	private int buttonHeight;
	
	public TitleButton(Context context) {
		this(context, null);
	}
	
	public TitleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context);
	}
	
	private void initStyle(Context context) {
		buttonHeight = ResourceUtils.getInt(R.integer.title_button_height,context);
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		mDrawableLeftSelected = getDrawableById(R.drawable.common_background_select_left_title_btn_pressed);
		mDrawableCenterSelected = getDrawableById(R.drawable.common_background_select_center_btn_pressed);
		mDrawableRightSelected = getDrawableById(R.drawable.common_background_select_right_title_btn_prressed);
		mDrawableLeftUnselected = getDrawableById(R.drawable.common_background_select_left_title_btn_normal);
		mDrawableCenterUnselected = getDrawableById(R.drawable.common_background_select_center_btn_normal);
		mDrawableRightUnselected = getDrawableById(R.drawable.common_background_select_right_title_btn_normal);
		mBtnFontSize = getDimension(R.dimen.select_title_btn_font_size);
		// initialize runs inside the super constructor, before this constructor's initStyle.
		initStyle(getContext());
		// The height comes from the re-read resource; the constructor's later initStyle call only
		// refreshes buttonHeight.
		mBtnHeight = buttonHeight;
		mBtnSelectedTextColor = R.color.select_title_btn_selected;
		mBtnUnselectedTextColor = R.color.select_title_btn_normal;
	}

}
