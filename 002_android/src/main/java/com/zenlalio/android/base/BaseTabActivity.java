/*
 * Builds a screen with a title bar, a tabbed body and a bottom button bar, where each tab can host
 * a child activity. Title, button and key handling work as in the preference variant: calls are
 * forwarded to the inherited controllers, and BACK and MENU are mapped to the back listener and
 * the main menu. onContentChanged finds the TabHost in the installed content, throws if it is
 * absent, and sets it up with the local activity manager. The selected tab's tag is saved under
 * one bundle key and reapplied on restore. If no tab is current after restore, a configured
 * default tag or index is used. If none is selected by onPostCreate, tab 0 is chosen.
 */
package com.zenlalio.android.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.controller.ButtonLayoutController;
import com.zenlalio.android.controller.TitleLayoutController;
import com.zenlalio.android.view.ButtonSpec;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.SlidableViewFlipper;

/**
 * This is the base class of tab layout style
 * <p>
 * BaseTabActivity在布局中包含标题、正文、功能按钮等三部分，其中正文部分是使用tabhost包含tabwidget页标签的列表内容.
 */

public abstract class BaseTabActivity extends AbsTabActivity implements
		TitleLayoutController.IMenuProccessor {
	/**
	 * 判断是否是长按事件，具体参见{@link #onKeyUp(int, KeyEvent)}
	 */
	boolean mMenuLongPress = false;

	/**
	 * Shared by the back button and onKeyUp; null makes the BACK key cancel and finish.
	 */
	private View.OnClickListener mBackOnClickListener = null;
	/**
	 * The bundle key used by both onSaveInstanceState and onRestoreInstanceState; the two must
	 * agree for the selected tab to survive a restore.
	 */
	private String currentTabKey = "currentTab";
	/**
	 * Assigned only in onContentChanged; stays null until content holding the tab host has been
	 * installed.
	 */
	private TabHost mTabHost;
	/**
	 * Restore-time default tag; the two setDefaultTab overloads keep only one of this and
	 * mDefaultTabIndex active.
	 */
	private String mDefaultTab = null;
	/**
	 * When true, onKeyUp handles BACK itself; when false it goes to the superclass.
	 */
	private boolean mBackEqulas = true;
	/**
	 * When true, onKeyUp pops the main menu on MENU instead of passing the key on.
	 */
	private boolean mMenuEqulas = true;

	/**
	 * Restore-time default tab index; -1 means no index default is set.
	 */
	private int mDefaultTabIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 使用默认的Tab布局
		setBodyLayout(R.layout.common_layout_top_tab_content);
		// Makes this activity the title controller's menu processor, so subclasses fill the menu
		// by overriding the three menu hooks below.
		mTitleLayoutController.setMenuProccessor(this);
		// 默认为有圆角
		setWindowBackground(true);
	}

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

	/**
	 * 设置返回按钮的点击监听，按下返回键时也会调用该监听
	 */
	public final void setBackOnClickListener(
			View.OnClickListener backOnClickListener) {
		mBackOnClickListener = backOnClickListener;
		// Stored locally so the BACK key in onKeyUp reaches the same listener as the title's back
		// button.
		mTitleLayoutController.setBackOnClickListener(backOnClickListener);
	}

	public final void setMenuOnClickListener(
			View.OnClickListener menuOnClickListener) {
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

	public final void needMoreButtonTypes(boolean isNeeds) {
		mButtonLayoutController.needMoreButtonTypes(isNeeds);
	}

	public final void setTitle(String title) {
		mTitleLayoutController.setTitle(title);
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

	public final void setOnSlideChangeListener(
			SlidableViewFlipper.OnSlideChangeListener onSlideChangeListener) {
		mButtonLayoutController
				.setOnSlideChangeListener(onSlideChangeListener);
	}

	public void onCreateMenu(Menu menu) {
	}

	public void onPrepareMenu(Menu menu) {
	}

	public boolean onMenuItemSelected(MenuItem parentItem, MenuItem subItem) {
		return false;
	}

	/**
	 * Sets the tag of the tab selected on state restore when no tab is
	 * current.
	 * 
	 * @param tag
	 */
	public void setDefaultTab(String tag) {
		mDefaultTab = tag;
		// Clears any index default, so the most recent setDefaultTab call wins.
		mDefaultTabIndex = -1;
	}

	/**
	 * Sets the index of the tab selected on state restore when no tab is
	 * current.
	 * 
	 * @param index
	 */
	public void setDefaultTab(int index) {
		mDefaultTab = null;
		// Clears the tag default. Example: setDefaultTab("a") then setDefaultTab(2) leaves
		// mDefaultTab null and mDefaultTabIndex 2.
		mDefaultTabIndex = index;
	}

	/*
	 * Restores the saved tab, falling back to the default tab.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Installs the tab body first if mTabHost is still null, before the host is used.
		ensureTabHost();
		// The saved tag is applied first. Only if no tab is current afterwards is the default
		// used, with the tag taking priority over the index; an index of -1 selects nothing.
		String cur = state.getString(currentTabKey);
		if (cur != null) {
			mTabHost.setCurrentTabByTag(cur);
		}
		if (mTabHost.getCurrentTab() < 0) {
			if (mDefaultTab != null) {
				mTabHost.setCurrentTabByTag(mDefaultTab);
			} else if (mDefaultTabIndex >= 0) {
				mTabHost.setCurrentTab(mDefaultTabIndex);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle icicle) {
		super.onPostCreate(icicle);
		// 未选中任何页签时选中第一个
		ensureTabHost();
		// Android calls onPostCreate after onRestoreInstanceState, so this runs last. A first
		// launch with no saved or default tab ends on tab 0.
		if (mTabHost.getCurrentTab() == -1) {
			mTabHost.setCurrentTab(0);
		}
	}

	/*
	 * Saves the tag of the currently selected tab.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null tag, meaning no tab is selected, writes nothing, so a later restore falls back to
		// the defaults.
		String currentTabTag = mTabHost.getCurrentTabTag();
		if (currentTabTag != null) {
			outState.putString(currentTabKey, currentTabTag);
		}
	}

	/*
	 * Finds the tab host in the new content and sets it up.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Android calls onContentChanged after the content view changes, so mTabHost is looked up
		// again each time the body is replaced.
		mTabHost = (TabHost) findViewById(R.id.common_item_tab_host);

		if (mTabHost == null) {
			throw new RuntimeException(
					"Your content must have a TabHost whose id attribute is "
							+ "'android.R.id.tabhost'");
		}
		// Setting up with the LocalActivityManager lets tabs use intents that host child
		// activities in this activity.
		mTabHost.setup(this.getLocalActivityManager());
	}

	/**
	 * Makes sure that the tab host has been configured and ensures it has valid
	 * content.
	 */
	private void ensureTabHost() {
		// Installs the default tab layout only when no tab host has been found yet; otherwise it
		// does nothing.
		if (mTabHost == null) {
			setBodyLayout(R.layout.common_layout_top_tab_content);
		}
	}

	/*
	 * Shows the current child activity's title on its tab view.
	 */
	@Override
	protected void onChildTitleChanged(Activity childActivity,
			CharSequence title_tip) {
		// Only the child activity currently shown may relabel a tab, and only the current tab's
		// indicator when that indicator is itself a TextView; other indicator layouts keep their
		// text.
		if (this.getLocalActivityManager().getCurrentActivity() == childActivity) {
			View tabView = mTabHost.getCurrentTabView();
			if (tabView != null && tabView instanceof TextView) {
				((TextView) tabView).setText(title_tip);
			}
		}
	}

	/**
	 * Returns the TabHost, setting up the body layout first if needed.
	 */
	public TabHost getTabHost() {
		// Safe to call before the body is set, unlike getTabWidget, which reads mTabHost directly
		// and needs the content installed first.
		ensureTabHost();
		return mTabHost;
	}

	/**
	 * Returns the widget used to hold the tab labels.
	 */
	public TabWidget getTabWidget() {
		return mTabHost.getTabWidget();
	}

	public final void setTitleStyle(int style) {
		mTitleLayoutController.setStyle(style);
	}

	/**
	 * 设置窗口背景：true为圆角背景，false为无圆角的背景色
	 */
	public final void setWindowBackground(boolean isRoundList) {
		// true sets a drawable resource as the window background; false instead sets a solid color
		// on the decor view.
		if (isRoundList) {
			getWindow().setBackgroundDrawableResource(
					R.drawable.common_background_window_round);
		} else {
			getWindow().getDecorView().setBackgroundColor(
					getResources().getColor(
							R.color.windows_background_no_round));
		}
	}

	/**
	 * 按下返回键时是否由本类处理（调用返回监听或finish()）
	 */
	public final boolean isBackEqulas() {
		return mBackEqulas;
	}

	public final void setBackEqulas(boolean backEqulas) {
		this.mBackEqulas = backEqulas;
	}

	/**
	 * 按下MENU键时是否弹出主菜单
	 */
	public final boolean isMenuEqulas() {
		return mMenuEqulas;
	}

	public final void setMenuEqulas(boolean menuEqulas) {
		this.mMenuEqulas = menuEqulas;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// BACK calls the stored listener with the title's back button, or else sets
		// RESULT_CANCELED and finishes. MenuHelper.setAlphaMenu(false) runs either way, and
		// returning true stops the default back handling.
		if (mBackEqulas && KeyEvent.KEYCODE_BACK == keyCode) {
			if (null != mBackOnClickListener) {
				mBackOnClickListener.onClick(mTitleLayoutController
						.getBackButton());
			} else {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
			MenuHelper.setAlphaMenu(false);
			return true;
		} else if (mMenuEqulas && KeyEvent.KEYCODE_MENU == keyCode) {
			// The menu opens unless mMenuLongPress is set; the flag is cleared on every MENU
			// key-up, so one set flag suppresses only one popup.
			if (!mMenuLongPress) {
				mTitleLayoutController.popupMainMenu();
			}
			mMenuLongPress = false;
			return true;
		}
		// Other keys, or BACK and MENU with their flag false, reach the superclass.
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * @hide
	 */
	public void setHintBubbleVisible(boolean isVisible) {
		// Hint bubble calls only forward to the button controller.
		mButtonLayoutController.setHintBubbleVisible(isVisible);
	}

	/**
	 * @hide
	 */
	public void setHintBubbleText(String text) {
		mButtonLayoutController.setHintBubbleText(text);
	}

	/**
	 * @hide
	 */
	public void setHintBubbleText(int count) {
		mButtonLayoutController.setHintBubbleText(count);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any open main menu is closed when a configuration change is delivered to this activity.
		mTitleLayoutController.closeMainMenu();
	}

	/**
	 * Menu width accessors pass straight through to the title controller.
	 */
	public void setMainMenuWidth(int mainMenuWidth) {
		mTitleLayoutController.setMainMenuWidth(mainMenuWidth);
	}

	public int getMainMenuWidth() {
		return mTitleLayoutController.getMainMenuWidth();
	}

	public void setSubMenuWidth(int subMenuWidth) {
		mTitleLayoutController.setSubMenuWidth(subMenuWidth);
	}

	public int getSubMenuWidth() {
		return mTitleLayoutController.getSubMenuWidth();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Releases the hint bubble when the user chooses to leave this screen, for example with
		// HOME.
		mButtonLayoutController.releaseHintBubble();
	}

	/**
	 * @hide
	 */
	public final ImageButton getBackButton() {
		// The view given to the back listener as the clicked view when BACK is handled in onKeyUp.
		return mTitleLayoutController.getBackButton();
	}

	/**
	 * @hide
	 */
	public final ImageButton getMenuButton() {
		return mTitleLayoutController.getMenuButton();
	}

}
