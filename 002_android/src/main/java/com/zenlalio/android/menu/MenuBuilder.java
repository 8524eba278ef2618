/*
 * Keeps an ordered list of menu items and builds one keyboard-driven list view for them. Every add
 * overload goes to addInternal, which inserts by order and calls onItemsChanged; that marks the
 * cached visible-item list stale and asks any still-live menu view to refresh. getVisibleItems
 * rebuilds that cache lazily, and MenuAdapter reads it to give each row a first, middle, last or
 * single-row background. getMenuView inflates the view once, holds it weakly and attaches a key
 * listener that works with the PopupMenu given through setPopupMenu. Clicks go through
 * performItemAction, which consults the optional BeforeCallback, invokes the item, then lets the
 * Callback decide the result.
 */
package com.zenlalio.android.menu;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Log;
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
import com.zenlalio.android.view.Environment;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The flat mItems list is what every lookup, removal and group operation here walks, including
 * hidden items; only getVisibleItems and the adapter filter by visibility.
 */
public class MenuBuilder implements Menu {

    private Context mContext;
    private final Resources mResources;

    /**
     * Optional; the key listener checks it for null, consuming menu and left keys without action
     * when it is unset but letting the delete key pass on.
     */
    private PopupMenu popupMenu;

    /** MenuItems */
    private ArrayList<MenuItemImpl> mItems;

    /** Visible MenuItems */
    private ArrayList<MenuItemImpl> mVisibleItems;

    /**
     * Attached to each item added while it is set; items added earlier keep whatever info they
     * had.
     */
    private ContextMenu.ContextMenuInfo mCurrentMenuInfo;

    private Callback mCallback;

    private BeforeCallback mBeforeCallback;

    /**
     * True means mVisibleItems is stale and must be rebuilt on the next getVisibleItems call;
     * onItemsChanged sets it and getVisibleItems clears it.
     */
    private boolean mIsVisibleItemsState;

    /**
     * Held weakly so the menu does not keep its view alive. getInternalMenuView stores each view it
     * inflates here.
     */
    private WeakReference<ListMenuView> mMenuView;

    /**
     * Passed to the menu view once, when it is inflated, and read again by getView for every row,
     * so a later change reaches row backgrounds but not the view's initialization.
     */
    private MenuHelper.ArrowOrientation mArrowOrientation = MenuHelper.ArrowOrientation.None;

    /**
     * Starts true and becomes false during getVisibleItems as soon as a visible item has an icon;
     * no code here sets it back to true, so it stays false for this builder afterwards.
     */
    private boolean mMenuItemIconGone = true;

    private boolean mSetMenuItemBackground = true;

    /**
     * Read from the menu_item_text_size integer resource in the constructor; getView applies it to
     * every title it builds.
     */
    private int mMenuItemTextSize;

    /**
     * Only rows built by getView after this call pick up the new size.
     */
    public void setmMenuItemTextSize(int mMenuItemTextSize) {
        this.mMenuItemTextSize = mMenuItemTextSize;
    }

