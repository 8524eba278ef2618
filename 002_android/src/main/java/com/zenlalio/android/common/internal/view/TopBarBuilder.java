/*
 * Builds and drives a configurable top bar inside a host activity's view group. The constructor
 * inflates a fixed shell (content area, mini tab strip, divider), and setTopBarStyle then fills
 * the content area with the layout for one style. Title, subtitle, up button, menu buttons,
 * cooperation link, batch selection and OK/Cancel controls all act on views that setTopBarStyle
 * created, so most setters throw or do nothing until a matching style is set. Menu items added
 * through getMenu or inflateMenu reach the screen only when updateView splits them between two
 * icon buttons and a popup. Switching style resets titles, listeners, the mini tab bar and the
 * cached height.
 */
package com.zenlalio.android.common.internal.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.zenlalio.android.R;
import com.zenlalio.android.common.internal.app.AnimationTabBarImpl;
import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.common.internal.widget.TopBarDropView;
import com.zenlalio.android.common.view.TopBar;
import com.zenlalio.android.menu.MenuUtils;
import com.zenlalio.android.view.DropView;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;
import com.zenlalio.android.view.TextImage;
import com.zenlalio.android.view.cooperation.DefaultLinkifySpanClickListener;
import com.zenlalio.android.view.tab.TabBar;

import java.util.ArrayList;

/**
 * Each public setter checks mTopBarStyle first, because the views it touches exist only for
 * certain styles.
 */
public class TopBarBuilder implements TopBar {
    private Activity mActivity = null;
    private ViewGroup mContainer = null;
    private LayoutInflater mInflater = null;
    private ViewGroup mContentContainer = null;
    private ViewGroup mMiniTabContainer = null;
    private View mMiniTabDividerView = null;

    /**
     * Starts as the gone style, so title and subtitle setters throw until setTopBarStyle picks a
     * visible style.
     */
    private TopBarStyle mTopBarStyle = TopBarStyle.TOP_BAR_GONE_STYLE;

    private TabBar mTabBar = null;

    private boolean mMiniTabBarVisible = false;
    private TabBar mMiniTabBar = null;

    private CharSequence mTitle = null;
    private CharSequence mSubtitle = null;
    private View mTitlePanelContentView = null;

    /**
     * Kept so that setTopBarStyle applies the last requested up-button visibility to each newly
     * inflated up indicator.
     */
    private boolean mShowUpView = true;
    private ImageButton mUpView;

