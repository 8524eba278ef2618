/*
 * Builds a dialog whose title area holds a tab bar and whose body is a ViewPager with one
 * caller-supplied view per tab, keeping the selected tab and the shown page in step. Builder
 * collects tabs, page views, buttons and options; create trims the tab list, then init wires each
 * tab, sets the pager adapter and adds the pages. Selecting a tab goes through TabListener, which
 * records mCurrentTab and moves the pager. Swiping goes through TabPagerListener into
 * updateTabBar, which records mCurrentTab and selects the tab. Each path compares with mCurrentTab
 * before acting, so the callback echoed back by the other side stops there.
 */
package com.zenlalio.android.view.dialog;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.R;
import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.view.ViewPager;
import com.zenlalio.android.view.tab.TabBar;

import java.util.ArrayList;

public class TabDialog extends AlertDialog
{
    /**
     * Inflates the tab container and the pager up front, so setTabBar and setMaxHeight, which
     * Builder.create calls before onCreate, have views to work on.
     */
    protected TabDialog(Context context)
    {
        super(context);
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTabContainer = (ViewGroup) mLayoutInflater.inflate(R.layout.yl_dialog_tab_content, null);
        mViewPager = (ViewPager) mLayoutInflater.inflate(R.layout.yl_dialog_tab_pager, null);
        mPagerAdapter = new TabPagerAdapter();
        mTabPagerListener = new TabPagerListener();
    }

    private static final String TAG = "TabDialog";
	private ViewGroup mTabContainer;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;
    private TabPagerListener mTabPagerListener;
    private TabBar mTabBar = null;
    /**
     * Shared by both sync paths. It starts at the first tab and is updated before the other side
     * is moved.
     */
    private TabState mCurrentTab = TabState.FIRST_TAB;
    /**
     * Page views indexed by TabState ordinal. It stays null unless init receives a non-null array.
     */
    private View[] mViews = null;
    public static enum TabState {
        FIRST_TAB,
        SECOND_TAB,
        THIRD_TAB;
        public static final int MAX_TAB_CNT = 3;
        /**
         * Maps an ordinal back to a constant; any value outside 0 to 2 throws. This is how addTab
         * rejects a fourth tab.
         */
        public static TabState fromInt(int tabstate)
        {
            if (FIRST_TAB.ordinal() == tabstate)
            {
                return FIRST_TAB;
            }
            else if (SECOND_TAB.ordinal() == tabstate)
            {
                return SECOND_TAB;
            }
            else if (THIRD_TAB.ordinal() == tabstate)
            {
                return THIRD_TAB;
            }
            throw new IllegalArgumentException("Invalid value: " + tabstate);
        }
    };
    public TabState getCurrentTab() {
    	return mCurrentTab;
    }
    public View getCurrentView() {
    	return mViews[mCurrentTab.ordinal()];
    }
    /**
     * Returns null for a null index or for one past the supplied views, for example THIRD_TAB when
     * only two views were given.
     */
    public View getView(TabState index) {
    	if (index == null) {
    		return null;
    	}
    	int ind = index.ordinal();
    	if (ind >= mViews.length) {
    		return null;
    	}
    	return mViews[ind];
    }
    private void setTabBar(TabBar tab)
    {
        mTabBar = tab;
        if (null != mTabContainer)
        {
            // Attaches the bar to the inflated title container and applies the dialog's tab height
            // and divider.
            mTabBar.setTabContainerView(mTabContainer);
            mTabBar.setTabBarHeight(mContext.getResources()
                    .getDimensionPixelSize(R.dimen.yl_dialog_tab_height));
            mTabBar.setTabBarDividerDrawable(R.drawable.yl_dialog_tab_divide_horizontal_dark);
        }
    }

    public final void setMaxHeight(int maxhigh)
    {
        // Zero and negative values are ignored, so the builder's default of 0 leaves the pager's
        // height as it was.
        if (null != mViewPager && maxhigh > 0)
        {
            mViewPager.setMaximumHeight(maxhigh);
        }
    }

    private TabBar getTabBar()
    {
        return mTabBar;
    }

    /**
     * Holds a tab, its initial selected flag and the caller's listener between Builder.addTab and
     * init.
     */
    private static class TabInfo
    {
    	private TabBar.Tab mTab;
        private boolean mbIsSelected;
        private TabBar.TabListener mListener;

