/*
 * Holds one menu entry's state (id, group, order, title, icon, enabled and hidden flags, a
 * select-flag image and an optional submenu) and inflates its row view on demand. The row is held
 * only weakly, and each setter first updates the fields and then pushes the change into that view
 * if it still exists. Icon and select flag are each kept as either a Drawable or a resource id,
 * and setting one form clears the other. Visibility changes are reported back to the owning
 * MenuBuilder, and the submenu is created lazily as a separate MenuBuilder.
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

public class MenuItemImpl implements MenuItem {
    public static String TAG = "MenuItemImpl";

    public static final int NO_ICON = 0;
    /**
     * Bit flags within mFlags: the ENABLED bit set means enabled, the HIDDEN bit set means hidden,
     * so the initial value ENABLED gives an enabled, visible item.
     */
    private static final int ENABLED = 0x10;
    private static final int HIDDEN = 0x8;

    private final int mId;
    private final int mGroup;
    private final int mOrdering;
    private OnMenuItemClickListener mClickListener;
    private Drawable mIconDrawable;
    /**
     * Resource form of the icon; getIcon prefers mIconDrawable and only loads this id when no
     * Drawable is set.
     */
    private int mIconResId = NO_ICON;
    private Drawable mSelectFlagDrawable;
    private int mSelectFlagResId = NO_ICON;
    private final Context mContext;
    private final Resources mResources;

    private MenuBuilder mMenu;
    private ContextMenu.ContextMenuInfo mMenuInfo;
    private MenuBuilder mSubMenu;
    private CharSequence mTitle;
    private int mFlags = ENABLED;
    /**
     * Weak so the item does not keep its row alive; once the row is collected, setters only update
     * fields and the next getItemView inflates a fresh row.
     */
    private WeakReference<ListMenuItemView> mItemView;

    MenuItemImpl(MenuBuilder menu, int group, int id, int ordering, CharSequence title) {
        mMenu = menu;
        mId = id;
        mGroup = group;
        mOrdering = ordering;
        mTitle = title;
        // Starts as an empty reference so hasItemView is false until getItemView first inflates a
        // row.
        mItemView = new WeakReference<ListMenuItemView>(null);
        mContext = mMenu.getContext();
        mResources = mMenu.getResources();
    }

    /**
     * Returns true only when a listener is set and it reports the click as handled; with no
     * listener the result is false.
     */
    public boolean invoke() {
        if (mClickListener != null && mClickListener.onMenuItemClick(this)) {
            return true;
        }
        return false;
    }

    public int getGroupId() {
        return mGroup;
    }

    public Drawable getIcon() {
        if (mIconDrawable != null) {
            return mIconDrawable;
        }
        if (mIconResId != NO_ICON) {
            // The drawable is loaded from resources on every call, not cached in mIconDrawable.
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

    /**
     * Unlike setVisible, this does not notify the owning menu; only the flag and any live row
     * change.
     */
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
        mIconResId = NO_ICON;
        mIconDrawable = icon;
        if (hasItemView()) {
            mItemView.get().setIcon(icon);
        }

        return this;
    }

    /**
     * Passing NO_ICON clears the icon, and a live row is then given a null drawable.
     */
    public MenuItem setIcon(int iconResId) {
        mIconDrawable = null;
        mIconResId = iconResId;

        Drawable drawable = null;
        if (iconResId != NO_ICON) {
            drawable = mResources.getDrawable(iconResId);
        }

        if (hasItemView()) {
            mItemView.get().setIcon(drawable);
        }

        return this;
    }

    public MenuItem setOnMenuItemClickListener(
            OnMenuItemClickListener menuItemClickListener) {
        mClickListener = menuItemClickListener;
        return this;
    }

    public MenuItem setTitle(CharSequence title) {
        mTitle = title;
        if (hasItemView()) {
            mItemView.get().setTitle(mTitle);
        }

        return this;
    }

    public MenuItem setTitle(int title) {
        return setTitle(mContext.getString(title));
    }

    public MenuItem setVisible(boolean visible) {
        // The menu is told only when the flag really changed, so repeated calls with the same
        // value cause no callback.
        if (setVisibleInt(visible)) {
            mMenu.onItemVisibleChanged(this);

        }
        return this;
    }

    boolean setVisibleInt(boolean shown) {
        int oldFlags = mFlags;
        // Clears the HIDDEN bit, then sets it when hiding; for example, 0x10 hidden becomes 0x18
        // and returns true, and hiding again leaves 0x18 and returns false.
        mFlags = (mFlags & ~HIDDEN) | (shown ? 0 : HIDDEN);
        return oldFlags != mFlags;
    }

    public int getOrder() {
        return mOrdering;
    }

    void setMenuInfo(ContextMenu.ContextMenuInfo menuInfo) {
        mMenuInfo = menuInfo;
    }

    private ListMenuItemView createItemView(ViewGroup parent,
            boolean menuItemIconGone) {
        // The parent supplies layout parameters but the row is not attached; the cast requires the
        // layout's root to be a ListMenuItemView.
        View view = getLayoutInflater().inflate(
                R.layout.common_list_menu_item_layout, parent, false);
        ListMenuItemView itemView = (ListMenuItemView) view;
        boolean isHasSubMenu = hasSubMenu();
        // The submenu state is passed only here, so a submenu added after the row exists is not
        // reflected in that row.
        itemView.initialize(this, isHasSubMenu, menuItemIconGone);
        return itemView;
    }

    public LayoutInflater getLayoutInflater() {
        return mMenu.getInflater();
    }

    private boolean hasItemView() {
        return (mItemView != null && mItemView.get() != null);
    }

    /**
     * An existing row is returned as is, so parent and menuItemIconGone only matter when a new row
     * is inflated.
     */
    public View getItemView(ViewGroup parent, boolean menuItemIconGone) {
        if (!hasItemView()) {
            mItemView = new WeakReference<ListMenuItemView>(createItemView(
                    parent, menuItemIconGone));
        }

        return mItemView.get();
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return mClickListener;
    }

    public Menu getSubMenu() {
        return mSubMenu;
    }

    public boolean hasSubMenu() {
        return (mSubMenu != null);
    }

    public MenuItem addSubMenu(CharSequence text) {
        // Uses group, id and order 0 and no icon for the new submenu entry.
        return addSubMenu(0, 0, 0, text, NO_ICON);
    }

    public MenuItem addSubMenu(int textRes) {
        CharSequence text = mResources.getString(textRes);
        return addSubMenu(0, 0, 0, text, NO_ICON);
    }

    /**
     * Adds an entry to this item's submenu, creating it on first use, and returns this item rather
     * than the new entry so calls can be chained on the parent.
     */
    public MenuItem addSubMenu(int group, int id, int categoryOrder,
            CharSequence text, int iconResId) {
        if (null == mSubMenu) {
            mSubMenu = new MenuBuilder(mContext, false);
        }

        // Only positive ids are applied as icons, so NO_ICON and negative values add the entry
        // without one.
        if (iconResId > 0) {
            mSubMenu.add(group, id, categoryOrder, text).setIcon(iconResId);
        } else {
            mSubMenu.add(group, id, categoryOrder, text);
        }
        return this;
    }

    public MenuItem addSubMenu(int group, int id, int categoryOrder,
            int textRes, int iconResId) {
        CharSequence text = mResources.getString(textRes);
        return addSubMenu(group, id, categoryOrder, text, iconResId);
    }

    public View getSubMenuView() {
        // mSubMenu is used directly, so this and getSubMenuItemCount require an earlier addSubMenu
        // call.
        View view = mSubMenu.getMenuView(null);
        return view;
    }

    public int getSubMenuItemCount() {
        return mSubMenu.getMenuItemCount();
    }

    public MenuItem addSubMenu(int group, int id, int categoryOrder,
            CharSequence text) {
        return addSubMenu(group, id, categoryOrder, text, NO_ICON);
    }

    public MenuItem addSubMenu(int group, int id, int categoryOrder, int textRes) {
        CharSequence text = mResources.getString(textRes);
        return addSubMenu(group, id, categoryOrder, text);
    }

    /**
     * Same lookup as getIcon: the Drawable wins, otherwise the resource id is loaded on each call.
     */
    public Drawable getSelectdFlag() {
        if (mSelectFlagDrawable != null) {
            return mSelectFlagDrawable;
        }
        if (mSelectFlagResId != NO_ICON) {
            return mResources.getDrawable(mSelectFlagResId);
        }
        return null;
    }

    public MenuItem setSelectdFlag(int selectRes) {
        mSelectFlagDrawable = null;
        mSelectFlagResId = selectRes;

        Drawable drawable = null;
        if (mSelectFlagResId != NO_ICON) {
            drawable = mResources.getDrawable(mSelectFlagResId);
        }

        if (hasItemView()) {
            mItemView.get().setSelectdFlag(drawable);
        }

        return this;
    }

    @Override
    public MenuItem setSelectdFlag(Drawable selectDrawable) {
        mSelectFlagResId = NO_ICON;
        mSelectFlagDrawable = selectDrawable;
        if (hasItemView()) {
            mItemView.get().setSelectdFlag(mSelectFlagDrawable);
        }

        return this;
    }

    @Override
    public MenuItem removeSelectdFlag() {
        // A null Drawable clears both forms, and a live row receives null.
        return setSelectdFlag(null);
    }

}
