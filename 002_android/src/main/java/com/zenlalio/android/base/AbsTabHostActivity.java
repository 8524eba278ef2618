/*
 * Abstract tab activity that registers itself as the title bar's menu processor and forwards
 * title-bar and bottom-button calls to the controllers that AbsTabActivity creates. onCreate lets
 * the parent build the layout and controllers, hands this activity to the title controller, then
 * gives the body area the rounded background. The menu callbacks are empty and onMenuItemSelected
 * returns false; subclasses override them to supply and handle items. None of the forwarding
 * methods keep state here.
 */
package com.zenlalio.android.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zenlalio.android.R;
import com.zenlalio.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.controller.ButtonLayoutController;
import com.zenlalio.android.controller.TitleLayoutController;
import com.zenlalio.android.view.ButtonSpec;
import com.zenlalio.android.view.SlidableViewFlipper;

public abstract class AbsTabHostActivity extends AbsTabActivity implements TitleLayoutController.IMenuProccessor {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come after super.onCreate, because mTitleLayoutController is assigned there; this
		// activity's onCreateMenu, onPrepareMenu and onMenuItemSelected serve as the
		// IMenuProccessor.
		mTitleLayoutController.setMenuProccessor(this);
		
		// Runs after super.onCreate returns, so a setWindowBackground(false) made inside
		// afterSetContentView is overwritten by this call; to keep the flat background, call it
		// after onCreate.
		setWindowBackground(true);
	}
	
	/**
	 * titlelayout
	 */
	public final void setBackButtonVisible(boolean isVisible) {
		mTitleLayoutController.setBackButtonVisible(isVisible);
	}

	public final void setMenuButtonVisible(boolean isVisible) {
		mTitleLayoutController.setMenuButtonVisible(isVisible);
	}

	public final void setMenuButtonGone() {
		mTitleLayoutController.setMenuButtonGone();
	}

	public final void setBackButtonGone() {
		mTitleLayoutController.setBackButtonGone();
	}

	public final void setMenuOnClickListener(View.OnClickListener menuOnClickListener) {
		mTitleLayoutController.setMenuOnClickListener(menuOnClickListener);
	}

	public final void setMenuBackground(Drawable drawable) {
		mTitleLayoutController.setMenuBackground(drawable);
	}

	public final void setMenuBackground(int resId) {
		mTitleLayoutController.setMenuBackground(resId);
	}

	public final void setMenuBackgroundByArgb(int argb) {
		mTitleLayoutController.setMenuBackgroundByArgb(argb);
	}

	public final void setBackBackground(Drawable drawable) {
		mTitleLayoutController.setBackBackground(drawable);
	}

	public final void setBackBackground(int resId) {
		mTitleLayoutController.setBackBackground(resId);
	}

	public final void setBackBackgroundByArgb(int argb) {
		mTitleLayoutController.setBackBackgroundByArgb(argb);
	}

	public final void setMenuEnabled(boolean enabled) {
		mTitleLayoutController.setMenuEnabled(enabled);
	}

	public final void setBackEnabled(boolean enabled) {
		mTitleLayoutController.setBackEnabled(enabled);
	}

	public final void setTitleContentLayoutVisible(boolean isVisible) {
		mTitleLayoutController.setTitleContentLayoutVisible(isVisible);
	}

	public final View setTitleContentLayout(int resId) {

		return mTitleLayoutController.setTitleContentLayout(resId);
	}

	public final View setTitleContentLayout(View view) {
		return mTitleLayoutController.setTitleContentLayout(view);
	}

	public final void setTitle(int resid) {
		mTitleLayoutController.setTitle(resid);
	}

	public final void setTitle(String title) {
		mTitleLayoutController.setTitle(title);
	}
	
	/**
	 * bottonLayout
	 */
	public final void needMoreButtonTypes(boolean isNeeds) {
		// The bottom-button methods forward arguments, including indexes, unchanged to the button
		// controller; any range checks happen there.
		mButtonLayoutController.needMoreButtonTypes(isNeeds);
	}

	public final void setButtonCount(int count) {
		mButtonLayoutController.setButtonCount(count);
	}

	public final void setButtonGroupProcessor(ButtonGroupProcessor processor) {
		mButtonLayoutController.setButtonGroupProcessor(processor);
	}

	public final View getBottomButtonGroup() {
		return mButtonLayoutController.getBottomButtonGroup();
	}

	public final View getButton(int index) {
		return mButtonLayoutController.getButton(index);
	}

	public final void setBottomButtonType(BaseActivity.BottomButtonType bottomButtonTypes) {
		mButtonLayoutController.setBottomButtonType(bottomButtonTypes);
	}

	/**
	 * Reads the type back from the button controller, which holds the value given to
	 * setBottomButtonType.
	 */
	public final BaseActivity.BottomButtonType getBottomButtonType() {
		return mButtonLayoutController.getBottomButtonType();
	}

	public final void setButtonSpec(int index, ButtonSpec buttonSpec) {
		mButtonLayoutController.setButtonSpec(index, buttonSpec);
	}
	
	public final void setButtonRightText(int resId) {
		mButtonLayoutController.setButtonRightText(resId);
	}
	
	public final void setButtonRightText(String resText) {
		mButtonLayoutController.setButtonRightText(resText);
	}
	
	public final View setButtonRightLayout(int resId) {
		
		return mButtonLayoutController.setButtonRightLayout(resId);
	}
	
	public final View setButtonRightLayout(View view) {
		
		return mButtonLayoutController.setButtonRightLayout(view);
	}
	
	public final void setOnSlideChangeListener(SlidableViewFlipper.OnSlideChangeListener onSlideChangeListener) {
		
		mButtonLayoutController.setOnSlideChangeListener(onSlideChangeListener);
	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public void onPrepareMenu(Menu menu) {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem parentItem, MenuItem subItem) {
		// By default reports every selection as not handled; subclasses override it to act on
		// parentItem and subItem.
		return false;
	}
	
	public final void setTitleStyle(int style) {
		
		mTitleLayoutController.setStyle(style);
	}

	/**
	 * 设置BodyLayout的背景，是否圆角 
	 * @param isRoundList 是否圆角
	 */
	public final void setWindowBackground(boolean isRoundList) {
		
		// true sets the rounded drawable resource on the body area; false sets a colour resource.
		// Either way only the body area changes, not the whole window.
		if (isRoundList) {
			
			setBodyLayoutBackground(R.drawable.common_background_window_round);
			
		} else {
			
			setBodyLayoutBackgroundByColor(R.color.windows_background_no_round);
		}
	}
	
	/**
	 * Not final, unlike the other forwarders, and nothing here keeps the listener, so this class
	 * does not route the hardware Back key to it.
	 */
	public void setBackOnClickListener(View.OnClickListener backOnClickListener){
		
		mTitleLayoutController.setBackOnClickListener(backOnClickListener);
	}
}
