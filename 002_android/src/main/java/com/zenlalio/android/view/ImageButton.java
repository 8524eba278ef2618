/*
 * Extends the platform image button so that, while it is pressed, a BalloonHint shows a
 * configurable hint string. The constructors load the default font size and balloon height, read
 * the hint settings from attributes, then call internalInit, which builds the balloon and installs
 * a touch listener. Each hint setter stores its value and calls refresh, which reruns internalInit
 * but keeps the existing balloon. The listener shows the balloon through showBalloon on touch down
 * and dismisses it shortly after touch up or cancel.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.ResourceUtils;

/**
 * 自定义的ImageButton，按下时在内部控制弹起BalloonHint
 */

public class ImageButton extends android.widget.ImageButton {

    protected final Context mContext;
    protected final Resources mResources;
    private boolean isNeedHint;
    private String mHintString;
    private float mHintTextSize;
    private boolean isHintTextBold;
    private int mHintBalloonTextColor = Color.WHITE;
    private float defaultFontSize;
    private int backgroundHeight;
    private View.OnTouchListener mBalloonTouchListener;
    private BalloonHint mBalloonPopup;
    private boolean isRefresh = false;

    public ImageButton(Context context) {
        // With no attributes the hint is enabled with no hint text. No touch listener is installed
        // until setHintString gives one.
        this(context, null);
    }

    public ImageButton(Context context, AttributeSet attrs) {
        // Keeps the platform's image button style; reads the Button attributes as the
        // three-argument constructor does.
        super(context, attrs);
        // initStyle must run before readAttributes, because defaultFontSize is the fallback for
        // the hint text size; in the other order that fallback would still be 0.
        initStyle(context);
        readAttributes(context, attrs, 0);
        mContext = context;
        mResources = getResources();
        internalInit();
    }

    public ImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
        readAttributes(context, attrs, defStyle);
        mContext = context;
        mResources = getResources();
        internalInit();
    }

    /**
     * Reads the first five Button styleable entries by index: hint on or off (default true), hint
     * text, text size (default defaultFontSize), bold (default true) and balloon text color
     * (default white).
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Button, defStyle, 0);
        isNeedHint = a.getBoolean(0, true);
        mHintString = a.getString(1);
        mHintTextSize = a.getFloat(2, defaultFontSize);
        isHintTextBold = a.getBoolean(3, true);
        mHintBalloonTextColor = a.getInt(4, Color.WHITE);
    }

    /**
     * 初始化数据
     */
    private void initStyle(Context context) {
        defaultFontSize = ResourceUtils.getInt(R.integer.balloon_hint_font_size, getContext());
        backgroundHeight = ResourceUtils.getInt(R.integer.balloon_hint_background_height,
                getContext());
    }

    /**
     * 初始化方法
     */
    private void internalInit() {
        if (isNeedHint) {
            // On the first call isRefresh is false, so a balloon is always created. After a setter
            // the existing balloon is reused, and it is rebuilt only if it was cleared when the
            // hint was turned off.
            if (!isRefresh || null == mBalloonPopup) {
                mBalloonPopup = null;
                mBalloonPopup = new BalloonHint(mContext, this, MeasureSpec.EXACTLY);
                mBalloonPopup
                        .setBalloonBackground(mResources
                                .getDrawable(R.drawable.common_button_hint_balloon_background));
            }

            // With no hint text, no touch listener is installed here, so pressing shows no
            // balloon.
            if ((null == mHintString) || (0 == mHintString.length())) {
                return;
            }

            // A zero or negative size, for example from setHintTextSize(0), falls back to
            // defaultFontSize.
            if (mHintTextSize <= 0) {
                mHintTextSize = defaultFontSize;
            }

            if (null != mBalloonTouchListener) {
                mBalloonTouchListener = null;
            }

            mBalloonTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    final int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        showBalloon(mBalloonPopup, false);

                    } else if (action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_CANCEL) {
                        mBalloonPopup.delayedDismiss(50);
                    }
                    // Returning false leaves the event unconsumed, so the button still gets its
                    // pressed state and click handling.
                    return false;
                }

            };

            setOnTouchListener(mBalloonTouchListener);
        } else {
            // Turning the hint off drops the balloon and removes any touch listener by passing
            // null.
            mBalloonPopup = null;
            mBalloonTouchListener = null;
            setOnTouchListener(mBalloonTouchListener);
        }
    }

    /**
     * 初始化操作
     */
    public void initialize() {
    }

    public final boolean isNeedHint() {
        return isNeedHint;
    }

    public final void setNeedHint(boolean isNeedHint) {
        this.isNeedHint = isNeedHint;
        refresh();
    }

    public final String getHintString() {
        return mHintString;
    }

    public final void setHintString(String hintString) {
        this.mHintString = hintString;
        refresh();
    }

    public final float getHintTextSize() {
        return mHintTextSize;
    }

    public final void setHintTextSize(float hintTextSize) {
        this.mHintTextSize = hintTextSize;
        refresh();
    }

    public final boolean isHintTextBold() {
        return isHintTextBold;
    }

    public final void setHintTextBold(boolean isHintTextBold) {
        this.isHintTextBold = isHintTextBold;
        refresh();
    }

    public final int getHintBalloonTextColor() {
        return mHintBalloonTextColor;
    }

    public final void setHintBalloonTextColor(int hintBalloonTextColor) {
        this.mHintBalloonTextColor = hintBalloonTextColor;
        refresh();
    }

    private void refresh() {
        // isRefresh stays true from here on, which tells internalInit to keep the current balloon.
        isRefresh = true;
        internalInit();
    }

    /**
     * Null while the hint is off, or before a non-empty hint string has been given.
     */
    public final OnTouchListener getBalloonTouchListener() {
        return mBalloonTouchListener;
    }

    /**
     * 关闭提示气泡
     */
    public final void releaseBalloonHint() {
        if (null != mBalloonPopup) {
            mBalloonPopup.delayedDismiss(50);
        }
    }

    private void showBalloon(final BalloonHint balloon, final boolean movePress) {
        final long delay = 0;
        // The balloon is sized to the button's current width and the configured background height.
        balloon.setBalloonConfig(mHintString, mHintTextSize, isHintTextBold, mHintBalloonTextColor,
                getWidth(), backgroundHeight);

        if (balloon.needForceDismiss()) {
            balloon.delayedDismiss(0);
        }

        final int[] coordinates = new int[2];
        getLocationInWindow(coordinates);

        // Only the x from the window location is kept. y becomes padding top minus balloon height,
        // so a padding of 4 and a height of 40 give -36 before the offset below is added.
        coordinates[1] = getPaddingTop() - balloon.getHeight();

        // Account for offsets we might have from being embedded in a scrolling
        // view
        coordinates[1] += getTopPaddingOffset();

        if (!balloon.isShowing()) {
            balloon.delayedShow(delay, coordinates);
        } else {
            balloon.delayedUpdate(delay, coordinates, balloon.getWidth(), balloon.getHeight());
        }
    }

}
