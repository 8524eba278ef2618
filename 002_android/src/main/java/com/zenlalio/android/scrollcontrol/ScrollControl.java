package com.zenlalio.android.scrollcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical wheel of the date and time pickers. It draws its list of strings with the selected
 * one in the center row and the disabled indices greyed, and moves by touch, fling, D-pad or its
 * API. Before a scroll it calls IBeginScroll, while moving ISelectIndex with each new center index
 * (and a tick through PlayThread), and when it stops on an enabled index IScrollData with the value
 * there, then IEndScroll. Metrics come from EnvData; lengths there are dp, text sizes sp.
 */
public class ScrollControl extends View {
    private static final int TEXT_COLOR = 0xFF212121;
    private static final int DISABLE_COLOR = 0xFF9E9E9E;
    private static final int LINE_COLOR = 0xFFBDBDBD;

    private final EnvData mEnv;
    private final IScrollData mScrollData = new IScrollDataImpl();
    private final PlayThread mPlayer;
    private final Scroller mScroller;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRowHeight;
    private final int mTop;
    private final int mTextHeight;
    private final int mTextCenterHeight;
    private final int mOffsetLeft;
    private final int mTrackStep;
    private final float mFocusTextSize;
    private final float mTextSize;
    private final float mSmallTextSize;
    private final int mMinFling;
    private final int mMaxFling;

    private List<String> mData = new ArrayList<String>();
    private IEndScroll mEndScroll = new EndScrollImpl();
    private IBeginScroll mBeginScroll;
    private ISelectIndex mSelectIns;
    private OnFocusChangeListener mFocusListener;

    /** Pixels the list is scrolled by: the center row shows index mOffset / mRowHeight. */
    private int mOffset;
    private boolean mScrolling;
    private boolean mDragging;
    private float mDownY;
    private int mDownOffset;
    private VelocityTracker mVelocity;

    private final Runnable mStep = new Runnable() {
        public void run() {
            if (mScroller.computeScrollOffset()) {
                setOffset(mScroller.getCurrY());
                postOnAnimation(this);
            } else {
                settle();
            }
        }
    };

