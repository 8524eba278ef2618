/*
 * Hosts several child activities as tabs inside one TabHost and replaces the TabHost's own
 * indicators with a TitleTabButton strip in the title bar. Subclasses supply the tab count plus
 * either activity classes or intents. onCreate checks them, builds one tab per entry tagged with
 * its 1-based index, and wires each title button to setCurrentTab. onTabChanged records the child
 * activity now shown, which popupTabMenu uses to open that child's own main menu when
 * tabMenuEnable returns true. onKeyUp routes BACK to a registered listener or finishes the
 * activity, and routes MENU to either the child's menu or the host's.
 */
package com.zenlalio.android.base;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.zenlalio.android.R;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.TitleTabButton;
import com.zenlalio.android.view.TitleTabButtonLayout;

// 带有Tab效果的activity,扩展的activity通过提供activity或intent添加Tab界面,并通过标题栏的Tab按钮进行切换
public abstract class BaseTabHostActivity extends AbsTabHostActivity implements TabHost.OnTabChangeListener {

    protected TitleTabButton mTabButton = null;
    protected TabHost mTabHost = null;
    protected ImageButton mBackButton = null;
    protected ImageButton mMenuButton = null;
    /**
     * When true, the next MENU key-up skips the popup; onKeyUp clears it after every MENU key-up.
     */
    boolean mMenuLongPress = false;
    /*
     * 存放传递来的activity
     */
    private Class<?>[] mActivitys = null;

    /*
     * 存放传递来的每个Activity的intent
     */
    private Intent[] mIntents = null;
    /**
     * Child activity currently shown, refreshed by onTabChanged; while it is null, popupTabMenu
     * does nothing.
     */
    private Context mCurrentTabContext;

    /*
     * 返回按钮监听器
     */
    private android.view.View.OnClickListener mBackOnClickListener = null;

    /*
     * 返回按钮是否有效
     */
    private boolean mBackEqulas = true;

    /*
     * Menu按钮是否有效
     */
    private boolean mMenuEqulas = true;

    // 当前的Tab的值,默认为1
    private int mCurrentTab = 1;
    /**
     * Copied from getTabCount in onCreate; it is also the number of tabs added and of title
     * buttons shown.
     */
    private int mTabCount = 0;

    /**
     * Must be from 2 to TitleTabButton.getMaxButtonCount(), otherwise onCreate builds no tabs.
     */
    protected abstract int getTabCount();

    /**
     * May be null if getIntents supplies the tabs; when non-null it is used even if intents are
     * also given, and it must hold at least getTabCount entries.
     */
    protected abstract Class<?>[] getActivity();

    /**
     * Used only when getActivity returns null; element i becomes the tab tagged i+1.
     */
    protected abstract Intent[] getIntents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTabCount = getTabCount();
        mActivitys = getActivity();
        mIntents = getIntents();

        // Any failed check returns before the body layout is inflated, so mTabHost and mTabButton
        // stay null and no tab exists.
        if ((mTabCount < 2) || (mTabCount > TitleTabButton.getMaxButtonCount())) {
            return;
        }
        if (null == mActivitys && null == mIntents) {
            return;
        }
        if (null != mActivitys && mActivitys.length < mTabCount) {
            return;
        }
        if (null != mIntents && mIntents.length < mTabCount) {
            return;
        }

        setBodyLayout(R.layout.common_layout_tabhost_body);

        mTabHost = (TabHost) findViewById(R.id.common_layout_tabhost);
        final LocalActivityManager lam = getLocalActivityManager();
        // setup with the LocalActivityManager must come before addTab, because each tab's content
        // is an intent that starts an activity embedded in this host.
        mTabHost.setup(lam);
        mTabHost.setOnTabChangedListener(this);

        // Add one tab per activity or intent
        addTabController();

        mTabButton = new TitleTabButton(this);
        mTabButton.setButtonCount(mTabCount);
        setTitleContentLayout(mTabButton);

