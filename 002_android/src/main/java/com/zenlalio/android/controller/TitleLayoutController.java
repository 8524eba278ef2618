/*
 * Controls an activity's title region: the tab area, the divider under it, the window title and a
 * popup main menu anchored on the title layout. initialize() looks up the tab area and divider and
 * loads the default menu icon and background. The methods that show or hide the tab area or
 * divider use those views, so initialize() must run before them. popupMainMenu() collects the
 * items, checks the visibility flag and builds the PopupMenu lazily through
 * createPopupMenuIfNeed(). It then shows the popup, and any selection is passed on to the
 * IMenuProccessor. mMenuVisible and mMenuEnable act as gates for opening the menu.
 */
package com.zenlalio.android.controller;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.zenlalio.android.R;
import com.zenlalio.android.base.AbsActivity;
import com.zenlalio.android.menu.MenuUtils;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;

import java.util.ArrayList;

public class TitleLayoutController extends AbsLayoutController {

	private static final String TAG = "TitleLayoutController";

	private Activity mActivity;

	private ViewGroup mTitleLayout;

	private ViewGroup mTitleTabLayout;

	private ImageView mTitleDivider;

	private Resources mRes;

	private PopupMenu popupMenu;

	private IMenuProccessor mMenuProccessor;

	/**
	 * Items shown by popupMainMenu. setMainMenuArray sets it, or it is rebuilt on every popup when
	 * the activity is not an AbsActivity and a processor is set.
	 */
	private ArrayList<MenuItemImpl> mMainMenuArray;

	private Drawable mMenuBackground;
	private Drawable mMenuIcon;

	/**
	 * Passed to the popup only when greater than 0, so the default 0 leaves the popup's own width
	 * in place.
	 */
	private int mMainMenuWidth;

	// 0 means the menu is visible
	private int mMenuVisible = 0;

	/**
	 * Only toggleShowMainMenu reads this flag; a direct call to popupMainMenu opens the menu even
	 * when it is false.
	 */
	private boolean mMenuEnable = true;

	public TitleLayoutController(Activity activity, ViewGroup titlelayout) {
		super(activity, titlelayout);
		mActivity = activity;
		mTitleLayout = titlelayout;
		mRes = mActivity.getResources();
	}

	public final void setBackBackground(Drawable drawable) {

	}

	public final void setBackBackground(int resId) {

	}

	public final void updateBackBackground(Drawable drawable) {

	}

	public final void updateBackBackground(int resId) {

	}

	public final void setBackBackgroundByArgb(int argb) {

	}

	/**
	 * Affects toggleShowMainMenu only; it does not close a popup that is already open.
	 */
	public final void setMenuEnabled(boolean enabled) {
		mMenuEnable = enabled;
	}

	public final void setBackEnabled(final boolean enabled) {
	}

	public final View getTitleContentView() {
		return null;
	}

	@Override
	public final void setGravity(int gravity) {
	}


	public final View setTitleContentLayout(int resId) {
		return null;
	}

	public final View setTitleContentLayout(View view) {
		// The title content (the title tab buttons of BaseTabHostActivity) shows in the title
		// region's tab area, below the action bar.
		setTitleTabVisible(true);
		return LayoutUtils.setLayout(mTitleTabLayout, view);
	}

	public final void setStyle(int style) {

	}

	public final void setBackOnClickListener(View.OnClickListener backOnClickListener) {

	}

	public final void setMenuOnClickListener(View.OnClickListener menuOnClickListener) {

	}

	public final void setTitle(int resId) {
		// The text goes to the Activity's own title, not to a view inside the title layout.
		mActivity.setTitle((CharSequence) mRes.getString(resId));
	}

	public final void setTitle(String title) {
		mActivity.setTitle((CharSequence) title);
	}

	public final void setBackButtonGone() {

	}

	public final void setMenuButtonGone() {

	}

	public final void setBackButtonVisible(boolean isVisible) {

	}

	public final void setMenuButtonVisible(boolean isVisible) {

	}

	public final void setTitleContentLayoutVisible(boolean isVisible) {

	}

	public final ImageButton getBackButton() {
		return null;
	}

	public final ImageButton getMenuButton() {
		return null;
	}

	@Override
	public void setBackground(Drawable drawable) {
	}

	@Override
	public void setBackground(int resId) {
	}

	@Override
	public void setBackgroundByArgb(int argb) {
	}

	@Override
	public void setBackgroundByColor(int colorResid) {
	}

	public void setLayoutShowDividers(int showDividers) {
	}

