/*
 * Chooses and applies a background drawable for a FrameLayout, based on the view's place in a
 * group, whether it is rounded, and its highlight, selected, pressed and focus state. Each of five
 * shapes (first, center, last, only, total) has a normal, a pressed and a focus drawable. Each can
 * be given as a Drawable or as a resource id, and is loaded from the id the first time it is read.
 * setViewPosition sets the private position flags and then calls setBackground.
 * setPressedBackground reacts to touch events and setBackgroundStatus reacts to focus changes;
 * both read the same flags.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class AbsDynamicBackgroundView extends FrameLayout {
    
    /**
     * Both constructors set this before initialize runs; getDrawableByResid reads its resources
     * every time a drawable is loaded from an id.
     */
    protected Context mContext;

    public AbsDynamicBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public AbsDynamicBackgroundView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    private void initialize() {
    }
    
    // Drawable
    public final Drawable getFirstNormalDrawable() {
        // Lazy load: a drawable set directly wins, otherwise it is loaded from the id on first
        // access and cached. A null result is not cached, so an unset id is looked up again on
        // every call.
        if (null == mFirstNormalDrawable) {
            mFirstNormalDrawable = getDrawableByResid(mFirstNormalResid);
        }
        return mFirstNormalDrawable;
    }

    /**
     * Passing null clears the cached drawable, so the next getter call loads it again from
     * mFirstNormalResid.
     */
    public final void setFirstNormalDrawable(Drawable firstNormalDrawable) {
        mFirstNormalDrawable = firstNormalDrawable;
    }

    public final Drawable getFirstPressedDrawable() {
        if (null == mFirstPressedDrawable) {
            mFirstPressedDrawable = getDrawableByResid(mFirstPressedResid);
        }
        return mFirstPressedDrawable;
        
    }

    public final void setFirstPressedDrawable(Drawable firstPressedDrawable) {
        mFirstPressedDrawable = firstPressedDrawable;
    }

    public final Drawable getFirstFocusDrawable() {
        if (null == mFirstFocusDrawable) {
            mFirstFocusDrawable = getDrawableByResid(mFirstFocusResID);
        }
        return mFirstFocusDrawable;
    }

    public final void setFirstFocusDrawable(Drawable firstFocusDrawable) {
        mFirstFocusDrawable = firstFocusDrawable;
    }
    
    /**
     * Focus ids are read only when the matching focus drawable is still null; once loaded, the
     * cached drawable is returned.
     */
    public final int getFirstFocusResid() {
        return mFirstFocusResID;
    }

    public final void setFirstFocusResid(int firstFocusResid) {
        mFirstFocusResID = firstFocusResid;
    }

    public final Drawable getCenterFocusDrawable() {
        if (null == mCenterFocusDrawable) {
            mCenterFocusDrawable = getDrawableByResid(mCenterFocusResID);
        }
        return mCenterFocusDrawable;
    }

    public final void setCenterFocusDrawable(Drawable centerFocusDrawable) {
        mCenterFocusDrawable = centerFocusDrawable;
    }

    public final int getCenterFocusResid() {
        return mCenterFocusResID;
    }

    public final void setCenterFocusResid(int centerFocusResid) {
        mCenterFocusResID = centerFocusResid;
    }

    public final Drawable getTotalFocusDrawable() {
        if (null == mTotalFocusDrawable) {
            mTotalFocusDrawable = getDrawableByResid(mTotalFocusResID);
        }
        return mTotalFocusDrawable;
    }

    public final void setTotalFocusDrawable(Drawable totalFocusDrawable) {
        mTotalFocusDrawable = totalFocusDrawable;
    }
    
    public final int getTotalFocusResid() {
        return mTotalFocusResID;
    }

    public final void setTotalFocusResid(int totalFocusResid) {
        mTotalFocusResID = totalFocusResid;
    }
    
    public final void setOnlyFocusDrawable(Drawable onlyFocusDrawable) {
        mOnlyFocusDrawable = onlyFocusDrawable;
    }

    public final Drawable getOnlyFocusDrawable() {
        if (null == mOnlyFocusDrawable) {
            mOnlyFocusDrawable = getDrawableByResid(mOnlyFocusResID);
        }
        return mOnlyFocusDrawable;
    }
    
    public final int getOnlyFocusResid() {
        return mOnlyFocusResID;
    }

    public final void setOnlyFocusResid(int onlyFocusResid) {
        mOnlyFocusResID = onlyFocusResid;
    }
    
    public final Drawable getLastFocusDrawable() {
        if (null == mLastFocusDrawable) {
            mLastFocusDrawable = getDrawableByResid(mLastFocusResID);
        }
        return mLastFocusDrawable;
    }

    public final void setLastFocusDrawable(Drawable lastFocusDrawable) {
        mLastFocusDrawable = lastFocusDrawable;
    }
    
    public final int getLastFocusResid() {
        return mLastFocusResID;
    }

    public final void setLastFocusResid(int lastFocusResid) {
        mLastFocusResID = lastFocusResid;
    }

    public final Drawable getLastNormalDrawable() {
        if (null == mLastNormalDrawable) {
            mLastNormalDrawable = getDrawableByResid(mLastNormalResid);
        }
        return mLastNormalDrawable;
    }

    public final void setLastNormalDrawable(Drawable lastNormalDrawable) {
        mLastNormalDrawable = lastNormalDrawable;
    }

    public final Drawable getLastPressedDrawable() {
        if (null == mLastPressedDrawable) {
            mLastPressedDrawable = getDrawableByResid(mLastPressedResid);
        }
        return mLastPressedDrawable;
    }

    public final void setLastPressedDrawable(Drawable lastPressedDrawable) {
        mLastPressedDrawable = lastPressedDrawable;
    }

    public final Drawable getCenterNormalDrawable() {
        if (null == mCenterNormalDrawable) {
            mCenterNormalDrawable = getDrawableByResid(mCenterNormalResid);
        }
        return mCenterNormalDrawable;
    }

    public final void setCenterNormalDrawable(Drawable centerNormalDrawable) {
        mCenterNormalDrawable = centerNormalDrawable;
    }

    public final Drawable getCenterPressedDrawable() {
        if (null == mCenterPressedDrawable) {
            mCenterPressedDrawable = getDrawableByResid(mCenterPressedResid);
        }
        return mCenterPressedDrawable;
    }

    public final void setCenterPressedDrawable(Drawable centerPressedDrawable) {
        mCenterPressedDrawable = centerPressedDrawable;
    }

    public final Drawable getTotalNormalDrawable() {
        if (null == mTotalNormalDrawable) {
            mTotalNormalDrawable = getDrawableByResid(mTotalNormalResid);
        }
        return mTotalNormalDrawable;
    }

    public final void setTotalNormalDrawable(Drawable totalNormalDrawable) {
        mTotalNormalDrawable = totalNormalDrawable;
    }

    public final Drawable getTotalPressedDrawable() {
        if (null == mTotalPressedDrawable) {
            mTotalPressedDrawable = getDrawableByResid(mTotalPressedResid);
        }
        return mTotalPressedDrawable;
    }

    public final void setTotalPressedDrawable(Drawable totalPressedDrawable) {
        mTotalPressedDrawable = totalPressedDrawable;
    }
    
    public final boolean isSetHighLight() {
        return isSetHighLight;
    }

    /**
     * Stores the flag and redraws, but does not pick a new drawable; the flag changes the result
     * only on the next setBackground call.
     */
    public final void setHighLight(boolean isSetHighLight) {
        this.isSetHighLight = isSetHighLight;
        invalidate();
    }
    
    public final boolean isFirst() {
        return isFirst;
    }

    /**
     * The first, last, center and multi-item setters are private, so these flags change only
     * through setViewPosition, which always sets all four together.
     */
    private void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }
    
    public final boolean isLast() {
        return isLast;
    }
    
    private void setLast(boolean isLast) {
        this.isLast = isLast;
    }
    
    public final boolean isCenter() {
        return isCenter;
    }

    private void setCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }
    
    public final boolean isSelectedStatus() {
        return isSelectedStatus;
    }

    /**
     * Like setHighLight, this only redraws; setBackground uses the flag to choose a pressed
     * drawable only when highlighting is also on.
     */
    public final void setSelectedStatus(boolean isSelected) {
        this.isSelectedStatus = isSelected;
        invalidate();
    }
    
    public final boolean isMultiItems() {
        return isMultiItems;
    }

    private void setMultiItems(boolean isMultiItems) {
        this.isMultiItems = isMultiItems;
    }
    
    public final boolean isRound() {
        return isRound;
    }

    /**
     * A non-round view uses the total drawables whatever its position, but, as with the other
     * flags, the background is chosen again only by a later setBackground or touch/focus call.
     */
    public final void setRound(boolean isRound) {
        this.isRound = isRound;
        invalidate();
    }

    /**
     * Positions of this view within a group; setViewPosition turns each value into the first,
     * last, center and multi-item flags.
     */
    public static enum ViewPosition {
        FIRST(0), CENTER(1), LAST(2), ONLY(3);
        final int nativeInt;

        ViewPosition(int ni) {
            nativeInt = ni;
        }
    }

    /**
     * Example: CENTER sets first=false, last=false, center=true, multi=true, so a round view then
     * draws the center drawables. A null argument throws NullPointerException at the switch,
     * because Java switches on an enum call ordinal() on it.
     */
    public final void setViewPosition(ViewPosition viewPosition) {
        switch (viewPosition) {
        case FIRST:
            setFirst(true);
            setLast(false);
            setCenter(false);
            setMultiItems(true);
            break;
        case LAST:
            setFirst(false);
            setLast(true);
            setCenter(false);
            setMultiItems(true);
            break;
        case CENTER:
            setFirst(false);
            setLast(false);
            setCenter(true);
            setMultiItems(true);
            break;
        // ONLY clears the multi-item flag, which sends a round view to the only drawables; the
        // default branch does the same.
        case ONLY:
        default:
            setFirst(false);
            setLast(false);
            setCenter(false);
            setMultiItems(false);
            break;
        }
        // The new flags take effect at once, so the position should be set after the drawables or
        // ids it needs.
        setBackground();
    }
    
    public final int getFirstNormalResid() {
        return mFirstNormalResid;
    }

    /**
     * Changing an id after its drawable has been loaded and cached does not change what the getter
     * returns; the cache must be cleared with the matching drawable setter (null) first.
     */
    public final void setFirstNormalResid(int firstNormalResid) {
        mFirstNormalResid = firstNormalResid;
    }

    public final int getFirstPressedResid() {
        return mFirstPressedResid;
    }

    public final void setFirstPressedResid(int firstPressedResid) {
        mFirstPressedResid = firstPressedResid;
    }

    public final int getLastNormalResid() {
        return mLastNormalResid;
    }

    public final void setLastNormalResid(int lastNormalResid) {
        mLastNormalResid = lastNormalResid;
    }

    public final int getLastPressedResid() {
        return mLastPressedResid;
    }

    public final void setLastPressedResid(int lastPressedResid) {
        mLastPressedResid = lastPressedResid;
    }

    public final int getCenterNormalResid() {
        return mCenterNormalResid;
    }

    public final void setCenterNormalResid(int centerNormalResid) {
        mCenterNormalResid = centerNormalResid;
    }

    public final int getCenterPressedResid() {
        return mCenterPressedResid;
    }

    public final void setCenterPressedResid(int centerPressedResid) {
        mCenterPressedResid = centerPressedResid;
    }

    public final int getTotalNormalResid() {
        return mTotalNormalResid;
    }

    public final void setTotalNormalResid(int totalNormalResid) {
        mTotalNormalResid = totalNormalResid;
    }

    public final int getTotalPressedResid() {
        return mTotalPressedResid;
    }

    public final void setTotalPressedResid(int totalPressedResid) {
        mTotalPressedResid = totalPressedResid;
    }

    // Loads the drawable for a resource id; ids <= 0 mean "no drawable".
    private Drawable getDrawableByResid(int resid) {
        Drawable result = null;
        // Ids of zero or below give null; fields never set keep Java's default 0, so their getters
        // return null and the background is cleared.
        if (resid > 0) {
            // Resources.getDrawable throws Resources.NotFoundException for a positive id that
            // names no drawable resource.
            result = mContext.getResources().getDrawable(resid);
        }
        return result;
    }

    public final Drawable getOnlyNormalDrawable() {
        if (null == mOnlyNormalDrawable) {
            mOnlyNormalDrawable = getDrawableByResid(mOnlyNormalResid);
        }
        return mOnlyNormalDrawable;
    }

    public final void setOnlyNormalDrawable(Drawable onlyNormalDrawable) {
        mOnlyNormalDrawable = onlyNormalDrawable;
    }

    public final Drawable getOnlyPressedDrawable() {
        if (null == mOnlyPressedDrawable) {
            mOnlyPressedDrawable = getDrawableByResid(mOnlyPressedResid);
        }
        return mOnlyPressedDrawable;
    }

    public final void setOnlyPressedDrawable(Drawable onlyPressedDrawable) {
        mOnlyPressedDrawable = onlyPressedDrawable;
    }
    
    public final void setOnlyNormalResid(int onlyNormalResid) {
        mOnlyNormalResid = onlyNormalResid;
    }

    public final int getOnlyPressedResid() {
        return mOnlyPressedResid;
    }

    public final void setOnlyPressedResid(int onlyPressedResid) {
        mOnlyPressedResid = onlyPressedResid;
    }

    public final int getOnlyNormalResid() {
        return mOnlyNormalResid;
    }

    /**
     * Picks round versus total first, then single versus multi-item, then position, and uses the
     * pressed drawable only when highlighting and selection are both on. Example: round,
     * multi-item, last, highlight on, not selected gives getLastNormalDrawable. With the field
     * defaults (round, multi, center, no highlight) it gives getCenterNormalDrawable.
     */
    public final void setBackground() {
        if (isRound) {
            if (isMultiItems) {
                // First is checked before last, and any multi-item view that is neither falls to
                // center; setViewPosition never sets both first and last.
                if (isFirst) {
                    if (isSetHighLight) {
                        if (isSelectedStatus) {
                            setBackgroundDrawable(getFirstPressedDrawable());
                        } else {
                            setBackgroundDrawable(getFirstNormalDrawable());
                        }
                    } else {
                        setBackgroundDrawable(getFirstNormalDrawable());
                    }                    
                } else if (isLast) {
                    if (isSetHighLight) {
                        if (isSelectedStatus) {
                            setBackgroundDrawable(getLastPressedDrawable());
                        } else {
                            setBackgroundDrawable(getLastNormalDrawable());
                        }
                    } else {
                        setBackgroundDrawable(getLastNormalDrawable());
                    }
                } else {
                    if (isSetHighLight) {
                        if (isSelectedStatus) {
                            setBackgroundDrawable(getCenterPressedDrawable());
                        } else {
                            setBackgroundDrawable(getCenterNormalDrawable());
                        }
                    } else {
                        setBackgroundDrawable(getCenterNormalDrawable());
                    }
                }   
            } else {
                // A round single item uses the only drawables, chosen by the same
                // highlight-and-selected rule.
                if (isSetHighLight) {
                    if (isSelectedStatus) {
                        setBackgroundDrawable(getOnlyPressedDrawable());
                    } else {
                        setBackgroundDrawable(getOnlyNormalDrawable());
                    }
                } else {
                    setBackgroundDrawable(getOnlyNormalDrawable());
                }
            }
        } else {
            // A non-round view ignores its position flags and uses only the total drawables.
            if (isSetHighLight) {
                if (isSelectedStatus) {
                    setBackgroundDrawable(getTotalPressedDrawable());
                } else {
                    setBackgroundDrawable(getTotalNormalDrawable());
                }
            } else {
                setBackgroundDrawable(getTotalNormalDrawable());
            }
        }
    }

    /**
     * Shows the pressed drawable for the view's shape on touch down and goes back to normal on up
     * or cancel. Other actions, such as moves, leave the background as it is. Unlike
     * setBackground, highlight and selection are ignored here.
     */
    public final void setPressedBackground(MotionEvent event) {
        if (isRound) {
            if (isMultiItems) {
                // getAction is compared without masking, so only the exact DOWN, UP and CANCEL
                // codes match; pointer actions that carry an index in the high bits match none of
                // them.
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    if (isFirst) {
                        setBackgroundDrawable(getFirstPressedDrawable());
                    } else if (isLast) {
                        setBackgroundDrawable(getLastPressedDrawable());
                    } else {
                        setBackgroundDrawable(getCenterPressedDrawable());
                    }
                } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                    if (isFirst) {
                        setBackgroundDrawable(getFirstNormalDrawable());
                    } else if (isLast) {
                        setBackgroundDrawable(getLastNormalDrawable());
                    } else {
                        setBackgroundDrawable(getCenterNormalDrawable());
                    }
                } 
            } else {
                // A round single item switches between the only pressed and only normal drawables.
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    setBackgroundDrawable(getOnlyPressedDrawable());
                } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                    setBackgroundDrawable(getOnlyNormalDrawable());
                }
            }
        } else {
            // A non-round view uses the total pressed and normal drawables whatever its position.
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                setBackgroundDrawable(getTotalPressedDrawable());
            } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                setBackgroundDrawable(getTotalNormalDrawable());
            }
        }
    }
	/**
	 * true shows the focus drawable for the view's shape; false shows the normal one. Example:
	 * round, multi-item, first, focus=true gives getFirstFocusDrawable. Focus drawables are loaded
	 * from the separate *FocusResID ids.
	 */
	public final void setBackgroundStatus(boolean focus) {
		if (focus) {
			if (isRound) {
				if (isMultiItems){
					if (isFirst) {
						setBackgroundDrawable(getFirstFocusDrawable());
					} else if (isLast) {
						setBackgroundDrawable(getLastFocusDrawable());
					} else {
						setBackgroundDrawable(getCenterFocusDrawable());
					}
				} else {
					// A round single item uses the only focus drawable, which is loaded from
					// mOnlyFocusResID.
					setBackgroundDrawable(getOnlyFocusDrawable());
				}
			} else {
				setBackgroundDrawable(getTotalFocusDrawable());
			}
		} else {
			// Losing focus always goes back to the normal drawable, even for a selected,
			// highlighted view; nothing here restores the pressed look.
			if (isRound) {
				if (isMultiItems){
					if (isFirst) {
						setBackgroundDrawable(getFirstNormalDrawable());
					} else if (isLast) {
						setBackgroundDrawable(getLastNormalDrawable());
					} else {
						setBackgroundDrawable(getCenterNormalDrawable());
					}
				} else {
					setBackgroundDrawable(getOnlyNormalDrawable());
				}
			} else {
				// A non-round view that loses focus goes back to the total normal drawable.
				setBackgroundDrawable(getTotalNormalDrawable());
			}
		}
	}
    
    /**
     * Cached drawables, one per shape and state, each filled by its getter on first access or set
     * directly by its setter.
     */
    private Drawable mFirstNormalDrawable = null;
    private Drawable mFirstPressedDrawable = null;
    private Drawable mFirstFocusDrawable = null;
    private Drawable mLastNormalDrawable = null;
    private Drawable mLastPressedDrawable = null;
    private Drawable mLastFocusDrawable = null;
    private Drawable mCenterNormalDrawable = null;
    private Drawable mCenterPressedDrawable = null;
    private Drawable mCenterFocusDrawable = null;
    private Drawable mTotalNormalDrawable = null;
    private Drawable mTotalPressedDrawable = null;
    private Drawable mTotalFocusDrawable = null;
    private Drawable mOnlyNormalDrawable = null;
    private Drawable mOnlyPressedDrawable = null;
    private Drawable mOnlyFocusDrawable = null;
    
    /**
     * Focus resource ids use the ResID spelling, while the normal and pressed ids below use Resid.
     * Both groups are read through getDrawableByResid, and unset ids stay 0, which means no
     * drawable.
     */
    private int mFirstFocusResID;
    private int mCenterFocusResID;
    private int mTotalFocusResID;
    private int mOnlyFocusResID;
    private int mLastFocusResID;
    
    /**
     * Normal and pressed resource ids; each is read only while the matching cached drawable is
     * still null.
     */
    private int mFirstNormalResid;
    private int mFirstPressedResid;
    private int mLastNormalResid;
    private int mLastPressedResid;
    private int mCenterNormalResid;
    private int mCenterPressedResid;
    private int mTotalNormalResid;
    private int mTotalPressedResid;
    private int mOnlyNormalResid;
    private int mOnlyPressedResid;
    
    /**
     * Before setViewPosition is called, a view counts as a round, multi-item center item, not
     * highlighted and not selected.
     */
    private boolean isCenter = true;
    private boolean isFirst = false;
    private boolean isLast = false;
    private boolean isMultiItems = true;
    private boolean isRound = true;
    private boolean isSelectedStatus = false;
    private boolean isSetHighLight = false;
}
