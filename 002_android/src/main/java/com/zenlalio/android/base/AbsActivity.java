/*
 * Builds a base activity whose screen has three areas (title, body and bottom buttons), all driven
 * by one ActivityController created in onCreate. Most public setters and getters forward straight
 * to that controller or to the three per-area controllers it hands back. The options menu is
 * rebuilt each time from a private MenuBuilder that the title controller's menu processor fills.
 * Up to three items go straight into the system menu as buttons, and the rest are gathered behind
 * one reserved overflow item that toggles the title controller's main menu. Several helpers use
 * reflection on private framework fields to reach the action bar view, its home layout, title
 * views and menu view.
 */
package com.zenlalio.android.base;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.MenuView;
import com.android.internal.widget.ActionBarView;
import com.zenlalio.android.controller.ActivityController;
import com.zenlalio.android.controller.BodyLayoutController;
import com.zenlalio.android.controller.ButtonLayoutController;
import com.zenlalio.android.controller.TitleLayoutController;
import com.zenlalio.android.extend.ActivityEx;
import com.zenlalio.android.menu.MenuUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.PopupMenu;
import com.zenlalio.android.view.TextImage;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 
 * YulongCanvas标准Activity，实现了自己的标题，可以自定义底部按钮、中间容器（布局）等功能，扩展了Activity的初始化标题栏、底部按钮、中间容器的管理功能，同时对ActionBar部分功能进行封装。
 * 其实现部分由覆盖3个基础区域展开，分别是title layout、body layout、button layout
 */
public abstract class AbsActivity extends ActivityEx {
    private static final String TAG = "AbsActivity";
    /**
     * Item id given to the overflow item added in onCreateOptionsMenu. getMenuViewInActionBar
     * matches children by item id alone, so a processor item with this id could not be told apart
     * from the overflow item.
     */
    private static final int MENU_ID_RESERVED = 9999;
    private ActivityController mActivityController; // Activity控制器，管理标准Activity的标题层、容器层、按钮层

    protected TitleLayoutController mTitleLayoutController; // 标题栏操作控制器
    protected BodyLayoutController mBodyLayoutController; // 内容层控制器
    protected ButtonLayoutController mButtonLayoutController; // 底部按钮层控制器

    protected View mBodyView; // 内容区域的View，由setBodyLayout函数初始化
    protected View mButtonView; // 底部按钮区域的View，由setButtonLayout函数初始化
    protected View mTitleView; // 标题区域的View

    protected View.OnClickListener mBackOnClickListener = null; // 回退监听注册者
    protected LayoutInflater mInflater = null; // 静态布局解析Inflater

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before either hook runs, so beforeSetContentView overrides can already inflate
        // layouts with mInflater.
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mActivityController = new ActivityController(this);
        // At this point mActivityController exists, but mTitleLayoutController,
        // mBodyLayoutController and mButtonLayoutController are still null. An override of
        // beforeSetContentView that calls getTitleLayoutController() gets null, and one that calls
        // setMenuProccessor throws.
        beforeSetContentView(savedInstanceState);

        // The per-area controllers are read only after this call, so afterSetContentView is the
        // first hook in which they can be used.
        mActivityController.setupContentView(savedInstanceState);

