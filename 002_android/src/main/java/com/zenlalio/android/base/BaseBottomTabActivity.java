/*
 * Tab activity that hosts a TabHost in its body area and uses a title bar whose back and menu
 * buttons also answer the hardware Back and Menu keys. onCreate lets AbsTabActivity build the
 * controllers, then installs the tab-content layout as the body. onContentChanged, which the
 * framework calls when the window content changes, finds the TabHost and sets it up with the local
 * activity manager. The current tab's tag is saved to instance state and restored from it, falling
 * back to a default tab by tag or index, and onPostCreate selects tab 0 if none is selected. The
 * title and button forwarders mirror AbsTabHostActivity, except that the back listener is also
 * kept here for the Back key.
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

public class BaseBottomTabActivity extends AbsTabActivity implements TitleLayoutController.IMenuProccessor {
	
	/**
	 * When true, the next Menu key-up skips the popup; onKeyUp resets it to false after every Menu
	 * key-up it handles.
	 */
	boolean mMenuLongPress = false;
	
	/**
	 * Kept here as well as in the title controller so onKeyUp can call the same listener for the
	 * hardware Back key; null makes Back finish the activity instead.
	 */
	private  View.OnClickListener mBackOnClickListener = null;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// This layout must contain a TabHost with id common_item_tab_host, otherwise
		// onContentChanged throws.
		setBodyLayout(R.layout.common_layout_bottom_tab_content);
		
		mTitleLayoutController.setMenuProccessor(this);
		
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

	public final void setBackOnClickListener(View.OnClickListener backOnClickListener) {
		// Stored before it is forwarded, so the Back key and the title back button share the same
		// handler.
		mBackOnClickListener = backOnClickListener;
		mTitleLayoutController.setBackOnClickListener(backOnClickListener);
	}

	public final void setMenuOnClickListener(View.OnClickListener menuOnClickListener) {
		mTitleLayoutController.setMenuOnClickListener(menuOnClickListener);
	}

	public final void setMenuBackground(Drawable drawable) {
		mTitleLayoutController.setMenuBackground(drawable);
	}

	public final void setMenuBackground(int resId){
		mTitleLayoutController.setMenuBackground(resId);
	}

	public final void setMenuBackgroundByArgb(int argb){
		mTitleLayoutController.setMenuBackgroundByArgb(argb);
	}

	public final void setBackBackground(Drawable drawable) {
		mTitleLayoutController.setBackBackground(drawable);
	}

	public final void setBackBackground(int resId){
		mTitleLayoutController.setBackBackground(resId);
	}

	public final void setBackBackgroundByArgb(int argb){
		mTitleLayoutController.setBackBackgroundByArgb(argb);
	}

	public final void setMenuEnabled(boolean enabled) {
		mTitleLayoutController.setMenuEnabled(enabled);
	}

	public final void setBackEnabled(boolean enabled){
		mTitleLayoutController.setBackEnabled(enabled);
	}

	public final void setTitleContentLayoutVisible(boolean isVisible){
		mTitleLayoutController.setTitleContentLayoutVisible(isVisible);
	}

	public final View setTitleContentLayout(int resId) {

		return mTitleLayoutController.setTitleContentLayout(resId);
	}

	public final View setTitleContentLayout(View view) {
		return mTitleLayoutController.setTitleContentLayout(view);
	}

	public final void setTitle(int resid){
		mTitleLayoutController.setTitle(resid);
	}

	public final void setTitle(String title) {
		mTitleLayoutController.setTitle(title);
	}

	public final void needMoreButtonTypes(boolean isNeeds) {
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
		return false;
	}
	
	public final void setTitleStyle(int style) {
		
		mTitleLayoutController.setStyle(style);
	}
	
	/**
	 * Bundle key under which onSaveInstanceState writes the current tab's tag and
	 * onRestoreInstanceState reads it back.
	 */
	private String currentTabKey = "currentTab";
	private String mDefaultTab = null;
	private TabHost mTabHost;
	/**
	 * When true, onKeyUp takes over the Back or Menu key; both start true.
	 */
	private boolean mBackEqulas = true;
	private boolean mMenuEqulas = true;
	/**
	 * Only one default is live at a time: setting a tag resets this to -1, and setting an index
	 * clears the tag. -1 means no default index.
	 */
	private int mDefaultTabIndex = -1;

	public void setDefaultTab(String tag) {
		mDefaultTab = tag;
		mDefaultTabIndex = -1;
	}

	public void setDefaultTab(int index) {
		mDefaultTab = null;
		mDefaultTabIndex = index;
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		ensureTabHost();
		// Restores the saved tag if one was written; a missing key yields null and the tag step is
		// skipped.
		String cur = state.getString(currentTabKey);
		if (cur != null) {
			mTabHost.setCurrentTabByTag(cur);
		}

		// Defaults apply only when nothing is selected. For example, with mDefaultTab null and
		// mDefaultTabIndex 2, tab 2 is chosen; with neither set, onPostCreate, which runs after
		// this method, picks tab 0.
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
		ensureTabHost();
		// -1 means no tab is selected, so the first tab is chosen; the defaults from setDefaultTab
		// are consulted only in onRestoreInstanceState, not here.
		if (mTabHost.getCurrentTab() == -1) {
			mTabHost.setCurrentTab(0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null tag is not written, so on restore the key is absent and the default-tab fallback
		// decides.
		String currentTabTag = mTabHost.getCurrentTabTag();
		if (currentTabTag != null) {
			outState.putString(currentTabKey, currentTabTag);
		}
	}

	@Override
	public void onContentChanged() {

		super.onContentChanged();
		// Runs on every content change, re-finding the TabHost and calling setup with the local
		// activity manager, which TabHost needs before tabs can host activities as their content.
		mTabHost = (TabHost) findViewById(R.id.common_item_tab_host);
		if (mTabHost == null) {
			throw new RuntimeException(
			"Your content must have a TabHost whose id attribute is "
			+ "'android.R.id.tabhost'");
		}
		mTabHost.setup(getLocalActivityManager());
	}

	private void ensureTabHost() {
		// Installs the tab layout on demand when no TabHost has been found yet, so restore and
		// getTabHost have a TabHost to work with.
		if (mTabHost == null) {
			setBodyLayout(R.layout.common_layout_bottom_tab_content);
		}
	}

	protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
		// Updates the label only when the child whose title changed is the activity of the current
		// tab, and only if the tab indicator is a TextView; other indicator views are left as they
		// are.
		if (getLocalActivityManager().getCurrentActivity() == childActivity) {
			View tabView = mTabHost.getCurrentTabView();
			if (tabView != null
					&& tabView instanceof TextView) {
				((TextView) tabView).setText(title);
			}
		}
	}
	
	public TabHost getTabHost() {
		ensureTabHost();
		return mTabHost;
	}
	
	public TabWidget getTabWidget()
	{
		// Unlike getTabHost, this does not call ensureTabHost first.
		return mTabHost.getTabWidget();
	}
	
	public final void setWindowBackground(boolean isRoundList) {
		
		// Unlike AbsTabHostActivity, this paints the window rather than the body area: the rounded
		// drawable becomes the window background, and the flat colour goes on the decor view.
		if (isRoundList) {
			getWindow().setBackgroundDrawableResource(R.drawable.common_background_window_round);
		} else {
			getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.windows_background_no_round));
		}
	}
	
    public final  boolean isBackEqulas() {
        return mBackEqulas;
    }
    
    public final void setBackEqulas(boolean backEqulas) {
        mBackEqulas = backEqulas;
    }
    
    public final boolean isMenuEqulas() {
        return mMenuEqulas;
    }
    
    public final void setMenuEqulas(boolean menuEqulas) {
        mMenuEqulas = menuEqulas;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	
		// Back: a stored listener receives the title back button as the clicked view, as if it had
		// been tapped; otherwise the activity finishes with RESULT_CANCELED. In both cases the
		// alpha menu is switched off and the key is consumed.
		if (mBackEqulas && keyCode == KeyEvent.KEYCODE_BACK)
		{
			
			if(null != mBackOnClickListener){
				mBackOnClickListener.onClick(mTitleLayoutController.getBackButton());
			}else{
				
				setResult(RESULT_CANCELED);
				finish();
			}
			
            MenuHelper.setAlphaMenu(false);
            
			return true;
            
		}else if (mMenuEqulas && keyCode == KeyEvent.KEYCODE_MENU){
		    
		    // Menu: opens the title bar's main menu unless mMenuLongPress is set, then clears the
		    // flag and consumes the key.
		    if(!mMenuLongPress)
		    {
		        mTitleLayoutController.popupMainMenu();
		    }
		    
		    mMenuLongPress = false;
		    
		    return true;
		}
    	
		// Other keys, and Back or Menu when the matching flag is false, get the default handling.
		return super.onKeyUp(keyCode, event);
	}
    
    public void setHintBubbleVisible(boolean isVisible){
    	
    	mButtonLayoutController.setHintBubbleVisible(isVisible);
    }
    
    public void setHintBubbleText(String text){
    	
    	mButtonLayoutController.setHintBubbleText(text);
    }
    
    /**
     * Overload that forwards a numeric count instead of text; the controller decides how it is
     * shown.
     */
    public void setHintBubbleText(int count){
    	
    	mButtonLayoutController.setHintBubbleText(count);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
     
	super.onConfigurationChanged(newConfig);
	
	// 横竖屏切换的时候，关闭主菜单。  
	mTitleLayoutController.closeMainMenu();
		
    }
	
	/**
	 * 设置主菜单的宽度
	 * 
	 * @param mainMenuWidth 主菜单的宽度
	 */
	public void setMainMenuWidth(int mainMenuWidth) {
		
		mTitleLayoutController.setMainMenuWidth(mainMenuWidth);
	}
	
	/**
	 * 获取主菜单的宽度
	 * 
	 * @return 主菜单的宽度
	 */
	public int getMainMenuWidth() {
		
		return mTitleLayoutController.getMainMenuWidth();
	}
	
	/**
	 * 设置二级菜单的宽度
	 * 
	 * @param subMenuWidth 二级菜单的宽度
	 */
	public void setSubMenuWidth(int subMenuWidth) {
		
		mTitleLayoutController.setSubMenuWidth(subMenuWidth);
	}
	
	/**
	 * 获取二级菜单的宽度
	 * 
	 * @return 二级菜单的宽度
	 */
	public int getSubMenuWidth() {
		
		return mTitleLayoutController.getSubMenuWidth();
	}
	
    
    @Override
    protected void onUserLeaveHint() {
	super.onUserLeaveHint();
	// onUserLeaveHint fires when the user chooses to leave, for example by pressing Home, so the
	// hint bubble is released before the activity goes to the background.
	mButtonLayoutController.releaseHintBubble();
    }
    
    public final ImageButton getBackButton() {
	
	// Both button getters read through the title controller each time, so they return whatever
	// buttons it currently holds.
	return mTitleLayoutController.getBackButton();
    }
    
    public final ImageButton getMenuButton() {
	
	return mTitleLayoutController.getMenuButton();
    }
}