        TabInfo(TabBar.Tab tab, boolean isselected, TabBar.TabListener listener)
        {
            mTab = tab;
            mbIsSelected = isselected;
            mListener = listener;
        }
    }

    /**
     * Wraps the caller's listener so each tab event first syncs the pager, then is forwarded to
     * the caller's listener if one was given.
     */
    private class TabListener implements TabBar.TabListener
    {
    	private TabBar.TabListener mUserSetListener;

        public TabListener(TabBar.TabListener listener)
        {
        	mUserSetListener = listener;
        }

        public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft)
        {
            // Call the TabListener's onTabSelected(Tab,FragmentTransaction) to
            // sync the page.
            if (mCurrentTab != (TabState)tab.getTag())
            {
                // Reached only when the tab's TabState tag differs from mCurrentTab. After a
                // swipe, updateTabBar has already set mCurrentTab, so the pager is not moved
                // again.
                mCurrentTab = (TabState)tab.getTag();
                updateViewPager();
            }
            if (null != mUserSetListener)
            {
            	mUserSetListener.onTabSelected(tab, ft);
            }
        }

        public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft)
        {
            if (null != mUserSetListener)
            {
            	mUserSetListener.onTabUnselected(tab, ft);
            }
        }

        public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft)
        {
            if (null != mUserSetListener)
            {
            	mUserSetListener.onTabReselected(tab, ft);
            }
        }
    }

    private class TabPagerAdapter extends ViewPager.PagerAdapter
    {
    	protected TabPagerAdapter() {}

        @Override
        public int getCount()
        {
            // create trims the tabs to the number of views, so every position below this count has
            // a view. Without views there are no pages.
            if (null == mViews)
            {
                return 0;
            }
            return getTabBar().getTabCount();
        }

        @Override
        public int getItemPosition(Object object)
        {
        	// Pages are matched by identity against mViews, giving the index of the matching view.
        	for (int i = 0; i < mViews.length; ++i) {
        		if (object == mViews[i]) {
        			return i;
                }
        	}
        	// not one of the tab pages
        	return -2;
        }

        public void startUpdate(View view)
    	{
    	}

        private View getView(int iPosition)
        {
        	return mViews[iPosition];
        }

    	/**
    	 * Every page is added to the pager once, in init. instantiateItem and destroyItem only
    	 * show or hide the view at that position; they never add or remove it.
    	 */
    	public Object instantiateItem(View cont, int iPosition)
    	{
    		View v = getView(iPosition);
    		v.setVisibility(View.VISIBLE);
    		return v;
    	}
    	public void destroyItem(View cont, int counter, Object object)
    	{
    		View v = getView(counter);
    		v.setVisibility(View.GONE);
    	}

    	public void finishUpdate(View view)
    	{
    	}
    	/**
    	 * instantiateItem returns the view itself, so a page matches its object by identity.
    	 */
    	public boolean isViewFromObject(View view, Object obj)
    	{
    		return ((View)obj == view);
    	}
    	/**
    	 * No pager state is saved, and restoreState ignores whatever it is given.
    	 */
    	public Parcelable saveState()
    	{
    		return null;
    	}

    	public void restoreState(Parcelable ce, ClassLoader clr)
    	{
    	}
    }

    private class TabPagerListener implements ViewPager.OnPageChangeListener
    {
        public void onPageScrollStateChanged(int state)
        {
        }

        public void onPageScrolled(int position, float offset, int offsetpix)
        {
        }

        public void onPageSelected(int position)
        {
            // Positions stay below three, because getCount is the tab count and addTab accepts at
            // most three tabs.
            TabState tabstate = TabState.fromInt(position);
            updateTabBar(tabstate);
        }
    }

    private void updateTabBar(TabState index)
    {
        if (null == index)
        {
            throw new NullPointerException();
        }
        // Returning early here ends the echo when a tab selection has just moved the pager.
        if (index == mCurrentTab)
        {
            return;
        }
        // mCurrentTab is set before selectTab, so any TabListener callback it causes sees no
        // change and leaves the pager alone.
        mCurrentTab = index;
        int indexInt = mCurrentTab.ordinal();
        mTabBar.selectTab(mTabBar.getTabAt(indexInt));
        return;
    }

    private void updateViewPager()
    {
        TabState tabstate = mCurrentTab;
        int indexInt = tabstate.ordinal();
        // Moves the pager, with animation, only when it is on another page; a pager already on the
        // page is left untouched.
        if (mViewPager.getCurrentItem() != indexInt)
        {
            mViewPager.setCurrentItem(indexInt, true);
        }
    }

    private void init(ArrayList<TabInfo> tabarray, View[] contents)
    {
        // tabarray is the list trimmed by Builder.create, so tabcount is at most three, and when
        // views were given it is no more than their number.
        int tabcount = tabarray.size();

        TabBar tab = getTabBar();
        // setTabBar must run first, and Builder.create calls it before init.
        if (null == tab)
        {
            throw new IllegalStateException("TabBar not be Created!");
        }

        TypedValue typedvalue = new TypedValue();
        mContext.getResources().getValue(R.dimen.yl_dialog_tab_size, typedvalue, true);
        // The low four bits of a complex dimension hold its unit, and complexToFloat gives the
        // number in that unit, so tabs keep the resource's unit rather than pixels. A fractional
        // size is truncated: 14.5 in sp becomes 14 sp.
        int unit = ((typedvalue.data >> 0) & 0xf);
        int textsize = (int)TypedValue.complexToFloat(typedvalue.data);
        ColorStateList clr = mContext.getResources().getColorStateList(
                R.color.yl_dialog_tab_text_color_dark);
        Drawable drawable;
        for (int i = 0; i < tabcount; i++)
        {
            TabInfo info = tabarray.get(i);
            TabBar.Tab createdtab = info.mTab;
            createdtab.setTextSize(unit, textsize);
            createdtab.setTextColor(clr);
            // Backgrounds follow position: the first tab gets the left shape, the last the right,
            // the others the middle. A single tab counts as first and gets the left shape; two
            // tabs get left and right.
            if (i == 0)
            {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.yl_dialog_tab_left_dark);
            }
            else if (i == tabcount -1)
            {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.yl_dialog_tab_right_dark);
            }
            else
            {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.yl_dialog_tab_middle_dark);
            }

            createdtab.setBackground(drawable);
            createdtab.setTabListener(new TabListener(info.mListener));
            tab.addTab(info.mTab, info.mbIsSelected);
        }

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mTabPagerListener);
        
        // Null contents leave mViews null, so getCount reports no pages. Only the first tabcount
        // views are added; create has dropped every tab without a view, so each index used here
        // exists.
        if (contents != null) {
        	mViews = contents;
        	ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
        			ViewGroup.LayoutParams.MATCH_PARENT,
        			ViewGroup.LayoutParams.WRAP_CONTENT);
        	for (int i = 0; i < tabcount; ++i) {
        		mViewPager.addView(contents[i], param);
        	}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// The tab container becomes the title and the pager the body, both set before
    	// super.onCreate.
    	setCustomTitle(mTabContainer);
        setView(mViewPager);
        super.onCreate(savedInstanceState);
    }

    public static class Builder
    {
        public Builder(Context context)
        {
            mContext = context;
            mTabs = new TabBarImpl(mContext);
        }

        public TabBar.Tab newTab()
        {
        	return mTabs.newTab();
        }

        public Builder addTab(TabBar.Tab tab, CharSequence title,
		        TabBar.TabListener listener, boolean isSelected)
        {
        	// A null tab is ignored and uses no index. Each accepted tab is tagged with the next
        	// TabState in call order, so a fourth accepted tab makes fromInt throw
        	// IllegalArgumentException.
        	if (tab != null) {
        	    tab.setText(title);
        	    tab.setTag(TabState.fromInt(mTabIndex++));

	            //create tab info list
	        	if(null == mTabInfoArray)
	        	{
	        		mTabInfoArray = new ArrayList<TabInfo>();
	        	}
	
		    	TabInfo tabinfo = new TabInfo(tab, isSelected, listener);
		    	mTabInfoArray.add(tabinfo);
        	}
            return this;
        }

        // The size of contents array should same as tab page.
        public Builder addViewToPage(View[] contents)
        {
        	// Null or empty arrays are ignored, keeping any earlier array.
        	if (contents != null && contents.length > 0)
            {
        		mViewSave = contents;
            }

            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener)
        {
            // A failed resource lookup leaves the text null, so create adds no positive button,
            // though the listener is still stored. The negative and neutral variants below behave
            // the same way.
            try
            {
                mPositiveButtonText = mContext.getResources().getString(textId);
            }
            catch(Exception e)
            {
                mPositiveButtonText=null;
            }
            mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener)
        {
            mPositiveButtonText = text;
            mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener)
        {
            try
            {
                mNegativeButtonText = mContext.getResources().getString(textId);
            }
            catch(Exception e)
            {
                mNegativeButtonText=null;
            }
            mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener)
        {
            mNegativeButtonText = text;
            mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, OnClickListener listener)
        {
            try
            {
                mNeutralButtonText = mContext.getResources().getString(textId);
            }
            catch(Exception e)
            {
                mNeutralButtonText=null;
            }
            mNeutralButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener)
        {
            mNeutralButtonText = text;
            mNeutralButtonClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener)
        {
            mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener)
        {
            mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setInverseBackgroundForced(boolean useInverseBackground)
        {
            mUseInverseBackground = useInverseBackground;
            return this;
        }

        public Builder setMaxHeight(int maxhigh)
        {
        	// Passed to TabDialog.setMaxHeight in create, which ignores zero and negative values.
        	mMaxHeight = maxhigh;
            return this;
        }

        public TabDialog create()
        {
            TabDialog dialog = new TabDialog(mContext);
            dialog.setTabBar(mTabs);
            dialog.setMaxHeight(mMaxHeight);

            dialog.setCancelable(mCancelable);
            // Touch-outside cancel is turned on only for cancelable dialogs; otherwise create does
            // not set it.
            if (mCancelable)
            {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(mOnCancelListener);
            if (mOnKeyListener != null)
            {
                dialog.setOnKeyListener(mOnKeyListener);
            }
            dialog.setInverseBackgroundForced(mUseInverseBackground);
            if (mPositiveButtonText != null)
            {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        mPositiveButtonText, mPositiveButtonClickListener);
            }
            if (mNegativeButtonText != null)
            {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        mNegativeButtonText, mNegativeButtonClickListener);
            }

            if (mNeutralButtonText != null)
            {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                        mNeutralButtonText, mNeutralButtonClickListener);
            }

            // At least one accepted addTab must come first, because mTabInfoArray is created
            // there. Tabs past MAX_TAB_CNT are removed from the end.
            int tabCnt = mTabInfoArray.size();
	    	if (tabCnt > TabState.MAX_TAB_CNT) {
	    		for (int i = tabCnt - 1; i >= TabState.MAX_TAB_CNT; --i) {
	    			mTabInfoArray.remove(i);
	    		}
	    		tabCnt = TabState.MAX_TAB_CNT;
	    	}
            if (mViewSave != null) {
	    		int viewCnt = mViewSave.length;
	    		// With fewer views than tabs, trailing tabs are dropped so every tab has a page: 3
	    		// tabs and 2 views remove index 2, leaving 2 tabs. Extra views stay in the array,
	    		// but only tabcount of them are added to the pager.
	    		if (viewCnt < tabCnt) {
	    			for (int i = tabCnt - 1; i > viewCnt - 1; --i) {
	    				mTabInfoArray.remove(i);
	    			}
	    		}
	    	}
            dialog.init(mTabInfoArray, mViewSave);
            return dialog;
        }

        public TabDialog show()
        {
            // Creates and shows in one call, returning the shown dialog.
            TabDialog dialog = create();
            dialog.show();
            return dialog;
        }
        
    	private Context mContext;
    	/**
    	 * Defaults to true, so built dialogs also cancel on touch outside unless
    	 * setCancelable(false) is called.
    	 */
    	private boolean mCancelable = true;
        private CharSequence mPositiveButtonText=null;
        private OnClickListener mPositiveButtonClickListener;
        private CharSequence mNegativeButtonText=null;
        private OnClickListener mNegativeButtonClickListener;
        private CharSequence mNeutralButtonText=null;
        private OnClickListener mNeutralButtonClickListener;
        private OnCancelListener mOnCancelListener;
        private OnKeyListener mOnKeyListener;
        private boolean mUseInverseBackground = false;
        private TabBar mTabs;
        /**
         * Next TabState ordinal for addTab. It is never reset, so one builder can tag at most
         * three tabs.
         */
        private int mTabIndex = 0;
        private ArrayList<TabInfo> mTabInfoArray;
        private View[] mViewSave;
        private int mMaxHeight = 0;
    }
}
