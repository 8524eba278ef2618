package com.zenlalio.android.common.app;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.common.internal.view.BottomBarBuilder;
import com.zenlalio.android.common.internal.view.BottomBarContainer;
import com.zenlalio.android.common.internal.view.TopBarBuilder;
import com.zenlalio.android.common.view.BottomBar;
import com.zenlalio.android.common.view.TopBar;

/**
 * YULONG fragment
 */
public class CommonFragment extends Fragment {

    /**
     * Root of the inflated frame; null until onCreateView, which setFragmentBackground checks.
     */
    private View mFragmentView;
    private TopBarBuilder mTopBar;
    private BottomBarBuilder mBottomBar;
    private FrameLayout mTopBarContainer;
    private FrameLayout mBodyContainer;
    private BottomBarContainer mBottomBarContainer;

    private boolean mMenuLongPress;

    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // common frame layout with top bar, body and bottom bar containers
        mFragmentView = inflater.inflate(33685510, null);
        // Needs the fragment attached, since initialisation reaches the host activity's window and
        // action bar.
        initFramework();
        initTopBar();
        initBottomBar();
        return mFragmentView;
    }

    /**
     * set body view.<br/>
     * call in or after the onCreateView() of your fragment.
     *
     * @param layoutResID
     */
    public final View setBodyLayout(int layoutResID) {
        final LayoutInflater inflater = (LayoutInflater) this
                .getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Earlier body views are discarded so a second call replaces the body.
        mBodyContainer.removeAllViews();
        // Returns the body container, since inflate with a non-null root returns that root.
        View contentView = inflater.inflate(layoutResID, mBodyContainer);
        return contentView;
    }

    /**
     * set body view.<br/>
     * call in or after the onCreateView() of your fragment.
     *
     * @param view
     */
    public final void setBodyLayout(View view) {
        mBodyContainer.removeAllViews();
        mBodyContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * BottomBar could be updated according to context after this method is called.
     */
    public final void invalidateBottomBar() {
        // Null only before onCreateView.
        if (mBottomBar == null) {
            throw new IllegalStateException("create BottomBar first");
        }
        // Posts through the host activity, so the fragment must be attached when this is called.
        getActivity().runOnUiThread(new Runnable() {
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
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                onPrepareTopBar(mTopBar);
                mTopBar.updateView();
            }
        });
    }

    public void setFragmentBackground(Drawable background) {
        if (mFragmentView == null) {
            throw new IllegalStateException("call in or after onCreateView");
        }
        mFragmentView.setBackground(background);
    }

    /**
     * Personalized onKeyDown; the bottom bar's popup menu will be toggled in
     * KEYCODE_MENU onKeyUp
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragment has no key callbacks of its own; the host activity must forward key events here
        // for the menu toggle to work.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // if long press the menu, remember it
            if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0) {
                mMenuLongPress = true;
            }
            return true;
        } else {
            // Returns false for other keys so the host can handle them.
            return false;
        }
    }

    /**
     * if the menu key was not long pressed, toggle the bottom bar's popup menu
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!mMenuLongPress && mBottomBar != null) {
                mBottomBar.togglePopupMenu();
            }
            // Cleared on every release so only the long-pressed release is skipped.
            mMenuLongPress = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Personalized onStop<br>
     * 1、called in fragment's onStop, close the popOverMenu.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mBottomBar != null) {
            mBottomBar.closePopupMenu();
        }
    }

    /**
     * Hides the bottom bar and shows it again after a short delay.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mBottomBar != null) {
            mBottomBar.hide(false);
            // Created lazily because the host activity, and with it the main looper, is only
            // reachable once attached; later starts reuse it.
            if (mHandler == null) {
                mHandler = new Handler(getActivity().getMainLooper());
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottomBar.show(true);
                }
            }, 400);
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
        mTopBarContainer = (FrameLayout) mFragmentView.findViewById(R.id.topBarContainer);
        mBottomBarContainer = (BottomBarContainer) mFragmentView.findViewById(R.id.bottomBarContainer);
        mBodyContainer = (FrameLayout) mFragmentView.findViewById(R.id.bodyContainer);
        // Sets the host activity's window background, so it affects the whole activity, not only
        // this fragment.
        getActivity().getWindow().setBackgroundDrawableResource(34079034);
    }

    private void initTopBar() {
        mTopBar = new TopBarBuilder(getActivity(), mTopBarContainer);
        // Create runs once here; prepare also runs on each invalidateTopBar before updateView.
        onCreateTopBar(mTopBar);
        onPrepareTopBar(mTopBar);
        mTopBar.updateView();
        // Takes the bar through the host's getActionBar, so a host that returns null there makes
        // this throw.
        final ActionBar bar = getActivity().getActionBar();
        if (bar == null) {
            throw new RuntimeException("[YULONG] your theme has no actionbar, fix it");
        }
        // Shown only when the custom top bar is gone; home and title display differ too.
        if (mTopBar.getTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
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
        mBottomBar = new BottomBarBuilder(getActivity(), mBottomBarContainer);
        // Same create, prepare, update order as the top bar.
        onCreateBottomBar(mBottomBar);
        onPrepareBottomBar(mBottomBar);
        mBottomBar.updateView();
    }
}
