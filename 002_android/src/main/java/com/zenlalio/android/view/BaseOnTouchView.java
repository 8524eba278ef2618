/*
 * Frame layout that hosts one child view and can drive its stateful background by hand: pressed on
 * touch down, back to enabled on up or cancel, and focused or enabled on focus change. The
 * constructor applies a default background and minimum height, and setRound swaps both for a
 * second pair. The child comes either from setView or from a layout resource through setViewResid,
 * both going through LayoutUtils. The touch and focus behaviours stay off until
 * setToggleBackground or setFocusChangeListener turns them on.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlalio.android.utils.LayoutUtils;

/**
 * 可在触摸和焦点变化时切换背景状态的基础View
 */
@SuppressWarnings("deprecation")
public class BaseOnTouchView extends FrameLayout {
    private static final String TAG = "BaseOnTouchView";

    /**
     * Kept so that getToggleBgTouchListener can hand back what setTouchListener installed.
     */
    private OnTouchListener mUserTouchListener = null;

    /** 是否在触摸时切换Background的状态 */
    protected boolean mToggleBackground = false;

    /** 是否支持焦点改变的动画效果 */
    protected boolean mFocusChangeListen = false;
    /**
     * Tracks which background pair is applied; setRound acts only when this value changes.
     */
    protected boolean mbRound = false;
    /**
     * Layout resource the child came from, or 0 when the child was set directly.
     */
    private int mViewResid;
    protected View mView;
    /**
     * Position of the view within a run of similar views; each constant carries a fixed int code
     * in nativeInt.
     */
    public static enum ViewPosition {
        FIRST(0), CENTER(1), LAST(2), ONLY(3);
        final int nativeInt;
    
        private ViewPosition(int ni) {
            nativeInt = ni;
        }
    }
    /** android resources 对象. */
    protected Resources mResources;

    public BaseOnTouchView(Context context) {
        this(context, null);
    }

    public BaseOnTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    
    /**
     * Default background and minimum height; setRound(false) reapplies this same pair.
     */
    private void initialize(Context context) {
        mResources = context.getResources();
        setBackground(mResources.getDrawable(34078965));
        setMinimumHeight(mResources.getDimensionPixelSize(34144305));
    }

    /**
     * setting icon background when onTouch event
     * 
     * cause this method is not finally method, so,when need override this method. required to inform of mToggleBackground property.
     * 
     * @see FrameLayout
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Sees each event before the children do, so the pressed state shows even when a child
        // consumes the touch. It always returns false, so nothing is intercepted and events go on
        // to the children.
        Drawable background = getBackground();
        // Only a stateful drawable can show the pressed and enabled states, so any other
        // background is left alone.
        if ((background == null) || !background.isStateful()) {
            return false;
        }

        if (mToggleBackground && isEnabled()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down shows pressed; both up and cancel restore enabled, so an aborted touch
                    // does not leave the view looking pressed.
                    background.setState(PRESSED_STATE_SET);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    background.setState(ENABLED_STATE_SET);
        
                    break;
            }
        }
        return false;
    }

    /**
     * Restores the enabled state on up or cancel when the touch reaches this view itself; the
     * normal FrameLayout handling follows in every case.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        Drawable background = getBackground();
        if ((background == null) || !background.isStateful()) {
            return super.onTouchEvent(ev);
        }

        if (mToggleBackground && isEnabled()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    background.setState(ENABLED_STATE_SET);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Installs the listener and remembers it; calling setOnTouchListener directly skips the stored
     * copy.
     */
    public void setTouchListener(OnTouchListener touchListener) {
        setOnTouchListener(touchListener);
        mUserTouchListener = touchListener;
    }

    public final OnTouchListener getToggleBgTouchListener() {
        return mUserTouchListener;
    }

    public View getView() {
        return mView;
    }

    /**
     * Replaces the child with the given view and clears the resource id, so getViewResid reports 0
     * for a directly set child.
     */
    public void setView(View view) {
        mView = view;
        mViewResid = 0;
        LayoutUtils.setLayout(this, view);
    }
    
    public int getViewResid() {
        return mViewResid;
    }

    /**
     * The id is stored even when it is not positive, but only a positive id inflates a new child;
     * 0 or less keeps the current mView.
     */
    public void setViewResid(int viewResid) {
        mViewResid = viewResid;
        if (viewResid > 0) {
            mView = LayoutUtils.setLayout(mContext, this, viewResid);
        }
    }
    
    public final boolean isToggleBackground() {
        return mToggleBackground;
    }

    /**
     * Clickable follows the flag so that the view consumes touches and keeps receiving the rest of
     * a gesture, including the up event that restores the background.
     */
    public final void setToggleBackground(boolean toggleBackground) {
        mToggleBackground = toggleBackground;
        setClickable(mToggleBackground);
    }

    /**
     * Focusable follows the flag; the background listener is installed only when turning it on
     * while the view is not focusable in touch mode.
     */
    public void setFocusChangeListener(boolean focusChange) {
        mFocusChangeListen = focusChange;
        setFocusable(focusChange);
        if (mFocusChangeListen && !isFocusableInTouchMode()) {
            setOnFocusChangeListener(new OnFocusChangeListener() {
                public void onFocusChange(View view, boolean bfocus) {
                    Drawable background = getBackground();
                    if (background == null || !background.isStateful())
                        return;
                    // Gaining focus shows the focused state; losing it returns to plain enabled.
                    if (bfocus) {
                        background.setState(ENABLED_FOCUSED_STATE_SET);
                    } else {
                        background.setState(ENABLED_STATE_SET);
                    }
                }
            });
        }
    }

    public final boolean isSetHighLight() {
        return false;
    }

    public final void setHighLight(boolean setHighLight) {
        return;
    }
    
    public final boolean isSelectedStatus() {
        return false;
    }

    public final void setSelectedStatus(boolean isSelected) {
        return;
    }

    public boolean isRound() {
        return mbRound;
    }

    /**
     * Swaps the background and minimum height together; a repeated call with the current value
     * does nothing.
     */
    public void setRound(boolean round) {
        if( mbRound != round  ) {
            mbRound = round;
            if (mbRound) {
                setBackground(mResources.getDrawable(34078964));
                setMinimumHeight(mResources.getDimensionPixelSize(34144324));
            } else {
                setBackground(mResources.getDrawable(34078965));
                setMinimumHeight(mResources.getDimensionPixelSize(34144305));
            }
        }
    }

    public void setViewPosition(ViewPosition viewPosition) {
        return;
    }
}
