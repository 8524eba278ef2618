/*
 * A ScrollView that hosts editable text and layers three behaviours on top of normal scrolling: an
 * optional fast scroller, pass-through of touches that start inside registered child views, and
 * pinch handling forwarded to registered TextViewEx instances. The fast scroller is fed from the
 * layout, size, scroll, draw and touch callbacks, and every call is skipped while it is disabled
 * and null. Child views are held strongly in one list, while text views are held through weak
 * references in another. The touch methods read both lists on each event to decide whether this
 * view scrolls, a child gets the gesture, or a scale detector consumes it.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public class EditScrollView extends ScrollView {
    
    /**
     * Created when fast scroll is enabled and set to null when it is disabled, so every use checks
     * for null first.
     */
    ScrollViewFastScroller mYlFastScroller;
    /**
     * Views whose area should receive a single-finger press directly; duplicates are kept and
     * nothing removes entries.
     */
    private ArrayList<View> mChildList;
    private boolean mFastScrollEnabed;
    
    public EditScrollView(Context context) {
        super(context);
        setFastScrollEnabled(true);
        mChildList = new ArrayList<View>();
    }
    
    public EditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFastScrollEnabled(true);
        mChildList = new ArrayList<View>();
    }
    
    public EditScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setFastScrollEnabled(true);
        mChildList = new ArrayList<View>();
    }
    
    /**
     * Registers a view for the hit test in isEventInChildView; register it before touches arrive,
     * since the list is read on every ACTION_DOWN.
     */
    public void setChildScrollView(View childScrollView) {
        mChildList.add(childScrollView);
    }
    
    /**
     * Content height can change on any layout pass, so the scroller recomputes it and resyncs its
     * position to the current scroll offset.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        if(mYlFastScroller != null) {
            mYlFastScroller.computerScrollViewChildHeight();
            mYlFastScroller.onScroll(
                    getScrollX(),
                    getScrollY());
        }
    }
    
    /**
     * Set whether this view can show a fast scroller. Applications can make this view more
     * “finger friendly” by allowing users to quickly navigate through very long contents.
     * 
     * @param enableFastScroll
     */
    public void setFastScrollEnabled(boolean enableFastScroll) {
        mFastScrollEnabed = enableFastScroll;
        // Enabling reuses an existing scroller rather than creating a second one; disabling stops
        // it before dropping the reference.
        if(enableFastScroll) {
            if(mYlFastScroller == null) {
                mYlFastScroller = new ScrollViewFastScroller(getContext(), this);
            }
        }
        else {
            if(mYlFastScroller != null) {
                mYlFastScroller.stop();
                mYlFastScroller = null;
            }
        }
    }
    
    /**
     * Specifies whether fast scroller should always be visible
     * 
     * @param alwaysShow
     */
    public void setFastScrollAlwaysVisible(boolean alwaysShow) {
        // Asking for always-visible turns fast scroll on first; asking to hide it while disabled
        // does nothing.
        if(alwaysShow && !mFastScrollEnabed) {
            setFastScrollEnabled(true);
        }
        if(mYlFastScroller != null) {
            mYlFastScroller.setAlwaysShow(alwaysShow);
        }
    }
    
    /**
     * Child bounds are in content coordinates, so only the vertical bounds are shifted by the
     * scroll offset to compare with the event position; x is compared unshifted.
     */
    private boolean isEventInChildView(int x, int y) {
        boolean isInChildView = false;
        View child;
        for(int i = 0; i < mChildList.size(); i++) {
            child = mChildList.get(i);
            if(child != null) {
                final int scrollY = getScrollY();
                
                // Example: a child with top 300 and bottom 500 at scrollY 200 matches y from 100
                // up to but not including 400.
                isInChildView =
                        (y >= child.getTop() - scrollY) && (y < child.getBottom() - scrollY)
                                && (x >= child.getLeft())
                                && (x < child.getRight());
                if(isInChildView) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Left empty so this scroll view contributes no context menu entries of its own.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {}
    
    /**
     * The scroller is drawn after the content so it appears on top.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        
        if(mYlFastScroller != null) {
            // The canvas arrives shifted by the scroll offset, so translating back by scrollY
            // keeps the scroller fixed in view coordinates, and restoreToCount undoes the shift.
            final int scrollY = mScrollY;
            if(scrollY != 0) {
                final int restoreCount = canvas.save();
                canvas.translate(0, scrollY);
                mYlFastScroller.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }
            else {
                mYlFastScroller.draw(canvas);
            }
        }
    }
    
    /**
     * Makes the protected overScrollBy callable from outside this class, with arguments passed
     * through unchanged.
     */
    public boolean yulongOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX,
            int scrollRangeY, int maxOverScrollX,
            int maxOverScrollY,
            boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }
    
    /**
     * Goes through onScrollChanged rather than the superclass, so the fast scroller is updated as
     * well.
     */
    public void yulongOnScrollChanged(int l, int t, int oldl, int oldt) {
        onScrollChanged(l, t, oldl, oldt);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mYlFastScroller != null) {
            mYlFastScroller.onScroll(l, t);
        }
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mYlFastScroller != null) {
            mYlFastScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }
    
    /**
     * The fast scroller gets the first chance to take the gesture, for example a press on its
     * thumb.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(mYlFastScroller != null) {
            boolean intercepted = mYlFastScroller.onInterceptTouchEvent(ev);
            if(intercepted) {
                return true;
            }
        }
        
        // A single-finger press inside a registered child is not intercepted, so that child
        // receives the gesture.
        if(ev.getPointerCount() == 1 && ev.getAction() == MotionEvent.ACTION_DOWN
                && isEventInChildView((int)ev.getX(), (int)ev.getY())) {
            return false;
        } else if(ev.getPointerCount() > 1 && mTextViews.size() > 0) {
            // Let the scroll view see the multi-touch event, but never intercept it
            try {
                // With several pointers and registered text views, the superclass still sees the
                // event to keep its tracking state, but its result is ignored and an index
                // exception from it is treated as not intercepted.
                super.onInterceptTouchEvent(ev);
            }
            catch(ArrayIndexOutOfBoundsException ex) {
                return false;
            }
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }
    
    private boolean mEnable = true;
    
    /**
     * True as soon as any live registered text view is read-only; cleared references are skipped,
     * and an empty list gives false.
     */
    private boolean isReadOnly() {
        boolean isReadOnly = false;
        for(int i = 0; i < mTextViews.size(); i++) {
            WeakReference textView = mTextViews.get(i);
            if(textView != null) {
                TextViewEx temp = (TextViewEx)textView.get();
                if(temp != null) {
                    if(temp.isReadOnly()) {
                        isReadOnly = true;
                        break;
                    } else {
                        isReadOnly = false;
                    }
                }
            }
        }
        return isReadOnly;
    }
    
    /**
     * Same scan as isReadOnly, but true when any live text view reports multi-touch.
     */
    private boolean getMultiTouch() {
        boolean multiTouch = false;
        for(int i = 0; i < mTextViews.size(); i++) {
            WeakReference textView = mTextViews.get(i);
            if(textView != null) {
                TextViewEx temp = (TextViewEx)textView.get();
                if(temp != null) {
                    if(temp.getMultiTouch()) {
                        multiTouch = true;
                        break;
                    } else {
                        multiTouch = false;
                    }
                }
            }
        }
        return multiTouch;
    }
    
    private ScaleGestureDetector mScaleDetector;
    
    /**
     * Caches only a positive device-feature check; while it is false the package manager is
     * queried again on the next qualifying event.
     */
    private boolean mSupportMultiTouch;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mYlFastScroller != null) {
            boolean intercepted = mYlFastScroller.onTouchEvent(event);
            if(intercepted) {
                return true;
            }
        }
        
        // Pinch handling applies only when a registered text view is read-only or multi-touch;
        // otherwise the event goes to normal ScrollView handling.
        if(mTextViews.size() > 0 && (isReadOnly() || getMultiTouch())) {
            int eventCount = event.getPointerCount();
            
            if(false == mSupportMultiTouch) {
                mSupportMultiTouch =
                        getContext()
                                .getPackageManager()
                                .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
            }
            
            // Multi-pointer events are consumed by the lazily created scale detector and never
            // scroll this view.
            if(mSupportMultiTouch && eventCount > 1) {
                if(null == mScaleDetector) {
                    mScaleDetector = new ScaleGestureDetector(mContext,
                            new ScaleDetectorListener());
                }
                mScaleDetector.onTouchEvent(event);
                
                return true;
            } else if(event.getPointerCount() <= 1) {
                // Single-pointer events still scroll normally; multi-pointer events on devices
                // without multi-touch are reported as not handled.
                return super.onTouchEvent(event);
            } else {
                return false;
            }
        } else {
            return super.onTouchEvent(event);
        }
    }
    
    public void setEditScrollViewEnable(boolean enable) {
        mEnable = enable;
    }
    
    /**
     * Weak references keep this view from holding registered text views alive once nothing else
     * refers to them.
     */
    private Vector<WeakReference<TextViewEx>> mTextViews = new Vector<WeakReference<TextViewEx>>();
    
    /**
     * Adding the same view twice creates two entries, so onScale would forward each pinch step to
     * it twice.
     */
    public void setEditText(TextViewEx textview) {
        WeakReference<TextViewEx> weakTemp = new WeakReference<TextViewEx>(textview);
        mTextViews.add(weakTemp);
    }
    
    /**
     * Forwards pinch gestures to the registered text views.
     */
    private class ScaleDetectorListener implements ScaleGestureDetector.OnScaleGestureListener {
        
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Long-click is turned off for the duration of the pinch so a long hold does not open
            // a long-press action, and onScaleEnd turns it back on.
            setLongClickable(false);
            return true;
        }
        
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            detector.getScaleFactor();
            setLongClickable(true);
        }
        
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            boolean bResult = false;
            // Every live text view receives the step; the returned value comes from the last live
            // one, and is false when none remain.
            for(int i = 0; i < mTextViews.size(); i++) {
                WeakReference weakTemp = mTextViews.get(i);
                if(weakTemp != null) {
                    TextViewEx temp = (TextViewEx)weakTemp.get();
                    if(temp != null) {
                        bResult = temp.onScaleFromEditScroll(detector);
                    }
                }
            }
            return bResult;
        }
    }
}
