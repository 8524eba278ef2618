package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Tooltip ("balloon") that shows a text label over its parent view. Showing, moving and dismissing
 * run after a delay on the main thread; a newer request replaces one still waiting.
 */
public class BalloonHint extends PopupWindow {

    private final View mParent;
    private final int mMeasureSpecMode;
    private final TextView mLabel;
    private final Handler mHandler = new Handler();
    private final int[] mParentLocation = new int[2];
    private Runnable mPending;
    private boolean mDismissPending;

    /**
     * @param measureSpecMode how the label is measured against the size given to setBalloonConfig
     *            (a View.MeasureSpec mode)
     */
    public BalloonHint(Context context, View parent, int measureSpecMode) {
        super(context);
        mParent = parent;
        mMeasureSpecMode = measureSpecMode;
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        setContentView(mLabel);
        setBackgroundDrawable(null);
        setTouchable(false);
        setClippingEnabled(false);
    }

    public void setBalloonBackground(Drawable background) {
        mLabel.setBackground(background);
    }

    /** Sets the label and its look; the balloon takes the label's size measured in width x height. */
    public void setBalloonConfig(String label, float textSize, boolean bold, int textColor,
            int width, int height) {
        mLabel.setText(label);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mLabel.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mLabel.setTextColor(textColor);
        mLabel.measure(View.MeasureSpec.makeMeasureSpec(width, mMeasureSpecMode),
                View.MeasureSpec.makeMeasureSpec(height, mMeasureSpecMode));
        setWidth(mLabel.getMeasuredWidth());
        setHeight(mLabel.getMeasuredHeight());
    }

    /** True while a dismiss is waiting: a new show must close the balloon first. */
    public boolean needForceDismiss() {
        return mDismissPending;
    }

    /**
     * @param locInParent x in the parent's window, y relative to the parent's top
     */
    public void delayedShow(long delay, final int[] locInParent) {
        final int x = locInParent[0];
        final int y = locInParent[1];
        post(delay, new Runnable() {
            public void run() {
                mParent.getLocationInWindow(mParentLocation);
                showAtLocation(mParent, Gravity.LEFT | Gravity.TOP, x, y + mParentLocation[1]);
            }
        });
    }

    public void delayedUpdate(long delay, final int[] locInParent, final int width,
            final int height) {
        final int x = locInParent[0];
        final int y = locInParent[1];
        post(delay, new Runnable() {
            public void run() {
                mParent.getLocationInWindow(mParentLocation);
                update(x, y + mParentLocation[1], width, height);
            }
        });
    }

    public void delayedDismiss(long delay) {
        post(delay, new Runnable() {
            public void run() {
                mDismissPending = false;
                dismiss();
            }
        });
        mDismissPending = delay > 0;
    }

    private void post(long delay, Runnable action) {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
        }
        mDismissPending = false;
        mPending = action;
        if (delay > 0) {
            mHandler.postDelayed(action, delay);
        } else {
            action.run();
        }
    }
}
