package com.zenlalio.android.menu;

import android.graphics.drawable.Drawable;
import android.view.ContextMenu;

/**
 * Item contract for this menu package. MenuBuilder sorts items by getOrder, filters on isVisible,
 * and checks isEnabled before invoking.
 */
public interface MenuItem {

    public abstract int getItemId();

    public abstract int getGroupId();

    /**
     * MenuBuilder inserts a new item after every item with an equal or lower order.
     */
    public abstract int getOrder();

    public abstract MenuItem setTitle(CharSequence title);

    public abstract MenuItem setTitle(int title);

    public abstract CharSequence getTitle();

    public abstract MenuItem setIcon(Drawable icon);

    public abstract MenuItem setIcon(int iconRes);

    public abstract Drawable getIcon();

    public abstract MenuItem setVisible(boolean visible);

    public abstract boolean isVisible();

    public abstract MenuItem setEnabled(boolean enabled);

    public abstract boolean isEnabled();

    public abstract boolean hasSubMenu();

    /**
     * MenuBuilder reads this only after hasSubMenu returns true.
     */
    public abstract Menu getSubMenu();

    public abstract MenuItem setSelectdFlag(int iconRes);

    public abstract MenuItem setSelectdFlag(Drawable flag);

    public abstract MenuItem removeSelectdFlag();

    public abstract Drawable getSelectdFlag();

    public MenuItem addSubMenu(CharSequence title);

    public MenuItem addSubMenu(int titleRes);

    public MenuItem addSubMenu(int groupId, int itemId, int order,
            CharSequence title, int arrowOrientation);

    public MenuItem addSubMenu(int groupId, int itemId, int order,
            CharSequence title);

    public MenuItem addSubMenu(int groupId, int itemId, int order,
            int titleRes, int arrowOrientation);

    public MenuItem addSubMenu(int groupId, int itemId, int order, int titleRes);

    /**
     * Sets the on menu item click listener.
     * 
     * @param menuItemClickListener The on menu item click listener.
     * @return This Item so additional setters can be called.
     */
    public MenuItem setOnMenuItemClickListener(
            OnMenuItemClickListener menuItemClickListener);

    /**
     * Gets the on menu item click listener.
     * 
     * @return The on menu item click listener.
     */
    public OnMenuItemClickListener getOnMenuItemClickListener();

    /**
     * Its boolean result reports whether the click was handled.
     */
    public static interface OnMenuItemClickListener {
        /**
         * Called when a menu item is clicked.
         * 
         * @param item The menu item that was clicked.
         * @return Returns true if the event was handled, false otherwise.
         */
        public boolean onMenuItemClick(MenuItem item);
    }

    /**
     * MenuBuilder hands its current context menu info to items it creates while that info is set.
     */
    public ContextMenu.ContextMenuInfo getMenuInfo();
}
