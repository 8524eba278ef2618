package com.zenlalio.android.view.tab;

import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A strip of tabs, shaped like the tabs of {@link android.app.ActionBar}: tabs are made with
 * newTab, added with addTab, and each reports its selection to its TabListener. The strip is
 * drawn into the container view it is given.
 */
public abstract class TabBar {

    /** The view the tabs are drawn into. */
    public abstract void setTabContainerView(View container);

    public abstract void setTabBarHeight(int height);

    /** Divider drawn between two tabs. */
    public abstract void setTabBarDividerDrawable(int resId);

    public abstract Tab newTab();

    public abstract void addTab(Tab tab, boolean setSelected);

    public abstract void selectTab(Tab tab);

    public abstract Tab getTabAt(int index);

    public abstract int getTabCount();

    /** One tab of the bar. */
    public static abstract class Tab {

        public abstract Tab setText(CharSequence text);

        /** @see android.widget.TextView#setTextSize(int, float) */
        public abstract Tab setTextSize(int unit, float size);

        public abstract Tab setTextColor(ColorStateList colors);

        public abstract Tab setBackground(Drawable background);

        public abstract Tab setTag(Object tag);

        public abstract Object getTag();

        public abstract Tab setTabListener(TabListener listener);
    }

    /** Told when its tab is selected, unselected or selected again. */
    public interface TabListener {

        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }
}
