package com.zenlalio.android.common.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds the bottom bar. It tells its listener when a layout pass moves it, so that
 * what is anchored to the bar (the popup menu) can follow.
 */
public class BottomBarContainer extends FrameLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int l, int t, int r, int b);
    }

    private OnPositionChangedListener mOnPositionChangedListener;

    public BottomBarContainer(Context context) {
        super(context);
    }

    public BottomBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mOnPositionChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && mOnPositionChangedListener != null) {
            mOnPositionChangedListener.onPositionChanged(l, t, r, b);
        }
    }
}
