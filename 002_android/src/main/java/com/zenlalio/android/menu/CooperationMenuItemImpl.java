/*
 * Holds the state of one menu entry (id, group, order, title, icon, enabled and hidden bits, a
 * selection-flag image and an optional sub-menu) and pushes each change onto its row view. The row
 * view is built on demand by getItemView and held only weakly. Each setter first stores the value
 * and then, if the view is still alive, copies it onto the view. A view built later gets the
 * current state through initialize. Visibility changes go through setVisibleInt, and the owning
 * menu is told only when the hidden bit actually flipped. The sub-menu is created by the first
 * addSubMenu call, so getSubMenuView and getSubMenuItemCount need one of those calls to have
 * happened first.
 */
package com.zenlalio.android.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.R;

import java.lang.ref.WeakReference;

/**
 * A concrete implementation of {@link MenuItem}, to support both Common menus
 */
public class CooperationMenuItemImpl implements MenuItem {
	public static String TAG = "CooperationMenuItemImpl";

	/**
	 * Both are taken from the owning menu at construction and serve every string and drawable
	 * lookup by resource id below.
	 */
	private final Context mContext;
	private final Resources mResources;

	/**
	 * The menu to which this item belongs
	 */
	private CooperationMenuBuilder mMenu;
	/** If this item should launch a sub-menu, this is the sub-menu */
	private MenuBuilder mSubMenu;
	private final int mId;
	private final int mGroup;
	private final int mOrdering;
	private MenuItem.OnMenuItemClickListener mClickListener;

	private CharSequence mTitle;
	private Drawable mIconDrawable;
	private int mIconResId = NO_ICON;
	private int mFlags = ENABLED;

	/**
	 * A weak reference, so this item does not keep its row view alive; it starts out empty, so
	 * hasItemView is false until getItemView builds a view.
	 */
	private WeakReference<CooperationListMenuItemView> mItemView;

	private ContextMenu.ContextMenuInfo mMenuInfo;

	/**
	 * Bit masks within mFlags, which starts as ENABLED with HIDDEN clear, so a new item is enabled
	 * and visible.
	 */
	private static final int ENABLED = 0x10;

	private static final int HIDDEN = 0x8;

	public static final int NO_ICON = 0;

	CooperationMenuItemImpl(CooperationMenuBuilder menu, int group, int id,
			int ordering, CharSequence title) {
		mMenu = menu;

		mId = id;
		mGroup = group;
		mOrdering = ordering;
		mTitle = title;

		mItemView = new WeakReference<CooperationListMenuItemView>(null);

		mContext = mMenu.getContext();
		mResources = mMenu.getResources();
	}

	/**
	 * Invokes the item by calling its click listener.
	 * 
	 * @return True if the invocation was handled, false otherwise
	 */
	public boolean invoke() {
		// Returns true only when a listener is set and that listener reports the click as
		// consumed; with no listener the result is false.
		if ((mClickListener != null)
				&& mClickListener.onMenuItemClick(this)) {
			return true;
		}

		return false;
	}

	public int getGroupId() {
		return mGroup;
	}

	/**
	 * An explicitly set drawable takes priority over a resource id, and a resource id is decoded
	 * again on every call rather than cached.
	 */
	public Drawable getIcon() {
		if (mIconDrawable != null) {
			return mIconDrawable;
		}

		if (mIconResId != NO_ICON) {
			return mResources.getDrawable(mIconResId);
		}

		return null;
	}

	public int getItemId() {
		return mId;
	}

	public ContextMenu.ContextMenuInfo getMenuInfo() {
		return mMenuInfo;
	}

	public CharSequence getTitle() {

		return mTitle;
	}

	public boolean isEnabled() {
		return (mFlags & ENABLED) != 0;
	}

	public boolean isVisible() {

		return (mFlags & HIDDEN) == 0;
	}

	public MenuItem setEnabled(boolean enabled) {
		if (enabled) {
			mFlags |= ENABLED;
		} else {
			mFlags &= ~ENABLED;
		}

		if (hasItemView()) {
			mItemView.get().setEnabled(enabled);
		}

		return this;
	}

	public MenuItem setIcon(Drawable icon) {
		// Each icon setter clears the other source, so getIcon always reflects the most recent
		// call.
		mIconResId = NO_ICON;
		mIconDrawable = icon;

		if (hasItemView()) {
			mItemView.get().setIcon(icon);
		}

		return this;
	}

	public MenuItem setIcon(int iconResId) {
		mIconDrawable = null;
		mIconResId = iconResId;

		Drawable drawable = (iconResId != NO_ICON) ? mResources.getDrawable(iconResId)
				: null;

		if (hasItemView()) {
			mItemView.get().setIcon(drawable);
		}

		return this;
	}

	public MenuItem setOnMenuItemClickListener(
			MenuItem.OnMenuItemClickListener menuItemClickListener) {
		mClickListener = menuItemClickListener;
		return this;
	}

	public MenuItem setTitle(CharSequence title) {
		mTitle = title;

		if (hasItemView()) {
			mItemView.get().setTitle(title);
		}

		return this;
	}

	public MenuItem setTitle(int title) {
		// The resource id is resolved to text through the context and then follows the
		// CharSequence path, including the update of a live view.
		return setTitle(mContext.getString(title));
	}

	public MenuItem setVisible(boolean visible) {
		// Try to set the shown state to the given state. If the shown state was
		// changed
		// (i.e. the previous state isn't the same as given state), notify the
		// parent menu that the shown state has changed.
		if (setVisibleInt(visible)) {
			mMenu.onItemVisibleChanged(this);
		}

		return this;
	}

