/*
 * Holds a menu's items in a list sorted by order, derives the visible subset on demand, and builds
 * one list view to display them. Every add overload goes through addInternal, which inserts by
 * order value and marks the cached visible list stale. Removals, clears and visibility changes
 * mark it stale as well, and getVisibleItems rebuilds the cache only when it is stale. The view is
 * created lazily in getInternalMenuView, held through a weak reference, and wired to the inner
 * MenuAdapter and to a key listener that maps digits 1 to 9 onto rows. Row clicks return to
 * performItemAction, which consults the optional BeforeCallback, invokes the item and lets the
 * optional Callback decide the result.
 */
package com.zenlalio.android.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CooperationMenuBuilder implements Menu {

    /**
     * 菜单视图的弱引用
     */
    private WeakReference<CooperationListMenuView> mMenuView;

    private Context mContext;
    private final Resources mResources;

    private Callback mCallback;
    private BeforeCallback mBeforeCallback;

    /**
     * Kept sorted ascending by order; items with equal order stay in the order they were added.
     */
    private ArrayList<CooperationMenuItemImpl> mItems; // 所有的MenuItem

    /**
     * The same list object is handed to every MenuAdapter and refilled in place, so existing
     * adapters see each rebuild.
     */
    private ArrayList<CooperationMenuItemImpl> mVisibleItems; // 可见的MenuItem

    /**
     * Starts true, and every mutation sets it back to true; only getVisibleItems clears it.
     */
    private boolean mIsVisibleItemsState; // 是否重新获取可见的MenuItem

    /**
     * Copied into every item added while it is set; items added earlier keep whatever info they
     * had.
     */
    private ContextMenu.ContextMenuInfo mCurrentMenuInfo;

    /**
     * Starts true and turns false once getVisibleItems finds a visible item with an icon; nothing
     * in this class sets it back to true. Its value is passed to every row view.
     */
    private boolean mMenuItemIconGone = true;

    // menu位置
    private MenuHelper.ArrowOrientation mArrowOrientation;

    // 是否对item设置背景
    private boolean mSetMenuItemBackground = true;

    /**
     * Only stored and returned here; nothing else in this class reads it.
     */
    private PopupMenu popupMenu;

    public CooperationMenuBuilder(Context context) {
        this(context, true);
    }

    public CooperationMenuBuilder(Context context, boolean setMenuItemBackground) {

        mContext = context;
        mResources = context.getResources();

        mItems = new ArrayList<CooperationMenuItemImpl>();
        mVisibleItems = new ArrayList<CooperationMenuItemImpl>();

        mIsVisibleItemsState = true;

        mSetMenuItemBackground = setMenuItemBackground;
    }

    public PopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void setPopupMenu(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    // 是否对MenuItem设置背景
    public final boolean isSetMenuItemBackground() {
        return mSetMenuItemBackground;
    }

    public Resources getResources() {
        return mResources;
    }

    public Context getContext() {
        return mContext;
    }

    public ArrayList<CooperationMenuItemImpl> getVisibleItems() {

        if (!mIsVisibleItemsState)
            return mVisibleItems;

        // Refilled in place rather than replaced, so adapters that hold this list stay current.
        mVisibleItems.clear();

        // 添加所有可见的MenuItem
        int itemsSize = mItems.size();
        for (int i = 0; i < itemsSize; i++) {
            CooperationMenuItemImpl item = mItems.get(i);

            // Null entries and hidden items are skipped. Example: A (visible, no icon), B
            // (hidden), C (visible, icon) gives [A, C], and because C has an icon, A's row keeps
            // an invisible icon slot.
            if (null != item && item.isVisible()) {
                mVisibleItems.add(item);
                if (mMenuItemIconGone && null != item.getIcon()) {
                    mMenuItemIconGone = false;
                }
            }
        }

        mIsVisibleItemsState = false;

        return mVisibleItems;

    }

    private MenuItem addInternal(int group, int id, int ordering, CharSequence title) {
        CooperationMenuItemImpl item = null;

        // Example: with two items already added, the title "Copy" becomes "3 Copy"; the number is
        // the item count at the time of insertion.
        if (MenuHelper.isNumberPhone) {
            title = String.valueOf(mItems.size() + 1) + " " + title;
            item = new CooperationMenuItemImpl(this, group, id, ordering, title);
        } else {
            item = new CooperationMenuItemImpl(this, group, id, ordering, title);
        }

        if (mCurrentMenuInfo != null) {
            // 通知MenuItem那个上下文菜单被选中
            item.setMenuInfo(mCurrentMenuInfo);
        }

        mItems.add(findInsertIndex(mItems, ordering), item);
        // Any add invalidates the visible cache, but no view is notified here.
        mIsVisibleItemsState = true;

        return item;
    }

    /*
     * 根据order得到在mItems中的位置
     */
    private static int findInsertIndex(ArrayList<CooperationMenuItemImpl> items, int ordering) {
        // Scans from the end for the last item whose order is at most the new one and inserts
        // right after it. Example: orders [0, 0, 5] with a new order of 0 checks 5 (too big), then
        // 0, and returns 2. An empty list returns 0.
        for (int i = items.size() - 1; i >= 0; i--) {
            CooperationMenuItemImpl item = items.get(i);
            if (item.getOrder() <= ordering) {
                return i + 1;
            }
        }

        return 0;
    }

    public void setCurrentMenuInfo(ContextMenu.ContextMenuInfo menuInfo) {
        // Applies only to items added after this call.
        mCurrentMenuInfo = menuInfo;
    }

    public MenuItem add(CharSequence title) {
        // These overloads use order 0, so each new item lands after the existing items of order 0
        // and before any with a higher order.
        return addInternal(0, 0, 0, title);
    }

    public MenuItem add(int titleRes) {
        return addInternal(0, 0, 0, mResources.getString(titleRes));
    }

    public MenuItem add(int group, int id, CharSequence title) {
        return addInternal(group, id, 0, title);
    }

    public MenuItem add(int group, int id, int titleRes) {
        return addInternal(group, id, 0, mResources.getString(titleRes));
    }

    /**
     * Removes only the first item with this id. The visible cache is marked stale, but unlike
     * removeGroup no view is notified.
     */
    public void removeItem(int id) {
        int index = findItemIndex(id);
        if (index < 0 || index >= mItems.size()) {
            return;
        }

        mItems.remove(index);
        mIsVisibleItemsState = true;

        return;
    }

    public void clear() {
        mItems.clear();
        mIsVisibleItemsState = true;
    }

    /**
     * Searches all items, hidden ones included, and returns the first match, or -1 when none
     * matches.
     */
    public int findItemIndex(int id) {
        final int size = mItems.size();
        for (int i = 0; i < size; i++) {
            final CooperationMenuItemImpl item = mItems.get(i);
            if (item.getItemId() == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A null item, for example from performIdentifierAction with an unknown id, or a disabled one
     * returns false. If BeforeCallback returns false the item is not invoked. When a Callback is
     * set, its return value replaces the invoke result, so the Callback alone decides what is
     * returned. Any MenuItem that is not a CooperationMenuItemImpl fails the cast.
     */
    public boolean performItemAction(MenuItem item, int flags) {
        CooperationMenuItemImpl itemImpl = (CooperationMenuItemImpl) item;
        boolean invoked = false;

        if (itemImpl == null || !itemImpl.isEnabled()) {
            return false;
        }

        if (mBeforeCallback != null) {
            if (mBeforeCallback.beforeMenuItemClicked(this, itemImpl)) {
                invoked = itemImpl.invoke();
            }
        } else {
            invoked = itemImpl.invoke();
        }

        if (mCallback != null) {
            invoked = mCallback.onMenuItemClicked(this, itemImpl);
        }

        return invoked;
    }

    public void onItemVisibleChanged(CooperationMenuItemImpl item) {
        // Passes cleared as true, so the list is invalidated rather than just refreshed.
        onItemsChanged(true);
    }

    private void onItemsChanged(boolean cleared) {

        if (!mIsVisibleItemsState) {
            mIsVisibleItemsState = true;
        }

        // Goes through getInternalMenuView, so calling this before any view exists inflates one
        // with no parent just to notify it.
        mMenuView = new WeakReference<CooperationListMenuView>(getInternalMenuView(null));
        mMenuView.get().updateChildren(cleared);
    }

    private CooperationListMenuView getInternalMenuView(ViewGroup parent) {
        // Synchronizes on the builder, so concurrent callers share one view. A new view is
        // inflated and initialized only after the weakly held one has been collected.
        synchronized (this) {
            CooperationListMenuView menuView = null;
            if (mMenuView != null) {
                menuView = mMenuView.get();
            }

            if (menuView == null) {
                menuView = (CooperationListMenuView) getInflater().inflate(R.layout.common_list_cooperationmenu_layout, parent,
                        false);

                menuView.initialize(this, mArrowOrientation);
                mMenuView = new WeakReference<CooperationListMenuView>(menuView);

                final CooperationListMenuView menuView1 = menuView;
                menuView1.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        LogUtil.d("CooperationListMenuView", "onKey keyCode" + keyCode);

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            // 数字键1-9直接选择对应的item
                            int position = (keyCode - KeyEvent.KEYCODE_0) - 1;

                            if (keyCode - KeyEvent.KEYCODE_0 >= 1 && keyCode - KeyEvent.KEYCODE_0 <= 9
                                    && menuView1.getCount() >= keyCode - KeyEvent.KEYCODE_0) {
                                menuView1.setSelection(position);

                                CooperationMenuItemImpl menuItem = (CooperationMenuItemImpl) menuView1.getAdapter().getItem(
                                        position);

                                if (menuItem.isEnabled()) {
                                    menuView1.invokeItem(menuItem);
                                }
                                return true;
                            }
                        }

                        return false;
                    }

                });

            }

            return menuView;
        }
    }

    public View getMenuView(ViewGroup parent) {
        // parent only supplies layout parameters when the view is first inflated; once a view
        // exists, it is returned as it is.
        return getInternalMenuView(parent);
    }

    /*
     * 设置一组Item的可见性
     */
    public void setGroupVisible(int group, boolean visible) {
        // 是否调用onItemsChanged()
        boolean changedAtLeastOneItem = false;

        // Only items whose setVisibleInt reports a change count toward the refresh, and the view
        // is notified once at the end, not for each item.
        final int N = mItems.size();

        for (int i = 0; i < N; i++) {
            CooperationMenuItemImpl item = mItems.get(i);
            if (item.getGroupId() == group) {
                if (item.setVisibleInt(visible)) {
                    changedAtLeastOneItem = true;
                }
            }
        }

        if (changedAtLeastOneItem)
            onItemsChanged(false);
    }

    /*
     * 设置一组Item的是否可用
     */
    public void setGroupEnabled(int group, boolean enabled) {
        // Only the items' flags change; no view refresh is triggered here.
        final int N = mItems.size();

        for (int i = 0; i < N; i++) {
            CooperationMenuItemImpl item = mItems.get(i);
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    /*
     * 是否有可见的Item
     */
    public boolean hasVisibleItems() {
        // Reads all items directly rather than the cached visible list, so it is correct even
        // while the cache is stale.
        final int size = mItems.size();

        for (int i = 0; i < size; i++) {
            CooperationMenuItemImpl item = mItems.get(i);
            if (item.isVisible()) {
                return true;
            }
        }

        return false;
    }

    /*
     * 根据id获取对应的item
     */
    public CooperationMenuItemImpl findItem(int mainItemId) {
        // Returns the first item with a matching id, hidden ones included, or null.
        final int size = mItems.size();
        for (int i = 0; i < size; i++) {
            CooperationMenuItemImpl item = mItems.get(i);
            if (item.getItemId() == mainItemId) {
                return item;
            }
        }

        return null;
    }

    /*
     * 根据GourpID获取所在组的下标
     */
    public int findGroupIndex(int group) {
        return findGroupIndex(group, 0);
    }

    public int findGroupIndex(int group, int start) {
        final int size = mItems.size();
        // A negative start is clamped to 0; a start at or past the end returns -1.
        if (start < 0) {
            start = 0;
        }
        for (int i = start; i < size; i++) {
            final CooperationMenuItemImpl item = mItems.get(i);
            if (item.getGroupId() == group) {
                return i;
            }
        }

        return -1;
    }

    public LayoutInflater getInflater() {
        // A new themed wrapper is made on each call, so every view inflated through it takes
        // Theme_ExpandedCooperationMenu.
        Context wrappedContext = new ContextThemeWrapper(mContext, R.style.Theme_ExpandedCooperationMenu);
        LayoutInflater inflater = (LayoutInflater) wrappedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return inflater;
    }

    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addInternal(groupId, itemId, order, title);
    }

    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addInternal(groupId, itemId, order, mResources.getString(titleRes));
    }

    @Override
    public MenuItem getItem(int index) {
        // Indexes all items, hidden ones included, not the visible list; an out-of-range index
        // throws.
        return mItems.get(index);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return performItemAction(findItem(id), flags);
    }

    @Override
    public void removeGroup(int groupId) {
        int itemsSize;
        // Removes only the run of matching items that begins at the group's first index. Example:
        // groups [1, 2, 2, 1] with group 2 removes both middle items, but with group 1 it removes
        // only index 0.
        final int i = findGroupIndex(groupId);

        if (i >= 0) {
            itemsSize = mItems.size() - i;
            int numRemoved = 0;

            // The count check stops before get(i) once the tail is used up. Example: [2, 2] gives
            // itemsSize 2, both are removed, and the third test fails before it reads the empty
            // list.
            while ((numRemoved++ < itemsSize) && (mItems.get(i).getGroupId() == groupId)) {
                // Don't force update for each one, this method will do it at the end
                removeItemAtInt(i, false);
            }

            // Notify menu views
            onItemsChanged(false);
        }

        return;
    }

    /**
     * Out-of-range indexes are ignored. Callers that remove several items pass false and notify
     * the view once themselves.
     */
    private void removeItemAtInt(int index, boolean updateChildrenOnMenuViews) {
        if ((index < 0) || (index >= mItems.size())) {
            return;
        }

        mItems.remove(index);

        if (updateChildrenOnMenuViews)
            onItemsChanged(false);
    }

    public int size() {
        return mItems.size();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setBeforeCallback(BeforeCallback beforeCallback) {
        this.mBeforeCallback = beforeCallback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public BeforeCallback getBeforeCallback() {
        return mBeforeCallback;
    }

    public int getMenuItemCount() {
        // When nothing is visible this returns 0 without rebuilding the cache; otherwise the cache
        // is rebuilt if stale.
        if (hasVisibleItems())
            return getVisibleItems().size();

        return 0;
    }

    public MenuItem findItem(int mainItemId, int subItemId) {
        MenuItem result = null;

        MenuItem mainItem = findItem(mainItemId);

        // Returns null when the main item is missing or has no submenu.
        if (null != mainItem && mainItem.hasSubMenu()) {
            Menu subMenu = mainItem.getSubMenu();
            result = subMenu.findItem(subItemId);
        }

        return result;
    }

    public MenuItem getItem(int mainItemIndex, int subItemIndex) {
        MenuItem result = null;

        // Unlike findItem, a bad main index throws here instead of giving null.
        MenuItem mainItem = getItem(mainItemIndex);

        if (null != mainItem && mainItem.hasSubMenu()) {
            Menu subMenu = mainItem.getSubMenu();
            result = subMenu.getItem(subItemIndex);
        }

        return result;
    }

    /*
     * menu 适配器
     */
    public class MenuAdapter extends BaseAdapter {

        /**
         * The builder's shared visible list, captured when the adapter is created; the adapter
         * never copies it.
         */
        ArrayList<CooperationMenuItemImpl> visibleItems = null;

        public MenuAdapter() {
            visibleItems = getVisibleItems();
        }

        public int getOffset() {
            // With an offset of 0, adapter positions equal indexes in the visible list.
            return 0;
        }

        @Override
        public int getCount() {
            return visibleItems.size() - getOffset();
        }

        @Override
        public CooperationMenuItemImpl getItem(int position) {
            return visibleItems.get(position + getOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; each row comes from the item's own getItemView, together
            // with the builder's current icon-gone flag.
            CooperationMenuItemImpl menuItem = getItem(position);

            View result = menuItem.getItemView(parent, mMenuItemIconGone);

            TextView titleView = (TextView) result.findViewById(R.id.title);
            ImageView subMenuIcon = (ImageView) result.findViewById(R.id.submenu_icon);

            // Disabled rows get the greyed text color, and their arrow is set to the selected
            // drawable.
            if (!menuItem.isEnabled()) {
                titleView.setTextColor(mResources.getColor(R.color.menu_disenable_text_color));
                subMenuIcon.setImageResource(R.drawable.common_background_arrow_menu_selected);
            }

            return result;
        }

    }

    /**
     * Callback that an menu item was selected.
     */
    public static interface Callback {
        /**
         * Called when a menu item is selected.
         * 
         * @param menu The CooperationMenuBuilder that sent the menu selection.
         * @param item The menu item that was selected.
         * @return True to consume this click and prevent others from executing.
         */
        public boolean onMenuItemClicked(CooperationMenuBuilder menu, MenuItem item);
    }

    /**
     * Returning false skips invoking the item, but a set Callback still runs and decides the
     * result.
     */
    public static interface BeforeCallback {
        public boolean beforeMenuItemClicked(CooperationMenuBuilder menu, MenuItem item);
    }

    public final MenuHelper.ArrowOrientation getArrowOrientation() {
        return mArrowOrientation;
    }

    public final void setArrowOrientation(MenuHelper.ArrowOrientation arrowOrientation) {
        // Read only when the view is first built and copied into it there, so a change made later
        // does not reach a view that already exists.
        mArrowOrientation = arrowOrientation;
    }

}