    public ScrollControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEnv = new EnvData(context);
        mPlayer = new PlayThread(context);
        mScroller = new Scroller(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mRowHeight = Math.round(EnvData.CHILD_VIEW_HEIGHT * metrics.density);
        mTop = Math.round(EnvData.VIEW_TOP * metrics.density);
        mTextHeight = Math.round(EnvData.TEXT_HEIGHT * metrics.density);
        mTextCenterHeight = Math.round(EnvData.TEXT_CENTER_HEIGHT * metrics.density);
        mOffsetLeft = Math.round(EnvData.OFFSET_LEFT * metrics.density);
        mTrackStep = Math.round(EnvData.TRACK_STEP * metrics.density);
        mFocusTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                EnvData.DEFAULT_FOCUS_TEXT_SIZE, metrics);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                EnvData.DEFAULT_TEXT_SIZE, metrics);
        mSmallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                EnvData.SMALL_TEXT_SIZE, metrics);
        ViewConfiguration config = ViewConfiguration.get(context);
        mMinFling = config.getScaledMinimumFlingVelocity();
        mMaxFling = config.getScaledMaximumFlingVelocity();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IScrollData getScrollDataIns() {
        return mScrollData;
    }

    public void setCustomData(List<String> list) {
        mData = list;
        mOffset = Math.min(mOffset, maxOffset());
        invalidate();
    }

    /**
     * Shows the given index in the center row at once, with no callbacks.
     */
    public void setIniData(int index) {
        stop();
        mScrolling = false;
        mOffset = Math.max(0, Math.min(index * mRowHeight, maxOffset()));
        mEnv.onSetCenterIndex(centerIndex());
        mScrollData.onSetScrollData(mData.get(centerIndex()));
        invalidate();
    }

    /**
     * The list is kept, not copied: a caller may change it and call moveScroll or invalidate.
     */
    public void setDisableIndex(List<Integer> list) {
        mEnv.onSetDisableList(list);
        invalidate();
    }

    public void setEndScroll(IEndScroll endScroll) {
        mEndScroll = endScroll;
    }

    public void setBegindScroll(IBeginScroll beginScroll) {
        mBeginScroll = beginScroll;
    }

    public void setSelectIns(ISelectIndex selectIns) {
        mSelectIns = selectIns;
    }

    public void setCustomFocusListener(OnFocusChangeListener listener) {
        mFocusListener = listener;
    }

    public boolean isScrolling() {
        return mScrolling;
    }

    /**
     * Scrolls to the entry equal to value; a value not in the list is ignored.
     */
    public void setSelect(String value) {
        int index = mData.indexOf(value);
        if (index >= 0) {
            setSelection(index, true);
        }
    }

    /**
     * Moves the center row to index pos, scrolling there if smooth, else at once. Either way the
     * wheel then stops as after a fling: off a disabled index, and with the callbacks.
     */
    public void setSelection(int pos, boolean smooth) {
        if (mData.isEmpty()) {
            return;
        }
        stop();
        int offset = Math.max(0, Math.min(pos * mRowHeight, maxOffset()));
        beginScroll();
        if (smooth) {
            mScroller.startScroll(0, mOffset, 0, offset - mOffset);
            postOnAnimation(mStep);
        } else {
            setOffset(offset);
            settle();
        }
    }

    public void moveNext() {
        moveRows(1);
    }

    public void movePrevious() {
        moveRows(-1);
    }

    /**
     * Moves off the center index if it has been disabled since the wheel stopped.
     */
    public void moveScroll() {
        if (!mDragging && mScroller.isFinished()) {
            settle();
        }
        invalidate();
    }

    /**
     * Stops a scroll at once on the nearest enabled row, with the end callbacks.
     */
    public void stopScroll() {
        stop();
        if (mScrolling) {
            mDragging = false;
            setOffset(enabledNear(centerIndex()) * mRowHeight);
            settle();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (mFocusListener != null) {
            mFocusListener.onFocusChange(this, gainFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            movePrevious();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            moveNext();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger on a moving wheel holds it where it is.
                stop();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTrackStep) {
                    mDragging = true;
                    mDownY = event.getY();
                    mDownOffset = mOffset;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    beginScroll();
                }
                if (mDragging) {
                    setOffset(mDownOffset + Math.round(mDownY - event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocity.computeCurrentVelocity(1000, mMaxFling);
                int velocity = (int) mVelocity.getYVelocity();
                mVelocity.recycle();
                mVelocity = null;
                boolean fling = mDragging && Math.abs(velocity) > mMinFling;
                mDragging = false;
                if (fling) {
                    mScroller.fling(0, mOffset, 0, -velocity, 0, 0, 0, maxOffset());
                    postOnAnimation(mStep);
                } else if (mScrolling) {
                    settle();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap: the focus listener may lay the edit field over the wheel.
                    requestFocus();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mTop + EnvData.CHILD_VIEW_COUNT * mRowHeight + getPaddingTop()
                + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = centerIndex();
        int centerTop = getPaddingTop() + mTop + EnvData.CENTER_POS * mRowHeight;
        float x = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f + mOffsetLeft;
        int first = Math.max(0, center - EnvData.CENTER_POS - 1);
        int last = Math.min(mData.size() - 1, center + EnvData.CHILD_VIEW_COUNT - EnvData.CENTER_POS);
        for (int i = first; i <= last; i++) {
            int distance = Math.abs(i - center);
            int top = centerTop + i * mRowHeight - mOffset;
            mPaint.setTextSize(distance == 0 ? mFocusTextSize : distance == 1 ? mTextSize : mSmallTextSize);
            mPaint.setColor(isDisabled(i) ? DISABLE_COLOR : TEXT_COLOR);
            mPaint.setAlpha((int) (255 * Math.pow(EnvData.TEXT_SHADE_PARAM, distance)));
            canvas.drawText(mData.get(i), x, top + (distance == 0 ? mTextCenterHeight : mTextHeight), mPaint);
        }
        mPaint.setColor(LINE_COLOR);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mPaint);
        canvas.drawLine(0, centerTop + mRowHeight, getWidth(), centerTop + mRowHeight, mPaint);
    }

    private void moveRows(int rows) {
        int from = mScroller.isFinished() ? mOffset : mScroller.getFinalY();
        setSelection(Math.round((float) from / mRowHeight) + rows, true);
    }

    private void stop() {
        mScroller.forceFinished(true);
        removeCallbacks(mStep);
    }

    private void beginScroll() {
        if (!mScrolling) {
            mScrolling = true;
            if (mBeginScroll != null) {
                mBeginScroll.onBeginScroll();
            }
        }
    }

    private void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, maxOffset()));
        int index = centerIndex();
        if (index != mEnv.onGetCneterIndex()) {
            mEnv.onSetCenterIndex(index);
            if (mSelectIns != null) {
                mSelectIns.onSetSelectIndex(index);
            }
            mPlayer.sendEmptyMessage(0);
        }
        invalidate();
    }

    /**
     * Ends a scroll: eases onto the nearest enabled row, and once there reports its value.
     */
    private void settle() {
        int offset = enabledNear(centerIndex()) * mRowHeight;
        if (offset != mOffset) {
            beginScroll();
            mScroller.startScroll(0, mOffset, 0, offset - mOffset);
            postOnAnimation(mStep);
        } else if (mScrolling) {
            mScrolling = false;
            mScrollData.onSetScrollData(mData.get(centerIndex()));
            mEndScroll.onEndScroll();
        }
    }

    /**
     * The enabled index nearest to index, the earlier one on a tie.
     */
    private int enabledNear(int index) {
        for (int d = 0; d < mData.size(); d++) {
            if (index - d >= 0 && !isDisabled(index - d)) {
                return index - d;
            }
            if (index + d < mData.size() && !isDisabled(index + d)) {
                return index + d;
            }
        }
        return index;
    }

    private boolean isDisabled(int index) {
        List<Integer> list = mEnv.onGetDisableList();
        return list != null && list.contains(index);
    }

    private int centerIndex() {
        return mRowHeight == 0 ? 0 : Math.round((float) mOffset / mRowHeight);
    }

    private int maxOffset() {
        return Math.max(0, mData.size() - 1) * mRowHeight;
    }
}
