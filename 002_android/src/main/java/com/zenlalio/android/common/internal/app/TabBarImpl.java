package com.zenlalio.android.common.internal.app;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.view.tab.TabBar;

import java.util.ArrayList;

/**
 * The TabBar of the framework: a row of equally wide text tabs drawn into the container it is
 * given. A click selects the tab; as in the action bar, the listeners get a fragment transaction
 * of the activity, committed afterwards when they filled it.
 */
public class TabBarImpl extends TabBar {

    private final Context mContext;

    private final LinearLayout mTabStrip;

    private final ArrayList<TabImpl> mTabs = new ArrayList<TabImpl>();

    private TabImpl mSelectedTab;

    private int mTabBarHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public TabBarImpl(Context context) {
        mContext = context;
        mTabStrip = new LinearLayout(context);
        mTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    public TabBarImpl(Activity activity, ViewGroup container) {
        this(activity);
        setTabContainerView(container);
    }

    @Override
    public void setTabContainerView(View container) {
        if (mTabStrip.getParent() != null) {
            ((ViewGroup) mTabStrip.getParent()).removeView(mTabStrip);
        }
        // A container that is not there yet (a shell not set up) leaves the strip unattached.
        if (container != null) {
            ((ViewGroup) container).addView(mTabStrip, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mTabBarHeight));
        }
    }

    @Override
    public void setTabBarHeight(int height) {
        mTabBarHeight = height;
        ViewGroup.LayoutParams lp = mTabStrip.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            mTabStrip.setLayoutParams(lp);
        }
    }

    @Override
    public void setTabBarDividerDrawable(int resId) {
        mTabStrip.setDividerDrawable(mContext.getResources().getDrawable(resId));
    }

    @Override
    public Tab newTab() {
        return new TabImpl();
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        TabImpl tabImpl = (TabImpl) tab;
        mTabs.add(tabImpl);
        mTabStrip.addView(tabImpl.mView, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (setSelected) {
            selectTab(tab);
        }
    }

    @Override
    public void selectTab(Tab tab) {
        FragmentTransaction ft = null;
        if (mContext instanceof Activity) {
            ft = ((Activity) mContext).getFragmentManager().beginTransaction()
                    .disallowAddToBackStack();
        }
        if (mSelectedTab == tab) {
            if (mSelectedTab != null && mSelectedTab.mListener != null) {
                mSelectedTab.mListener.onTabReselected(mSelectedTab, ft);
            }
        } else {
            if (mSelectedTab != null) {
                mSelectedTab.mView.setSelected(false);
                if (mSelectedTab.mListener != null) {
                    mSelectedTab.mListener.onTabUnselected(mSelectedTab, ft);
                }
            }
            mSelectedTab = (TabImpl) tab;
            if (mSelectedTab != null) {
                mSelectedTab.mView.setSelected(true);
                onTabViewSelected(mSelectedTab.mView);
                if (mSelectedTab.mListener != null) {
                    mSelectedTab.mListener.onTabSelected(mSelectedTab, ft);
                }
            }
        }
        if (ft != null && !ft.isEmpty()) {
            ft.commit();
        }
    }

    @Override
    public Tab getTabAt(int index) {
        return mTabs.get(index);
    }

    @Override
    public int getTabCount() {
        return mTabs.size();
    }

    /** Called with the view of a tab that has just been selected. */
    protected void onTabViewSelected(View tabView) {
    }

    private class TabImpl extends Tab {
        private final TextView mView;
        private Object mTag;
        private TabListener mListener;

        TabImpl() {
            mView = new TextView(mContext);
            mView.setGravity(Gravity.CENTER);
            mView.setBackgroundResource(R.drawable.tab_bar_tab_background);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(TabImpl.this);
                }
            });
        }

        @Override
        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        @Override
        public Tab setTextSize(int unit, float size) {
            mView.setTextSize(unit, size);
            return this;
        }

        @Override
        public Tab setTextColor(ColorStateList colors) {
            mView.setTextColor(colors);
            return this;
        }

        @Override
        public Tab setBackground(Drawable background) {
            mView.setBackground(background);
            return this;
        }

        @Override
        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        @Override
        public Object getTag() {
            return mTag;
        }

        @Override
        public Tab setTabListener(TabListener listener) {
            mListener = listener;
            return this;
        }
    }
}