	/**
	 * Fills the fields that setTitleContentLayout, setTitleTabVisible and the divider setters use;
	 * calling those first fails on a null view.
	 */
	public void initialize() {
		mTitleTabLayout = (ViewGroup) mTitleLayout.findViewById(R.id.title_tab_view);
		mTitleDivider = (ImageView) mTitleLayout.findViewById(R.id.title_divider);
		mMenuIcon = mRes.getDrawable(R.drawable.btn_menu_bg);
		mMenuBackground = mRes.getDrawable(R.drawable.menu_popup_panel_holo_light);
	}

	public final void setMenuProccessor(IMenuProccessor proccessor) {
		mMenuProccessor = proccessor;
	}

	public final IMenuProccessor getMenuProcessor() {
		return mMenuProccessor;
	}

	/**
	 * The list is kept by reference, so later changes to the caller's list change what
	 * popupMainMenu shows. For an activity other than AbsActivity with a menu processor,
	 * popupMainMenu replaces it with the processor's visible items.
	 */
	public void setMainMenuArray(ArrayList<MenuItemImpl> menuAttray) {
		mMainMenuArray = menuAttray;
	}

	public final void setMenuBackground(Drawable drawable) {
		updateMenuBackground(drawable);
	}

	public final void setMenuBackground(int resId) {
		updateMenuBackground(resId);
	}

	public final void setMenuBackgroundByArgb(int argb) {
	}

	public final Drawable getMenuBackground() {
		return mMenuBackground;
	}

	/**
	 * Returns a new Drawable built from the stored background's constant state instead of the
	 * stored instance. If no background has been set yet, the default panel is loaded first.
	 */
	public final Drawable getNewMenuBackground() {
		if (null == mMenuBackground) {
			mMenuBackground = mRes.getDrawable(R.drawable.menu_popup_panel_holo_light);
		}
		Drawable.ConstantState cs = mMenuBackground.getConstantState();
		return cs.newDrawable(mRes);
	}

	/**
	 * A null icon resets the field to the default menu button drawable; it never leaves the field
	 * null.
	 */
	public final void setMenuIcon(Drawable icon) {
		if(icon == null){
			mMenuIcon = mRes.getDrawable(R.drawable.btn_menu_bg);
		} else {
			mMenuIcon = icon;
		}
		String msg = "user call setMenuIcon(), "
				+ (icon != null ? "set a new drawable" : "set to default drawable");
		LogUtil.d(TAG, msg);
	}

	public final Drawable getMenuIcon() {
		return mMenuIcon;
	}

	/**
	 * Only the stored field changes here; nothing in this method passes the drawable to an
	 * existing popup.
	 */
	public final void updateMenuBackground(Drawable drawable) {
		if (drawable != null) {
			mMenuBackground = drawable;
		} else {
			mMenuBackground = mRes.getDrawable(R.drawable.menu_popup_panel_holo_light);
		}
		String msg = "user call updateMenuBackground(), "
				+ (drawable != null ? "set a new drawable" : "set to default drawable");
		LogUtil.d(TAG, msg);
	}

	public final void updateMenuBackground(int resId) {
		updateMenuBackground(mRes.getDrawable(resId));
	}

