/*
 * Root layout that watches touches while a floating menu is unfolded and folds the menu when a
 * press lands outside its circle. It also passes its size changes to the same FloatMenuController,
 * which must be set through setFloatMenuController for either behavior to happen.
 */
package com.zenlalio.android.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ActivityLayout extends RelativeLayout {
    private static final String TAG = "ActivityLayout";

    public ActivityLayout(Context context) {
        super(context);
    }

    public ActivityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    FloatMenuController mFloatMenuController;
    /**
     * Reused buffer that receives the circle center from getCenterPoint on each press, so no array
     * is allocated per touch.
     */
    int[]               mCircleCenter = new int[2];

    void setFloatMenuController(FloatMenuController floatMenuController) {
        mFloatMenuController = floatMenuController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mFloatMenuController == null) {
            return false;
        } else {
            if (!mFloatMenuController.isUnFold())
                return false;
        }

        boolean b = false;

        // 计算点击区域是否在悬浮菜单圆圈内，如果不在，则收起悬浮菜单
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();
            FloatMenuLayout floatmenulayout = mFloatMenuController.getFloatMenuLayout();
            int circleRadius = floatmenulayout.getCenterPoint(mCircleCenter);
            // A zero radius skips the test, so the menu stays unfolded.
            if (circleRadius == 0)
                return b;
            float xdistance = Math.abs(x - mCircleCenter[0]);
            float ydistance = Math.abs(y - mCircleCenter[1]);
            double distance = xdistance * xdistance + ydistance * ydistance;
            distance = Math.sqrt(distance);
            // Example: with center (100, 100) and radius 50, a press at (140, 140) gives a
            // distance of about 56.6, which exceeds 50, so the menu folds.
            if (distance > (double) circleRadius) {
                mFloatMenuController.fold();
            }
        }

        // Always false, so the event is never taken from the children and the press that folds the
        // menu still reaches the view under it.
        return b;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mFloatMenuController != null) {
            mFloatMenuController.onSizeChanged(w, h);
        }

    }

}