        // Button n selects the tab tagged n. For example, the third button calls setCurrentTab(3),
        // which shows the activity at array position 2.
        mTabButton.setButtonProcessor(new TitleTabButtonLayout.TitleTabButtonProcessor() {

            @Override
            public void onFirstButtonClick(View view) {
                setCurrentTab(1);
            }

            @Override
            public void onSecondButtonClick(View view) {
                setCurrentTab(2);
            }

            @Override
            public void onThirdButtonClick(View view) {
                setCurrentTab(3);
            }

            @Override
            public void onFourthButtonClick(View view) {
                setCurrentTab(4);

            }

            @Override
            public void onFifthButtonClick(View view) {
                setCurrentTab(5);
            }

        });
        // Runs only after the tabs and buttons exist, so both the TabHost and the button highlight
        // start on tab 1.
        setCurrentTab(1);
        setButtonCount(0);

        if (tabMenuEnable()) {
            registerTabMenu();
        }
    }

    /**
     * Only the title menu button is rewired here; the MENU key reaches popupTabMenu through
     * onKeyUp.
     */
    private void registerTabMenu() {
        ImageButton menuBtn = mTitleLayoutController.getMenuButton();
        // A title with no menu button leaves the routing to the MENU key (onKeyUp).
        if (null == menuBtn) {
            return;
        }
        menuBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupTabMenu();
            }
        });
    }

    /**
     * Opens the main menu held by the current child's own title controller; a child of any other
     * type gets no menu.
     */
    private void popupTabMenu() {
        // 当该界面为通过BaseActivity扩展过来的界面,则弹出其主菜单
        if (mCurrentTabContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mCurrentTabContext;
            activity.mTitleLayoutController.popupMainMenu();
        }
        // 当该界面为通过BaseListActivity扩展过来的界面,则弹出其主菜单
        else if (mCurrentTabContext instanceof BaseListActivity) {
            BaseListActivity activity = (BaseListActivity) mCurrentTabContext;
            activity.mTitleLayoutController.popupMainMenu();
        }
        // 当该界面为通过BasePreferenceActivity扩展过来的界面,则弹出其主菜单
        else if (mCurrentTabContext instanceof BasePreferenceActivity) {
            BasePreferenceActivity activity = (BasePreferenceActivity) mCurrentTabContext;
            activity.mTitleLayoutController.popupMainMenu();
        }
    }

    /*
     * 得到HostActivity的Menu按钮*
     */
    public ImageButton getTabHostMenuButton() {
        // Fetches the button again on each call and caches it in mMenuButton; getTabHostBackButton
        // does the same with mBackButton.
        mMenuButton = mTitleLayoutController.getMenuButton();
        return mMenuButton;
    }

    /*
     * 得到HostActivity的Back按钮*
     */
    public ImageButton getTabHostBackButton() {
        mBackButton = mTitleLayoutController.getBackButton();
        return mBackButton;
    }

    public TitleTabButton getTitleTabButton() {
        return mTabButton;
    }

    @Override
    public final void onTabChanged(String tabId) {
        // Reads the child from the manager before notifying subclasses, so code run from
        // onTabHostChange already sees the new tab in mCurrentTabContext.
        mCurrentTabContext = getLocalActivityManager().getCurrentActivity();
        onTabHostChange(tabId);
    }

    /**
     * Set active tab index, starting at 1, e.g. setCurrentTab(2)
     */

    public void setCurrentTab(int index) {
        // The index is the 1-based tag given in addTabActivity and addTabIntent. The title
        // highlight and the body are switched together, and mCurrentTab keeps the index passed for
        // getCurrentTab.
        mTabButton.setSelectedIndex(index);
        mTabHost.setCurrentTabByTag(String.valueOf(index));
        mCurrentTab = index;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void addTabController() {
        // Loops from 1 to mTabCount so that the tags match the title buttons; the activity array
        // takes precedence when both arrays are non-null.
        for (int index = 1; index <= mTabCount; index++) {
            if (null != mActivitys) {
                addTabActivity(index);
            } else if (null != mIntents) {
                addTabIntent(index);
            }
        }
    }

    /*
     * index 应该从1开始*
     */
    private void addTabActivity(int index) {

        // Tag "1" maps to mActivitys[0]. The indicator Button is never relied on, because
        // switching happens through the title strip.
        int posIndex = index - 1;
        mTabHost.addTab(mTabHost
                .newTabSpec(String.valueOf(index))
                .setIndicator(new Button(this))
                .setContent(new Intent((Context) this, mActivitys[posIndex])));
    }

    /*
     * index 应该从1开始*
     */
    private void addTabIntent(int index) {

        int posIndex = index - 1;
        mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(index))
                .setIndicator(new Button(this)).setContent(mIntents[posIndex]));
    }

    /**
     * <p>
     * Set to implement by their subclasses; Will be called once Tab Changed
     * 
     * @param id
     *            : the current tab id
     * @see #setCurrentTab(int)
     */

    protected void onTabHostChange(String id) {
    }

    // 该功能默认不可用，即保证在不重写该函数的基础下，程序运行平稳
    protected boolean tabMenuEnable() {
        // Subclasses return true to route the title menu button and the MENU key to the current
        // tab's activity.
        return false;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Releases the hint bubble of the button layout when the user leaves this activity.
        mButtonLayoutController.releaseHintBubble();
    }

    /*
     * 获取返回按钮.
     */

    public final ImageButton getBackButton() {
        return mTitleLayoutController.getBackButton();
    }

    /*
     * 获取Menu按钮.
     */

    public final ImageButton getMenuButton() {
        return mTitleLayoutController.getMenuButton();
    }

    /*
     * 获取返回按钮是否可用，true可用，false不可用。
     */

    public final boolean isBackEqulas() {
        return mBackEqulas;
    }

    /*
     * 设置返回按钮是否可用，true可用，false不可用。
     */

    public final void setBackEqulas(boolean backEqulas) {
        this.mBackEqulas = backEqulas;
    }

    /*
     * 获取Menu按钮是否可用，true可用，false不可用。
     */

    public final boolean isMenuEqulas() {
        return mMenuEqulas;
    }

    /*
     * 设置Menu按钮是否可用，true可用，false不可用。
     */

    public final void setMenuEqulas(boolean mMenuEqulas) {
        this.mMenuEqulas = mMenuEqulas;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // BACK is consumed whenever mBackEqulas is true. The listener from setBackOnClickListener
        // receives the title back button as its view; without a listener, the host finishes with
        // RESULT_CANCELED.
        if (mBackEqulas && keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mBackOnClickListener) {
                mBackOnClickListener
                        .onClick(mTitleLayoutController.getBackButton());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
            MenuHelper.setAlphaMenu(false);
            return true;

        }
        // MENU is consumed whenever mMenuEqulas is true, even when a long press suppresses the
        // popup.
        if (mMenuEqulas && keyCode == KeyEvent.KEYCODE_MENU) {
            if (!mMenuLongPress) {
                // With the tab menu on, the current tab's activity opens its main menu.
                if (tabMenuEnable()) {
                    popupTabMenu();
                } else {
                    mTitleLayoutController.popupMainMenu();
                }
            }
            mMenuLongPress = false;
            return true;
        }

        // When the matching flag is false, the key falls through to the superclass.
        return super.onKeyUp(keyCode, event);
    }

    /*
     * 设置返回按钮事件.
     */
    @Override
    public final void setBackOnClickListener(
            android.view.View.OnClickListener backOnClickListener) {
        this.mBackOnClickListener = backOnClickListener;
        // Keeping the listener here lets onKeyUp give the BACK key the same action as the title
        // back button.
        mTitleLayoutController.setBackOnClickListener(backOnClickListener);
    }
}
