/*
 * Shows a menu that a PopupMenuListener fills, either as a list popup anchored to a host view or
 * as a list in an AlertDialog. show() builds a MenuBuilder, lets the listener register and prepare
 * items, and passes the visible items to show(ArrayList). That method inflates one ListMenuView
 * and reuses it, sizes it, asks MenuHelper for the position and final size, and displays it
 * through the AnimatedPopupWindow base. The width and height setters decide whether the measured
 * list size or a fixed size is used, and setArrowOrientation picks which way the menu grows.
 * Selections go to the listener; dismiss() closes both the popup and any dialog from showAsDialog.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.zenlalio.android.menu.ListMenuView;
import com.zenlalio.android.menu.MenuUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.cooperation.AnimatedPopupWindow;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu extends AnimatedPopupWindow
{
    public static String TAG = PopupMenu.class.getSimpleName();
    protected PopupMenuListener mPopupMenuListener;

    /**
     * Set to half the screen width on each show(ArrayList) and used as the lower bound for a
     * measured width there and in updatePosition.
     */
    private int mMinimalMenuWidth;
    
    /**
     * WRAP_CONTENT means the size is taken from the measured list on each show; 0 means the fixed
     * value in mMainMenuHeight or mMainMenuWidth is used.
     */
    private int mMenuHeightLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mMenuWidthLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
    
    /**
     * Passed to MenuHelper for placement; setArrowOrientation rewrites it from the arrow
     * direction.
     */
    protected MenuHelper.Orientation mOrientation = MenuHelper.Orientation.Up;
    
	/**
	 * Keeps the last dialog built by showAsDialog so that dismiss and showAsDialogDismiss can
	 * close it.
	 */
	private AlertDialog mDialog = null;
	
	/**
	 * Inflated on the first show(ArrayList) and reused afterwards, so its click listener is
	 * registered only once.
	 */
	private ListMenuView mListMenuView = null;

    /**
     * 该变量控制箭头方向
     */
    private MenuHelper.ArrowOrientation mArrowOrientation = MenuHelper.ArrowOrientation.Center_Up;
    
    /**
     * 菜单宿主View
     */
    private View mView;
    
    /**
     * 用户未设置过mIsAutoPopup结果，默认为false
     */
    private boolean mIsAutoPopup = false;
    /**
     * Last geometry returned by MenuHelper.getPopupMenuXYPos, written by both show(ArrayList) and
     * updatePosition.
     */
    private int mMainMenuHeight;
    private int mMainMenuWidth;
    private int mMainMenuStartXPos;
    private int mMainMenuStartYPos;
    /**
     * When non-null, appears as an extra, disabled first row in the dialog, so dialog positions
     * sit one ahead of the menu item indices.
     */
    private String mCallerAddrString;

    public PopupMenu(Context context) {
        this(context, null);
    }

    public PopupMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public void setMenuItemTextSize(int menuItemTextSize) {
    }
    
    public void setMenuItemHight(int menuItemHight) {
    }
    
    /**
     * WRAP_CONTENT, FILL_PARENT, zero and negative values all mean wrap. For example,
     * setMenuHight(300) fixes the height at 300, while setMenuHight(-1) clears it to 0 so the next
     * show measures the list.
     */
    public void setMenuHight(int menuHight) {
        if (menuHight == ViewGroup.LayoutParams.WRAP_CONTENT
            || menuHight == ViewGroup.LayoutParams.FILL_PARENT
            || menuHight <= 0) {
            mMenuHeightLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMainMenuHeight = 0;
        }
        else {
            mMenuHeightLayoutParams = 0;
            mMainMenuHeight = menuHight;
        }
        
        LogUtil.d(TAG, "User set Main Menu Height to " + menuHight);
    }
    
    /**
     * Same rule as the height: setMainMenuWidth(400) fixes the width at 400, while any value of 0
     * or less lets show() measure the list and apply the half-screen minimum.
     */
    public void setMainMenuWidth(int menuWidth) {
        if (menuWidth == ViewGroup.LayoutParams.WRAP_CONTENT
            || menuWidth == ViewGroup.LayoutParams.FILL_PARENT
            || menuWidth <= 0) {
            mMenuWidthLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMainMenuWidth = 0;
        }
        else {
            mMenuWidthLayoutParams = 0;
            mMainMenuWidth = menuWidth;
        }
        LogUtil.d(TAG, "User set Main Menu Width to " + menuWidth);
    }
    
    /**
     * After a show this holds the width returned by MenuHelper, which may differ from the value
     * that was set.
     */
    public int getMainMenuWidth() {
        return mMainMenuWidth;
    }
    
    public void setSubMenuWidth(int subMenuWidth) {
    }
    
    public int getSubMenuWidth() {
        return 0;
    }
    
    private void init() {
    }

    public final PopupMenuListener getPopupMenuListener() {
        return mPopupMenuListener;
    }

    public final void setPopupMenuListener(PopupMenuListener popupMenuListener) {
        mPopupMenuListener = popupMenuListener;
    }
    
    public final View getView() {
        return mView;
    }

    /**
     * internalInit runs from both setView and setAutoPopup, so the two can be called in either
     * order.
     */
    public final void setView(View view) {
        mView = view;
        internalInit();
    }
    
    /**
     * A click listener is attached only when auto-popup is on and a host view exists; a false
     * value attaches nothing and does not clear a listener set earlier.
     */
    private void internalInit() {
        if (mIsAutoPopup && null != mView) {
            mView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    show();
                }
            });
        }
    }
    
    /**
     * 直接传递已处理过的、需要在主菜单上显示的View List给PopupMenu显示
     * @param menuItemArray
     */
    public void show(ArrayList<MenuItemImpl> menuItemArray) {
    	
        // Nothing is shown for a null or empty list, and any popup already on screen is left as it
        // is.
        if (menuItemArray == null || menuItemArray.isEmpty()) {
            LogUtil.d(TAG,"PopupMenu.show(Arraylist) return, for array is empty");
            return;
        }

        if (null == mListMenuView) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListMenuView = (ListMenuView) inflater.inflate(33685548, null);
            
            mListMenuView.setOnMenuItemClickListener(new ListMenuView.OnMenuItemClickListener() {
                
                // Passes on both the parent and the sub item, then closes the popup whatever the
                // listener returns.
                public void onMenuItemClick(MenuItem parentMenuItem, MenuItem subMenuItem) {
                    if (mPopupMenuListener != null) {
                        mPopupMenuListener.onMenuItemSelected(parentMenuItem, subMenuItem);
                    }
                    dismiss();
                }
            });
            mListMenuView.setMenuShowIcon(true);
        }
        
        // Re-run on every show so that the measured size reflects the current items and arrow
        // orientation.
        mListMenuView.initialize(menuItemArray, mArrowOrientation);
        
        // Example: on a 1080-pixel-wide screen the minimum is 540, so a measured width of 400
        // becomes 540 while 700 stays 700.
        mMinimalMenuWidth = Environment.getScreenWidth(mContext)/2;
        int[] listrect = mListMenuView.getListWidthAndHeight();
        if (listrect != null) {
            if (mMenuWidthLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mMainMenuWidth = listrect[0];
                if (mMainMenuWidth < mMinimalMenuWidth) {
                    mMainMenuWidth = mMinimalMenuWidth;
                }
            }
    
            // The height gets no minimum; a fixed height set by setMenuHight is kept unchanged.
            if (mMenuHeightLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mMainMenuHeight = listrect[1];
            }
        }
        else {
            LogUtil.d(TAG,"to getListWidthAndHeight return null!");
        }
        
        // The result holds x, y, width and height in that order; the width and height may be
        // adjusted, so the cached values are overwritten.
        int[] xyPos = MenuHelper.getPopupMenuXYPos(mMainMenuWidth, mMainMenuHeight,
                mView, mOrientation, mArrowOrientation);
        mMainMenuStartXPos = xyPos[0];
        mMainMenuStartYPos = xyPos[1];
        mMainMenuWidth     = xyPos[2];
        mMainMenuHeight    = xyPos[3];
        
        // The view is registered with the base class before showMainMenu displays it at the
        // computed position and size.
        setMainMenuView(mListMenuView);
        
        showMainMenu(mView, mListMenuView, mMainMenuStartXPos, mMainMenuStartYPos,
                     mMainMenuWidth, mMainMenuHeight);
        
        // 隐藏软键盘
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = InputMethodManager.peekInstance();
            
            if (imm != null) { 
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        }

    }

    /**
     * Registers the menu through the listener and shows its visible items.
     */
    public void show() {
        // When show animation is on, a popup that is already showing is closed directly before it
        // is built again.
        beforeShow();
        MenuBuilder menu = new MenuBuilder(mContext);

        // onPrepareMenu runs only if registerMenu added visible items; with no listener the menu
        // stays empty and nothing is shown.
        if (mPopupMenuListener != null) {
            mPopupMenuListener.registerMenu(menu);
            if (menu.hasVisibleItems()) {
                mPopupMenuListener.onPrepareMenu(menu);
            }
        }
        if (!menu.hasVisibleItems()) {
            return;
        }
        // Only visible items reach the list, so hidden items take no row.
        ArrayList<MenuItemImpl> mainMenuVisibleItems = MenuUtils.getMenuVisibleItems(menu);
        
        show(mainMenuVisibleItems);
    }
    
    /**
     * Re-measures the current list and moves the open window without re-initializing its items; it
     * does nothing before the first list show.
     */
    public void updatePosition() {
        if (mListMenuView == null) {
            return;
        }
      
        int[] listrect = mListMenuView.getListWidthAndHeight();
        if (listrect != null) {
            if (mMenuWidthLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mMainMenuWidth = listrect[0];
                if (mMainMenuWidth < mMinimalMenuWidth) {
                    mMainMenuWidth = mMinimalMenuWidth;
                }
            }
    
            if (mMenuHeightLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mMainMenuHeight = listrect[1];
            }
        }
        else {
            LogUtil.d(TAG,"to getListWidthAndHeight return null!");
        }

        int[] xyPos = MenuHelper.getPopupMenuXYPos(mMainMenuWidth, mMainMenuHeight,
                mView, mOrientation, mArrowOrientation);
        mMainMenuStartXPos = xyPos[0];
        mMainMenuStartYPos = xyPos[1];
        mMainMenuWidth     = xyPos[2];
        mMainMenuHeight    = xyPos[3];
        
        // The base class update() moves and resizes the window with the new geometry, using the
        // same minimum width and MenuHelper placement as show(ArrayList).
        update(mMainMenuStartXPos, mMainMenuStartYPos, mMainMenuWidth,
                mMainMenuHeight);
    }

    public void showFullScreen() {
    }
    
    public void setCallerAddr(String callerAddr) {
        mCallerAddrString = callerAddr;
        LogUtil.d(TAG, "User set Caller Addr:" + callerAddr);
    }
    
    /**
     * Shows the same listener-built menu as a dialog list with the given title, turning off the
     * show animation first.
     */
    public void showAsDialog(String mTitle) {
        setShowAnim(false);
        MenuBuilder menu = new MenuBuilder(mContext);
        
        if (mPopupMenuListener != null) {
            mPopupMenuListener.registerMenu(menu);
            if (null != menu && menu.hasVisibleItems()) {
                mPopupMenuListener.onPrepareMenu(menu);
            }
        }
        if (!menu.hasVisibleItems()) {
            return;
        }
        
        // Row labels are the optional caller address followed by each visible item's title, in
        // menu order.
        ArrayList<CharSequence> itemString = new ArrayList<CharSequence>();
        if (mCallerAddrString != null) {
            itemString.add(mCallerAddrString);
        }
        
        ArrayList<MenuItemImpl> mainMenuVisibleItems = MenuUtils.getMenuVisibleItems(menu);
        int mainMenuCount = mainMenuVisibleItems.size();
        for (int i=0; i<mainMenuCount; i++) {
            MenuItemImpl mainMenuItem = mainMenuVisibleItems.get(i);
            
            itemString.add(mainMenuItem.getTitle());
        }
        // The adapter carries both the labels and the matching items, and the click handler reads
        // the items back from the dialog's own adapter.
        MenuAdapter adapter = new MenuAdapter(mContext, 33685571, 0, itemString);
        adapter.setMenuItemArray(mainMenuVisibleItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mTitle);
        
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                
                // Maps a dialog row to a menu item. With a caller address, row 0 is ignored and
                // row 2 selects item 1; without one, the row equals the item index.
                int index = which;
                if (null != mCallerAddrString) {
                    if (which == 0) { // which 0 is caller addr
                        return ;
                    }
                    index = which - 1;
                }

                MenuAdapter adapter = (MenuAdapter) ((AlertDialog) dialog).getListView().getAdapter();
                ArrayList<MenuItemImpl> menuitems = adapter.getMenuItemArray();
                MenuItemImpl item = menuitems.get(index);
                
                // The item runs its own click handling first, then the listener is told, with no
                // sub item because the dialog has no sub-menus.
                item.invoke();
                
                if(mPopupMenuListener != null) {
                    mPopupMenuListener.onMenuItemSelected(item, null);
                }
            }
        });
         
        mDialog = builder.create();
        mDialog.show();
    }
    
    /**
     * An ArrayAdapter of row titles paired with the menu items, using the same one-row offset as
     * the click handler when a caller address is present.
     */
    private class MenuAdapter extends ArrayAdapter<CharSequence> {
        private ArrayList<MenuItemImpl> mMenuItems;
        public MenuAdapter(Context context, int resource, int textViewResourceId, List<CharSequence> objects) {
            super(context, resource, textViewResourceId, objects);
         
        }
        
        public void setMenuItemArray(ArrayList<MenuItemImpl> items) {
            mMenuItems = items;
        }
        
        public ArrayList<MenuItemImpl> getMenuItemArray() {
            return mMenuItems;
        }
        
        /**
         * The caller address row is always disabled; every other row mirrors its menu item's
         * enabled state, so disabled items cannot be clicked.
         */
        @Override
        public boolean isEnabled(int position) {
            boolean isEnabled = true;
            if (null != mCallerAddrString) {
                if (0 == position) {
                    isEnabled = false;
                } else {
                    int index = position - 1;
                    isEnabled = mMenuItems.get(index).isEnabled();
                }
            } else {
                isEnabled = mMenuItems.get(position).isEnabled();
            }
            return isEnabled;
        }
        
        /**
         * The row view is enabled or disabled as well, so that its look matches whether it can be
         * clicked.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            v.setEnabled(isEnabled(position));
            return v;
        }
    }
    
    private void beforeShow() {
        if (isShowAnim()) {
            directDismiss();
        }
    }
    
    /**
     * The sub-menu is closed before the main popup.
     */
    public void closeMenu() {
        closeSubMenu();
        closeMainMenu();
    }
    
    public void closeMainMenu() {
        dismiss();
    }
    
    /**
     * Does nothing before the first list show, since no list view exists yet.
     */
    public void closeSubMenu() {
        if (mListMenuView != null) {
            mListMenuView.dismissSubMenuDialog();
        }
    }
    
    /**
     * 建议修改名称为closeSubMenu
     */
    public void closeSubPopupMenu() {
        closeSubMenu();
    }
    
    public void closeSubMenuFromKey() {
        closeSubMenu();
    }

    /**
     * Also closes the dialog from showAsDialog, so a single call closes either form of the menu.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(mDialog != null)
        {
        	mDialog.dismiss();
        }
    }
    
    /**
     * Closes only the dialog and leaves a list popup open.
     */
    public void showAsDialogDismiss()
    {
    	if(mDialog != null)
        {
        	mDialog.dismiss();
        }
    }

    public final boolean isAutoPopup() {
        return mIsAutoPopup;
    }
    
    /**
     * 如果mIsAutoPopup为true，PopupMenu会给mView设置一个OnClickListener
     * 如果这么设置了，那么在mView有变化时就不用手动调用PopupMenu.show()，
     * 也就是说，PopupMenu将自动show出来.
     * @param isAutoPopup
     */
    public final void setAutoPopup(boolean isAutoPopup) {
        mIsAutoPopup = isAutoPopup;
        
        internalInit();
    }
    
    public final MenuHelper.ArrowOrientation getArrowOrientation() {
        return mArrowOrientation;
    }
    
    /**
     * Returns 0 when the list is not showing, which is the same as the first item's index.
     */
    public final int getSelectedMainMenuIndex() {
        if (mListMenuView != null && isShowing()) {
            return mListMenuView.getMenuSelectedPosition();
        }
        return 0;
    }
    
    /**
     * Arrows ending in Up make the menu grow downward from the top; those ending in Down, and
     * None, make it grow upward. Any other value centers it and grows top to bottom.
     */
    public final void setArrowOrientation(MenuHelper.ArrowOrientation arrowOrientation) {
        mArrowOrientation = arrowOrientation;
        
        switch (mArrowOrientation) {
        case Left_Up:
        case Right_Up:
        case Center_Up:
        case None_Up:
            mOrientation = MenuHelper.Orientation.Down;
            setFromTopToBottom(true);
            break;
        case Left_Down:
        case Right_Down:
        case Center_Down:
        case None_Down:
        case None:
            mOrientation = MenuHelper.Orientation.Up;
            setFromTopToBottom(false);
            break;
        default:
            setFromTopToBottom(true);
            mOrientation = MenuHelper.Orientation.Center;
            break;
        }
    }
    
    public final void setOffsetDistance(int offsetDistance) {
    }
    
    public void setMenuTransparent(boolean isTransparent) {
    }
    
    public void setMenuTransparentBackground(int mAlphaBackground){
    }
    
    public void setMenuTransparentFocus(int mAlphaFocus){
    }
    
    public void setMenuTransparentSelected(int mAlphaSelected){
    }

    /**
     * Every callback is a no-op by default, so a subclass overrides only the ones it needs; this
     * class ignores the value returned by onMenuItemSelected.
     */
    public static class PopupMenuListener {

        /**
         * Called to register Menu
         * 
         * @param menu
         */
        public void registerMenu(Menu menu) {
        }

        /**
         * Called before menu is displayed
         * 
         * @param menu
         */
        public void onPrepareMenu(Menu menu) {
        }

        /**
         * Called when a menu item is selected.
         * 
         * @param parentItem
         * @param subItem
         * @return true to consume this message and prevent other listeners from
         *         receiving it.
         */
        public boolean onMenuItemSelected(MenuItem parentItem, MenuItem subItem) {
            // By default the selection is not consumed.
            return false;
        }
    }
}
