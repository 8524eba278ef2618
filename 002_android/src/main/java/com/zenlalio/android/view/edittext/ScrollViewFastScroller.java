/*
 * Draws a fast-scroll thumb on one vertical edge of an EditScrollView and maps between the view's
 * scroll offset and the thumb position in both directions. onScroll turns a scroll offset into a
 * thumb position and shows the thumb. The touch methods turn a press on the thumb into a pending
 * drag, then a drag that calls scrollTo. A state field moves between none, visible, dragging and
 * exit, and a ScrollFade runnable on a Handler starts the exit after a timeout. draw keeps
 * invalidating until the fade's alpha reaches zero. Both mapping directions read a cached child
 * height, so computerScrollViewChildHeight must be called again whenever the content height
 * changes.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenlalio.android.R;

class ScrollViewFastScroller {

	private static final String TAG = "ScrollViewFastScroller";

	/**
	 * Display states; the code here only moves mState between NONE, VISIBLE, DRAGGING and EXIT,
	 * and any value above NONE counts as shown.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_ENTER = 1;
	private static final int STATE_VISIBLE = 2;
	private static final int STATE_DRAGGING = 3;
	private static final int STATE_EXIT = 4;
	
	/**
	 * Milliseconds of no scrolling before ScrollFade starts the exit; releasing a drag uses a
	 * shorter 1000 ms instead.
	 */
	private static final int FADE_TIMEOUT = 1500;
	/**
	 * Milliseconds a press on the thumb waits before mDeferStartDrag turns it into a drag; moving
	 * past the touch slop or lifting the finger starts the drag sooner.
	 */
	private static final int PENDING_DRAG_DELAY = 180;
	
	EditScrollView mScrollView;
	private boolean mAlwaysShow;
	
	private Drawable mThumbDrawable;
	int mThumbW;
	int mThumbH;
	/**
	 * Thumb top in view coordinates, clamped to between 0 and the view height minus mThumbH; draw
	 * translates the canvas by it, so the drawable bounds keep a top of 0.
	 */
	int mThumbY;
	/**
	 * Edge selector: 1 puts the thumb on the left, 0 and 2 on the right; resetThumbPos and draw
	 * ignore other values, while onSizeChanged and isPointInside treat them as the right edge.
	 */
	private int mPosition;
	
	private int mState;
	private Handler mHandler = new Handler();
	
	/**
	 * Set by onScroll when the content is at least MIN_PAGES view heights tall, or when
	 * always-show is on; otherwise the thumb is hidden.
	 */
	private boolean mLongScrollView;
	private ScrollFade mScrollFade;
	
	private static int MIN_PAGES = 4;
	
	private static final int[] PRESSED_STATES = new int[] { 
		android.R.attr.state_pressed 
	};
	private static final int[] DEFAULT_STATES = new int[] {};
	
	/** Minimum thumb movement in pixels before a drag scrolls the ScrollView. */
	private int mFastScrollMinPixels = 2;
	/**
	 * Cleared by scrollTo and set again by onScroll; drag moves call scrollTo only while it is
	 * true.
	 */
	boolean mScrollCompleted;
	private int mScrollViewChildHeight;
	private int mScaledTouchSlop;
	/**
	 * Y of the press that armed a pending drag, used for the slop test and as the jump target when
	 * the deferred drag fires.
	 */
	float mInitialTouchY;
	boolean mPendingDrag;
	
    private int mFastScrollY;
	
	/**
	 * Fires PENDING_DRAG_DELAY after a press on the thumb, starts the drag and jumps to the press
	 * point. The thumb top goes mThumbH minus 30 above the touch and is then clamped: with a view
	 * height of 1000, mThumbH of 100 and a touch at 50, 50 - 100 + 30 = -20 becomes 0, so progress
	 * 0 scrolls to the top.
	 */
	private final Runnable mDeferStartDrag = new Runnable() {
        public void run() {
            beginDrag();
            
			final int viewHeight = mScrollView.getHeight();
            int nMoveToY = (int) mInitialTouchY - mThumbH + 30;
            if (nMoveToY < 0) {
                nMoveToY = 0;
            }
            else if ((nMoveToY + mThumbH) > viewHeight) {
                nMoveToY = viewHeight - mThumbH;
            }
            mThumbY = nMoveToY;
			float progress = (float)mThumbY / (viewHeight - mThumbH);
			scrollTo(progress);
            mPendingDrag = false;
        }
    };
	
	public ScrollViewFastScroller(Context context, EditScrollView scrollView) {
		this.mScrollView = scrollView;
		init(context);
	}
	
	/**
	 * Turning always-show on cancels any pending fade and shows the thumb; turning it off
	 * schedules a fade only when the thumb is plainly visible, not while dragging or fading.
	 */
	public void setAlwaysShow(boolean alwaysShow) {
		mAlwaysShow = alwaysShow;
		if (alwaysShow) {
			mHandler.removeCallbacks(mScrollFade);
			setState(STATE_VISIBLE);
		} else if (mState == STATE_VISIBLE) {
			mHandler.postDelayed(mScrollFade, FADE_TIMEOUT);
		}
	}

	public boolean isAlwaysShowEnabled() {
		return mAlwaysShow;
	}
	
	private void refreshDrawableState() {
		final int[] thumbState = mState == STATE_DRAGGING ? PRESSED_STATES : DEFAULT_STATES;
		if ((mThumbDrawable != null) && (mThumbDrawable.isStateful())) {
			mThumbDrawable.setState(thumbState);
		}
	}
	
	public void setScrollbarPosition(int position) {
		mPosition = position;
	}

	public int getWidth() {
		return mThumbW;
	}

	/**
	 * Runs the side effects of the new state before storing it. VISIBLE resets bounds and alpha
	 * only when coming from another state, then falls through to cancel the pending fade. EXIT
	 * invalidates the right-edge thumb rectangle in content coordinates, which is why the scroll
	 * offset is added. NONE cancels the fade and redraws the whole view to erase the thumb.
	 */
	public void setState(int state) {
		switch (state) {
		case STATE_NONE:
			mHandler.removeCallbacks(mScrollFade);
			mScrollView.invalidate();
			break;
		case STATE_VISIBLE:
			if (mState != STATE_VISIBLE) {
				resetThumbPos();
			}
		case STATE_DRAGGING:
			mHandler.removeCallbacks(mScrollFade);
			break;
		case STATE_EXIT:
			final int viewWidth = mScrollView.getWidth();
			int left = viewWidth - mThumbW;
			int top = mThumbY + mScrollView.getScrollY();
			int right = viewWidth;
			int bottom = mThumbY + mThumbH  + mScrollView.getScrollY();
			mScrollView.invalidate(left, top, right, bottom);
			break;
		}
		mState = state;
		refreshDrawableState();
	}

	public int getState() {
		return mState;
	}

	/**
	 * Restores the resting bounds and full alpha after draw's exit animation has moved and faded
	 * the drawable.
	 */
	private void resetThumbPos() {
		final int viewWidth = mScrollView.getWidth();
		// Bounds are always top right or top left, and never change, only visibility does.
		switch (mPosition) {
		case 0:
		case 2:
			mThumbDrawable.setBounds(viewWidth - mThumbW, 0, viewWidth, mThumbH);
			break;
		case 1:
			mThumbDrawable.setBounds(0, 0, mThumbW, mThumbH);
			break;
		default:
			break;
		}
		mThumbDrawable.setAlpha(ScrollFade.ALPHA_MAX);
	}

	private void init(Context context) {
		mScrollCompleted = true;
		
		// Get the thumb drawable.
		final Resources res = context.getResources();
		final Drawable thumbDrawable = res.getDrawable(R.drawable.fastscroll_thumb_default_holo_padding);
		useThumbDrawable(context, thumbDrawable);
		mFastScrollMinPixels  = res.getInteger(R.integer.config_fastScrollMinPixels);
		
		mScrollFade = new ScrollFade();
		
		// Applies bounds at once when the view is already laid out; otherwise they stay unset
		// until onSizeChanged is called.
		if (mScrollView.getWidth() > 0 && mScrollView.getHeight() > 0) {
			onSizeChanged(mScrollView.getWidth(), mScrollView.getHeight(), 0, 0);
		}
		
		mState = STATE_NONE;
		refreshDrawableState();
		
		// Produces a scaled touch slop, which is used later
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mScaledTouchSlop = configuration.getScaledTouchSlop();
        
        computerScrollViewChildHeight();
	}

	void stop() {
		setState(STATE_NONE);
	}

	boolean isVisible() {
		return mState != STATE_NONE;
	}
	
	/**
	 * During EXIT, the alpha from ScrollFade drives both the slide and the transparency. At alpha
	 * 104 of 208, a 40-pixel right-edge thumb starts at the view width minus 20, so it is half
	 * hidden. The drawable alpha drops only once alpha is below 104, and is then set to alpha
	 * times 2.
	 */
	public void draw(Canvas canvas) {
		if (mState == STATE_NONE) {
			return;
		}
		
		int y = mThumbY;
		int viewWidth = mScrollView.getWidth();
		
		// While fading out, slide the thumb off the edge and lower its alpha.
		int alpha = -1;
		if (mState == STATE_EXIT) {
			alpha = mScrollFade.getAlpha();
			if (alpha < (ScrollFade.ALPHA_MAX / 2)) {
				mThumbDrawable.setAlpha(alpha * 2);
			}
			int left = 0;
			switch (mPosition) {
			case 0:
			case 2:
				left = viewWidth - ((mThumbW * alpha) / ScrollFade.ALPHA_MAX);
				break;
			case 1:
				left = -mThumbW + ((mThumbW * alpha) / ScrollFade.ALPHA_MAX);
				break;
			default:
				break;
			}
			mThumbDrawable.setBounds(left, 0, left + mThumbW, mThumbH);
		}
		canvas.translate(0, y);
		mThumbDrawable.draw(canvas);
		canvas.translate(0, -y);
		
		// Keep redrawing the thumb area until the fade has finished.
		if (mState ==  STATE_EXIT) {
			int left = 0;
			int top = 0;
			int right = 0;
			int bottom = 0;
			if (alpha == 0) {
				setState(STATE_NONE);
			} else {
				left = viewWidth - mThumbW;
				top = y + mScrollView.getScrollY();
				right = viewWidth;
				bottom = y + mThumbH + mScrollView.getScrollY();
				mScrollView.invalidate(left, top, right, bottom);
			}
		}
	}

	/**
	 * Re-anchors the thumb to the new width: position 1 keeps it at the left, and any other value
	 * puts it at the right.
	 */
	void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mThumbDrawable != null) {
			switch (mPosition) {
			case 1:
				mThumbDrawable.setBounds(0, 0, mThumbW, mThumbH);
				break;
			default:
				mThumbDrawable.setBounds(w - mThumbW, 0, w, mThumbH);
				break;
			}
		}
	}

	/**
	 * Decides whether a thumb is warranted and, unless a drag is under way, maps scrollY to a
	 * thumb position; the local itemCount holds the view height. For example, a child of 5000 in a
	 * view of 1000 gives 5 pages, which meets MIN_PAGES; scrollY 2000 then gives progress 2000 /
	 * 4000 = 0.5 and mThumbY 500, capped at 1000 minus mThumbH.
	 */
	public void onScroll(int scrollX, int scrollY) {		
		mScrollCompleted = true;
		mLongScrollView = false;

		if (mScrollView == null) {
			return;
		}
		
		final int itemCount = mScrollView.getHeight();
		if (itemCount > 0) {
			int count = mScrollViewChildHeight / itemCount;
			if (count >= MIN_PAGES) {
				mLongScrollView = true;
			}
		}

		if(mAlwaysShow) {
			mLongScrollView = true;
		}
		
		if (!mLongScrollView) {
			if (mState != STATE_NONE) {
				setState(STATE_NONE);
			}
			return;
		}
		// Content no taller than the view cannot scroll, and returning here also keeps the divisor
		// below above zero.
		if(mScrollViewChildHeight <= itemCount) {
			return;
		}
		
		mScrollView.setVerticalScrollBarEnabled(false);
		
		float progress = 0.0F;
		if (mScrollViewChildHeight > 0) {
			if (mState != STATE_DRAGGING) {
				progress = (float)scrollY / (mScrollViewChildHeight - itemCount);
				mThumbY = (int)( progress * itemCount);
				if (mThumbY >= itemCount - mThumbH) {
					mThumbY = itemCount - mThumbH;
				}
			}
		}

		// While dragging, the touch handling owns mThumbY and the fade. Otherwise
		// setState(VISIBLE) first removes any earlier fade callback, so only the latest scroll's
		// timeout counts.
		if (mState != STATE_DRAGGING) {
			setState(STATE_VISIBLE);
			if(!mAlwaysShow) {
				mHandler.postDelayed(mScrollFade, FADE_TIMEOUT);
			}
		}
	}
	
	/**
	 * Turns a 0-to-1 fraction into a target scrollY over the scrollable range, passes the
	 * difference to the view's overscroll hook and then reports the change. With a child of 5000
	 * and a view of 1000, the range is 4000 and position 0.25 gives 1000; with oldY at 300, a
	 * delta of 700 is passed, bounded by getScrollRange.
	 */
	void scrollTo(float position) {
		mScrollCompleted = false;
		
		if (mScrollView == null) {
			return;
		}
		
		final int viewHeight = mScrollView.getHeight();
		final int range = mScrollViewChildHeight - viewHeight;
		if (range > 0) {
			mFastScrollY =
					(int) (position * range);
			if (mFastScrollY > range) {
				mFastScrollY = range;
			}
		} else {
			mFastScrollY =
					(int) (position * mScrollViewChildHeight);
		}
		int oldX = mScrollView.getScrollX();
		int oldY = mScrollView.getScrollY();
		int yDiff = mFastScrollY - oldY;
		int maxY = getScrollRange();
		if (mScrollView.yulongOverScrollBy(0, yDiff, 0, oldY, 0, maxY, 0, 0, true)) {
        }
		int scrollX = mScrollView.getScrollX();
		int scrollY = mScrollView.getScrollY();
		mScrollView.yulongOnScrollChanged(scrollX, scrollY, oldX, oldY);
	}
	
	/**
	 * onScroll and scrollTo read only this cached value, so it must be refreshed whenever the
	 * first child's height changes; it is 0 when there is no child.
	 */
	public void computerScrollViewChildHeight() {
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			if(child != null) {
				mScrollViewChildHeight = child.getHeight();
			} else {
				mScrollViewChildHeight = 0;
			}
		} else {
			mScrollViewChildHeight = 0;
		}
	}
	
	/**
	 * Maximum scrollY: the child height minus the view's inner height after padding, never
	 * negative, and 0 when there is no child.
	 */
	private int getScrollRange() {
        int scrollRange = 0;
        if (mScrollView != null && mScrollView.getChildCount() > 0) {
            View child = mScrollView.getChildAt(0);
            scrollRange = Math.max(0, child.getHeight() - (mScrollView.getHeight()
                    - mScrollView.getPaddingBottom() - mScrollView.getPaddingTop()));
        }
        return scrollRange;
    }
	
	private void cancelFling() {
		// Cancel the scroll view fling
        MotionEvent cancelFling = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mScrollView.onTouchEvent(cancelFling);
        cancelFling.recycle();
	}
	
	/**
	 * The deferred drag was posted on the view, so it is removed through the view; ScrollFade
	 * lives on mHandler instead.
	 */
	void cancelPendingDrag() {
		mScrollView.removeCallbacks(mDeferStartDrag);
		mPendingDrag = false;
	}
	
	void startPendingDrag() {
		mPendingDrag = true;
		// start with the idea that we'll scroll. Then if it turns out we don't, we'll interrupt
		// that with the drag.
		mScrollView.postDelayed(mDeferStartDrag, PENDING_DRAG_DELAY);
	}
	
	/**
	 * Entering DRAGGING cancels the pending fade and marks the drawable pressed, and then any
	 * fling in progress is stopped.
	 */
	void beginDrag() {
        setState(STATE_DRAGGING);
        cancelFling();
    }
	
	/**
	 * Never claims the gesture: it only arms a pending drag when a press lands on a shown thumb
	 * and disarms it on up or cancel, leaving later events to onTouchEvent.
	 */
	boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (mState > STATE_NONE && isPointInside(ev.getX(), ev.getY())) {
				mInitialTouchY = ev.getY();
				startPendingDrag();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			cancelPendingDrag();
			break;
		}
		return false;
	}
	
	/**
	 * Returns true only when the event was consumed by a drag or its release. A press on the thumb
	 * arms a pending drag, a move past the touch slop starts the drag at once, and an up before
	 * the delay counts as a tap and jumps to the tap point.
	 */
	boolean onTouchEvent(MotionEvent me) {
		if (mState == STATE_NONE || mScrollView == null) {
			return false;
		}
		
		final int action = me.getAction();
	
		if (action == MotionEvent.ACTION_DOWN) {
			if (isPointInside(me.getX(), me.getY())) {
				mInitialTouchY = me.getY();
				startPendingDrag();
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (mPendingDrag) {
				 // Allow a tap to scroll.
				beginDrag();
				final int viewHeight = mScrollView.getHeight();
                int nMoveToY = (int)me.getY() - mThumbH + 30;
                if (nMoveToY < 0) {
                    nMoveToY = 0;
                }
                else if ((nMoveToY + mThumbH) > viewHeight) {
                    nMoveToY = viewHeight - mThumbH;
                }
                mThumbY = nMoveToY;
                float progress = (float)mThumbY / (viewHeight - mThumbH);
                scrollTo(progress);
				cancelPendingDrag();
				// Will hit the STATE_DRAGGING check below
            }
			
            // Ending a drag leaves the thumb at rest and, unless always-show is on, schedules a
            // fade after 1000 ms.
            if (mState == STATE_DRAGGING) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
                setState(STATE_VISIBLE);
                final Handler handler = mHandler;
                handler.removeCallbacks(mScrollFade);
				if(!mAlwaysShow) {
					handler.postDelayed(mScrollFade, 1000);
				}
                mScrollView.invalidate();
                return true;
            }
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (mPendingDrag) {
				final float y = me.getY();
				if (Math.abs(y - mInitialTouchY) > mScaledTouchSlop) {
					setState(STATE_DRAGGING);
					// Keeps ancestors from intercepting the rest of the gesture; the hold is
					// released on up.
					mScrollView.requestDisallowInterceptTouchEvent(true);
					cancelFling();
					cancelPendingDrag();
				}
			}
			if (mState == STATE_DRAGGING) {
				final int viewHeight = mScrollView.getHeight();
				int nMoveToY = (int)me.getY() - mThumbH + 30;
				if (nMoveToY < 0) {
					nMoveToY = 0;
				}
				else if ((nMoveToY + mThumbH) > viewHeight) {
					nMoveToY = viewHeight - mThumbH;
				}
				// Do not trigger a new scroll unless we've moved some reasonable amount
                final int movedBy = mThumbY - nMoveToY;
                if (Math.abs(movedBy) < mFastScrollMinPixels) {
                    return true;
                }
				mThumbY = nMoveToY;
				// Scroll
                if (mScrollCompleted) {
                    float progress = (float)mThumbY / (viewHeight - mThumbH);
                    scrollTo(progress);
                }
				return true;
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			cancelPendingDrag();
		}
		return false;
	}
	
	/**
	 * x must lie within mThumbW of the chosen edge and y within the thumb's current vertical span,
	 * both in view coordinates.
	 */
	boolean isPointInside(float x, float y) {
		boolean isPointInside = false;
		switch (mPosition) {
		case 1:
			isPointInside = x < mThumbW;
			break;
		default:
			isPointInside = x > (mScrollView.getWidth() - mThumbW);
			break;
		}
		return isPointInside && y >= mThumbY && y <= mThumbY + mThumbH;
	}
	
	/**
	 * Posted on mHandler. The first run switches to EXIT, and draw then reads getAlpha every
	 * frame. Alpha falls linearly from ALPHA_MAX to 0 over FADE_DURATION ms: 100 ms in gives 208 -
	 * 100 * 208 / 200 = 104.
	 */
	public class ScrollFade implements Runnable {

		long mStartTime;
		long mFadeDuration;
		
		static final int ALPHA_MAX = 208;
		static final long FADE_DURATION = 200;
		
		void startFade() {
			mFadeDuration = FADE_DURATION;
			mStartTime = SystemClock.uptimeMillis();
			setState(STATE_EXIT);
		}
		
		int getAlpha() {
			if (getState() != STATE_EXIT) {
				return ALPHA_MAX;
			}
			int alpha;
			final long now = SystemClock.uptimeMillis();
			if (now > mStartTime + mFadeDuration)  {
				alpha = 0;
			} else {
				alpha = (int)(ALPHA_MAX - ((now - mStartTime) * ALPHA_MAX)/mFadeDuration);
			}
			return alpha;
		}
		
		/**
		 * A later run during EXIT redraws while alpha remains and ends in NONE once it reaches
		 * zero.
		 */
		public void run() {
			if (getState() != STATE_EXIT) {
				startFade();
				return;
			}
			
			final int alpha = getAlpha();
			if (alpha > 0){
				mScrollView.invalidate();
			} else {
				setState(STATE_NONE);
			}
		}
	}
	
	private void useThumbDrawable(Context context, Drawable drawable) {
		mThumbDrawable = drawable;
		// Use the bounds of the thumb NinePatchDrawable to constrain the
		// scrollbar size.
		if (drawable instanceof NinePatchDrawable) {
			mThumbW = context.getResources().getDimensionPixelSize(
					R.dimen.fastscroll_thumb_width);
			mThumbH = context.getResources().getDimensionPixelSize(
					R.dimen.fastscroll_thumb_height);
		} else {
			mThumbW = drawable.getIntrinsicWidth();
			mThumbH = drawable.getIntrinsicHeight();
		}
	}
}
