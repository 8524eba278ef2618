/*
 * Builds a floating corner menu: a round button that can be dragged while folded and snaps back to
 * the bottom-left or bottom-right corner of its RelativeLayout parent. When unfolded, a close
 * button and up to five item buttons fly out onto a circle. initialize must run first; it records
 * the parent size and side and creates the children (float button at index 0, close button at 1,
 * items at 2 to 6). setVisibleItemCount then builds the paired fold and unfold AnimatorSets. fold
 * and unfold start those sets; their listeners resize the layout, place and hide the children,
 * keep the mbInAnimation flag, and notify the state listener.
 */
package com.zenlalio.android.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.TextImage;

import java.util.ArrayList;

/**
 * Owns a fixed set of seven children, created once per initialize. Only the first mMenuItemCnt
 * item slots are animated or shown. Its own size switches between the float button's size when
 * folded and the circle's extent when unfolded. Both sizes are expressed as RelativeLayout margins
 * that pin it to a bottom corner of the parent.
 */
class FloatMenuLayout extends FrameLayout {
    
    private static final String TAG="FloatMenuLayout";
    
    /**
     * FloatMenuLayout largest support button count
     */
    public static final int MAX_SUPPORTED_BUTTON_COUNT = 5;
    
    /**
     * @see FloatMenuLayout.mFloatBtn
     */
    private static final int FLOAT_BTN_INDEX = 0;
    /**
     * @see FloatMenuLayout.mCloseBtn
     */
    private static final int MENU_ITEM_CLOSE = 1;
    /**
     * anther menuitems index start from child index 2.
     */
    static final int[] MENU_ITEMS_INDEX = {2,3,4,5,6};
    
    /**
     * Current has menu item cnt
     */
    private int mMenuItemCnt = 0;
    
    private Context mContext;
    /**
     * Child 0. The minimum size of its background drawable is the size of the whole layout while
     * folded, and it is the only child that takes drags and clicks through the listeners below.
     */
    private TextImage mFloatBtn;
    /**
     * @see MENU_ITEMS_INDEX - mCloseBtn reference save as menu_items child 1 for convinience, 
     * they processed by themselves 
     */
    private TextImage mCloseBtn;
    /**
     * shows parent left or on right
     */
    private boolean mbLeft = true;
    /**
     * outside is FLOAT Button, floadbtn layout params defaults to its minimume size.
     * and inside is FLOAT Menu list, floadbtn layout params equal to container margins. 
     */
    private boolean mbFold = true;
    
    /**
     * Float button listener
     */
    private OnTouchListener mFloatBtnOnTouchListener;
    private OnClickListener mFloatBtnOnClickListener;
    /**
     * Kept so that init can attach it to the close button it recreates; setCloseBtnOnClickListener
     * also applies it at once when the button already exists.
     */
    private OnClickListener mCloseBtnOnClickListener;
    
    /**
     * Gets onFloatMenuFolded when the whole fold set ends and onFloatMenuUnFolded when the close
     * button's unfold rotation ends; null means nobody is told.
     */
    private BaseActivity.OnFloatMenuFoldStateListener mStateListener = null;
    
    /**
     * Pixels a finger has to travel from the down point before the float button starts dragging
     * the layout, taken from ViewConfiguration in init.
     */
    private int mTouchSlop;
    
    /********change with parent dimension***/
    
    private int mParentHeight;
    
    /**
     * Parent size in pixels, set by initialize and performOnSizeChanged; updateLayoutParams turns
     * it into margins and getCenterPoint into parent coordinates.
     */
    private int mParentWidth;
    
    /********change with parent dimension***/
    
    /********initialized in init*******/
    private int mFloatBtnFoldEdgeDistance ;
    
    /**
     * Radius in pixels of the circle the items end on. Its center sits mFloatBtnFoldEdgeDistance
     * from both the side edge and the bottom edge of the layout.
     */
    private double mFloatMenuRadius;
    
    /**
     * Total degrees shared among items 1 and up; initAnimate divides it by the item count to get
     * the step between neighbours.
     */
    private int mFloatMenuFoldAngle;
    
    /**
     * Degrees for the close button's end position, and, negated, the angle the remaining-item loop
     * starts from.
     */
    private double mFloatMenuItemFirstAngle;
    
    /**
     * Degrees for item 0's end position; it is converted to radians like the other angles.
     */
    private double mFloatMenuItemLastAngle;
    
    /**
     * Duration of the float button's own move, in milliseconds as ObjectAnimator takes them.
     */
    private int mFloatBtnAnimateTime;
    
    private int mFloatItemAnimateTime;
    
    /**
     * Extra duration per step: the close button gets it times the item count, and item n gets it n
     * times, so items arrive one after another.
     */
    private int mFloatItemAnimateTimeAdd;
    
    /**
     * Added only to the rotation animators, so each spin lasts longer than the matching move and
     * fade.
     */
    private int mFloatItemRotationTimeAdd;
    /********initialized in init*******/

    LayoutParams mLPforAddView;
    /**
     * Taken from the float button drawable's minimum size; used to restore the button's params
     * after folding and to work out its unfold offset.
     */
    private int mFloatBtnWidth;
    private int mFloatBtnHeight;
    /**
     * Taken from the item background's minimum size; used as the size of the close and item
     * children and to center them on the circle center.
     */
    private int mFloatMenuItemWidth;
    private int mFloatMenuItemHeight;
    
    private Resources mResources;
    
    /**
     * Two-pixel anti-aliased stroke that dispatchDraw uses for the circle while unfolded.
     */
    private Paint mCirclePaint;
    
    /**
     * fold/unfold animate
     */
    private AnimatorSet mUnfoldAnimate;
    /**
     * Both sets are rebuilt by initAnimate whenever the item count or side changes, because every
     * offset and sign depends on them.
     */
    private AnimatorSet mFoldAnimate;
    
    /**
     * Created once by initAnimatorListener and reused by every rebuilt set; they read the fields
     * when they fire, so they stay correct after a rebuild.
     */
    private Animator.AnimatorListener mFloatBtnUnfoldListener;
    private Animator.AnimatorListener mFloatBtnFoldListener;
    private Animator.AnimatorListener mItemUnfoldListener;
    private Animator.AnimatorListener mItemFoldListener;
    
    /**
     * Keeps the context and resources only; no children exist until initialize is called.
     */
    public FloatMenuLayout(Context context) {
        super(context);
        mContext=context;
        mResources = mContext.getResources();
    }