    /**
     * Default up-button action: the activity's back handling. setUpViewOnClickListener(null)
     * restores it.
     */
    private View.OnClickListener mUpViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    };
    
    /**
     * True only after one of the three title styles has looked up both menu buttons; updateView
     * uses it to avoid touching mMenuViews before they exist.
     */
    private boolean mAddMenuEnabled = false;
    /**
     * Cached height in pixels; 0 means not yet computed, and getHeight recomputes it on the next
     * call.
     */
    private int mTopBarHeight = 0;
    private View.OnClickListener mCooperationOnClickListener = null;
    /**
     * Chooses which line is the cooperation link: true for the subtitle, false for the title. It
     * also controls which line is underlined and which text the default link listener receives.
     */
    private boolean mCooperatSubTitle = false;
    private int mCooperationType;
    private PopupMenu mPopupMenu = null;
    private MenuBuilder mMenu;
    /**
     * Parallel to mMenuItems: slot i holds the button for the item in slot i. Slot actionCount may
     * show the overflow button instead.
     */
    private ImageButton[] mMenuViews = new ImageButton[2];
    private MenuItemImpl[] mMenuItems = new MenuItemImpl[2];
    private View mCustomTopBarView;
    private ButtonStyleClickListener mButtonStyleClickListener;
    private TopBarBuilder.BatchCallBack mBatchCallBack;
    private TextImage mBatchView;
    private android.view.View.OnClickListener mBatchExitListener;

    /**
     * Runs the bound menu item when its top bar button is tapped, so action buttons go through the
     * same invoke path as popup entries.
     */
    class TopBarMenuItemClickListener implements View.OnClickListener {
        private MenuItemImpl mItem;

        public TopBarMenuItemClickListener(MenuItemImpl item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            mItem.invoke();
        }
    }

    /**
     * Attaches the shell layout to viewGroup at once and keeps references to its parts. Every
     * later style change inflates into mContentContainer, and hide/show toggle viewGroup itself.
     */
    public TopBarBuilder(Activity activity, ViewGroup viewGroup) {
        mActivity = activity;
        mContainer = viewGroup;
        mShowUpView = true;
        mAddMenuEnabled = false;
        mTopBarHeight = 0;
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.topbar_all_layout, viewGroup);
        mContentContainer = (ViewGroup) viewGroup
                .findViewById(R.id.content_container);
        mMiniTabContainer = (ViewGroup) viewGroup
                .findViewById(R.id.mini_tabbar_container);
        mMiniTabDividerView = viewGroup
                .findViewById(R.id.mini_tabbar_divider);
        // The menu exists from construction on, so getMenu and inflateMenu work in any style, but
        // updateView shows items only in the title styles.
        mMenu = new MenuBuilder(mActivity);
        mMenu.setCallback(new ActivityMenuCallback(mActivity));
    }

    /**
     * Maps the menu's visible items onto at most two icon buttons plus an overflow popup. It has
     * no effect on screen until a style that sets mAddMenuEnabled is active, and it must be called
     * again after the menu changes.
     */
    public void updateView() {
        if (!mAddMenuEnabled) {
            return;
        }

        // Clears both slots so items from a previous pass don't remain when the menu shrinks.
        for (int i = 0; i < 2; i++) {
            mMenuItems[i] = null;
        }
        final ArrayList<MenuItemImpl> visibleItems = new ArrayList<MenuItemImpl>(
                MenuUtils.getMenuVisibleItems(mMenu));
        int count = visibleItems.size();
        // With more than two visible items only one gets a button, so the second button is free
        // for the overflow icon. With two or fewer, both may become action buttons. Example: 3
        // visible items give actionItemSize 1; 2 items give 2.
        int actionItemSize = count > 2 ? 1 : 2;
        int menuIndex = 0;
        for (int i = 0; i < count; i++) {
            // Only items that require an action button are promoted. Others stay in visibleItems
            // for the popup, in their original order.
            if (visibleItems.get(i).requiresActionButton()
                    && mMenuItems[menuIndex] == null) {
                mMenuItems[menuIndex] = visibleItems.get(i);
                visibleItems.remove(i);
                // The post-increment compares the old index. With actionItemSize 2 the loop stops
                // after filling slot 1; with 1 it stops after slot 0. Example: two action items:
                // slot 0 is filled, menuIndex becomes 1, then slot 1 is filled and the loop breaks
                // with the list empty.
                if (menuIndex++ >= actionItemSize - 1) {
                    break;
                }

                // The index and count step back because remove(i) shifted the following items down
                // by one.
                i--; // 当前元素已移除，后面的元素前移一位
                count--;
            }
        }

        int actionCount = 0;
        // Filled slots are always a prefix (slot 0 before slot 1), so actionCount is also the
        // index of the first unused button.
        for (int i = 0; i < 2; i++) {
            final MenuItemImpl item = mMenuItems[i];
            if (item != null) {
                actionCount++;
                mMenuViews[i].setImageDrawable(item.getIcon());
                mMenuViews[i].setVisibility(View.VISIBLE);
                mMenuViews[i].setOnClickListener(new TopBarMenuItemClickListener(item));
                // Links the item to its button so the menu item can reach the view that represents
                // it.
                item.setActionView(mMenuViews[i]);
            } else {
                mMenuViews[i].setVisibility(View.GONE);
            }
        }
        // Leftover items go to the popup. Because of actionItemSize, leftovers exist only when at
        // most one slot is used, so pos below is 0 or 1.
        if (visibleItems.size() > 0) {
            // The popup is created once and reused across later updateView calls and style
            // changes.
            if (mPopupMenu == null) {
                mPopupMenu = createPopupMenu();
            }
            int pos = actionCount;
            mMenuViews[pos].setVisibility(View.VISIBLE);
            // "more" icon opening the popup with the remaining items
            mMenuViews[pos].setImageResource(34079215);

            // The listener captures this pass's visibleItems list. A later updateView installs a
            // new listener with a fresh list. Tapping again while the popup is open closes it.
            mMenuViews[pos].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupMenu.setView(view);
                    if (mPopupMenu.isShowing()) {
                        mPopupMenu.closeMenu();
                    } else {
                        mPopupMenu.show(visibleItems);
                    }
                }
            });
        }
    }

    /**
     * Creates the overflow popup anchored by the tapped button, with an arrow to the right and
     * upward, and opened only on demand.
     */
    private PopupMenu createPopupMenu() {
        PopupMenu popupMenu = new PopupMenu(mActivity);
        popupMenu.setAutoPopup(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        popupMenu.setWindowsMenu(false);
        boolean isNeedAnimation = false;
        // If the animation flag can't be read from resources, the popup falls back to animating.
        try {
            isNeedAnimation = mActivity.getResources().getBoolean(R.bool.show_anim_status);
        } catch (Exception e) {
            isNeedAnimation = true;
        }
        popupMenu.setShowAnim(isNeedAnimation);
        return popupMenu;
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setTopBarStyle(TopBar.TopBarStyle)
     */
    @SuppressWarnings("deprecation")
    public void setTopBarStyle(TopBarStyle style) {
        // The style is stored before the reset so the switch below and the later setters see the
        // new value.
        mTopBarStyle = style;
        // Empties the content area and nulls title, subtitle, listeners and tab bar before the new
        // layout is built. Text therefore has to be set after the style.
        clearOnStyleReset();
        Resources resources = mActivity.getResources();
        // Width left for the title and subtitle after subtracting the up indicator width, one menu
        // item width and four times the menu item height dimension. Example: 1080 − 120 − 96 −
        // 4×40 = 704 px.
        int deviceWidth = mActivity.getResources().getDisplayMetrics().widthPixels
                - resources.getDimensionPixelSize(R.dimen.topbar_up_ipconsise_w)
                - resources.getDimensionPixelSize(R.dimen.topbar_menu_item_w)
                - resources.getDimensionPixelSize(R.dimen.topbar_menu_item_h) * 4;
        switch (mTopBarStyle) {
        case TOP_BAR_DROP_LIST_STYLE:
        case TOP_BAR_NOTMAL_STYLE:
        case TOP_BAR_COOPERATION_STYLE:
            // All three title styles share one frame: up indicator, title container and two menu
            // buttons. Only the view placed in the title container differs.
            mInflater.inflate(R.layout.topbar_normal_merge_layout,
                    mContentContainer);
            ViewGroup titleContaier = (ViewGroup) mContentContainer
                    .findViewById(R.id.title_container);
            switch (mTopBarStyle) {
            case TOP_BAR_NOTMAL_STYLE:
                mTitlePanelContentView = mInflater.inflate(
                        R.layout.topbar_normal_layout, null);
                titleContaier.addView(mTitlePanelContentView);
                TextView titleV1 = (TextView) mTitlePanelContentView
                        .findViewById(R.id.title);
                TextView subtitleV1 = (TextView) mTitlePanelContentView
                        .findViewById(R.id.subtitle);

                // Caps both lines at the computed width so long text can't push into the up button
                // or menu buttons.
                titleV1.setMaxWidth(deviceWidth);
                subtitleV1.setMaxWidth(deviceWidth);

                if (mTitle != null) { // 空白不能随意覆盖
                    titleV1.setText(mTitle);
                }
                // mSubtitle is null right after the reset, so the subtitle starts hidden until
                // setTopBarSubtitle gives it text.
                if (mSubtitle != null) {
                    subtitleV1.setText(mSubtitle);
                    subtitleV1.setVisibility(View.VISIBLE);
                } else {
                    subtitleV1.setVisibility(View.GONE);
                }
                break;
            case TOP_BAR_COOPERATION_STYLE:
                // cooperation title layout
                mTitlePanelContentView = mInflater.inflate(
                        33685586, null);
                titleContaier.addView(mTitlePanelContentView);
                TextView titleV2 = (TextView) mTitlePanelContentView
                        .findViewById(R.id.title);
                TextView subtitleV2 = (TextView) mTitlePanelContentView
                        .findViewById(R.id.subtitle);

                titleV2.setMaxWidth(deviceWidth);
                subtitleV2.setMaxWidth(deviceWidth);

                if (mTitle != null) { // 空白不能随意覆盖
                    titleV2.setText(mTitle);
                }
                if (mSubtitle != null) {
                    subtitleV2.setText(mSubtitle);
                    subtitleV2.setVisibility(View.VISIBLE);
                } else {
                    subtitleV2.setVisibility(View.GONE);
                }
                break;
            case TOP_BAR_DROP_LIST_STYLE:
                // The drop view is the title panel itself, so getDropListView and the title
                // setters cast mTitlePanelContentView back to it. Underlines stay off, and no max
                // width is applied here.
                TopBarDropView dropView = (TopBarDropView) mInflater.inflate(
                        R.layout.topbar_drop_layout, null);
                mTitlePanelContentView = dropView;
                titleContaier.addView(mTitlePanelContentView);
                dropView.setTitleUnderLine(false);
                dropView.setSubTitleUnderLine(false);
                if (mTitle != null) { // 空白不能随意覆盖
                    dropView.setTitle(mTitle);
                }
                if (mSubtitle != null) {
                    dropView.setSubTitle(mSubtitle);
                }
                break;
            default:
                break;
            }
            // The up button takes its visibility from mShowUpView, so a setDisplayUpView choice
            // made earlier carries over into the new layout.
            mUpView = (ImageButton) mContentContainer
                    .findViewById(R.id.actionbar_up_indicator);
            mUpView.setVisibility(mShowUpView ? View.VISIBLE : View.GONE);
            mUpView.setOnClickListener(mUpViewClickListener);

            // Lookup order fixes slot 0 as the first button and slot 1 as the second, matching
            // mMenuItems in updateView.
            mMenuViews[0] = (ImageButton) mContentContainer
                    .findViewById(R.id.first_menu_item);
            mMenuViews[1] = (ImageButton) mContentContainer
                    .findViewById(R.id.second_menu_item);

            // Menu buttons now exist, so updateView may run. All other styles leave this false.
            mAddMenuEnabled = true;
            break;
        // The content area was emptied by the reset. setTopBarCustomView fills it later.
        case TOP_BAR_CUSTOM_STYLE:
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_TAB_STYLE:
            // Removes the background and padding so the tab bar from getTabBar fills the whole
            // content area. setBackground refuses this style so the look stays that way.
            mContentContainer.setBackground(null);
            mContentContainer.setPadding(0, 0, 0, 0);
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_BATCH_EDIT_STYLE:
            // Batch layout: title panel, exit button and select-all toggle. The title and subtitle
            // are later rewritten by notifyBatchStateChanged with selection counts.
            mInflater.inflate(R.layout.topbar_batch_merge_layout,
                    mContentContainer);
            ViewGroup titleContainer = (ViewGroup) mContentContainer
                    .findViewById(R.id.title_container);
            mTitlePanelContentView = mInflater.inflate(
                    R.layout.topbar_normal_layout, null);
            titleContainer.addView(mTitlePanelContentView);
            TextView batchTitle = (TextView) mTitlePanelContentView
                    .findViewById(R.id.title);
            TextView batchSubtitle = (TextView) mTitlePanelContentView
                    .findViewById(R.id.subtitle);
            if (mTitle != null) {
                batchTitle.setText(mTitle);
            }
            if (mSubtitle != null) {
                batchSubtitle.setText(mSubtitle);
                batchSubtitle.setVisibility(View.VISIBLE);
            } else {
                batchSubtitle.setVisibility(View.GONE);
            }
            ImageButton exitButton = (ImageButton) mContentContainer
                    .findViewById(R.id.right_exit_batch);
            // The exit listener is read at click time, so setBatchExitListener can be called
            // before or after this style is set, as long as the style stays active.
            exitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mBatchExitListener) {
                        mBatchExitListener.onClick(v);
                    }
                }
            });
            mBatchView = (TextImage) mContentContainer
                    .findViewById(R.id.batch_op_view);
            // If not all items are checked, a tap selects all; otherwise it clears all. With no
            // callback set, a tap does nothing.
            mBatchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mBatchCallBack != null) {
                        int checkedCount = mBatchCallBack.getCheckedItemCount();
                        int totalCount = mBatchCallBack.getTotalItemCount();
                        if (checkedCount != totalCount) {
                            mBatchCallBack.onSelectAllItems();
                        } else {
                            mBatchCallBack.onClearAllItems();
                        }
                    }
                }
            });
            // Starts with the select-all label. notifyBatchStateChanged switches it once counts
            // are known.
            mBatchView.setText(mActivity.getResources().getString(R.string.batch_select_all));
            mBatchView.setIcon(mActivity.getResources().getDrawable(R.drawable.ic_batch_select_all), 2);
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
            // Same title handling as the normal style, but with OK and Cancel buttons in place of
            // the up button and menu buttons.
            mInflater.inflate(R.layout.topbar_cancel_ok_button_merge_layout,
                    mContentContainer);     
            ViewGroup titleContainer1 = (ViewGroup) mContentContainer
                    .findViewById(R.id.title_container);
            mTitlePanelContentView = mInflater.inflate(
                    R.layout.topbar_normal_layout, null);
            titleContainer1.addView(mTitlePanelContentView);
            TextView oktitleView = (TextView) mTitlePanelContentView
                    .findViewById(R.id.title);
            TextView successtitleView = (TextView) mTitlePanelContentView
                    .findViewById(R.id.subtitle);

            oktitleView.setMaxWidth(deviceWidth);
            successtitleView.setMaxWidth(deviceWidth);

            if (mTitle != null) {
                oktitleView.setText(mTitle);
            }
            if (mSubtitle != null) {
                successtitleView.setText(mSubtitle);
                successtitleView.setVisibility(View.VISIBLE);
            } else {
                successtitleView.setVisibility(View.GONE);
            }
             ImageButton okButton = (ImageButton) mContentContainer
                     .findViewById(R.id.ok_button);
             // OK reports index 0 and Cancel reports 1 to the shared listener, which is read at
             // click time and may still be unset.
             okButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                   if (null != mButtonStyleClickListener) {
                          mButtonStyleClickListener.onClick(v, 0);
                      }
                 }
             });
             ImageButton cancelButton = (ImageButton) mContentContainer
                     .findViewById(R.id.cancel_button);
             cancelButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                   if (null != mButtonStyleClickListener) {
                           mButtonStyleClickListener.onClick(v, 1);
                       }
                 }
             });
             mAddMenuEnabled = false;
            break;
        case TOP_BAR_GONE_STYLE:
            mAddMenuEnabled = false;
            break;
        default:
            // Reached only by a style value not handled above.
            throw new IllegalArgumentException("[ACME] unknow style");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#getTopBarStyle()
     */
    public TopBarStyle getTopBarStyle() {
        return mTopBarStyle;
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setBackground(android.graphics.drawable.Drawable)
     */
    public void setBackground(Drawable drawable) {
        // Tab style keeps a bare container, so a background is rejected there rather than silently
        // applied.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            throw new IllegalStateException(
                    "[ACME] TOP_BAR_TAB_STYLE can't set background");
        }
        mContentContainer.setBackground(drawable);
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setTopBarCustomView(android.view.View)
     */
    public void setTopBarCustomView(View view) {
        // Replaces whatever the content area holds with the caller's view. Calling it again swaps
        // the custom view.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_CUSTOM_STYLE) {
            throw new IllegalStateException(
                    "[ACME] set TOP_BAR_CUSTOM_STYLE first");
        }
        mCustomTopBarView = view;
        mContentContainer.removeAllViews();
        mContentContainer.addView(mCustomTopBarView);
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#getTopBarCustomView()
     */
    public View getTopBarCustomView() {
        // Returns null in other styles, even if a custom view was set under an earlier custom
        // style.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_CUSTOM_STYLE) {
            return mCustomTopBarView;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#getTabBar()
     */

    public TabBar getTabBar() {
        // Created lazily on the first call in tab style and reused afterwards. The style reset
        // drops it, so re-entering tab style builds a new one.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            if (mTabBar == null) {
                mTabBar = new AnimationTabBarImpl(mActivity, mContentContainer);
            }
            return mTabBar;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setMiniTabBarVisible(boolean)
     */
    public void setMiniTabBarVisible(boolean visible) {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            throw new IllegalStateException(
                    "[ACME] TOP_BAR_TAB_STYLE can't use mini tabbar");
        }
        // A visibility change invalidates the cached height, because getHeight adds the mini tab
        // strip only when it is visible.
        if (mMiniTabBarVisible != visible) {
            mTopBarHeight = 0;
        }
        mMiniTabBarVisible = visible;
        if (mMiniTabBarVisible) {
            mMiniTabContainer.setVisibility(View.VISIBLE);
            mMiniTabDividerView.setVisibility(View.VISIBLE);
        } else {
            mMiniTabContainer.setVisibility(View.GONE);
            mMiniTabDividerView.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#getMiniTabBar()
     */
    public TabBar getMiniTabBar() {
        if (!mMiniTabBarVisible) {
            throw new IllegalStateException(
                    "[ACME] setMiniTabBarVisible true first");
        }
        // Created lazily and reused. clearOnStyleReset doesn't drop it, so the same instance
        // serves later styles.
        if (mMiniTabBar == null) {
            mMiniTabBar = new TabBarImpl(mActivity, mMiniTabContainer);
        }
        return mMiniTabBar;
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setTopBarTitle(int)
     */
    public void setTopBarTitle(int resId) {
        setTopBarTitle(mActivity.getResources().getString(resId));
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setTopBarTitle(java.lang.CharSequence)
     */
    public void setTopBarTitle(CharSequence title) {
        // The value is stored even in styles without a title panel (custom, tab). There it is only
        // kept, with no view updated.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_GONE_STYLE) {
            throw new IllegalStateException("[ACME] setTopBarStyle first");
        }
        mTitle = title;
        if (mTitlePanelContentView != null) {
            switch (mTopBarStyle) {
            case TOP_BAR_DROP_LIST_STYLE:
                TopBarDropView dropV = (TopBarDropView) mTitlePanelContentView;
                dropV.setTitle(mTitle);
                break;
            case TOP_BAR_NOTMAL_STYLE:
            case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
            case TOP_BAR_BATCH_EDIT_STYLE:
                TextView title1 = (TextView) mTitlePanelContentView
                        .findViewById(R.id.title);
                title1.setText(mTitle);
                break;
            case TOP_BAR_COOPERATION_STYLE:
                TextView title2 = (TextView) mTitlePanelContentView
                        .findViewById(R.id.title);
                title2.setText(mTitle);
                // Refreshes the link text only when the default link listener is in use and the
                // title, not the subtitle, is the link. Custom listeners and empty titles are left
                // alone.
                if (mTitle != null && mTitle.length() > 0
                        && mCooperationOnClickListener != null
                        && mCooperationOnClickListener instanceof DefaultLinkifySpanClickListener
                        && !mCooperatSubTitle) {
                    DefaultLinkifySpanClickListener listener = (DefaultLinkifySpanClickListener) mCooperationOnClickListener;
                    listener.setLinkifyString(mTitle.toString());
                }
                break;
            default:
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setTopBarSubtitle(int)
     */
    public void setTopBarSubtitle(int resId) {
        setTopBarSubtitle(mActivity.getResources().getString(resId));
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setTopBarSubtitle(java.lang.CharSequence)
     */
    public void setTopBarSubtitle(CharSequence subtitle) {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_GONE_STYLE) {
            throw new IllegalStateException("[ACME] setTopBarStyle first");
        }
        mSubtitle = subtitle;
        // Same rules as setTopBarTitle. A null subtitle hides the line in the text-view styles
        // instead of clearing it.
        if (mTitlePanelContentView != null) {
            switch (mTopBarStyle) {
            case TOP_BAR_DROP_LIST_STYLE:
                TopBarDropView dropV = (TopBarDropView) mTitlePanelContentView;
                dropV.setSubTitle(mSubtitle);
                break;
            case TOP_BAR_NOTMAL_STYLE:
            case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
            case TOP_BAR_BATCH_EDIT_STYLE:
                TextView subTitle = (TextView) mTitlePanelContentView
                        .findViewById(R.id.subtitle);
                if (mSubtitle != null) {
                    subTitle.setText(mSubtitle);
                    subTitle.setVisibility(View.VISIBLE); 
                } else {
                    subTitle.setVisibility(View.GONE);
                }
                break;
            case TOP_BAR_COOPERATION_STYLE:
                TextView subTitle1 = (TextView) mTitlePanelContentView
                        .findViewById(R.id.subtitle);
                if (mSubtitle != null) {
                    subTitle1.setText(mSubtitle);
                    subTitle1.setVisibility(View.VISIBLE); 
                } else {
                    subTitle1.setVisibility(View.GONE);
                }
                // The mirror of the title case: only the default listener is updated, and only
                // when the subtitle is the link line.
                if (mSubtitle != null && mSubtitle.length() > 0
                        && mCooperationOnClickListener != null
                        && mCooperationOnClickListener instanceof DefaultLinkifySpanClickListener
                        && mCooperatSubTitle) {
                    DefaultLinkifySpanClickListener listener = (DefaultLinkifySpanClickListener) mCooperationOnClickListener;
                    listener.setLinkifyString(mSubtitle.toString());
                }
                break;
            default:
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setDisplayUpView(boolean)
     */
    public void setDisplayUpView(boolean showUp) {
        // mUpView is set only by the three title styles. Before the first of them, the call is
        // ignored and mShowUpView keeps its old value.
        if (mUpView != null) {
            mShowUpView = showUp;
            mUpView.setVisibility(mShowUpView ? View.VISIBLE : View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setUpViewDrawable(android.graphics.drawable.Drawable)
     */
    public void setUpViewDrawable(Drawable drawable) {
        if (mUpView != null) {
            mUpView.setImageDrawable(drawable);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setUpViewOnClickListener(android.view.View.OnClickListener)
     */
    public void setUpViewOnClickListener(View.OnClickListener listener) {
        if (mUpView != null) {
            // Null means "restore the default back action", not "remove the listener".
            if (listener == null) {
                mUpView.setOnClickListener(mUpViewClickListener);
            } else {
                mUpView.setOnClickListener(listener);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#getHeight()
     */
    public int getHeight() {
        // Computed on demand and cached until setMiniTabBarVisible or a style reset clears it. If
        // the resources give 0, it is recomputed on every call.
        if (mTopBarHeight == 0) {
            if (mMiniTabBarVisible) {
                // With the mini tab bar the height adds the action bar, the mini tab strip and a
                // gap. Example: 48 + 36 + 4 = 88 px. Without it, it is the action bar height
                // alone.
                mTopBarHeight = mActivity.getResources().getDimensionPixelSize(
                        R.dimen.actionbar_height);
                mTopBarHeight += mActivity.getResources()
                        .getDimensionPixelSize(
                                R.dimen.mini_tabbar_height_standard);
                mTopBarHeight += mActivity
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.uidesign_widget_margin_item_gap_minor);
            } else {
                mTopBarHeight = mActivity.getResources().getDimensionPixelSize(
                        R.dimen.actionbar_height);
            }
        }
        return mTopBarHeight;
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#getDropListView()
     */
    public DropView getDropListView() {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_DROP_LIST_STYLE) {
            // The drop-list style's title panel is the inflated drop view, so this returns that
            // same object.
            return (DropView) mTitlePanelContentView;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setCooperationOnClickListener(android.view.View.OnClickListener)
     */
    public void setCooperationOnClickListener(View.OnClickListener listener) {
        // The listener goes onto the whole title panel, so a tap anywhere on it fires. It also
        // replaces the default link listener created by setCooperationType.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_COOPERATION_STYLE) {
            throw new IllegalStateException(
                    "[ACME] set TOP_BAR_COOPERATION_STYLE first");
        }
        mCooperationOnClickListener = listener;
        mTitlePanelContentView.setOnClickListener(mCooperationOnClickListener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see TopBar#setCooperationType(boolean, int)
     */
    public void setCooperationType(boolean cooperatSubTitle, int cooperationType) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_COOPERATION_STYLE) {
            throw new IllegalStateException(
                    "[ACME] set TOP_BAR_COOPERATION_STYLE first");
        }
        // The chosen link line must already have text, because its string is passed to the link
        // listener below.
        if (cooperatSubTitle) {
            if (mSubtitle == null) {
                throw new IllegalStateException("[ACME] set Subtitle first");
            }
        } else {
            if (mTitle == null) {
                throw new IllegalStateException("[ACME] set Title first");
            }
        }
        mCooperatSubTitle = cooperatSubTitle;
        mCooperationType = cooperationType;
        TextView title = (TextView) mTitlePanelContentView
                .findViewById(R.id.title);
        TextView subTitle = (TextView) mTitlePanelContentView
                .findViewById(R.id.subtitle);
        // Exactly one line is underlined to mark it as the link: the title when cooperatSubTitle
        // is false, otherwise the subtitle.
        title.getPaint().setUnderlineText(!mCooperatSubTitle);
        subTitle.getPaint().setUnderlineText(mCooperatSubTitle);
        // Without a caller listener, a default link listener is created for the chosen line's text
        // and type. An existing default one is updated in place. A different caller listener is
        // left untouched.
        if (mCooperationOnClickListener == null) {
            mCooperationOnClickListener = new DefaultLinkifySpanClickListener(
                    mActivity, mCooperatSubTitle ? mSubtitle.toString()
                            : mTitle.toString(), mCooperationType);
            mTitlePanelContentView
                    .setOnClickListener(mCooperationOnClickListener);
        } else if (mCooperationOnClickListener instanceof DefaultLinkifySpanClickListener) {
            DefaultLinkifySpanClickListener listener = (DefaultLinkifySpanClickListener) mCooperationOnClickListener;
            listener.setLinkifyString(mCooperatSubTitle ? mSubtitle.toString()
                    : mTitle.toString());
            listener.setLinkifyType(mCooperationType);
        }
    }

    /**
     * The subtitle and toggle label refresh at once, so counts show as soon as the callback is
     * attached.
     */
    public void setBatchCallBack(BatchCallBack callBack) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException(
                    "[ACME] set TOP_BAR_BATCH_EDIT_STYLE first");
        }
        mBatchCallBack = callBack;
        notifyBatchStateChanged();
    }
    
    /**
     * Replaces the listener for both buttons. The click handlers read it at click time.
     */
    public void setButtonStyleClickListener(ButtonStyleClickListener listener) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE) {
            throw new IllegalStateException(
                    "[ACME] set TOP_BAR_OK_CANCEL_BUTTON_STYLE first");
        }
        mButtonStyleClickListener = listener;
    }
    /**
     * Rewrites the batch title, subtitle and toggle from the callback's counts. It silently does
     * nothing outside batch style, so callers may run it without checking the style.
     */
    public void notifyBatchStateChanged() {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            return;
        }
        String strSelected = mActivity.getResources().getString(R.string.batch_title_selected);
        String strTotal = mActivity.getResources().getString(R.string.batch_title_total);
        String strItem = mActivity.getResources().getString(R.string.batch_title_item);
        String strItems = mActivity.getResources().getString(R.string.batch_title_items);
        
        
        // Without a callback both counts stay 0.
        int checkedItemCount = 0;
        if (mBatchCallBack != null) {
            checkedItemCount = mBatchCallBack.getCheckedItemCount();
        }
        StringBuffer strSubTitle = new StringBuffer();
        // The title is count, unit, then suffix. Example: 3 checked gives "3" + items string +
        // selected string; 1 or 0 checked uses the singular item string.
        strSubTitle.append(checkedItemCount);
        if (checkedItemCount > 1) {
            strSubTitle.append(strItems);
        } else {
            strSubTitle.append(strItem);
        }
        strSubTitle.append(strSelected);
        setTopBarTitle(strSubTitle.toString());
        
        int totalItemCount = 0;
        if (mBatchCallBack != null) {
            totalItemCount = mBatchCallBack.getTotalItemCount();
        }
        // The same buffer is emptied and reused for the subtitle: total prefix, count, then
        // singular or plural unit.
        strSubTitle.delete(0, strSubTitle.length());//清空sb
        strSubTitle.append(strTotal).append(totalItemCount);
        if (totalItemCount > 1) {
            strSubTitle.append(strItems);
        } else {
            strSubTitle.append(strItem);
        }
        setTopBarSubtitle(strSubTitle.toString());
        
       // set batch view
        TextImage opView = (TextImage) mContentContainer.findViewById(R.id.batch_op_view);
        // The label shows the action a tap would take, matching the click handler: select all
        // while some items are unchecked, deselect all when all are checked. With 0 of 0, as with
        // no callback, deselect all is shown.
        if (totalItemCount != checkedItemCount) {
            opView.setText(mActivity.getResources().getString(R.string.batch_select_all));
            opView.setIcon(mActivity.getResources().getDrawable(
                    R.drawable.ic_batch_select_all), 2);
        } else {
            opView.setText(mActivity.getResources().getString(R.string.batch_deselect_all));
            opView.setIcon(mActivity.getResources().getDrawable(
                    R.drawable.ic_batch_deselect_all), 2);
        }
    }
    
    public Menu getMenu() {
        return mMenu;
    }
    
    /**
     * Adds items to the shared menu. They appear only after updateView runs in a title style.
     */
    public void inflateMenu(int menuRes) {
        MenuInflater inflater = new MenuInflater(mActivity);
        inflater.inflate(menuRes, mMenu);
    }

    @Override
    public void hide() {
        // Hides the whole outer container, including the mini tab strip, not just the content
        // area.
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }
    
    public void setBatchExitListener(View.OnClickListener listener) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException(
                    "[ACME] set TOP_BAR_BATCH_EDIT_STYLE first");
        }
        mBatchExitListener = listener;
    }
    
    /**
     * INVISIBLE rather than GONE keeps the toggle's space, so the title position doesn't shift
     * when the toggle is hidden.
     */
    public void setBatchVisible(boolean isVisible) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException(
                    "[ACME] set TOP_BAR_BATCH_EDIT_STYLE first");
        }
        if (mBatchView != null) {
            if (isVisible) {
                mBatchView.setVisibility(View.VISIBLE);
            } else {
                mBatchView.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Called first by setTopBarStyle. It removes every content child, restores the default
     * background after tab style removed it, and hides the mini tab strip.
     */
    private void clearOnStyleReset() { // 用于切换风格时，清除已存在数据
        mContentContainer.removeAllViews();
        mContentContainer
                .setBackgroundResource(R.drawable.topbar_content_background);
        mAddMenuEnabled = false;
        mMiniTabBarVisible = false;
        mMiniTabContainer.setVisibility(View.GONE);
        mMiniTabDividerView.setVisibility(View.GONE);
        // Hiding the mini tab strip changes the height, so the cache is cleared as well.
        mTopBarHeight = 0;
        mTitle = null;
        mSubtitle = null;
        mTitlePanelContentView = null;
        // Listeners belong to the previous style's views, so they are dropped and must be set
        // again after the new style.
        mCooperationOnClickListener = null;
        mBatchExitListener = null;
        mTabBar = null;
        mButtonStyleClickListener = null;
    }
}