    public PopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void setPopupMenu(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public final boolean isSetMenuItemBackground() {
        return mSetMenuItemBackground;
    }

    /**
     * Uptime in milliseconds of the last released volume key; any other key within 300 ms of it
     * triggers a silent volume adjustment.
     */
    private long mVolumeKeyUpTime = 0;

    public MenuBuilder(Context context) {
        this(context, true);
    }

    /**
     * The background flag is only stored and reported through isSetMenuItemBackground.
     */
    public MenuBuilder(Context context, boolean setMenuItemBackground) {
        mContext = context;
        mResources = context.getResources();

        mItems = new ArrayList<MenuItemImpl>();

        mVisibleItems = new ArrayList<MenuItemImpl>();
        // Set so the first getVisibleItems call fills the list.
        mIsVisibleItemsState = true;

        mSetMenuItemBackground = setMenuItemBackground;

        mMenuItemTextSize = mResources.getInteger(R.integer.menu_item_text_size);

    }

    public Resources getResources() {
        return mResources;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the same list object on every call, so anyone holding it sees its contents replaced
     * on each rebuild. Example: items A visible, B hidden, C visible with an icon give [A, C] and
     * turn mMenuItemIconGone false.
     */
    public ArrayList<MenuItemImpl> getVisibleItems() {
        if (!mIsVisibleItemsState) {
            return mVisibleItems;
        }

        mVisibleItems.clear();
        int itemsSize = mItems.size();
        MenuItemImpl item;
        for (int i = 0; i < itemsSize; i++) {
            item = mItems.get(i);
            if (null != item && item.isVisible()) {
                mVisibleItems.add(item);
                if (mMenuItemIconGone && null != item.getIcon()) {
                    mMenuItemIconGone = false;
                }
            }
        }

        // Later calls reuse the list until onItemsChanged marks it stale again.
        mIsVisibleItemsState = false;

        return mVisibleItems;
    }

    /**
     * Adds an item to the menu. The other add methods funnel to this.
     */
    private MenuItem addInternal(int group, int id, int ordering, CharSequence title) {
        final MenuItemImpl item = new MenuItemImpl(this, group, id, ordering, title);

        if (mCurrentMenuInfo != null) {
            // Pass along the current menu info
            item.setMenuInfo(mCurrentMenuInfo);
        }

        // Keeps mItems sorted by order, with new items placed after existing ones of equal order.
        mItems.add(findInsertIndex(mItems, ordering), item);
        onItemsChanged(true);

        return item;
    }

    /**
     * Scans from the end for the last item whose order is not greater than ordering. Example:
     * orders [0, 0, 2, 5] and ordering 2 stop at index 2 and return 3; an empty list or an
     * ordering below all items returns 0.
     */
    private static int findInsertIndex(ArrayList<MenuItemImpl> items, int ordering) {
        for (int i = items.size() - 1; i >= 0; i--) {
            MenuItemImpl item = items.get(i);
            if (item.getOrder() <= ordering) {
                return i + 1;
            }
        }

        return 0;
    }

    public void setCurrentMenuInfo(ContextMenu.ContextMenuInfo menuInfo) {
        mCurrentMenuInfo = menuInfo;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Group, id and order all default to 0, so the item lands after existing order-0 items and
        // before any with a higher order.
        return addInternal(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return addInternal(0, 0, 0, mResources.getString(titleRes));
    }

    @Override
    public MenuItem add(int group, int id, CharSequence title) {
        return addInternal(group, id, 0, title);
    }

    @Override
    public MenuItem add(int group, int id, int titleRes) {
        return addInternal(group, id, 0, mResources.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addInternal(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addInternal(groupId, itemId, order, mResources.getString(titleRes));
    }

    @Override
    public MenuItem getItem(int index) {

        // Indexes all items, hidden ones included, unlike adapter positions; an index out of range
        // throws from ArrayList.get.
        return mItems.get(index);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // An unknown id makes findItem return null, so this returns false.
        return performItemAction(findItem(id), flags);
    }

    @Override
    public void removeGroup(int groupId) {
        // Removes the run of items that starts at the group's first member and stops at the first
        // item of another group. Example: groups [1, 2, 2, 1] with groupId 2 removes indexes 1 and
        // 2; with [1, 2, 1, 2] only index 1 goes.
        int i = findGroupIndex(groupId);

        if (i >= 0) {
            // Each removal shifts the next item into index i, so this cap keeps i valid even when
            // the run reaches the end of the list.
            int maxRemovable = mItems.size() - i;
            int numRemoved = 0;
            while ((numRemoved++ < maxRemovable) && mItems.get(i).getGroupId() == groupId) {
                // Don't force update for each one, this method will do it at the end
                removeItemAtInt(i, false);
            }
            // Notify menu views
            onItemsChanged(false);
        }
    }

    /**
     * Remove the item at the given index and optionally forces menu views to
     * update.
     * 
     * @param index The index of the item to be removed. An invalid index is
     *            ignored.
     * @param updateChildrenOnMenuViews Whether to force update on menu views.
     *            Please make sure you eventually call this after your batch of
     *            removals.
     */
    private void removeItemAtInt(int index, boolean updateChildrenOnMenuViews) {
        // Bad indexes return silently.
        if ((index < 0) || (index >= mItems.size()))
            return;

        mItems.remove(index);

        if (updateChildrenOnMenuViews)
            onItemsChanged(false);
    }

    @Override
    public void removeItem(int id) {

        // Removes only the first item with this id, and notifies with structureChanged true,
        // unlike removeGroup.
        int index = findItemIndex(id);

        if (index < 0 || index >= mItems.size())
            return;

        mItems.remove(index);
        onItemsChanged(true);
    }
    
    @Override
    public void clear() {
        mItems.clear();
        onItemsChanged(true);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {

        // Changes item state only; no onItemsChanged call, so a built menu view is not asked to
        // refresh here.
        int count = mItems.size();
        MenuItemImpl item;

        // Change the enabled state of all items in this group.
        for (int i = 0; i < count; i++) {
            item = mItems.get(i);
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    /**
     * Returns the first index whose item has this id, or -1 when none matches.
     */
    public int findItemIndex(int id) {
        final int size = mItems.size();

        for (int i = 0; i < size; i++) {
            MenuItemImpl item = mItems.get(i);
            if (item.getItemId() == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The flags argument is not read. If a BeforeCallback is set and returns false, the item is
     * not invoked; then any Callback's return value replaces the result. Example: BeforeCallback
     * false and Callback true give true although invoke never ran.
     */
    public boolean performItemAction(MenuItem item, int flags) {
        boolean invoked = false;

        // An item that is not a MenuItemImpl throws ClassCastException here.
        final MenuItemImpl itemImpl = (MenuItemImpl) item;

        // Null or disabled items return false before either callback is consulted.
        if (itemImpl == null || !itemImpl.isEnabled())
            return invoked;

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

    /**
     * Treats one item's visibility change as a structure change for the menu view.
     */
    public void onItemVisibleChanged(MenuItemImpl item) {
        onItemsChanged(true);
    }

    /**
     * Called when items are added, removed or change visibility.
     * 
     * @param structureChanged passed on to the menu view's updateChildren.
     */
    private void onItemsChanged(boolean structureChanged) {

        if (!mIsVisibleItemsState) {
            mIsVisibleItemsState = true;
        }

        // Notify the menu view, if one has been built and is still alive.
        ListMenuView menuView = mMenuView != null ? mMenuView.get() : null;
        // The view is null if it was never built or has been garbage collected, in which case only
        // the cache flag changes.
        if (menuView != null) {
            menuView.updateChildren(structureChanged);
        }
    }

    /**
     * Runs under the builder's lock; returns the live cached view if there is one, otherwise
     * inflates a new one with root only as layout parent, initializes it and installs the key
     * listener. The builder holds it weakly, so the caller must keep a reference.
     */
    private ListMenuView getInternalMenuView(ViewGroup root) {
        synchronized (this) {
            ListMenuView cachedMenuView = mMenuView != null ? mMenuView.get() : null;
          // Twice MenuHelper.getMaxMenuNum for this context; arrow, right, left, delete and center
          // keys act only on positions from 0 up to it. The listener captures the value from the
          // call that built the view.
          final int mMaxMenuNum = 2 * MenuHelper.getMaxMenuNum(mContext);
            if (cachedMenuView == null) {
                final ListMenuView menuView = (ListMenuView) getInflater()
                        .inflate(R.layout.common_list_menu_layout, root, false);
                menuView.initialize(this, mArrowOrientation);
                menuView.setOnKeyListener(new View.OnKeyListener() {
                    
                    // Returning true consumes the key event; false lets it continue to other
                    // handlers.
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Volume keys adjust the volume instead of moving the selection
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            // Volume keys are consumed on both actions: press adjusts the
                            // suggested stream with UI and vibration, an uncancelled release
                            // adjusts nothing with sound and vibration removed and records the
                            // release time.
                            AudioManager audioManager = (AudioManager) getContext()
                                    .getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    audioManager
                                            .adjustSuggestedStreamVolume(
                                                    keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE
                                                            : AudioManager.ADJUST_LOWER,
                                                    AudioManager.USE_DEFAULT_STREAM_TYPE,
                                                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
                                } else if (event.getAction() == KeyEvent.ACTION_UP
                                        && !event.isCanceled()) {
                                    audioManager
                                            .adjustSuggestedStreamVolume(
                                                    AudioManager.ADJUST_SAME,
                                                    AudioManager.USE_DEFAULT_STREAM_TYPE,
                                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                                    mVolumeKeyUpTime = SystemClock.uptimeMillis();
                                }
                            }
                            return true;
                        } else {
                            // Example: a volume key released at 10000 ms and another key at 10250
                            // ms gives 10300 > 10250, so a silent adjustment runs, then the key
                            // falls through to normal handling below.
                            if (mVolumeKeyUpTime + 300 > SystemClock.uptimeMillis()) {
                                AudioManager audioManager = (AudioManager) getContext()
                                        .getSystemService(Context.AUDIO_SERVICE);
                                if (audioManager != null) {
                                    audioManager
                                            .adjustSuggestedStreamVolume(
                                                    AudioManager.ADJUST_SAME,
                                                    AudioManager.USE_DEFAULT_STREAM_TYPE,
                                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                                }
                            }

                        }
                        
                        // Key presses move the selection with up, down and digit keys; key
                        // releases handle menu, right, left, delete, center and digit keys.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                // Acts only when a row is selected at a position within
                                // 0..mMaxMenuNum; the up key is consumed either way. From position
                                // 0 the selection wraps to the last visible item, for example
                                // index 3 of four items.
                                if(menuView.getMenuSelectedView()!=null&&menuView.getMenuSelectedPosition()>=0&&menuView.getMenuSelectedPosition()<=mMaxMenuNum){
                                    int upIndex = menuView.getMenuSelectedPosition()-1;
                                    if(upIndex==mMaxMenuNum){
                                        return true;
                                    }else if(upIndex == -1){
                                        upIndex = mVisibleItems.size()-1;
                                    }
                                    menuView.setSelection(upIndex);
                                    return true;
                            
                                }
                                return true;
        
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // Moves one row down and wraps past the last visible item to 0;
                                // with four items, position 3 goes to 4, which exceeds 3, so
                                // selection returns to 0.
                                if(menuView.getMenuSelectedView()!=null&&menuView.getMenuSelectedPosition()>=0&&menuView.getMenuSelectedPosition()<=mMaxMenuNum){
                                    int downIndex = menuView.getMenuSelectedPosition()+1;
                                    if(downIndex>mMaxMenuNum+1){
                                    	return true;
                                    }else if(downIndex > mVisibleItems.size()-1){
                                        downIndex = 0;
                                    }
                                    menuView.setSelection(downIndex);
                                    return true;
                                }
                                return true;
        
                            } else if (keyCode >= KeyEvent.KEYCODE_1&&((keyCode-KeyEvent.KEYCODE_1+(KeyEvent.KEYCODE_1-KeyEvent.KEYCODE_0))<=menuView.getChildCount())){
                                int selectIndex = keyCode-KeyEvent.KEYCODE_1+(KeyEvent.KEYCODE_1-KeyEvent.KEYCODE_0)-1;
                                // Limits the index to 0..8, the range of keys 1 through 9; on
                                // press the digit only moves the selection, and its release
                                // invokes the item.
                                if(selectIndex>=0&&selectIndex<=8){
                                    menuView.setSelection(selectIndex);
                                    return true;
                                }
                            }
        
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            // The menu key is consumed on release whether or not a popup is set.
                            if (keyCode == KeyEvent.KEYCODE_MENU) {
                                if (popupMenu == null) {
                                    return true;
                                }
                                popupMenu.closeMenu();
                                return true;
        
                            } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                                // For a selected, enabled item with a submenu, marks its row and
                                // invokes it through the view; any other case is consumed without
                                // action.
                                if(menuView.getMenuSelectedView()!=null&&menuView.getMenuSelectedPosition()>=0&&menuView.getMenuSelectedPosition()<=mMaxMenuNum){
                                    final MenuItemImpl item = (MenuItemImpl) menuView.getAdapter().getItem(menuView.getMenuSelectedPosition());
                                    if(item.hasSubMenu()&& item.isEnabled()){
                                        menuView.setListItemBackground(menuView.getChildAt(menuView.getMenuSelectedPosition()), menuView.getMenuSelectedPosition());

                                    if (item.isEnabled()){
                                            menuView.invokeItem(item);
                                    }
                                    return true;
                                    }
                                    return true;
                                }    
                                return true;
                            }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                                
                                if (popupMenu == null) {
                                    return true;
                                }
                                
                                // Left returns to the main menu: the popup reports which main row
                                // to reselect and focus before the submenu closes; an index out of
                                // range returns false.
                                int subIndex = popupMenu.getSelectedMainMenuIndex();
                                if (subIndex<=mMaxMenuNum&&subIndex>=0) {
                                    menuView.setSelection(subIndex);
                                    menuView.setListItemFocusBackground(
                                            menuView.getChildAt(subIndex), subIndex);
                                    popupMenu.closeSubMenuFromKey();
                                    return true;
                                }

                                return false;
                            }else if(keyCode == KeyEvent.KEYCODE_DEL){

                                // Delete behaves like left, except that index -1 closes the main
                                // menu and a missing popup lets the key pass on.
                                if (popupMenu == null) {
                                    return false;
                                }
                                
                                int subIndex = popupMenu.getSelectedMainMenuIndex();
                                Log.e("MenuBuilder", "mainMenuPosition" + subIndex);
                                
                                if(subIndex == -1){
                                    popupMenu.closeMainMenu();
                                    return true;
                                }

                                if (subIndex<=mMaxMenuNum&&subIndex>=0) {
                                    menuView.setSelection(subIndex);
                                    menuView.setListItemFocusBackground(
                                            menuView.getChildAt(subIndex), subIndex);
                                    popupMenu.closeSubMenuFromKey();
                                    return true;
                                }
                                return false;
                            }else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                                // With a valid selection, marks the row and returns false so the
                                // release still reaches other handlers; with none, the key is
                                // consumed.
                                if(menuView.getMenuSelectedView()!=null&&menuView.getMenuSelectedPosition()>=0&&menuView.getMenuSelectedPosition()<=mMaxMenuNum)
                                    menuView.setListItemSelectedBackground(
                                            menuView.getMenuSelectedView(), menuView.getMenuSelectedPosition());
                                else
                                    return true;
                                return false;
                                
                            }else if (keyCode >= KeyEvent.KEYCODE_1&&((keyCode-KeyEvent.KEYCODE_1+(KeyEvent.KEYCODE_1-KeyEvent.KEYCODE_0))<=menuView.getChildCount())){
                                // On release a digit closes any open submenu, selects and marks
                                // the row, and invokes it if enabled. Example: key 2 selects and
                                // invokes index 1.
                                int selectIndex = keyCode-KeyEvent.KEYCODE_1+(KeyEvent.KEYCODE_1-KeyEvent.KEYCODE_0)-1;
                                if(selectIndex>=0&&selectIndex<=8){
                                    if(popupMenu!=null)
                                        popupMenu.closeSubMenu();
                                    menuView.setSelection(selectIndex);
                                    final MenuItemImpl itemImpl = (MenuItemImpl) menuView.getAdapter().getItem(selectIndex);
                                    menuView.setListItemSelectedBackground(
                                            menuView.getChildAt(selectIndex), selectIndex);
                                    if (itemImpl.isEnabled())
                                        menuView.invokeItem(itemImpl);
                                    return true;
                                }
                            }
        
                        }                    
                        return false;
                    }
                });
                cachedMenuView = menuView;
                // Cached weakly so the menu does not keep the view alive.
                mMenuView = new WeakReference<ListMenuView>(menuView);
            }
            return cachedMenuView;
        }
    }
    
    public View getMenuView(ViewGroup root) {
        return getInternalMenuView(root);

    }

    /**
     * Uses setVisibleInt's changed flag so the menu view is notified once, with structureChanged
     * false, and only if at least one item actually changed.
     */
    @Override
    public void setGroupVisible(int group, boolean visible) {
        // We only care about visibility at the moment
        int count = mItems.size();
        boolean changedAtLeastOneItem = false;

        for (int i = 0; i < count; i++) {
            MenuItemImpl item = mItems.get(i);
            if (item.getGroupId() == group) {
                if (item.setVisibleInt(visible)) {
                    changedAtLeastOneItem = true;
                }
            }
        }

        if (changedAtLeastOneItem) {
            onItemsChanged(false);
        }
    }

    @Override
    public boolean hasVisibleItems() {
        // Scans mItems directly and leaves the visible-item cache untouched.
        final int size = mItems.size();

        for (int i = 0; i < size; i++) {
            final MenuItemImpl item = mItems.get(i);
            if (item.isVisible()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the menu item for the given ID.
     * 
     * @param mainItemId The ID of the menu item to get.
     * @return The menu item that has the given ID. Returns null if there is no menu item with
     *         the given ID.
     */
    public MenuItemImpl findItem(int mainItemId) {
        // Linear scan returning the first item with this id.
        final int size = size();

        for (int i = 0; i < size; i++) {
            final MenuItemImpl item = (MenuItemImpl) mItems.get(i);
            if (item.getItemId() == mainItemId)
                return item;
        }

        return null;
    }

    public int findGroupIndex(int group) {
        return findGroupIndex(group, 0);
    }

    /**
     * A negative start is treated as 0; a start at or past the end returns -1.
     */
    public int findGroupIndex(int group, int start) {
        final int size = size();
        if (start < 0) {
            start = 0;
        }
        for (int i = start; i < size; i++) {
            final MenuItemImpl item = (MenuItemImpl) mItems.get(i);
            if (item.getGroupId() == group) {
                return i;
            }
        }
        return -1;
    }

    public LayoutInflater getInflater() {
        // Builds a new Theme_ExpandedMenu wrapper on each call, so views inflated through it take
        // that theme.
        final ContextThemeWrapper expandedMenuThemeContext = new ContextThemeWrapper(mContext,
                R.style.Theme_ExpandedMenu);
        return (LayoutInflater) expandedMenuThemeContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

    }

    public int size() {
        return mItems.size();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setBeforeCallback(BeforeCallback beforeCallback) {
        mBeforeCallback = beforeCallback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public BeforeCallback getBeforeCallback() {
        return mBeforeCallback;
    }

    /**
     * The returned value becomes performItemAction's result.
     */
    public interface Callback {
        public boolean onMenuItemClicked(MenuBuilder menu, MenuItem item);
    }

    /**
     * Returning false stops performItemAction from invoking the item.
     */
    public interface BeforeCallback {
        public boolean beforeMenuItemClicked(MenuBuilder menu, MenuItem item);
    }

    public int getMenuItemCount() {
        // Returns 0 without rebuilding the cache when nothing is visible; otherwise it may trigger
        // a rebuild.
        if(hasVisibleItems()){
            return getVisibleItems().size();
        }else{
            return 0;
        }
    }

    @Override
    public MenuItem findItem(int mainItemId, int subItemId) {
        MenuItem result = null;
        
        // Searches only one level down; returns null when the main item is missing or has no
        // submenu.
        MenuItem mainItem = findItem(mainItemId);
        
        if (null != mainItem && mainItem.hasSubMenu()) {
            Menu subMenu = mainItem.getSubMenu();
            result = subMenu.findItem(subItemId);
        }
        return result;
    }
    
    public MenuItem getItem(int mainItemIndex, int subItemIndex){
        MenuItem result = null;
        
        // Uses indexes over all items, so a bad main index throws rather than returning null.
        MenuItem mainItem = getItem(mainItemIndex);
        
        if (null != mainItem && mainItem.hasSubMenu()) {
            Menu subMenu = mainItem.getSubMenu();
            result = subMenu.getItem(subItemIndex);
        }
        return result;
    }
    
    public final MenuHelper.ArrowOrientation getArrowOrientation() {
        return mArrowOrientation;
    }

    public final void setArrowOrientation(MenuHelper.ArrowOrientation arrowOrientation) {
        mArrowOrientation = arrowOrientation;
    }

    /**
     * Widest title over all items, hidden ones included, as measured by MenuHelper, capped at the
     * screen width; an empty menu gives 0.
     */
    public int getMenuTitleStringWidth() {
        final int count = mItems.size();
        int result = 0;

        for (int i = 0; i < count; i++) {
            final MenuItemImpl item = mItems.get(i);
            if(result < MenuHelper.getStringMenuWidth(item.getTitle(), mContext)){
                result = MenuHelper.getStringMenuWidth(item.getTitle(), mContext);
            }
        }   

        if(result>Environment.getScreenWidth(mContext))
            result = Environment.getScreenWidth(mContext);

        return result;
    }
    
    /**
     * Holds the list object returned by getVisibleItems, so later rebuilds change what the adapter
     * sees without a new adapter.
     */
    public class MenuAdapter extends BaseAdapter {
        ArrayList<MenuItemImpl> visibleItems = null;

        public MenuAdapter() {
            // Constructing the adapter rebuilds the visible list if it is stale.
            visibleItems = getVisibleItems();
        }
        
        public int getOffset() {
            return 0;
        }

        @Override
        public int getCount() {
            return visibleItems.size() - getOffset();
        }

        @Override
        public MenuItemImpl getItem(int position) {
            // Positions are shifted by getOffset, which is 0 here, so they match visible-item
            // indexes.
            return (MenuItemImpl) visibleItems.get(position + getOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Takes each row from the item itself, passes it the shared icon flag and applies the
            // text size.
            final MenuItemImpl menuItem = getItem(position);

            // convertView is not reused; every call asks the item for its view.
            final View result = menuItem.getItemView(parent, mMenuItemIconGone);

            final TextView titleView = (TextView)result.findViewById(R.id.title);
            titleView.setTextSize(mMenuItemTextSize);
            final ImageView subMenuIcon = (ImageView)result.findViewById(R.id.submenu_icon);

            // Background depends on row position. Example: with three rows, 0 gets the first
            // background, 1 center and 2 last; a single row gets the total background.
            int mCount = getCount();
            
            // MenuHelper.isAlphaMenu chooses between the AlphaMenuUtils and MenuUtils background
            // sets, which take the same positions.
            if(MenuHelper.isAlphaMenu()){
                if( mCount == 1){
                    AlphaMenuUtils.setTotalBackground(result, false, getArrowOrientation());
                    }else if(mCount > 1 ){
                        if( position == 0 ) {
                            AlphaMenuUtils.setFirstBackground(result, false, getArrowOrientation());
                        } else if( position == mCount-1 ) {
                            AlphaMenuUtils.setLastBackground(result, false, getArrowOrientation());
                        } else {
                            AlphaMenuUtils.setCenterBackground(result, false);
                        }
                    }
            }else{
                if( mCount == 1){
                    MenuUtils.setTotalBackground(result, false, getArrowOrientation());
                    }else if(mCount > 1 ){
                        if( position == 0 ) {
                            MenuUtils.setFirstBackground(result, false, getArrowOrientation());
                        } else if( position == mCount-1 ) {
                            MenuUtils.setLastBackground(result, false, getArrowOrientation());
                        } else {
                            MenuUtils.setCenterBackground(result, false);
                        }
                    }
            }

            // Only disabled rows are restyled here: the grey text color and the arrow drawable on
            // the submenu icon.
            if (!menuItem.isEnabled()) {
                titleView.setTextColor(mResources.getColor(R.color.menu_disenable_text_color));
                subMenuIcon.setImageResource(R.drawable.common_background_arrow_menu_selected);
            }

            return result;
        }

    }

    /**
     * Scans every item, hidden ones included, and returns true at the first one with a submenu.
     */
    @Override
    public boolean hasSebMenu() {
        int size = mItems.size();
        MenuItemImpl item;
        for(int i = 0;i<size;i++){
            item=mItems.get(i);
            if(item.hasSubMenu()){
                return true;
            }        
        }
        return false;
    }

}