    public FloatMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Same setup as the single-argument constructor; the two-argument form chains here with a zero
     * style.
     */
    public FloatMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        mResources = mContext.getResources();
    }

    /**
     * Stores the listener so a later init can reuse it, and attaches it now if the close button
     * already exists.
     */
    public void setCloseBtnOnClickListener (OnClickListener listener) {
        mCloseBtnOnClickListener= listener;
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(listener);
        }
    }

    /**
     * Returns null until initialize has created the children.
     */
    public TextImage getCloseButton () {
        return mCloseBtn;
    }
    /*********************UI***********************/
    
    /**
     * Initialize variables configured from xml
     */
    private void initVariables () {
        // Re-read on every initialize, so all geometry and timing below come from the current
        // resources before any child or animator is built.
        mFloatBtnFoldEdgeDistance = mResources
                .getDimensionPixelSize(R.dimen.float_menu_fold_float_edges_distance);
        mFloatMenuRadius = mResources
                .getDimensionPixelSize(R.dimen.float_menu_unfold_radius);
        mFloatMenuFoldAngle = mResources
                .getInteger(R.integer.float_menu_fold_angle);
        mFloatMenuItemFirstAngle = mResources
                .getInteger(R.integer.float_menu_item_first_angle);
        mFloatMenuItemLastAngle = mResources
                .getInteger(R.integer.float_menu_item_last_angle);
        mFloatBtnAnimateTime=mResources
                .getInteger(R.integer.float_menu_float_button_animate_time);
        mFloatItemAnimateTime = mResources.getInteger(R.integer.float_menu_item_animate_time);
        mFloatItemAnimateTimeAdd = mResources.getInteger(R.integer.float_menu_item_animate_time_add);
        mFloatItemRotationTimeAdd = mResources
                .getInteger(R.integer.float_menu_item_rotation_time_add);
        // Stroke style means dispatchDraw draws only the outline of the circle, not a filled disc.
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mResources.getColor(R.color.float_menu_new_circle_color));
    }
    
    /**
     * Pins the layout to a bottom corner through margins only. For example, with a 1080x1920
     * parent and a 325-pixel unfolded content size on the left, the result is topMargin 1595,
     * leftMargin 0, rightMargin 755, bottomMargin 0.
     */
    private void updateLayoutParams () {
        // The cast means the parent has to be a RelativeLayout that has already given this view
        // its params before initialize runs.
        RelativeLayout.LayoutParams thisLp = (RelativeLayout.LayoutParams) getLayoutParams();
        thisLp.width = getContentWidth();
        thisLp.height = getContentHeight();
        // Derived from the parent height, not the current margins, so any vertical drag offset is
        // dropped and the layout returns to the bottom edge.
        thisLp.topMargin = mParentHeight - thisLp.height;
        thisLp.bottomMargin = 0;
        if (mbLeft) {
            thisLp.leftMargin = 0;
            thisLp.rightMargin = mParentWidth - thisLp.width;
        } else {
            thisLp.leftMargin = mParentWidth - thisLp.width;
            thisLp.rightMargin = 0;
        }
        setLayoutParams(thisLp);
    }
    
    /**
     * Each listener is created only when its field is null, so calling this again from later
     * initAnimate runs keeps the same instances.
     */
    private void initAnimatorListener () {
        if (mFloatBtnUnfoldListener == null) {
            // Attached to the float button's Y move, so it fires once, when the button has reached
            // the circle center and the item animations are due.
            mFloatBtnUnfoldListener = new Animator.AnimatorListener() {
                
                @Override
                public void onAnimationStart(Animator animation) {
                    mbInAnimation = true;
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    int layoutWidth=getContentWidth();
                    int layoutHeight=getContentHeight();
                    int leftMargin = 0;
                    // Places every item so its center is on the circle center. For example, edge
                    // 100, a 50x50 item and layout height 300 give topMargin 175 and leftMargin
                    // 75, a center at (100, 200), which is the point dispatchDraw uses.
                    int topMargin = layoutHeight - 
                            (mFloatBtnFoldEdgeDistance + mFloatMenuItemHeight / 2);
                    if (mbLeft) {
                        leftMargin = mFloatBtnFoldEdgeDistance - mFloatMenuItemWidth / 2;
                    } else {
                        leftMargin = layoutWidth - mFloatBtnFoldEdgeDistance - mFloatMenuItemWidth / 2;
                    }
                    LayoutParams lp = (LayoutParams) mCloseBtn.getLayoutParams();
                    lp.topMargin = topMargin; 
                    lp.leftMargin = leftMargin;
                    mCloseBtn.setLayoutParams(lp);
                    mCloseBtn.setVisibility(View.VISIBLE);
                    mCloseBtn.setBackgroundResource(R.drawable.float_menu_item_normal);
                    // Only the used slots are shown; unused ones were hidden by initAnimate and
                    // stay that way.
                    for(int i = 0; i < mMenuItemCnt; i++) {
                        View v = getChildAt(MENU_ITEMS_INDEX[i]);
                        lp = (LayoutParams) v.getLayoutParams();
                        lp.topMargin = topMargin; 
                        lp.leftMargin = leftMargin;
                        v.setLayoutParams(lp);
                        v.setVisibility(View.VISIBLE);
                        v.setBackgroundResource(R.drawable.float_menu_item_normal);
                    }
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                }
            };
        }
        // Added to the whole fold set rather than one animator, so its end runs after the items
        // and then the float button have finished.
        if (mFloatBtnFoldListener == null) {
            mFloatBtnFoldListener = new Animator.AnimatorListener() {
                
                @Override
                public void onAnimationStart(Animator animation) {
                    mbInAnimation = true;
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The layout is shrunk only after the animation, because children moving
                    // inside it need the unfolded size until then.
                    updateLayoutParams();
                    LayoutParams lp = (LayoutParams) mFloatBtn.getLayoutParams();
                    lp.leftMargin = 0;
                    lp.bottomMargin = 0;
                    lp.topMargin=0;
                    lp.rightMargin =0;
                    lp.width = mFloatBtnWidth;
                    lp.height = mFloatBtnHeight;
                    mFloatBtn.setLayoutParams(lp);
                    // Undoes the selected state that layoutChilders sets when unfolding.
                    mFloatBtn.setSelected(false);
                    mbInAnimation = false;
                    if (null != mStateListener) {
                        mStateListener.onFloatMenuFolded ();
                    }
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                }
            };
        }
        if (mItemUnfoldListener == null) {
            // Hooked to the close button's unfold rotation. Its duration is the base time plus the
            // count times the step plus the rotation extra, which is greater than any item's time
            // when the step is not negative, so this end marks the whole unfold as done.
            mItemUnfoldListener = new Animator.AnimatorListener() {
                
                @Override
                public void onAnimationStart(Animator animation) {
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Releases the block on fold and unfold that the float button's unfold start
                    // set.
                    mbInAnimation = false;
                    if (null != mStateListener) {
                        mStateListener.onFloatMenuUnFolded();
                    }
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                }
            };
        }
        if (mItemFoldListener == null) {
            // Also on the close button's rotation, this time for folding; when it ends every used
            // item is hidden again, before the float button begins its return.
            mItemFoldListener = new Animator.AnimatorListener() {
                
                @Override
                public void onAnimationStart(Animator animation) {
                    mbInAnimation = true;
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    mCloseBtn.setVisibility(View.INVISIBLE);
                    for(int i = 0; i < mMenuItemCnt; i++) {
                        View v = getChildAt(MENU_ITEMS_INDEX[i]);
                        v.setVisibility(View.INVISIBLE);
                    }
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                }
            };
        }
    }
    
    /**
     * Builds mUnfoldAnimate and mFoldAnimate for the current count and side. With zero items it
     * returns before anything, so earlier sets, if any, are left as they were.
     */
    private void initAnimate () {
        if (mMenuItemCnt == 0) {
            return;
        }
        initAnimatorListener ();
        // A set that is still running is stopped before its field is replaced, so it cannot keep
        // moving the shared children.
        if (mUnfoldAnimate != null) {
            mUnfoldAnimate.cancel();
            mUnfoldAnimate=null;
        }
        mUnfoldAnimate = new AnimatorSet ();
        if (mFoldAnimate != null) {
            mFoldAnimate.cancel();
            mFoldAnimate = null;
        }
        mFoldAnimate = new AnimatorSet ();
        /**
         * 1. fold btn animate
         */
        int floatBtnX = mFloatBtnFoldEdgeDistance - mFloatBtnWidth / 2;
        // Offset that moves the float button's center from its corner position to the circle
        // center. For example, edge 100 and a 60-pixel width give 70: the left moves from 0 to 70
        // and the center lands on 100.
        int floatBtnY = mFloatBtnFoldEdgeDistance - mFloatBtnHeight / 2;
        ObjectAnimator floatBtnUnfoldAnimX = null;
        ObjectAnimator floatBtnUnfoldAnimY = null;
        
        // Negative Y is up. On the right the button starts at the right edge, so X moves left
        // instead.
        if (mbLeft) {
            floatBtnUnfoldAnimX = ObjectAnimator.ofFloat(mFloatBtn,
                    ANIMATE_TYPE_TRANSY_X, 0, floatBtnX);
            floatBtnUnfoldAnimY = ObjectAnimator.ofFloat(mFloatBtn,
                    ANIMATE_TYPE_TRANSY_Y, 0, -floatBtnY);
        } else {
            floatBtnUnfoldAnimX = ObjectAnimator.ofFloat(mFloatBtn,
                    ANIMATE_TYPE_TRANSY_X, 0, -floatBtnX);
            floatBtnUnfoldAnimY = ObjectAnimator.ofFloat(mFloatBtn,
                    ANIMATE_TYPE_TRANSY_Y, 0, -floatBtnY);
        }
        floatBtnUnfoldAnimX.setDuration(mFloatBtnAnimateTime);
        floatBtnUnfoldAnimY.setDuration(mFloatBtnAnimateTime);
        
        // Only the Y animator carries the listener, so the items are placed once rather than
        // twice.
        floatBtnUnfoldAnimY.addListener(mFloatBtnUnfoldListener);
        
        // The X and Y moves of the float button run together; the builder is kept so every item
        // animation can be chained after them.
        AnimatorSet.Builder unfoldBuilder = mUnfoldAnimate.play(floatBtnUnfoldAnimX).with(floatBtnUnfoldAnimY);
        
        ObjectAnimator floatBtnFoldAnimX = null;
        ObjectAnimator floatBtnFoldAnimY = null;
        if (mbLeft) {
            floatBtnFoldAnimX = ObjectAnimator.ofFloat(mFloatBtn,
                    ANIMATE_TYPE_TRANSY_X, floatBtnX, 0);
            floatBtnFoldAnimY = ObjectAnimator.ofFloat(mFloatBtn,
                    ANIMATE_TYPE_TRANSY_Y, -floatBtnY, 0);
        } else {
            floatBtnFoldAnimX = ObjectAnimator.ofFloat(mFloatBtn,
                    ANIMATE_TYPE_TRANSY_X, -floatBtnX, 0);
            floatBtnFoldAnimY = ObjectAnimator.ofFloat(mFloatBtn,
                    ANIMATE_TYPE_TRANSY_Y, -floatBtnY, 0);
        }
        // The bounce is only on the way back to the corner; the unfold move keeps the default
        // interpolator.
        floatBtnFoldAnimX.setInterpolator(new BounceInterpolator());
        floatBtnFoldAnimY.setInterpolator(new BounceInterpolator());
        floatBtnFoldAnimX.setDuration(mFloatBtnAnimateTime);
        floatBtnFoldAnimY.setDuration(mFloatBtnAnimateTime);
        // Listening on the set itself ensures the shrink and the folded callback come after every
        // member has ended.
        mFoldAnimate.addListener(mFloatBtnFoldListener);
        ArrayList<Animator> ItemUnfoldAnimates = new ArrayList<Animator>();
        ArrayList<Animator> ItemFoldAnimates = new ArrayList<Animator>();
        /**
         * 2. close button animate 
         */
        double colosbtnAngle = 2 * Math.PI * (mFloatMenuItemFirstAngle / 360);
        // Degrees become radians and then a point on the circle. A first angle of 0 gives X equal
        // to the radius and Y equal to 0, a move straight away from the edge.
        double colosbtnX = mFloatMenuRadius * Math.cos(colosbtnAngle);
        double colosbtnY = mFloatMenuRadius * Math.sin(colosbtnAngle);
        
        // Slowest timing of all, so the close button lands last. For example, a 300 ms base, a 50
        // ms step and 3 items give 450 ms, and the rotation adds its extra on top.
        int closeBtnDuration = mFloatItemAnimateTime + mMenuItemCnt * mFloatItemAnimateTimeAdd;
        
        ObjectAnimator closeBtnUnfoldAnimX = null;
        ObjectAnimator closeBtnUnfoldAnimY = null;
        
        // Positive translationY is down on screen. Only the X sign flips between sides, which
        // mirrors the pattern across the vertical axis.
        if (mbLeft) {
            closeBtnUnfoldAnimX = ObjectAnimator.ofFloat(mCloseBtn,
                    ANIMATE_TYPE_TRANSY_X, 0, (float)colosbtnX);
            closeBtnUnfoldAnimY = ObjectAnimator.ofFloat(mCloseBtn,
                    ANIMATE_TYPE_TRANSY_Y, 0, (float)colosbtnY);
        } else {
            closeBtnUnfoldAnimX = ObjectAnimator.ofFloat(mCloseBtn,
                    ANIMATE_TYPE_TRANSY_X, 0, -(float)colosbtnX);
            closeBtnUnfoldAnimY = ObjectAnimator.ofFloat(mCloseBtn,
                    ANIMATE_TYPE_TRANSY_Y, 0, (float)colosbtnY);
        }
        ObjectAnimator closeBtnUnfoldAlphaAnim = ObjectAnimator.ofFloat(mCloseBtn,
                ANIMATE_TYPE_ALPHA, 0, 1);
        ObjectAnimator colseBtnUnfoldRotationAnim = ObjectAnimator.ofFloat(mCloseBtn,
                ANIMATE_TYPE_ROTATION, 0, 360);
        // The rotation is the longest animator of the close button, which is why the unfold-done
        // listener sits on it.
        colseBtnUnfoldRotationAnim.addListener(mItemUnfoldListener);
        colseBtnUnfoldRotationAnim.setInterpolator(new BounceInterpolator());
        closeBtnUnfoldAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        closeBtnUnfoldAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
        closeBtnUnfoldAlphaAnim.setDuration(closeBtnDuration);
        colseBtnUnfoldRotationAnim.setDuration(closeBtnDuration + mFloatItemRotationTimeAdd);
        closeBtnUnfoldAnimX.setDuration(closeBtnDuration);
        closeBtnUnfoldAnimY.setDuration(closeBtnDuration);
        ItemUnfoldAnimates.add(closeBtnUnfoldAnimX);
        ItemUnfoldAnimates.add(closeBtnUnfoldAnimY);
        ItemUnfoldAnimates.add(closeBtnUnfoldAlphaAnim);
        ItemUnfoldAnimates.add(colseBtnUnfoldRotationAnim);
        
        ObjectAnimator closeBtnFoldAnimX = null;
        ObjectAnimator closeBtnFoldAnimY = null;
        if (mbLeft) {
            closeBtnFoldAnimX = ObjectAnimator.ofFloat(mCloseBtn, 
                    ANIMATE_TYPE_TRANSY_X, (float)colosbtnX, 0);
            closeBtnFoldAnimY = ObjectAnimator.ofFloat(mCloseBtn,
                    ANIMATE_TYPE_TRANSY_Y, (float)colosbtnY, 0);
        } else {
            closeBtnFoldAnimX = ObjectAnimator.ofFloat(mCloseBtn,
                    ANIMATE_TYPE_TRANSY_X, -(float)colosbtnX, 0);
            closeBtnFoldAnimY = ObjectAnimator.ofFloat(mCloseBtn, 
                    ANIMATE_TYPE_TRANSY_Y, (float)colosbtnY, 0);
        }
        
        ObjectAnimator closeBtnFoldAlphaAnim = ObjectAnimator.ofFloat(mCloseBtn,
                ANIMATE_TYPE_ALPHA, 1, 0);
        ObjectAnimator colseBtnFoldRotationAnim = ObjectAnimator.ofFloat(mCloseBtn,
                ANIMATE_TYPE_ROTATION, 360, 0);
        // Same reasoning as for unfolding: the longest fold animator hides the items once it ends.
        colseBtnFoldRotationAnim.addListener(mItemFoldListener);
        closeBtnFoldAlphaAnim.setDuration(closeBtnDuration);
        colseBtnFoldRotationAnim.setDuration(closeBtnDuration + mFloatItemRotationTimeAdd);
        closeBtnFoldAnimX.setDuration(closeBtnDuration);
        closeBtnFoldAnimY.setDuration(closeBtnDuration);
        ItemFoldAnimates.add(closeBtnFoldAnimX);
        ItemFoldAnimates.add(closeBtnFoldAnimY);
        ItemFoldAnimates.add(closeBtnFoldAlphaAnim);
        ItemFoldAnimates.add(colseBtnFoldRotationAnim);
        
        
        /**
         * 3. menuitems animate, add first item animate.  
         */
        double fistitemAngle = 2 * Math.PI * (mFloatMenuItemLastAngle / 360);
        // Item 0 uses the last angle with both components negated on the left, unlike the close
        // button and the loop items; it runs with the base duration, so it lands first.
        double firstitemX = mFloatMenuRadius * Math.cos(fistitemAngle);
        double firstitemY = mFloatMenuRadius * Math.sin(fistitemAngle);
        // Reached only with at least one item because of the early return, so slot 2 always exists
        // here.
        View firstview = getChildAt(MENU_ITEMS_INDEX[0]);
        ObjectAnimator firstItemUnfoldAnimX = null;
        ObjectAnimator firstItemUnfoldAnimY = null;
        if (mbLeft) {
            firstItemUnfoldAnimX = ObjectAnimator.ofFloat(firstview, 
                    ANIMATE_TYPE_TRANSY_X, 0, -(float)firstitemX);
            firstItemUnfoldAnimY = ObjectAnimator.ofFloat(firstview, 
                    ANIMATE_TYPE_TRANSY_Y, 0, -(float)firstitemY);
        } else {
            firstItemUnfoldAnimX = ObjectAnimator.ofFloat(firstview, 
                    ANIMATE_TYPE_TRANSY_X, 0, (float)firstitemX);
            firstItemUnfoldAnimY = ObjectAnimator.ofFloat(firstview, 
                    ANIMATE_TYPE_TRANSY_Y, 0, -(float)firstitemY);
        }
        ObjectAnimator firstItemUnfoldAlphaAnim = ObjectAnimator.ofFloat(firstview,
                ANIMATE_TYPE_ALPHA, 0, 1);
        ObjectAnimator firstItemUnfoldRotationAnim = ObjectAnimator.ofFloat(firstview,
                ANIMATE_TYPE_ROTATION, 0, 360);
        firstItemUnfoldRotationAnim.setInterpolator(new BounceInterpolator());
        firstItemUnfoldAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        firstItemUnfoldAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
        
        
        firstItemUnfoldAlphaAnim.setDuration(mFloatItemAnimateTime);
        firstItemUnfoldRotationAnim.setDuration(mFloatItemAnimateTime + mFloatItemRotationTimeAdd);
        firstItemUnfoldAnimX.setDuration(mFloatItemAnimateTime);
        firstItemUnfoldAnimY.setDuration(mFloatItemAnimateTime);
        ItemUnfoldAnimates.add(firstItemUnfoldAnimX);
        ItemUnfoldAnimates.add(firstItemUnfoldAnimY);
        ItemUnfoldAnimates.add(firstItemUnfoldAlphaAnim);
        ItemUnfoldAnimates.add(firstItemUnfoldRotationAnim);
        
        ObjectAnimator firstItemFoldAnimX = null;
        ObjectAnimator firstItemFoldAnimY = null;
        if (mbLeft) {
            firstItemFoldAnimX = ObjectAnimator.ofFloat(firstview, 
                    ANIMATE_TYPE_TRANSY_X, -(float)firstitemX, 0);
            firstItemFoldAnimY = ObjectAnimator.ofFloat(firstview, 
                    ANIMATE_TYPE_TRANSY_Y, -(float)firstitemY, 0);
        } else {
            firstItemFoldAnimX = ObjectAnimator.ofFloat(firstview, 
                    ANIMATE_TYPE_TRANSY_X, (float)firstitemX, 0);
            firstItemFoldAnimY = ObjectAnimator.ofFloat(firstview, 
                    ANIMATE_TYPE_TRANSY_Y, -(float)firstitemY, 0);
        }
        ObjectAnimator firstItemFoldAlphaAnim = ObjectAnimator.ofFloat(firstview,
                ANIMATE_TYPE_ALPHA, 1, 0);
        ObjectAnimator firstItemFoldRotationAnim = ObjectAnimator.ofFloat(firstview,
                ANIMATE_TYPE_ROTATION, 360, 0);
        firstItemFoldAlphaAnim.setDuration(mFloatItemAnimateTime);
        firstItemFoldRotationAnim.setDuration(mFloatItemAnimateTime + mFloatItemRotationTimeAdd);
        firstItemFoldAnimX.setDuration(mFloatItemAnimateTime);
        firstItemFoldAnimY.setDuration(mFloatItemAnimateTime);
        
        ItemFoldAnimates.add(firstItemFoldAnimX);
        ItemFoldAnimates.add(firstItemFoldAnimY);
        ItemFoldAnimates.add(firstItemFoldAlphaAnim);
        ItemFoldAnimates.add(firstItemFoldRotationAnim);
        
        
        /**
         * remaining items, from the last one down to the second view
         */
        if (mMenuItemCnt > 1) {
            // Both operands are int, so the step is truncated before it becomes a float; for
            // example, 100 degrees over 3 items gives 33.
            float averageAngle = mFloatMenuFoldAngle / mMenuItemCnt;
            float startAngle = -(float) mFloatMenuItemFirstAngle;
            float itemAngle = startAngle;
            // Walks down from the last used slot, so the angle grows as the index falls. For
            // example, a first angle of 10, a step of 30 and 3 items put slot 2 at 20 degrees and
            // slot 1 at 50.
            for (int index = mMenuItemCnt - 1; index >= 1; --index) {
                itemAngle=itemAngle+averageAngle;
                View itemview=getChildAt(MENU_ITEMS_INDEX[index]);
                double angle = 2*Math.PI*(itemAngle/360);
                double itemX = mFloatMenuRadius*Math.cos(angle);
                double itemY = mFloatMenuRadius*Math.sin(angle);
                ObjectAnimator itemUnfoldAnimX = null;
                ObjectAnimator itemUnfoldAnimY = null;
                // The duration grows with the slot index, so higher slots arrive later even though
                // they get smaller angles.
                int itemDuration = mFloatItemAnimateTime + index * mFloatItemAnimateTimeAdd;
                if (mbLeft) {
                    itemUnfoldAnimX = ObjectAnimator.ofFloat(itemview, 
                            ANIMATE_TYPE_TRANSY_X, 0, (float)itemX);
                    itemUnfoldAnimY = ObjectAnimator.ofFloat(itemview, 
                            ANIMATE_TYPE_TRANSY_Y, 0, -(float)itemY);
                } else {
                    itemUnfoldAnimX = ObjectAnimator.ofFloat(itemview, 
                            ANIMATE_TYPE_TRANSY_X, 0, -(float)itemX);
                    itemUnfoldAnimY = ObjectAnimator.ofFloat(itemview, 
                            ANIMATE_TYPE_TRANSY_Y, 0, -(float)itemY);
                }
                ObjectAnimator itemUnfoldAlphaAnim = ObjectAnimator.ofFloat(itemview,
                        ANIMATE_TYPE_ALPHA, 0, 1);
                ObjectAnimator itemUnfoldRotationAnim = ObjectAnimator.ofFloat(itemview,
                        ANIMATE_TYPE_ROTATION, 0, 360);
                itemUnfoldRotationAnim.setInterpolator(new BounceInterpolator());
                itemUnfoldAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
                itemUnfoldAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
                
                itemUnfoldAlphaAnim.setDuration(itemDuration);
                itemUnfoldRotationAnim.setDuration(itemDuration + mFloatItemRotationTimeAdd);
                itemUnfoldAnimX.setDuration(itemDuration);
                itemUnfoldAnimY.setDuration(itemDuration);
                ItemUnfoldAnimates.add(itemUnfoldAnimX);
                ItemUnfoldAnimates.add(itemUnfoldAnimY);
                ItemUnfoldAnimates.add(itemUnfoldAlphaAnim);
                ItemUnfoldAnimates.add(itemUnfoldRotationAnim);
                
                ObjectAnimator itemFoldAnimX = null;
                ObjectAnimator itemFoldAnimY = null;
                if (mbLeft) {
                    itemFoldAnimX = ObjectAnimator.ofFloat(itemview, 
                            ANIMATE_TYPE_TRANSY_X, (float)itemX, 0);
                    itemFoldAnimY = ObjectAnimator.ofFloat(itemview, 
                            ANIMATE_TYPE_TRANSY_Y, -(float)itemY, 0);
                } else {
                    itemFoldAnimX = ObjectAnimator.ofFloat(itemview, 
                            ANIMATE_TYPE_TRANSY_X, -(float)itemX, 0);
                    itemFoldAnimY = ObjectAnimator.ofFloat(itemview, 
                            ANIMATE_TYPE_TRANSY_Y, -(float)itemY, 0);
                }
                ObjectAnimator itemFoldAlphaAnim = ObjectAnimator.ofFloat(itemview,
                        ANIMATE_TYPE_ALPHA, 1, 0);
                ObjectAnimator itemFoldRotationAnim = ObjectAnimator.ofFloat(itemview,
                        ANIMATE_TYPE_ROTATION, 360, 0);
                itemFoldAlphaAnim.setDuration(itemDuration);
                itemFoldRotationAnim.setDuration(itemDuration + mFloatItemRotationTimeAdd);
                itemFoldAnimX.setDuration(itemDuration);
                itemFoldAnimY.setDuration(itemDuration);
                ItemFoldAnimates.add(itemFoldAnimX);
                ItemFoldAnimates.add(itemFoldAnimY);
                ItemFoldAnimates.add(itemFoldAlphaAnim);
                ItemFoldAnimates.add(itemFoldRotationAnim);
            }
        }
        
        /**
         * to hide not used menuitems 
         */
        for(int index = mMenuItemCnt; index < MAX_SUPPORTED_BUTTON_COUNT; ++index) {
            // Slots from the count up to five are hidden, so lowering the count removes leftover
            // items. A count above MAX_SUPPORTED_BUTTON_COUNT would index past MENU_ITEMS_INDEX in
            // the loop above.
            View itemview= getChildAt(MENU_ITEMS_INDEX[index]);
            itemview.setVisibility(View.INVISIBLE);
        }
        
        // Each item animator is set to start after the float button's pair, so all items start
        // together once the button has reached the circle center.
        int unfoldcnt=0; 
        for (; unfoldcnt < ItemUnfoldAnimates.size(); ++ unfoldcnt) {
            unfoldBuilder.before(ItemUnfoldAnimates.get(unfoldcnt));
        }
        
        // Folding runs the other way: all item animators start at once, and at least the close
        // button's four are always in the list.
        AnimatorSet.Builder foldBuilder = mFoldAnimate.play(ItemFoldAnimates.get(0));
        for (int foldcnt = 1; foldcnt < ItemFoldAnimates.size(); ++ foldcnt) {
            foldBuilder.with(ItemFoldAnimates.get(foldcnt));
        }
        // Both float button moves wait until the slowest item animator has finished.
        foldBuilder.before(floatBtnFoldAnimX).before(floatBtnFoldAnimY);
    }
    
    /**
     * Rebuilds all children from scratch for the side and parent size already stored, then builds
     * the animators for the current count.
     */
    private void init () {
        /**
         * no secondly layout, handle event by self
         */
        setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
            }
        });
        // Clears the children of any earlier initialize, so the fixed indices 0 to 6 still hold.
        removeAllViews ();
        initVariables ();
        setMeasureAllChildren(true);
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Has to run before the float button is created, because the listeners it creates are
        // attached a few lines below.
        initOntouchListener();
        mFloatBtn = new TextImage(mContext);
        
        // Uses the drawable's minimum size, not a measurement, because the button has not been
        // laid out yet.
        Drawable img = mResources.getDrawable(R.drawable.float_menu_fold_normal);
        mFloatBtnWidth = img.getMinimumWidth();
        mFloatBtnHeight = img.getMinimumHeight();
        mFloatBtn.setBackgroundDrawable(img);
        mFloatBtn.setClickable(true);
        mFloatBtn.setVisibility(View.VISIBLE);
        mFloatBtn.setOnTouchListener(mFloatBtnOnTouchListener);
        mFloatBtn.setOnClickListener(mFloatBtnOnClickListener);
        // Called before the button is added; getContentWidth measures the detached button when
        // folded, so this already yields the folded size.
        updateLayoutParams ();
        mLPforAddView= new LayoutParams (mFloatBtnWidth, mFloatBtnHeight);
        addView(mFloatBtn, FLOAT_BTN_INDEX, mLPforAddView);
        Drawable itembackground = mResources.getDrawable(R.drawable.float_menu_item_normal);
        mFloatMenuItemWidth = itembackground.getMinimumWidth();
        mFloatMenuItemHeight = itembackground.getMinimumHeight();
        
        mCloseBtn= new TextImage(mContext);
        mCloseBtn.setEnabled(true);
        mCloseBtn.setClickable(true);
        mCloseBtn.setIcon(ResourceUtils.getControlsDrawable(mContext, 56), 2);
        mCloseBtn.setContentDescription(mResources.getText(R.string.close6_description));
        mCloseBtn.setVisibility(View.INVISIBLE);
        mCloseBtn.setOnClickListener(mCloseBtnOnClickListener);
        
        // The close button takes index 1, so MENU_ITEMS_INDEX starts at 2 for the items.
        addView(mCloseBtn, MENU_ITEM_CLOSE, new LayoutParams (mFloatMenuItemWidth, mFloatMenuItemHeight));
        /**
         * always add five menu items as TextImage no. 2,3,4,5,6
         */
        for (int i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; ++i) {
            TextImage item = new TextImage(mContext);
            item.setEnabled(true);
            item.setClickable(true);
            item.setVisibility(View.INVISIBLE);
            // Every one of the five slots is always created, and setVisibleItemCount only chooses
            // how many are used.
            addView(item, MENU_ITEMS_INDEX[i], new LayoutParams (mFloatMenuItemWidth, mFloatMenuItemHeight));
        }
        initAnimate ();
    }
    
    /**
     * Changes how many slots are animated. It relies on the children from initialize, and the
     * count has to lie between 0 and MAX_SUPPORTED_BUTTON_COUNT because it indexes
     * MENU_ITEMS_INDEX.
     */
    public void setVisibleItemCount (int visiblecnt) {
        if (mMenuItemCnt == visiblecnt) {
            return;
        }
        
        if (isUnFold () ) {
            // Runs before the count changes, so it resets the slots that were in use under the old
            // count.
            returnToStartState();
            mMenuItemCnt = visiblecnt;
            initAnimate ();
            // Marks the layout folded so the unfold call below is accepted and replays the new set
            // from the corner.
            mbFold = true;
            unfold ();
        } else {
            mMenuItemCnt = visiblecnt;
            initAnimate ();
        }
    }
    
    public void setStateListener (BaseActivity.OnFloatMenuFoldStateListener listener) {
        mStateListener = listener;
    }
    
    /**
     * Jumps to the folded look without animating: no translations, and a transparent, hidden close
     * button and used items. The float button's layout params are not touched.
     */
    private void returnToStartState () {
        mFloatBtn.setTranslationX(0);
        mFloatBtn.setTranslationY(0);
        mCloseBtn.setTranslationX(0);
        mCloseBtn.setTranslationY(0);
        mCloseBtn.setAlpha(0);
        mCloseBtn.setVisibility(View.INVISIBLE);
        for (int i = 0; i < mMenuItemCnt; ++i) {
            View v = getChildAt(MENU_ITEMS_INDEX[i]);
            v.setTranslationX(0);
            v.setTranslationY(0);
            v.setAlpha(0);
            v.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Does nothing before initialize, since the float button is null then. It acts on mbFold,
     * which fold and unfold have already flipped.
     */
    private void layoutChilders () {
        if (null == mFloatBtn) {
            return;
        }
        if (mbFold) {
            // The layout stays large during the fold; the set's end listener shrinks it.
            mFoldAnimate.start();
        } else {
            // Sizes are read after mbFold became false, so they are the unfolded extent.
            int layoutWidth=getContentWidth();
            int layoutHeight=getContentHeight();
            updateLayoutParams ();
            LayoutParams lp = (LayoutParams) mFloatBtn.getLayoutParams();
            if (mbLeft) {
                // The float button starts in the bottom corner of the now larger layout, which is
                // where the unfold offsets are measured from.
                lp.topMargin = layoutHeight - mFloatBtnHeight;
                lp.leftMargin = 0;
            } else {
                lp.topMargin = layoutHeight - mFloatBtnHeight;
                lp.leftMargin = layoutWidth - mFloatBtnWidth;
            }
            mFloatBtn.setLayoutParams(lp);
            mFloatBtn.setSelected(true);
            mUnfoldAnimate.start();
        }
    }
    
    /**
     * mbFold is true from construction, so a fresh layout reports folded.
     */
    public boolean isUnFold () {
        return !mbFold;
    }
    
    /**
     * Ignored while an animation is running or when already unfolded, so repeated taps cannot
     * stack animations.
     */
    public void unfold () {
        if (mbFold && !mbInAnimation) {
            mbFold = false;
            layoutChilders ();
        }
    }
    
    /**
     * Same guards as unfold, in the opposite direction.
     */
    public void fold () {
        if (!mbFold && !mbInAnimation) {
            mbFold = true;
            layoutChilders ();
        }
    }

    /**
     * Entry point that has to precede every other call. It stores side and parent size, then
     * rebuilds children and animators through init.
     */
    public void initialize (boolean bIsLeft, int parentwidth, int parentheight) {
        mParentWidth = parentwidth;
        mParentHeight=parentheight;
        mbLeft=bIsLeft;
        init ();
    }
    
    /**
     * Ignores an unchanged size and any non-positive dimension. Otherwise it stores the new size
     * and applies it after a 100 ms delay posted to this view's queue.
     */
    void performOnSizeChanged (int parentwidth, int parentheight){
        if (mParentWidth == parentwidth && mParentHeight == parentheight) {
            return;
        }
        if (parentwidth > 0 && parentheight > 0) {
            mParentWidth = parentwidth;
            mParentHeight = parentheight;
            LogUtil.d(TAG, "performOnSizeChanged, w=" + parentwidth
                    + ",h=" + parentheight);
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateLayoutParams();
                    LogUtil.d(TAG, "now update self layout params");
                }

            }, 100);
        }
    }
    
    public boolean isOnLeft () {
        return mbLeft;
    }
    
    /**
     * Folded, this is the float button's measured width, measuring it once by its content when it
     * has no width yet. Unfolded, it is the circle's reach from the corner.
     */
    public int getContentWidth() {
        if (mbFold) {
            if (mFloatBtn.getMeasuredWidth() == 0 ) {
                int widthMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                mFloatBtn.measure(widthMeasureSpec, heightMeasureSpec);
            }
            return mFloatBtn.getMeasuredWidth();
        } else {
            // Edge distance plus radius plus half an item. For example, 100 + 200 + 25 gives 325
            // pixels.
            return (int)(mFloatBtnFoldEdgeDistance + mFloatMenuRadius + mFloatMenuItemHeight/2);
        }
    }
    
    /**
     * Writes the circle center in parent coordinates into point[0] and point[1] and returns the
     * radius plus half an item height. A null array or one shorter than two is left untouched and
     * 0 is returned.
     */
    int getCenterPoint (int[] point) {
        if (point != null && point.length >= 2) {
            if (mbLeft) {
                point [0]=mFloatBtnFoldEdgeDistance;
                // Uses the parent height rather than the current margins, so it assumes the layout
                // sits at the bottom edge, as updateLayoutParams leaves it.
                point [1]=mParentHeight - mFloatBtnFoldEdgeDistance; 
            } else {
                point [0]=mParentWidth - mFloatBtnFoldEdgeDistance;
                point [1]=mParentHeight - mFloatBtnFoldEdgeDistance; 
            }
            return (int)(mFloatMenuRadius + mFloatMenuItemHeight/2);
        }
        return 0;
    }
    
    /**
     * Mirrors getContentWidth, with the item width in the unfolded sum.
     */
    public int getContentHeight() {
        if (mbFold) {
            if (mFloatBtn.getMeasuredHeight() == 0 ) {
                int widthMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                mFloatBtn.measure(widthMeasureSpec, heightMeasureSpec);
            }
            return mFloatBtn.getMeasuredHeight();
        } else {
            return (int)(mFloatBtnFoldEdgeDistance + mFloatMenuRadius + mFloatMenuItemWidth/2);
        }
    }
    
    /**
     * Pointer that started the gesture; later moves follow it so extra fingers do not steer the
     * drag.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Down position relative to the float button. The button moves with the layout, so this stays
     * fixed and each move is measured against it.
     */
    private int mMotionX;
    private int mMotionY;
    /**
     * Becomes true once the slop is passed and stays true until the finger lifts, so small later
     * moves still drag.
     */
    private boolean mbCanMove=false;
    
    /**
     * Set when fold or unfold animations start and cleared when they finish; fold and unfold
     * refuse to act while it is true.
     */
    private boolean mbInAnimation = false;
    
    /**
     * View property names that ObjectAnimator drives through the matching setters, such as
     * setAlpha and setTranslationX.
     */
    private static final String ANIMATE_TYPE_ALPHA = "alpha";
    private static final String ANIMATE_TYPE_TRANSY_X = "translationX";
    private static final String ANIMATE_TYPE_TRANSY_Y = "translationY";
    private static final String ANIMATE_TYPE_ROTATION = "rotation";
    
    /**
     * Creates the drag and toggle listeners once; later init calls reuse them.
     */
    private void initOntouchListener () {
        if (mFloatBtnOnTouchListener != null) {
            return;
        }
        mFloatBtnOnTouchListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retvalue=false;
                // While unfolded no drag is handled, and false lets the button's normal click
                // toggle the menu closed.
                if (!mbFold) {
                    return retvalue;
                }
                
                switch (event.getAction()) {
                // Returns false so the button's own touch handling also sees the down and can
                // still turn a tap into a click.
                case MotionEvent.ACTION_DOWN:
                    mActivePointerId=event.getPointerId(0);
                    mMotionX=(int)event.getX();
                    mMotionY=(int)event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    /**
                     * A multiple-point control should only single active to handle.
                     */
                    int pointerIndex=event.findPointerIndex(mActivePointerId);
                    // If the tracked pointer is gone from this event, the first pointer takes over
                    // instead of failing the lookup.
                    if (pointerIndex == -1) {
                        pointerIndex = 0;
                        mActivePointerId=event.getPointerId(pointerIndex);
                    }
                    final int x=(int)event.getX(pointerIndex);
                    final int y=(int)event.getY(pointerIndex);
                    
                    final int moveX=x-mMotionX;
                    final int moveY=y-mMotionY;
                    
                    // Below the slop on both axes the gesture is still treated as a possible tap.
                    if (!mbCanMove) {
                        if (Math.abs(moveX) < mTouchSlop && Math.abs(moveY) < mTouchSlop) {
                            return false;
                        } else {
                            mbCanMove = true;
                        }
                    }
                    // Moving top and left by the delta while reducing bottom and right by it keeps
                    // the width and height the same.
                    RelativeLayout.LayoutParams thisLp = (RelativeLayout.LayoutParams) getLayoutParams();
                    thisLp.topMargin += moveY;
                    thisLp.bottomMargin -= moveY;
                    thisLp.leftMargin += moveX;
                    thisLp.rightMargin -= moveX;
                    setLayoutParams(thisLp);
                    // Returning true once dragging consumes the events, so the button's own
                    // handler does not turn the drag into a click.
                    retvalue= mbCanMove;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a real drag snaps; a tap falls through with false and is handled as a
                    // click.
                    if (mbCanMove) {
                        mbCanMove = false;
                        retvalue = true;
                        // Cleared by hand because the consumed up never reaches the button's own
                        // handler, which would otherwise leave it looking pressed.
                        v.setPressed (false);
                        final boolean boldLeft = mbLeft;
                        int xDelta = 0;
                        int yDelta = 0;
                        RelativeLayout.LayoutParams thisLayoutP = (RelativeLayout.LayoutParams) getLayoutParams();
                        // Chooses the side by the layout's center. For example, a parent 1080
                        // wide, a layout 60 wide and leftMargin 700 give 730, which is more than
                        // 540, so it snaps right.
                        if (thisLayoutP.leftMargin + thisLayoutP.width / 2 > mParentWidth/2) {
                            mbLeft = false;
                            xDelta = thisLayoutP.rightMargin;
                            yDelta = thisLayoutP.bottomMargin;
                        } else {
                            mbLeft = true;
                            xDelta = thisLayoutP.leftMargin;
                            yDelta = thisLayoutP.bottomMargin;
                        }
                        // Animators hold side-specific signs, so they are rebuilt only when the
                        // side actually changed.
                        if (boldLeft != mbLeft) {
                            initAnimate();
                        }
                        AnimatorSet layoutReturnAnimate = new AnimatorSet();
                        ObjectAnimator layoutReturnAnimX = null;
                        ObjectAnimator layoutReturnAnimY = null;
                        // A translation as large as the remaining side margin slides the layout
                        // flush to that edge, and bottomMargin, which grows as the drag goes up,
                        // slides it down to the bottom.
                        if (mbLeft) {
                            layoutReturnAnimX = ObjectAnimator.ofFloat(FloatMenuLayout.this,
                                    ANIMATE_TYPE_TRANSY_X, 0, -xDelta);

                        } else {
                            layoutReturnAnimX = ObjectAnimator.ofFloat(FloatMenuLayout.this,
                                    ANIMATE_TYPE_TRANSY_X, 0, xDelta);
                        }
                        layoutReturnAnimY = ObjectAnimator.ofFloat(FloatMenuLayout.this,
                                ANIMATE_TYPE_TRANSY_Y, 0, yDelta);
                        
                        layoutReturnAnimate.playTogether(layoutReturnAnimX, layoutReturnAnimY);
                        layoutReturnAnimate.setDuration(150);
                        layoutReturnAnimate.setInterpolator(new AccelerateDecelerateInterpolator ());
                        layoutReturnAnimate.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The translation is reset and the margins are rewritten for the
                                // chosen corner in the same step, so the layout stays where the
                                // animation left it.
                                setTranslationX(0);
                                setTranslationY(0);
                                // now update self layout params
                                updateLayoutParams ();
                                
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                            
                        });
                        layoutReturnAnimate.start();
                    }
                    break;
                default:
                    break;
                }
                return retvalue;
            }
        };
        // Fires only for taps, since drags consume the up event, and flips the menu between folded
        // and unfolded.
        mFloatBtnOnClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (isUnFold ()) {
                    fold();
                } else {
                    unfold ();
                }
            }
        };
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The circle is drawn only while unfolded, around the same center the items start from.
        if (!mbFold) {
            int layoutWidth=getContentWidth();
            int layoutHeight=getContentHeight();
            if (mbLeft) {
                canvas.drawCircle(mFloatBtnFoldEdgeDistance,
                        layoutHeight - mFloatBtnFoldEdgeDistance,
                        (float) mFloatMenuRadius, mCirclePaint);
            } else {
                canvas.drawCircle(layoutWidth - mFloatBtnFoldEdgeDistance,
                        layoutHeight - mFloatBtnFoldEdgeDistance,
                        (float) mFloatMenuRadius, mCirclePaint);
            }
        }
        // Children are drawn after the circle, so the buttons appear on top of it.
        super.dispatchDraw(canvas);
    }
}
