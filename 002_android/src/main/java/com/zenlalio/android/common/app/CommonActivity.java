package com.zenlalio.android.common.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.common.internal.view.BottomBarBuilder;
import com.zenlalio.android.common.internal.view.BottomBarContainer;
import com.zenlalio.android.common.internal.view.TopBarBuilder;
import com.zenlalio.android.common.view.BottomBar;
import com.zenlalio.android.common.view.TopBar;
import com.zenlalio.android.utils.LogUtil;

import java.util.ArrayList;

/**
 *
 * YULONG Activity<br/>
 * In an activity that extends this class,<br/>
 * use setBodyLayout(View view)to set the content view,instead of setContentView.<br/>
 * use invalidateTopBar()to update topbar, once the topbar has changed.<br/>
 * use invalidateBottomBar()to update bottombar, once the bottombar has changed.<br/>
 */
public class CommonActivity extends Activity {

    private static String TAG = CommonActivity.class.getSimpleName();

    private TopBarBuilder mTopBar;
    private BottomBarBuilder mBottomBar;
    private RelativeLayout mParentPanel;
    private FrameLayout mTopBarContainer;
    private BottomBarContainer mBottomBarContainer;
    private FrameLayout mBodyContainer;

    private boolean mMenuLongPress;

    private ArrayList<BaseActivity.OnStateChangeListener> mStateChangeListeners = new ArrayList<BaseActivity.OnStateChangeListener>();
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so these two calls have to
        // stay ahead of the setContentView below.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        // Bound to the main looper so the delayed bottom-bar show posted in onStart runs on the UI
        // thread.
        mHandler = new Handler(getMainLooper());
        // common frame layout with top bar, body and bottom bar containers
        super.setContentView(33685510);
        // Must run after the frame layout is set, because it looks up the containers in it; the
        // top bar is built before the bottom bar.
        initFramework();
        initTopBar();
        initBottomBar();
    }

    @Override
    public ActionBar getActionBar() {
        // Before onCreate has built the top bar, the platform bar is returned as usual.
        if (mTopBar == null) {
            return super.getActionBar();
        }

        // Only the gone style exposes the platform action bar; for every other style callers get
        // null and must use the top bar instead.
        if (mTopBar.getTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
            return super.getActionBar();
        } else {
            return null;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The frame layout owns the content view; replacing it would drop the top bar, body and
        // bottom bar containers.
        throw new RuntimeException("use setBodyLayout");
    }

    @Override
    public void setContentView(View view) {
        throw new RuntimeException("use setBodyLayout");
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new RuntimeException("use setBodyLayout");
    }

    /**
     * Personalized onKeyDown; the bottom bar's popup menu will be toggled in
     * KEYCODE_MENU onKeyUp
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every menu key event is consumed so the platform options menu never opens; the
        // long-press flag is read and cleared in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // if long press the menu, remember it
            if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0) {
                mMenuLongPress = true;
            }

            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * if the menu key was not long pressed, toggle the bottom bar's popup menu
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // A long press suppresses the toggle for that press only.
            if (!mMenuLongPress && mBottomBar != null) {
                mBottomBar.togglePopupMenu();
            }
            // Cleared on every release so the next short press toggles again.
            mMenuLongPress = false;
            return true;

        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Personalized onStop<br>
     * 1、called in activity's onStop, close the popOverMenu.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mBottomBar != null) {
            mBottomBar.closePopupMenu();
        }
    }

    /**
     * Hides the bottom bar and shows it again after a short delay.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mBottomBar != null) {
            // Hidden at once and shown again 400 ms later.
            mBottomBar.hide(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottomBar.show(true);
                }
            }, 400);
        }
    }

    /**
     * YULONG common activity state monitor.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause, Activity = " + this.getClass().getName());
        // The count is read once before the loop, under the same lock that add and remove take.
        synchronized (mStateChangeListeners) {
            int nCount = mStateChangeListeners.size();
            if (nCount > 0) {
                for (int i = 0; i < nCount; i++) {
                    final BaseActivity.OnStateChangeListener listener = mStateChangeListeners
                            .get(i);
                    listener.onStateChange(0, 1);
                }
            }
        }
    }

    /**
     * YULONG common activity state monitor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume, Activity = " + this.getClass().getName());
        synchronized (mStateChangeListeners) {
            int nCount = mStateChangeListeners.size();
            if (nCount > 0) {
                for (int i = 0; i < nCount; i++) {
                    final BaseActivity.OnStateChangeListener listener = mStateChangeListeners
                            .get(i);
                    listener.onStateChange(1, 0);
                }
            }
        }
    }

    /**
     * set body view.<br/>
     * call in or after the onCreate() of your activity.
     *
     * @param layoutResID
     */
    public final View setBodyLayout(int layoutResID) {
        final LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any earlier body is discarded, so a second call replaces the body rather than stacking
        // on it.
        mBodyContainer.removeAllViews();
        // With a non-null root, inflate attaches the layout and returns that root, so the caller
        // gets the body container, not the layout's own top view.
        View contentView = inflater.inflate(layoutResID, mBodyContainer);
        return contentView;
    }

    /**
     * set body view.<br/>
     * call in or after the onCreate() of your activity.
     *
     * @param view
     */
    public final void setBodyLayout(View view) {
        mBodyContainer.removeAllViews();
        // The view fills the body container; a view that already has a parent makes addView throw.
        mBodyContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * BottomBar could be updated according to context after this method is called.
     */
    public final void invalidateBottomBar() {
        // Null only before onCreate has run initBottomBar.
        if (mBottomBar == null) {
            throw new IllegalStateException("create BottomBar first");
        }
        // Runs at once when already on the UI thread, otherwise it is posted; prepare runs before
        // updateView so its changes are drawn.
        runOnUiThread(new Runnable() {
            public void run() {
                onPrepareBottomBar(mBottomBar);
                mBottomBar.updateView();
            }
        });
    }

    /**
     * TopBar could be updated according to context after this method is called.
     */
    public final void invalidateTopBar() {
        if (mTopBar == null) {
            throw new IllegalStateException("create TopBar first");
        }
        runOnUiThread(new Runnable() {
            public void run() {
                onPrepareTopBar(mTopBar);
                mTopBar.updateView();
            }
        });
    }

    public void setActivityBackground(Drawable background) {
        // Null until onCreate has found the parent panel.
        if (mParentPanel == null) {
            throw new IllegalStateException("call in or after onCreate");
        }
        mParentPanel.setBackground(background);
    }

    /**
     * add
     *
     * @param listener
     */
    public void addOnStateChangeListener(BaseActivity.OnStateChangeListener listener) {
        synchronized (mStateChangeListeners) {
            // Null is ignored; the same listener added twice is notified twice.
            if (listener != null)
                mStateChangeListeners.add(listener);
        }
    }

    /**
     * remove
     *
     * @param listener
     */
    public void removeOnStateChangeListener(BaseActivity.OnStateChangeListener listener) {
        synchronized (mStateChangeListeners) {
            // Removes only the first matching entry.
            if (listener != null)
                mStateChangeListeners.remove(listener);
        }
    }

    /**
     * YULONG override this method to customize your YULONG bottombar
     *
     * @param bottomBar
     */
    protected void onCreateBottomBar(BottomBar bottomBar) {
    }

    /**
     * YULONG override this method to customize your YULONG bottombar
     *
     * @param bottomBar
     */
    protected void onPrepareBottomBar(BottomBar bottomBar) {
    }

    /**
     * YULONG override this method to customize your topbar
     *
     * @param topBar
     */
    protected void onCreateTopBar(TopBar topBar) {
    }

    /**
     * YULONG override this method to customize your topbar
     *
     * @param topBar
     */
    protected void onPrepareTopBar(TopBar topBar) {
    }

    // *******************************************************
    // PRIVATE METHOD
    // *******************************************************

    private void initFramework() {
        // These ids must exist in the frame layout set in onCreate; the casts fail if their view
        // types change.
        mParentPanel = (RelativeLayout) findViewById(R.id.parentPanel);
        mTopBarContainer = (FrameLayout) findViewById(R.id.topBarContainer);
        mBottomBarContainer = (BottomBarContainer) findViewById(R.id.bottomBarContainer);
        mBodyContainer = (FrameLayout) findViewById(R.id.bodyContainer);

        getWindow().setBackgroundDrawableResource(34079034);
    }

    private void initTopBar() {
        mTopBar = new TopBarBuilder(this, mTopBarContainer);

        // Create runs only here, once; prepare also runs on each invalidateTopBar, and updateView
        // applies both.
        onCreateTopBar(mTopBar);
        onPrepareTopBar(mTopBar);
        mTopBar.updateView();

        // Uses super because this class's getActionBar returns null for every style but the gone
        // style.
        final ActionBar bar = super.getActionBar();
        if (bar == null) {
            throw new RuntimeException("[YULONG] your theme has no actionbar, fix it");
        }
        // The platform bar shows only in the gone style, in place of the own top bar; its home and
        // title options differ too.
        if (mTopBar.getTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) { //如果TopBarStyle状态为TopBarGoneStyle类型时，ActionBar需要显示左边的返回按钮
            mTopBarContainer.setVisibility(View.GONE);
            bar.show();
            bar.setDisplayShowHomeEnabled(true);
            bar.setDisplayShowTitleEnabled(true);
        } else {
            bar.hide();
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowTitleEnabled(false);
        }
    }

    private void initBottomBar() {
        mBottomBar = new BottomBarBuilder(this, mBottomBarContainer);
        // Same create, prepare, update order as the top bar.
        onCreateBottomBar(mBottomBar);
        onPrepareBottomBar(mBottomBar);
        mBottomBar.updateView();
    }
}