	/**
	 * Builds the popup only once. Later calls return the same instance, so auto-popup off, the
	 * Right_Up arrow, window mode and animation are set only at first creation.
	 */
	public PopupMenu createPopupMenuIfNeed() {
		if (null == popupMenu) {
			popupMenu = new PopupMenu(mActivity);
			popupMenu.setAutoPopup(false);
			popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
			popupMenu.setWindowsMenu(true);
			boolean isNeedAnimation = true;
			// If reading the animation flag throws for any reason, animation stays on.
			try {
				isNeedAnimation = mRes.getBoolean(R.bool.is_need_popup_menu_amimation);
			} catch (Exception e) {
				isNeedAnimation = true;
			}
			popupMenu.setShowAnim(isNeedAnimation);
			popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
				@Override
				public void registerMenu(Menu menu) {
				}

				@Override
				public void onPrepareMenu(Menu menu) {
				}

				@Override
				public boolean onMenuItemSelected(MenuItem parentMenuItem, MenuItem subMenuItem) {
					// mMenuProccessor is read when an item is selected, not when the popup is
					// built, so a processor set later still receives the call; with none set, the
					// selection reports false.
					if (null != mMenuProccessor) {
						return mMenuProccessor.onMenuItemSelected(parentMenuItem, subMenuItem);
					} else {
						return false;
					}
				}

			});
		}
		return popupMenu;
	}

	/**
	 * Steps, in order: refresh the items from the processor when the activity is not an
	 * AbsActivity, stop if the list is empty or the menu is hidden, create the popup, anchor it
	 * and set its width, then show it unless AbsActivity vetoes.
	 */
	public final void popupMainMenu() {
		// An activity that builds no options menu of its own (AbsActivity does) asks its
		// processor for the items each time, as AbsActivity.onCreateOptionsMenu does.
		if (!(mActivity instanceof AbsActivity) && null != mMenuProccessor) {
			// A new MenuBuilder each call, so the processor fills an empty menu and only the items
			// visible after onPrepareMenu are kept.
			MenuBuilder menu = new MenuBuilder(mActivity);
			mMenuProccessor.onCreateMenu(menu);
			mMenuProccessor.onPrepareMenu(menu);
			mMainMenuArray = MenuUtils.getMenuVisibleItems(menu);
		}
		if (null == mMainMenuArray || mMainMenuArray.size() == 0) {
			LogUtil.d(TAG, "popupMainMenu() return becuase mMainMenuArray is empty");
			return;
		}
		// Any mMenuVisible value other than 0 stops here, after the processor has already been
		// asked for items.
		if (!isMenuExists()) {
			LogUtil.d(TAG, "popupMainMenu() return becuase mMainMenuArray is empty");
			return;
		}
		createPopupMenuIfNeed();
		// With no anchor set by the app, the popup hangs on the title region.
		if (null == popupMenu.getView()) {
			popupMenu.setView(mTitleLayout);
		}
		if (mMainMenuWidth > 0) {
			popupMenu.setMainMenuWidth(mMainMenuWidth);
		}
		// Activities that are not AbsActivity always show; an AbsActivity whose
		// prepareMenuButton() returns false suppresses the popup.
		if (!(mActivity instanceof AbsActivity) || ((AbsActivity) mActivity).prepareMenuButton()) {
			popupMenu.show(mMainMenuArray);
		} else {
			LogUtil.d(TAG, "Call AbsActivity.prepareMenuButton() return false!");
		}
	}

	/**
	 * Nothing happens while the menu is hidden or disabled. Otherwise a showing popup is closed,
	 * and in every other case popupMainMenu runs.
	 */
	public final void toggleShowMainMenu() {
		if (isMenuExists() && isMenuEnable()) {
			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.closeMenu();
			} else {
				popupMainMenu();
			}
		}
	}

	/**
	 * Does nothing before the first popup exists or while it is not showing.
	 */
	public final void closeMainMenu() {
		if (null != popupMenu && popupMenu.isShowing()) {
			popupMenu.directDismiss();
		}
	}

	public final void closeSubMenu() {
		if (null != popupMenu) {
			popupMenu.closeSubMenu();
		}
	}

	public void setMainMenuWidth(int width) {
		mMainMenuWidth = width;
	}

	public int getMainMenuWidth() {
		return  mMainMenuWidth;
	}

	public void setSubMenuWidth(int width) {
	}

	public int getSubMenuWidth() {
		return 0;
	}

	public View getTitleView() {
		return null;
	}

	/**
	 * popupMainMenu calls onCreateMenu and then onPrepareMenu on the same fresh menu. The result
	 * of onMenuItemSelected is returned to the popup.
	 */
	public interface IMenuProccessor {
		void onCreateMenu(Menu menu);

		void onPrepareMenu(Menu menu);

		boolean onMenuItemSelected(MenuItem parentMenuItem, MenuItem subMenuItem);
	}

	public final void setTitleDividerVisible(boolean isVisible) {
		if (!isVisible) {
			mTitleDivider.setVisibility(View.GONE);
		} else {
			mTitleDivider.setVisibility(View.VISIBLE);
		}
	}

	public final void setTitleDividerDrawable(Drawable drawable) {
		mTitleDivider.setBackgroundDrawable(drawable);
	}

	public final void setTitleTabVisible(boolean isVisible) {
		if (!isVisible) {
			mTitleTabLayout.setVisibility(View.GONE);
		} else {
			mTitleTabLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 0 shows the menu and any other value hides it. invalidateOptionsMenu asks the activity to
	 * rebuild its options menu with the new state.
	 */
	public final void setMenuVisible(int iVisible) {
		mMenuVisible = iVisible;
		mActivity.invalidateOptionsMenu();
	}

	public boolean isMenuExists() {
		return (mMenuVisible == 0);
	}

	public boolean isMenuEnable() {
		return mMenuEnable;
	}
}
