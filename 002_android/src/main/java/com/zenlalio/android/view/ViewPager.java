package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's pager of views, swiped left and right, whose height can be capped (the tab
 * dialog's pages).
 */
public class ViewPager extends com.android.internal.widget.ViewPager {
    private int mMaximumHeight;

    /** Supplies the pager's pages. */
    public abstract static class PagerAdapter extends com.android.internal.widget.PagerAdapter {
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pager is at most this high (pixels); 0 or less lifts the cap. */
    public void setMaximumHeight(int maximumHeight) {
        mMaximumHeight = maximumHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mMaximumHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec)
            == MeasureSpec.UNSPECIFIED || height > mMaximumHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaximumHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