	/**
	 * Changes the shown state without notifying anyone.
	 * 
	 * @param shown
	 *            Shown state to be set.
	 * @return Whether the shown state was changed.
	 */
	boolean setVisibleInt(boolean shown) {
		int oldFlags = mFlags;

		// Only the HIDDEN bit is replaced. For example, with mFlags 0x10 and shown false, the
		// result is (0x10 & ~0x8) | 0x8 = 0x18, which differs from 0x10, so the method returns
		// true; a second call with false leaves 0x18 and returns false.
		mFlags = (mFlags & ~HIDDEN)
				| (shown ? 0 : HIDDEN);

		return oldFlags != mFlags;
	}

	public int getOrder() {
		return mOrdering;
	}

	void setMenuInfo(ContextMenu.ContextMenuInfo menuInfo) {
		mMenuInfo = menuInfo;
	}

	private CooperationListMenuItemView createItemView(ViewGroup parent,
			boolean menuItemIconGone) {
		// Inflated with attachToRoot false, so the caller must add the returned view to its parent
		// itself.
		final View itemView = getLayoutInflater().inflate(
				R.layout.common_list_cooperationmenu_item_layout, parent, false);
		CooperationListMenuItemView listMenuItem = (CooperationListMenuItemView) itemView;

		boolean isHasSubMenu = hasSubMenu();

		listMenuItem.initialize(this, isHasSubMenu, menuItemIconGone);

		return listMenuItem;
	}

	public LayoutInflater getLayoutInflater() {
		return mMenu.getInflater();
	}

	private boolean hasItemView() {
		return mItemView != null && mItemView.get() != null;
	}

	public View getItemView(ViewGroup parent, boolean menuItemIconGone) {
		// An existing view is reused while it is still referenced, and a new one is built after it
		// has been collected; parent and menuItemIconGone matter only when a view is built.
		if (!hasItemView()) {
			mItemView = new WeakReference<CooperationListMenuItemView>(
					createItemView(parent, menuItemIconGone));
		}
		return mItemView.get();
	}

	public MenuItem.OnMenuItemClickListener getOnMenuItemClickListener() {
		return mClickListener;
	}

	public Menu getSubMenu() {
		return mSubMenu;
	}

	public boolean hasSubMenu() {
		return (mSubMenu != null);
	}

	@Override
	public MenuItem addSubMenu(CharSequence title) {
		return addSubMenu(0, 0, 0, title, 0);
	}

	@Override
	public MenuItem addSubMenu(int titleRes) {
		return addSubMenu(0, 0, 0, mResources.getString(titleRes), 0);
	}

	@Override
	public MenuItem addSubMenu(int groupId, int itemId, int order,
			CharSequence title, int iconRes) {
		// The sub-menu builder is created only on the first add, and later calls add more entries
		// to the same builder.
		if (null == mSubMenu) {
			mSubMenu = new MenuBuilder(mContext, false);
		}

		// The icon is applied only for a positive resource id, so 0 means the entry has no icon.
		if (iconRes > 0) {
			mSubMenu.add(groupId, itemId, order, title).setIcon(iconRes);
		} else {
			mSubMenu.add(groupId, itemId, order, title);
		}

		// Returns this item, not the new sub-menu entry, so chained calls keep configuring the
		// parent item.
		return this;
	}

	@Override
	public MenuItem addSubMenu(int groupId, int itemId, int order,
			int titleRes, int iconRes) {
		return addSubMenu(groupId, itemId, order,
				mResources.getString(titleRes), iconRes);
	}

	public View getSubMenuView() {

		return mSubMenu.getMenuView(null);
	}

	public int getSubMenuItemCount() {
		return mSubMenu.getMenuItemCount();
	}

	@Override
	public MenuItem addSubMenu(int group, int id, int categoryOrder,
			CharSequence title) {
		return addSubMenu(group, id, categoryOrder, title, 0);
	}

	@Override
	public MenuItem addSubMenu(int group, int id, int categoryOrder,
			int titleResId) {
		return addSubMenu(group, id, categoryOrder,
				mResources.getString(titleResId));
	}

	/**
	 * Mirrors the icon pair: either a drawable or a resource id, with 0 meaning none, and the
	 * drawable wins in getSelectdFlag.
	 */
	private Drawable mSelectFlagDrawable;
	private int mSelectFlagResId = 0;

	@Override
	public Drawable getSelectdFlag() {
		if (mSelectFlagDrawable != null) {
			return mSelectFlagDrawable;
		}

		if (mSelectFlagResId != 0) {
			return mResources.getDrawable(mSelectFlagResId);
		}

		return null;
	}

	@Override
	public MenuItem setSelectdFlag(int selectRes) {
		mSelectFlagDrawable = null;
		mSelectFlagResId = selectRes;

		Drawable drawable = (mSelectFlagResId != 0) ? mResources
				.getDrawable(mSelectFlagResId) : null;

		if (hasItemView()) {
			mItemView.get().setSelectdFlag(drawable);
		}

		return this;
	}

	@Override
	public MenuItem setSelectdFlag(Drawable selectDrawable) {
		mSelectFlagResId = 0;
		mSelectFlagDrawable = selectDrawable;
		if (hasItemView()) {
			mItemView.get().setSelectdFlag(mSelectFlagDrawable);
		}

		return this;
	}

	@Override
	public MenuItem removeSelectdFlag() {
		// Passing a null drawable also clears the resource id, so getSelectdFlag then returns null
		// and a live view hides its flag.
		return setSelectdFlag(null);
	}

}
