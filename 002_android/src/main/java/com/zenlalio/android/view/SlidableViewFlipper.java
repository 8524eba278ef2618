/*
 * Turns horizontal flings on a ViewFlipper into next or previous page changes with slide
 * animations. The flipper listens to its own touches and feeds them to a GestureDetector. Its
 * onFling checks distance, vertical drift and speed, then picks a direction. It loads and sets the
 * matching animation pair, flips, and tells an optional OnSlideChangeListener which view was left
 * and which is now shown. Both ends of the child list wrap around.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.zenlalio.android.R;

/**
 * @brief 可滑动的ViewFlipper
 */
public class SlidableViewFlipper extends ViewFlipper implements View.OnTouchListener {

    /**
     * Called after a fling has flipped the page, with the view shown before the flip and the one
     * shown after; it is not called when only one child exists.
     */
    public static interface OnSlideChangeListener {
        void onSildeChanged(View currentView, View slidedView);
    }

    /**
     * Loaded lazily on the first fling in each direction and reused afterwards.
     */
    private Animation slideLeftIn = null;
    private Animation slideLeftOut = null;
    private Animation slideRightIn = null;
    private Animation slideRightOut = null;

    private GestureDetector mGestureDetector = null;

    private OnSlideChangeListener mOnSlideChangeListener;

    public SlidableViewFlipper(Context context) {
        super(context);
        internalInit();
    }

    public SlidableViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    /**
     * Loads only what is still null, so repeated flings don't reload the animation resources.
     */
    private void loadRight2LeftAnimation() {
        if (slideLeftIn == null) {
            slideLeftIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_in);
        }
        if (slideLeftOut == null) {
            slideLeftOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_out);
        }
    }

    private void loadLeft2RightAnimation() {
        if (slideRightIn == null) {
            slideRightIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_in);
        }
        if (slideRightOut == null) {
            slideRightOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out);
        }
    }

    private void internalInit() {
        // Gesture detection
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
        setOnTouchListener(this);
        // Being long-clickable makes the view's own touch handling accept ACTION_DOWN, so the
        // detector keeps receiving the rest of the gesture even though onTouch may return false.
        setLongClickable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    public final void setOnSlideChangeListener(OnSlideChangeListener onSlideChangeListener) {
        this.mOnSlideChangeListener = onSlideChangeListener;
    }

    /**
     * Thresholds in pixels and pixels per second: a fling needs more than 120 horizontally, at
     * most 250 vertically, and more than 200 of horizontal speed.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private final class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final int currentViewIndex = getDisplayedChild();
            final int totalViewCount = getChildCount();

            final View currentView = SlidableViewFlipper.this.getCurrentView();

            // Flings that drift too far vertically are ignored, so vertical movement does not flip
            // pages.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                return false;
            }

            // right to left swipe
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                loadRight2LeftAnimation();
                setInAnimation(slideLeftIn);
                setOutAnimation(slideLeftOut);

                // Wraps past the last child: with 3 children and child 2 shown, the target becomes
                // 0. With one child the target equals the current one, and nothing flips.
                int slidedViewIndex = currentViewIndex + 1;
                if (slidedViewIndex == totalViewCount) {
                    slidedViewIndex = 0;
                }

                if (slidedViewIndex != currentViewIndex) {
                    showNext();

                    final View slidedView = SlidableViewFlipper.this.getChildAt(slidedViewIndex);
                    if(null != mOnSlideChangeListener){
                        mOnSlideChangeListener.onSildeChanged(currentView, slidedView);
                    }
                }

            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                loadLeft2RightAnimation();
                setInAnimation(slideRightIn);
                setOutAnimation(slideRightOut);

                // Mirrors the leftward case: from child 0 of 3 the target becomes 2.
                int slideViewIndex = currentViewIndex - 1;
                if (slideViewIndex == -1) {
                    slideViewIndex = totalViewCount - 1;
                }

                if (slideViewIndex != currentViewIndex) {
                    showPrevious();

                    final View slidedView = SlidableViewFlipper.this.getChildAt(slideViewIndex);
                    if(null != mOnSlideChangeListener){
                        mOnSlideChangeListener.onSildeChanged(currentView, slidedView);
                    }
                }
            }
            // Always reports the fling as unhandled, whether or not a flip happened.
            return false;
        }

    }

    /*
     * An IllegalArgumentException from the parent is swallowed; flipping is stopped either way.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            Log.i("", "");
            return;
        } finally {
            super.stopFlipping();
        }

    }

}