        // 直接获取operation对象，方便子类操作
        mTitleLayoutController = mActivityController.getTitleLayoutController();
        mBodyLayoutController = mActivityController.getBodyLayoutController();
        mButtonLayoutController = mActivityController.getButtonLayoutController();
        // 重载的初始化函数
        afterSetContentView(savedInstanceState);
    }

    /**
     * 使ActionBar的Home区域不可获取焦点
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The home view is looked up again on every resume. If reflection cannot reach it, focus
        // is left unchanged.
        View homeview = getActionBarHomeView();
        if (homeview != null) {
            homeview.setFocusable(false);
        }
    }

    /**
     * 对ActionBar操作，为公共操作，未向公共使用者提供
     */
    private ActionBarView getActionBarView() {
        // getActionBar can return null when the window has no action bar. actionbar.getClass()
        // then throws NullPointerException inside the try, the catch swallows it, and the method
        // returns null like any other lookup failure.
        ActionBar actionbar = getActionBar();
        ActionBarView actionbarview = null;
        try {
            // mDecorToolbar is a private field of the framework's action bar; it is an
            // ActionBarView only under the Holo themes. Every caller must treat a null result as
            // "no action bar view".
            Field field = actionbar.getClass().getDeclaredField("mDecorToolbar");
            field.setAccessible(true);
            actionbarview = (ActionBarView)field.get(actionbar);
        } catch (Exception e) {
            // A missing field, an access failure or a ClassCastException all end here: the stack
            // trace is printed and the method returns null.
            e.printStackTrace();
        }
        return actionbarview;
    }

    private View getActionBarHomeView() {
        // Two-step reflective lookup: first the action bar view, then its private mHomeLayout
        // field. A failure at either step yields null, which onResume checks.
        ActionBarView actionbarview = getActionBarView();
        if (actionbarview == null) {
            return null;
        }
        View homeview = null;
        try {
            Field field = actionbarview.getClass().getDeclaredField("mHomeLayout");
            field.setAccessible(true);
            homeview = (View)field.get(actionbarview);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeview;
    }

    /**
     * Updated only when setActionBarHeight actually reaches the action bar view, so it stays 0 if
     * that lookup failed or the setter was never called. The long-click toast in initTextImage
     * uses it as its vertical offset.
     */
    protected int mActionBarHeight;

    /**
     * 设置父类中ActionBar显示高度
     * 
     * @param height
     */
    protected void setActionBarHeight(int height) {
        // If the action bar view cannot be reached, neither the view nor mActionBarHeight changes,
        // so getActionBarHeight keeps reporting the old value.
        ActionBarView actionbarview = getActionBarView();
        if (null != actionbarview) {
            actionbarview.setContentHeight(height);
            mActionBarHeight = height;
        }
    }

 
    public int getActionBarHeight() {
        return mActionBarHeight;
    }

    /**
     * 设置ActionBar中主副标题使用缺省样式
     */
    protected void setActionBarTitleDefalutStyle() {
        // The title and subtitle views are read in separate try blocks, so failing to find one
        // still lets the other be styled.
        ActionBarView actionbarview = getActionBarView();
        TextView titleview = null;
        TextView subtitleview = null;
        if (actionbarview != null) {
            // 设置标题样式
            try {
                Field field = actionbarview.getClass().getDeclaredField("mTitleView");
                field.setAccessible(true);
                titleview = (TextView)field.get(actionbarview);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Field field = actionbarview.getClass().getDeclaredField("mSubtitleView");
                field.setAccessible(true);
                subtitleview = (TextView)field.get(actionbarview);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (titleview != null) {
                // 默认字号
                ResourceUtils.setTextSize(this, titleview, 34144263);
                // 字体颜色
                titleview.setTextColor(getResources().getColor(
                        com.zenlalio.android.R.color.textcolor_primary));
                // 左边距设为1
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)titleview
                        .getLayoutParams();
                // The cast needs the title's parent to hand out LinearLayout.LayoutParams. The
                // margin is edited on the existing params object and then passed back through
                // setLayoutParams so the change is laid out again.
                param.leftMargin = 1;
                titleview.setLayoutParams(param);
            }
            if (subtitleview != null) {
                // 默认字号
                ResourceUtils.setTextSize(this, subtitleview, 34144267);
                subtitleview.setTextColor(getResources().getColor(
                        com.zenlalio.android.R.color.textcolor_secondary));
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)subtitleview
                        .getLayoutParams();
                // Top margin taken from a dimension resource, so the subtitle sits that many
                // pixels below the title line.
                param.topMargin = getResources().getDimensionPixelSize(
                        com.zenlalio.android.R.dimen.actionbar_Title_line_space);
                param.leftMargin = 1;
                subtitleview.setLayoutParams(param);
            }

        }
    }

    // 映射MenuItem内私有成员变量
    private Object getMenuItemObject(MenuItemImpl item, String fieldName) {
        // Reads any private field of a MenuItemImpl by name. Returns null on any reflection
        // failure, so the caller in copyMenuItem then receives a null expand listener.
        Object result = null;
        try {
            Field field = item.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 映射MenuItem内私有成员变量，仅针对Int型
    private int getMenuItemInteger(MenuItemImpl item, String fieldName) {
        // Returns 0 when the field cannot be read. For mShowAsAction, 0 equals
        // MenuItem.SHOW_AS_ACTION_NEVER, so the copied item falls back to never showing as an
        // action.
        int result = 0;
        try {
            Field field = item.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.getInt(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 复制MenuItem中保存的所有信息
     * 
     * @param to
     * @param from
     */
    private void copyMenuItem(MenuItem to, final MenuItemImpl from) {
        // Only one of the two is copied. An action provider wins over a plain action view, so the
        // copy's action view then comes from the provider.
        if (from.getActionProvider() != null) {
            to.setActionProvider(from.getActionProvider());
        } else {
            to.setActionView(from.getActionView());
        }
        ((MenuItemImpl)to).setExclusiveCheckable(from.isExclusiveCheckable());

        to.setCheckable(from.isCheckable());
        to.setChecked(from.isChecked());
        to.setEnabled(from.isEnabled());
        to.setVisible(from.isVisible());
        ((MenuItemImpl)to).setIsActionButton(from.isActionButton());
        to.setIcon(from.getIcon());
        to.setIntent(from.getIntent());
        // The public MenuItem interface has no getter for the expand listener, so it is pulled
        // from the private field of the source item.
        to.setOnActionExpandListener((MenuItem.OnActionExpandListener)getMenuItemObject(from,
                "mOnActionExpandListener"));
        // Replaces any listener on the copy. A click runs the source item's own handling through
        // invoke(), then informs the menu processor with a null second argument. Only invoke()'s
        // result is returned to the framework; the processor's result is not.
        to.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                boolean retvalue = from.invoke();
                TitleLayoutController.IMenuProccessor menuprocessor = mTitleLayoutController.getMenuProcessor();
                if (null != menuprocessor) {
                    menuprocessor.onMenuItemSelected(arg0, null);
                }
                return retvalue;
            }
        });
        // No public getter exposes the show-as-action flags, so they too are read reflectively
        // from the source item.
        to.setShowAsAction(getMenuItemInteger(from, "mShowAsAction"));
        to.setTitle(from.getTitle());
        to.setTitleCondensed(from.getTitleCondensed());
        to.setNumericShortcut(from.getNumericShortcut());
        to.setAlphabeticShortcut(from.getAlphabeticShortcut());
    }

    /**
     * Cached pixel sizes, where 0 means "not loaded yet". They are read from resources on the
     * first call to initTextImage and reused for every later button.
     */
    private int mMenuItemMinWidth;
    private int mMenuItemMinHeight;

    /**
     * 初始化Menu中TextImage
     * 
     * @param item
     * @return
     */
    private TextImage initTextImage(final MenuItemImpl item) {
        // Builds the text-and-icon button used as the action view for a chosen menu item, styled
        // for the title bar and wired to the item's own invoke().
        TextImage textImg = new TextImage(this);
        // 初始化参数，设置大小
        android.view.ViewGroup.LayoutParams lp = textImg.getLayoutParams();
        // If TextImage supplies no layout params of its own, the default is content width and
        // parent height, so the button fills the bar's height.
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        textImg.setLayoutParams(lp);

        if (mMenuItemMinWidth == 0) {
            mMenuItemMinWidth = getResources().getDimensionPixelOffset(
                    com.zenlalio.android.R.dimen.titlebar_btn_width);
        }
        textImg.setMinimumWidth(mMenuItemMinWidth);

        if (mMenuItemMinHeight == 0) {
            // The height minimum reads the same titlebar_btn_width dimension as the width minimum.
            mMenuItemMinHeight = getResources().getDimensionPixelOffset(
                    com.zenlalio.android.R.dimen.titlebar_btn_width);
        }
        textImg.setMinimumHeight(mMenuItemMinHeight);

        // 文字大小
        textImg.setTextSizeResource(34144266);
        // 设置文字颜色
        ColorStateList ItemTextColor = getResources().getColorStateList(
                com.zenlalio.android.R.color.menu_item_text);
        textImg.setTextColor(ItemTextColor);

        textImg.setFocusable(false);
        textImg.setGravity(Gravity.CENTER);
        textImg.setIcon(item.getIcon(), 2);
        textImg.setText(item.getTitle());
        // Enabled state mirrors the menu item at creation time only; later changes to the item are
        // not pushed to this view.
        textImg.setEnabled(item.isEnabled());
        textImg.setClickable(item.isCheckable());

        // A background is fetched from the title controller for each button rather than shared
        // across buttons.
        Drawable background = mTitleLayoutController.getNewMenuBackground();
        textImg.setBackground(background);

        // Clicking the button invokes the item directly, so the item's click listener (set by
        // copyMenuItem for copied items) runs without going through the action bar menu.
        textImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                item.invoke();
            }

        });
        textImg.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View view) {

                TextImage btn = (TextImage) view;
                // The content description takes priority over the visible text. If both are null,
                // false is returned and the long click is left unconsumed.
                CharSequence btntext = btn.getContentDescription();

                if (null == btntext) {
                    btntext = btn.getText();
                    if (null == btntext){
                        return false;
                    }
                }

                Toast toast = Toast.makeText(AbsActivity.this, btntext, Toast.LENGTH_SHORT);
                // The toast is placed at the top centre, pushed down by mActionBarHeight pixels.
                // If that is 0, the toast appears at the very top.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getActionBarHeight());
                toast.show();

                // The long click is consumed once the toast is shown.
                return true;
            }
        });
        return textImg;
    }

    /**
     * Final, so subclasses supply menus only through the menu processor. Returning false in the
     * early exits below tells the framework not to show the options menu, and each early exit also
     * clears the title controller's main menu list.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (!mTitleLayoutController.isMenuExists()) {// 判断Menu图标是否需要显示
            mTitleLayoutController.setMainMenuArray(null);
            return false;
        }
        // Any popup menu opened from the previous build is closed before its contents are
        // replaced.
        mTitleLayoutController.closeMainMenu(); // 当Menu创建时关闭已经展开的菜单
        mTitleLayoutController.closeSubMenu(); // 当Menu创建时关闭已经展开的子菜单
        // 获取当前使用的IMenuProccessor
        TitleLayoutController.IMenuProccessor menuProcessor = mTitleLayoutController.getMenuProcessor();
        if (null == menuProcessor) {
            mTitleLayoutController.setMainMenuArray(null);
            LogUtil.d(
                    TAG,
                    "Activity = " + getClass().getName()
                            + ", onCreateOptionsMenu(), call getMenuProcessor() return null");
            return false;
        }
        // The staging menu is created once and reused. clearAll and the two null resets drop items
        // from the previous build so none of them leak into this one.
        if (mRootMenu == null) {
            mRootMenu = new MenuBuilder(this);
        }
        mRootMenu.clearAll();
        mFirstItem = null;
        mSecondItem = null;

        // 创建主菜单
        menuProcessor.onCreateMenu(mRootMenu);
        // 预处理Menu属性
        menuProcessor.onPrepareMenu(mRootMenu);

        // An empty result also covers a processor whose items are all hidden.
        if (!mRootMenu.hasVisibleItems()) {
            mTitleLayoutController.setMainMenuArray(null);
            LogUtil.d(
                    TAG,
                    "Activity = " + getClass().getName()
                            + ", onCreateOptionsMenu(), call onCreateMenu() return empty visible menu item");
            return false;
        }

        // A copy: items are removed from it below, and it is kept as the overflow list.
        ArrayList<MenuItemImpl> visibleItem = new ArrayList<MenuItemImpl>(
                MenuUtils.getMenuVisibleItems(mRootMenu));

        // Items that require an action button are taken first, up to two. Example: for
        // [A(requires), B, C(requires), D(requires)], A becomes first and is removed; size drops
        // to 3 and i steps back so B is checked next; then C becomes second and the loop breaks,
        // leaving [B, D].
        int size = visibleItem.size();

        // 首先查找RequiresActionButton属性的Item
        for (int i = 0; i < size; i++) {

            if (visibleItem.get(i).requiresActionButton()) {
                if (mFirstItem == null) {
                    mFirstItem = visibleItem.get(i);
                    // Removing shifts later elements left, so size-- and i-- keep the loop from
                    // skipping the element that moves into index i.
                    visibleItem.remove(i);
                    size--;
                    i--;
                } else if (mSecondItem == null) {
                    mSecondItem = visibleItem.get(i);
                    visibleItem.remove(i);
                    break;
                }
            }
        }

        // 如果第一个和第二个没有查找完，继续查找RequestActionButton的Item
        if (mFirstItem == null || mSecondItem == null) {
            size = visibleItem.size();
            for (int i = 0; i < size; i++) {

                if (visibleItem.get(i).requestsActionButton()) {

                    if (mFirstItem == null) {
                        mFirstItem = visibleItem.get(i);
                        visibleItem.remove(i);
                        size--;
                        i--;
                    } else if (mSecondItem == null) {
                        mSecondItem = visibleItem.get(i);
                        visibleItem.remove(i);
                        break;
                    }
                }
            }
        }

        // Items added to the real menu get orders 0, 1, 2 in the sequence they were chosen: first,
        // second, then third or overflow.
        int order = 0;
        int leftPadding = getResources().getDimensionPixelSize(
                com.zenlalio.android.R.dimen.actionbar_menu_left_padding);
        int rightPadding = getResources().getDimensionPixelSize(
                com.zenlalio.android.R.dimen.actionbar_menu_right_padding);
        
        // The real menu item copies group, id and title plus every copied property. When no action
        // view or provider view came across, a TextImage becomes the action view; its horizontal
        // padding is replaced by dimension values while the vertical padding is kept.
        if (mFirstItem != null) {
            MenuItemImpl first = (MenuItemImpl)menu.add(mFirstItem.getGroupId(),
                    mFirstItem.getItemId(), order++, mFirstItem.getTitle());
            copyMenuItem(first, mFirstItem);
            // 文本按钮处理
            if (first.getActionView() == null) {
                TextImage itemView = initTextImage(first);
                int topPadding = itemView.getPaddingTop();
                int bottomPadding = itemView.getPaddingBottom();
                itemView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                first.setActionView(itemView);
            }
        }

        if (mSecondItem != null) {
            MenuItemImpl second = (MenuItemImpl)menu.add(mSecondItem.getGroupId(),
                    mSecondItem.getItemId(), order++, mSecondItem.getTitle());
            copyMenuItem(second, mSecondItem);
            if (second.getActionView() == null ) {
                TextImage itemView = initTextImage(second);
                int topPadding = itemView.getPaddingTop();
                int bottomPadding = itemView.getPaddingBottom();
                itemView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                second.setActionView(itemView);
            }
        }

        // Leftovers decide between a third button and the overflow item. Example: three visible
        // items that all require action buttons leave one such leftover, which becomes the third
        // button. Four leave two, so both go behind the overflow item. A single plain leftover
        // also goes to the overflow.
        if (visibleItem.size() > 0) {
            int visibleItemCnt = visibleItem.size();
            MenuItemImpl ThirdItem = null;
            if (visibleItemCnt == 1) {
                ThirdItem = visibleItem.get(0);
                if (!ThirdItem.requiresActionButton() && !ThirdItem.requestsActionButton()) {
                    ThirdItem = null;
                }
            }
            if (null != ThirdItem) {
                MenuItemImpl third = (MenuItemImpl)menu.add(ThirdItem.getGroupId(),
                        ThirdItem.getItemId(), order++, ThirdItem.getTitle());
                copyMenuItem(third, ThirdItem);
                // 文本按钮处理
                if (third.getActionView() == null) {
                    TextImage itemView = initTextImage(third);
                    int topPadding = itemView.getPaddingTop();
                    int bottomPadding = itemView.getPaddingBottom();
                    itemView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                    third.setActionView(itemView);
                }
            } else {
                // The overflow entry: a reserved-id item, always shown as an action, whose click
                // opens the title controller's main menu rather than running any app item.
                Drawable icon = mTitleLayoutController.getMenuIcon();
                CharSequence menuString = getText(com.zenlalio.android.R.string.actionbar_addsub_action_menu);

                mWeAddItem = (MenuItemImpl)menu.add(0, MENU_ID_RESERVED, order++, menuString);
                mWeAddItem.setIcon(icon);
                mWeAddItem.setTitle(menuString);
                mWeAddItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // 文本按钮处理
                TextImage itemView = initTextImage(mWeAddItem);
                // Overrides the listener set in initTextImage. The code is the same, but it reads
                // the field mWeAddItem when clicked, so a click runs the OnMenuItemClickListener
                // attached just below.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mWeAddItem.invoke();
                    }

                });
                int topPadding = itemView.getPaddingTop();
                int bottomPadding = itemView.getPaddingBottom();
                itemView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                mWeAddItem.setActionView(itemView);

                // On click, the popup (created if needed) is anchored to the overflow button's
                // view before the main menu is toggled. If the view is missing, the menu is still
                // toggled.
                mWeAddItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem arg0) {
                        PopupMenu popwnd = mTitleLayoutController.createPopupMenuIfNeed();
                        if (null != popwnd) {
                            View popview = mWeAddItem.getActionView();
                            if (popview != null) {
                                popwnd.setView(popview);
                            } else {
                                LogUtil.d(TAG, "popwnd or popview is null");
                            }
                        }
                        // 展开二级菜单
                        mTitleLayoutController.toggleShowMainMenu();
                        return true;
                    }
                });
               
                // The list stored here holds only the leftover items, because the first and second
                // were removed from the copy above.
                mTitleLayoutController.setMainMenuArray(visibleItem);
            }
        } else {
            // No leftovers means no overflow item. The reference is cleared so prepareMenuButton
            // reports that there is nothing to anchor.
            mWeAddItem = null;
            mTitleLayoutController.setMainMenuArray(null);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Re-anchors the title controller's popup to the overflow button's current view. Returns true
     * only when the overflow item, its view and the popup all exist; every other case is logged
     * and returns false.
     */
    public boolean prepareMenuButton() {
        if (mWeAddItem != null) {
            View popview = mWeAddItem.getActionView();
            PopupMenu popwnd = mTitleLayoutController.createPopupMenuIfNeed();
            if (null != popwnd && popview != null) {
                popwnd.setView(popview);
                return true;
            } else {
                LogUtil.d(TAG, "in prepareMenuButton(),popwnd or popview is null");
            }
        } else {
            LogUtil.d(TAG, "in prepareMenuButton(), mWeAddItem is null");
        }
        return false;
    }

    /**
     * 获取ActionBar中指定MenuItem的MenuView引用
     * 
     * @param menuItem
     * @return 返回null为出错
     */
    private View getMenuViewInActionBar(MenuItem menuItem) {
        // Finds the on-screen view the action bar shows for a given item by matching item ids
        // among the menu view's children. Returns null, and logs why, when the item is null or any
        // reflective step fails.
        View retView = null;
        if (null == menuItem) {
            LogUtil.e(TAG, "getMenuViewInActionBar() return null for empty MenuItem");
            return retView;
        }
        ActionBar actionbar = getActionBar();
        ActionBarView actionbarview = null;
        try {
            Field field = actionbar.getClass().getDeclaredField("mDecorToolbar");
            field.setAccessible(true);
            actionbarview = (ActionBarView)field.get(actionbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (actionbarview != null) {
            ActionMenuView actionmenuview = null;
            try {
                // mMenuView is declared on ActionBarView's superclass, and getDeclaredField sees
                // only fields declared on the exact class, hence getSuperclass().
                Field field = actionbarview.getClass().getSuperclass()
                        .getDeclaredField("mMenuView");
                field.setAccessible(true);
                actionmenuview = (ActionMenuView)field.get(actionbarview);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (actionmenuview != null) {
                int childcnt = actionmenuview.getChildCount();
                for (int i = 0; i < childcnt; i++) {
                    View v = actionmenuview.getChildAt(i);
                    MenuItemImpl tempItem = null;
                    // Children that are not MenuView.ItemView, such as custom action views, are
                    // skipped, so an item whose action view is a TextImage cannot be found this
                    // way.
                    if (v instanceof MenuView.ItemView) {
                        tempItem = ((MenuView.ItemView)v).getItemData();
                        if (null != tempItem) {
                            if (menuItem.getItemId() == tempItem.getItemId()) {
                                retView = v;
                                break;
                            }
                        }
                    }
                }
                if (null == retView) {
                    LogUtil.e(TAG, "not find MenuView");
                }
            } else {
                LogUtil.e(TAG, "get mMenuView return null");
            }
        } else {
            LogUtil.e(TAG, "get mActionView return null");
        }
        return retView;
    }

    /**
     * Final and unchanged from the framework. Per-build adjustment belongs in the processor's
     * onPrepareMenu, which onCreateOptionsMenu calls.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

   
    /**
     * Only the home (Up) button is handled here. Items copied from the processor menu carry their
     * own click listeners, and any other id reports not handled.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                performFinishAcitivy();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * The subclass hook always runs first. After it, a registered back listener fully replaces the
     * default of setting RESULT_CANCELED and finishing. The listener receives a null View, so it
     * must not use its argument.
     */
    public final void performFinishAcitivy() {
        onActionBarUpButtonPressed();

        if (null != mBackOnClickListener) {
            mBackOnClickListener.onClick(null);
        } else {
            this.setResult(RESULT_CANCELED);
            finish();
        }
    }

    // The main menu
    private MenuBuilder mRootMenu;

    // Map to first action Item that requires to be in actionBar
    private MenuItemImpl mFirstItem;

    // Map to second action Item that requires to be in actionBar
    private MenuItemImpl mSecondItem;

    /**
     * The reserved overflow item from the latest menu build, or null when the last build produced
     * no leftovers. It is read by prepareMenuButton and by its own click handlers.
     */
    private MenuItemImpl mWeAddItem;

    /**
     * 设置Menu菜单处理
     * 
     * @param menuProccessor
     */
    public final void setMenuProccessor(TitleLayoutController.IMenuProccessor menuProccessor) {
        // Forwards to mTitleLayoutController, which is assigned only after setupContentView in
        // onCreate, so this must not be called from beforeSetContentView.
        mTitleLayoutController.setMenuProccessor(menuProccessor);
    }

    /**
     * Called at the start of performFinishAcitivy, before either the back listener or the default
     * finish.
     */
    public void onActionBarUpButtonPressed() {
        // Implements by subclass to process Up Button
    }

    public final void setBackOnClickListener(View.OnClickListener backOnClickListener) {
        // Passing null restores the default cancel-and-finish behaviour in performFinishAcitivy.
        this.mBackOnClickListener = backOnClickListener;
    }

    // 以下为普通Activity的实现部分
    /**
     * 普通Activity的实现
     */

    protected void beforeSetContentView(Bundle savedInstanceState) {
        // 子类需要在此进行初始化设置

    }

    /**
     * Runs after the content view is set up and all three area controllers are cached, so
     * overrides can use them.
     */
    protected void afterSetContentView(Bundle savedInstanceState) {
        // 重载此函数则可以对控件属性进行设置
    }

    /**
     * 设置中间内容层的布局（分两种情形，即XML布局和View级布局）
     */
    public final View setBodyLayout(int resId) {
        // The returned view is also kept in mBodyView, which getBodyView reports. It stays null
        // until one of the two overloads is called.
        mBodyView = mActivityController.setBodyLayout(resId);
        return mBodyView;
    }

    /**
     * 设置中间内容层的View级布局
     */
    public final View setBodyLayout(View view) {
        mBodyView = mActivityController.setBodyLayout(view);
        return mBodyView;
    }

    /**
     * 设置顶层标题布局，当前不做处理，返回null
     */
    public View setTitleLayout(int resId) {

        // Not overridable for the View overload below, but this int overload may be overridden; as
        // shown it ignores resId and returns null.
        return null;
    }

    /**
     * 设置顶层标题布局，当前不做处理，返回null
     */
    public final View setTitleLayout(View view) {

        return null;
    }

    /**
     * 设置顶层标题层是否显示
     */
    public final void setTitleLayoutVisible(boolean isVisible) {
        mActivityController.setTitleLayoutVisible(isVisible);
    }

    /**
     * 设置标题栏Centent的边距，当前不做处理
     * 
     * @param viewSpacingLeft
     * @param viewSpacingTop
     * @param viewSpacingRight
     * @param viewSpacingBottom
     */

    public final void setTitleLayoutPadding(int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {

    }

    /**
     * 设置标题栏的重力方式，当前不做处理
     * 
     * @param gravity
     */
    public final void setTitleLayoutGravity(int gravity) {
    }

    /**
     * 设置标题栏背景色，参数为颜色resid
     */

    public final void setTitleLayoutBackground(int resid) {
        // Each background variant forwards its argument unchanged to ActivityController, which
        // decides how the int is read for the resid, ARGB and color-resource versions.
        mActivityController.setTitleLayoutBackground(resid);
    }

    /**
     * 设置标题栏背景色，参数为Drawable类型
     */
    public final void setTitleLayoutBackground(Drawable drawable) {
        mActivityController.setTitleLayoutBackground(drawable);
    }

    public final void setTitleLayoutBackgroundByArgb(int argb) {
        mActivityController.setTitleLayoutBackgroundByArgb(argb);
    }

    /**
     * 设置中间内容层是否显示
     */
    public final void setBodyLayoutVisible(boolean isVisible) {
        mActivityController.setBodyLayoutVisible(isVisible);
    }

    /**
     * 设置中间内容层的边距
     * 
     * @param viewSpacingLeft
     * @param viewSpacingTop
     * @param viewSpacingRight
     * @param viewSpacingBottom
     */
    public final void setBodyLayoutPadding(int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {
        mActivityController.setBodyLayoutPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                viewSpacingBottom);
    }

    /**
     * 设置中间layout的重力方式
     * 
     * @param gravity
     */

    public final void setBodyLayoutGravity(int gravity) {
        mActivityController.setBodyLayoutGravity(gravity);
    }

    /**
     * 设置中间内容层背景色，参数为颜色resid
     */

    public final void setBodyLayoutBackground(int resid) {
        mActivityController.setBodyLayoutBackground(resid);
    }

    /**
     * 设置中间内容层背景色，参数为Drawable类型
     */
    public final void setBodyLayoutBackground(Drawable drawable) {
        mActivityController.setBodyLayoutBackground(drawable);
    }

    public final void setBodyLayoutBackgroundByArgb(int argb) {
        mActivityController.setBodyLayoutBackgroundByArgb(argb);
    }

    /**
     * 设置底部按钮层布局（分两种情形，即XML布局和View级布局）
     */
    public final View setButtonLayout(int resId) {
        // Like setBodyLayout, the returned view is cached in mButtonView for getButtonView.
        mButtonView = mActivityController.setButtonLayout(resId);
        return mButtonView;
    }

    /**
     * 设置底部按钮层布局（分两种情形，即XML布局和View级布局）
     */
    public final View setButtonLayout(View view) {
        mButtonView = mActivityController.setButtonLayout(view);
        return mButtonView;
    }

    /**
     * 设置底部按钮层是否显示
     */
    public final void setButtonLayoutVisible(boolean isVisible) {
        mActivityController.setButtonLayoutVisible(isVisible);
    }

    /**
     * 设置底部按钮层的边距
     * 
     * @param viewSpacingLeft
     * @param viewSpacingTop
     * @param viewSpacingRight
     * @param viewSpacingBottom
     */
    public final void setButtonLayoutPadding(int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {
        mActivityController.setButtonLayoutPadding(viewSpacingLeft, viewSpacingTop,
                viewSpacingRight, viewSpacingBottom);
    }

    /**
     * 设置底部按钮层的重力方式
     * 
     * @param gravity
     */
    public final void setButtonLayoutGravity(int gravity) {
        mActivityController.setButtonLayoutGravity(gravity);
    }

    /**
     * 设置底部按钮层背景色，参数为颜色resid
     */
    public final void setButtonLayoutBackground(int resid) {
        mActivityController.setButtonLayoutBackground(resid);
    }

    /**
     * 设置底部按钮层背景色，参数为Drawable类型
     */
    public final void setButtonLayoutBackground(Drawable drawable) {
        mActivityController.setButtonLayoutBackground(drawable);
    }

    public final void setButtonLayoutBackgroundByArgb(int argb) {
        mActivityController.setButtonLayoutBackgroundByArgb(argb);
    }

    /**
     * 获取底部按钮层控件个数。
     * 
     * @return 当前底部按钮层控件个数
     */
    public final int getButtonCount() {
        // Answered by ActivityController from the button area it manages.
        return mActivityController.getButtonCount();
    }

    /**
     * 获取当前中间内容层布局容器
     */
    public final ViewGroup getBodyLayout() {
        return mActivityController.getBodyLayout();
    }

    /**
     * 获取当前底部按钮层布局容器
     */
    public final ViewGroup getButtonLayout() {
        return mActivityController.getButtonLayout();
    }

    /**
     * 获取当前顶部标题层布局容器
     */
    public final ViewGroup getTitleLayout() {
        return mActivityController.getTitleLayout();
    }

    /**
     * 获取进度条布局容器
     */
    final ViewGroup getProgressLayout() {
        // Package-private, so only classes in this package can reach the progress bar container.
        return mActivityController.getProgressBarLayout();
    }

    // ////////////////////////////////////////////////////////////////////////
    // 以下为了直接获取子布局进行操作等
    // ////////////////////////////////////////////////////////////////////////

    /**
     * 获取标题层控制器对象，对标题可以进行相关操作
     */
    public final TitleLayoutController getTitleLayoutController() {
        // Returns the field cached in onCreate, which is null if called before setupContentView
        // has run.
        return mTitleLayoutController;
    }

    /**
     * 获取内容层控制器对象，对内容层可以进行相关操作
     */
    public final BodyLayoutController getBodyLayoutController() {
        return mBodyLayoutController;
    }

    /**
     * 获取按钮层控制器对象，对按钮可以进行相关操作
     */
    public final ButtonLayoutController getButtonLayoutController() {
        return mButtonLayoutController;
    }

    /**
     * 获取setBodyLayout获得的正文区域View对象
     */
    public View getBodyView() {
        // Null until setBodyLayout has been called.
        return mBodyView;
    }

    /**
     * 获取标题区域View对象，当前返回null
     */
    public View getTitleView() {
        // Always null; mTitleView is never assigned in this class.
        return null;
    }

    /**
     * 获取setButtonLayout获得的按钮区域View对象
     */
    public View getButtonView() {
        return mButtonView;
    }

    /**
     * 设置中间内容层背景色，参数为颜色resid
     */
    public final void setBodyLayoutBackgroundByColor(int colorResid) {
        mActivityController.setBodyLayoutBackgroundByColor(colorResid);
    }

    /**
     * 设置底部按钮层背景色，参数为颜色resid
     */
    public final void setButtonLayoutBackgroundByColor(int colorResid) {
        mActivityController.setButtonLayoutBackgroundByColor(colorResid);

    }

    /**
     * 设置标题栏背景色，参数为颜色resid
     */
    public final void setTitleLayoutBackgroundByColor(int colorResid) {
        mActivityController.setTitleLayoutBackgroundByColor(colorResid);
    }

    /**
     * 设置展开Activity页面显示时的总背景色，参数为Drawable类型
     */
    public final void setTotalLayoutBackground(Drawable drawable) {
        mActivityController.setTotalLayoutBackground(drawable);

    }

    /**
     * 设置展开Activity页面显示时的总背景色，参数为ResId
     * 
     */

    public final void setTotalLayoutBackground(int resId) {
        mActivityController.setTotalLayoutBackground(resId);
    }

    /**
     * 设置展开Activity页面显示时的总背景色，参数为色值构造的Drawable类型
     * 
     * @param argb
     *            颜色色值，如0XFFFFDD00
     */
    public final void setTotalLayoutBackgroundByArgb(int argb) {
        // The argument is a packed ARGB value, as in the example 0XFFFFDD00 in the Javadoc, not a
        // resource id.
        mActivityController.setTotalLayoutBackgroundByArgb(argb);
    }

    /**
     * 设置展开Activity页面显示时的总背景色，参数为颜色resid
     */
    public final void setTotalLayoutBackgroundByColor(int colorResid) {
        mActivityController.setTotalLayoutBackgroundByColor(colorResid);
    }

    /**
     * 获取动作栏标题内容区，当前返回null
     */
    public final View getTitleContentView() {

        // Always returns null.
        return null;
    }

}
