/*
 * A list view that reveals a per-row delete button after a horizontal swipe on the selected row,
 * and animates deleted rows away. onTouch records the press and decides on release whether it was
 * a swipe. showDelButton then fades in the row's button, and its click asks the
 * DeletableListItemProcessor whether to delete. On success the row slides left, the rows below
 * slide up, and mHandler's DELETE_MSG reduces mCount and applies it. mAnimationEnabled is a lock
 * shared by touch, click, animation listener and handler; while it is set, every touch is
 * consumed. Item callbacks from the base list reach the processor through a forwarding
 * ListItemProcessor installed on attach.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;

public class DeletableListView extends BaseListView implements View.OnTouchListener {
    /**
     * Message codes for mHandler. DELETE_MSG commits a removal, HIDE_MSG runs the after-hide hook,
     * and RESET_MSG only releases the touch lock.
     */
    protected static final int DELETE_MSG = 1;
    protected static final int HIDE_MSG = 2;
    protected static final int RESET_MSG = 3;
    /**
     * Milliseconds before the RESET_MSG that follows a button delete, which unlocks touch even if
     * the animation chain never completes.
     */
    private static final int DELAY_TIME = 1000;
    /**
     * Reset value for tempX. With tempX at 1000, a release at x of 950 or more on the pressed row
     * still cancels the swipe.
     */
    private static final int ONE_THOUND = 1000;
    /**
     * Horizontal travel in pixels that a press-release must exceed to count as a swipe.
     */
    private static final int GLIDE_DISTANCE = 50;

    /**
     * Self reference assigned in every constructor. The click listener uses it to reach mHandler.
     */
    protected DeletableListView mListView;

    protected View mSelectView;
    protected Button delBtn;
    /**
     * Adapter position of the row whose button is shown or being deleted. The animation listener
     * and handler read it after the gesture has ended.
     */
    protected int mPos;
    /**
     * When true, swipes no longer reveal the delete button.
     */
    private boolean mDelButtonFlag = false;

    private int mListItemViewResid;

    /**
     * Touch lock. It is set when a delete starts and cleared by the handler or an error path.
     */
    private boolean mAnimationEnabled = false;
    private int mDelViewOriginalTop = 0;

    protected Animation mAnimBtnFadeOut; // 渐隐动画
    protected Animation mAnimBtnFadeIn; // 渐显动画
    protected AnimationSet mAnimRowMoveOutOfLeft; // 位移动画
    protected AnimationSet mAnimRowsMoveUp; // 位移动画


    /**
     * The default processor refuses every delete, so no row is removed until a real processor is
     * installed.
     */
    private DeletableListItemProcessor mDeleteableListItemProcessor = new DeletableListItemProcessor();

    public Animation.AnimationListener delButtonAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        // Chains the delete. When the row's slide-out ends, each child below it starts sliding up,
        // and the slide-up's end posts DELETE_MSG. If the row is the last visible child nothing
        // moves up, so DELETE_MSG is posted directly. The end of the button fade-out posts
        // HIDE_MSG.
        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                // Converts the adapter position to a child index. For example, mPos 12 with the
                // first visible position at 10 gives child 2.
                int selectedItemPosition = mPos - getFirstVisiblePosition();

                if (animation.equals(mAnimRowMoveOutOfLeft)) {
                    int childCount = getChildCount();
                    for (int i = selectedItemPosition + 1; i < childCount; i++) {
                        View v = getChildAt(i);
                        v.startAnimation(mAnimRowsMoveUp);
                    }

                    if (selectedItemPosition == childCount - 1) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(DELETE_MSG);
                        }
                    }

                } else if (animation.equals(mAnimRowsMoveUp)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(DELETE_MSG);
                    }
                } else if (animation.equals(mAnimBtnFadeOut)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(HIDE_MSG);
                    }
                }
            } catch (Exception ex) {
                // Releases the lock so the list does not stay frozen after a failure.
                mAnimationEnabled = false;
            }
        }
    };

    /**
     * Created on the constructing thread, so deletes and hides are applied in a later message
     * after the animation callback has returned.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_MSG:
                    deleteItemRow();
                    break;
                case HIDE_MSG:
                    afterHideDelButton(mPos);
                    mAnimationEnabled = false;
                    break;
                case RESET_MSG:
                    mAnimationEnabled = false;
                    break;
                default:
                    super.handleMessage(msg);
                    break;

            }
        };
    };

    /**
     * Delegates to the two-argument constructor, which loads the animations.
     */
    public DeletableListView(Context context) {
        this(context, null);
        mListView = this;
    }

    public DeletableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAnimation(context);
        mListView = this;
    }

    public DeletableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeAnimation(context);
        mListView = this;
    }

    public final void setListItemViewResid(int listItemViewResid) {
        mListItemViewResid = listItemViewResid;
    }

    /**
     * Loads the four animations and attaches the shared listener to the three whose ends drive the
     * delete and hide chains. The fade-in has no listener because nothing waits on it. The view
     * also registers itself as its own touch listener. Touch slop comes from the inherited
     * mContext.
     */
    private void initializeAnimation(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(this.mContext);
        this.mTouchSlop = configuration.getScaledTouchSlop();
        mAnimBtnFadeOut = AnimationUtils.loadAnimation(context,
                R.anim.delete_btn_fade_out);
        mAnimBtnFadeIn = AnimationUtils.loadAnimation(context,
                R.anim.delete_btn_fade_in);
        // These casts require the row animations to be defined as animation sets; any other
        // definition throws ClassCastException here.
        mAnimRowMoveOutOfLeft = (AnimationSet) AnimationUtils.loadAnimation(
                context, R.anim.row_move_left);
        mAnimRowsMoveUp = (AnimationSet) AnimationUtils.loadAnimation(context,
                R.anim.row_move_up);
        mAnimRowMoveOutOfLeft
                .setAnimationListener(delButtonAnimationListener);
        mAnimRowsMoveUp.setAnimationListener(delButtonAnimationListener);
        mAnimBtnFadeOut.setAnimationListener(delButtonAnimationListener);
        
        setAngleSelectBackGround(R.drawable.common_background_list_angle_pressed);
        setAngleUnselectBackGround(R.drawable.common_background_list_angle_normal);
        setOnTouchListener(this);
    }

    /**
     * Replaces the row layout and view ids with the delete-animation layout, whose id_delete
     * button showDelButton later finds.
     */
    protected void initialize() {
        super.initialize();
        setlistItemViewId(R.layout.common_layout_list_item_delete_anim);
        setViewsId(new int[] { R.id.common_list_delete_view, R.id.id_delete });
    }

    /**
     * On each attach, installs a processor that forwards every callback to the current
     * mDeleteableListItemProcessor. For click callbacks it passes the holder's view15 instead of
     * the row. The field is read at call time, so replacing the processor later takes effect
     * without reattaching.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setListItemProcessor(new ListItemProcessor() {

            @Override
            protected void beforeListItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View deleteView = null;
                if (viewHolder != null) {
                    deleteView = viewHolder.view15;
                }
                mDeleteableListItemProcessor.beforeListItemClick(parent,
                        deleteView, position, id);
            }

            @Override
            protected void afterListItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View deleteView = null;
                if (viewHolder != null) {
                    deleteView = viewHolder.view15;
                }
                mDeleteableListItemProcessor.afterListItemClick(parent,
                        deleteView, position, id);
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View deleteView = null;
                if (viewHolder != null) {
                    deleteView = viewHolder.view15;
                }
                mDeleteableListItemProcessor.onListItemClick(parent, deleteView,
                        position, id);
            }

            @Override
            protected void beforeItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // 如果删除按钮已经显示，将之隐藏
                if (getSelectedPosition() != position) {
                    hideDelButton();
                }
                mDeleteableListItemProcessor.beforeItemSelected(parent, view,
                        position, id);

            }

            @Override
            protected void afterItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                mDeleteableListItemProcessor.afterItemSelected(parent, view,
                        position, id);
            }

            @Override
            protected void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                mDeleteableListItemProcessor.onItemSelected(parent, view,
                        position, id);
            }

            @Override
            protected void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                mDeleteableListItemProcessor.onCreateContextMenu(menu, v,
                        menuInfo);
            }

            @Override
            protected void onCreateItemView(int position, View convertView,
                    ViewGroup parent) {
                // Requires convertView to carry a holder whose view1 is a ViewGroup; this code
                // runs outside the try.
                ListItemViewHolder viewHolder = getViewHolder(convertView);
                ViewGroup vg = (ViewGroup) viewHolder.view1;
                View deleteView = viewHolder.view15;
                if (null == deleteView) {
                    // Inflates the layout given to setListItemViewResid only once per recycled
                    // row, then caches it in view15 for later binds.
                    deleteView = LayoutUtils.setLayout(mContext, vg,
                            mListItemViewResid);
                    viewHolder.view15 = deleteView;
                }
                try {
                    mDeleteableListItemProcessor.onCreateItemView(position,
                            deleteView, parent);
                } catch (Exception ex) {
                    // Binding errors from the processor are logged and swallowed, so one bad row
                    // does not abort the list.
                    Log.i("DeleteableListView", "deleteView is null");
                }
            }

            @Override
            protected View onCreateDisableItemView(int position,
                    View convertView, ViewGroup parent) {
                return mDeleteableListItemProcessor.onCreateDisableItemView(
                        position, convertView, parent);
            }

            @Override
            protected boolean isEnabled(int position) {
                return mDeleteableListItemProcessor.isEnabled(position);
            }

        });
    }

    protected void afterRefresh() {
    }

    /**
     * Drops the button without animation before rows are rebuilt, so delBtn no longer points into
     * a row that may be recycled.
     */
    protected void onActionBeforeGetView() {
        hideDeleteButton();
    }

    /**
     * A null argument restores the default processor, so the field is never left null.
     */
    public final void setDeletableListItemProcessor(
            DeletableListItemProcessor deleteListItemProcessor) {
        this.mDeleteableListItemProcessor = deleteListItemProcessor;
        if (null == this.mDeleteableListItemProcessor) {
            this.mDeleteableListItemProcessor = new DeletableListItemProcessor();
        }
    }

    /**
     * Commits a delete. It lowers mCount by the processor's deleted count, keeps the selection if
     * it is still in range, and otherwise moves it to 0, or to -1 when the list is empty. For
     * example, 5 rows with selection 4 and one row deleted give mCount 4 and selection 0. Errors
     * only release the lock.
     */
    protected void deleteItemRow() {
        try {
            // Restores the footer dividers that the delete start turned off, except when isRound
            // is set.
            if (!isRound) {
                setFooterDividersEnabled(true);
            }
            int count = mDeleteableListItemProcessor.getDeletedCount();
            mCount -= count;

            int selectPos = this.getSelectedPosition();
            if (selectPos < mCount) {
                setSelectedPosition(selectPos);
            } else if (mCount > 0) {
                setSelectedPosition(0);
            } else {
                setSelectedPosition(-1);
            }
            setCount(mCount);
            mAnimationEnabled = false;
        } catch (Exception ex) {
            mDelViewOriginalTop = 0;
            mAnimationEnabled = false;
        }
    }

    /**
     * Gesture state. mPosition, mX and mY hold the row and point of ACTION_DOWN, with -1 meaning
     * no candidate row. tempX holds the x of a press that hid the button.
     */
    int mPosition = -1;
    int mX = -1;
    int mY = -1;
    int mTouchSlop = -1;
    int tempX = ONE_THOUND;

    /**
     * Detects a swipe on the selected row. Press and release must hit the same row, move more than
     * GLIDE_DISTANCE horizontally, and move at most the touch slop vertically. For example, with
     * slop 8, down at (300,40) and up at (200,45): dx is 100 > 50 and dy is 5 ≤ 8, so the button
     * shows if that row is selected. Apart from the locked case it returns false, so the list
     * still scrolls and handles clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (mAnimationEnabled) {
            return true;
        }

        // The processor sees every event that passes the lock, before gesture handling.
        mDeleteableListItemProcessor.onTouch(v, event);
        // 处理触摸事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press while the button is visible only hides it and starts no new gesture;
            // mPosition keeps its earlier value.
            if (delBtn != null && delBtn.getVisibility() == View.VISIBLE) {

                tempX = (int) event.getX();
                hideDelButton();
                return false;
            }
            mPosition = this.pointToPosition((int) event.getX(),
                    (int) event.getY());
            mX = (int) event.getX();
            mY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int pos = this.pointToPosition((int) event.getX(),
                    (int) event.getY());
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A release on another row cancels the swipe. A release on the same row also cancels
            // when x is greater than tempX minus GLIDE_DISTANCE, which also resets tempX.
            if (pos != mPosition) {
                mPosition = -1;
            } else if ((tempX - x) < GLIDE_DISTANCE) {
                mPosition = -1;
                tempX = ONE_THOUND;
            }
            if (mPosition == -1 || Math.abs(mX - x) <= GLIDE_DISTANCE
                    || Math.abs(mY - y) > mTouchSlop) {
                mPosition = -1;
                mX = 0;
            } else {
                // Only the currently selected row can show the button, and only while the hidden
                // flag is off.
                if (mPosition == this.getSelectedPosition()) {
                    if (mDelButtonFlag) {
                        return false;
                    }
                    showDelButton(mPosition);
                }
            }

        }

        return false;
    }

    /**
     * Records mPos and runs the hook, then fades in id_delete in the row's on-screen child with
     * the click listener attached. For an off-screen row nothing is shown, but mPos still changes.
     */
    protected void showDelButton(int pos) {
        mPos = pos;
        beforeShowDelButton(pos);
        mSelectView = this.getChildAt(pos - getFirstVisiblePosition());

        if (mSelectView != null) {
            delBtn = (Button) mSelectView.findViewById(R.id.id_delete);
            delBtn.startAnimation(mAnimBtnFadeIn);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(delButtonOnClick);
        }
    }

    /**
     * Out-of-range positions are ignored. The processor decides whether to delete. On true the
     * animation chain, or deleteItemRow for an off-screen row, finishes the removal; on false or any exception, touch is unlocked and the
     * row stays.
     */
    public void deleteItemOnPosition(int pos) {
        if (pos >= 0 && pos < mCount) {
            mPos = pos;
            // The lock is taken before asking the processor, so no gesture can interleave with the
            // delete.
            mAnimationEnabled = true;
            try {
                View itemView = this.getChildAt(mPos
                        - getFirstVisiblePosition());
                if (itemView != null) {
                    mDelViewOriginalTop = itemView.getTop();
                }
                long id = this.getItemIdAtPosition(mPos);
                boolean deleteResult = mDeleteableListItemProcessor
                        .onListItemDeleted(this, itemView, mPos, id);
                if (deleteResult) {
                    // Footer dividers stay off until deleteItemRow turns them back on.
                    setFooterDividersEnabled(false);
                    if (itemView != null) {
                        itemView.startAnimation(mAnimRowMoveOutOfLeft);
                    } else {
                        // An off-screen row has no view to animate, so the count is committed at
                        // once.
                        deleteItemRow();
                    }
                } else {
                    mDelViewOriginalTop = 0;
                    mAnimationEnabled = false;
                }
            } catch (Exception ex) {
                mDelViewOriginalTop = 0;
                mAnimationEnabled = false;
            }

        }
    }

    /**
     * Passing true also hides a visible button at once, without animation. Passing false only lets
     * swipes show it again.
     */
    public void setDelButtonHiddenFlag(boolean flag) {
        mDelButtonFlag = flag;
        if (mDelButtonFlag && delBtn != null) {
            hideDeleteButton();
        }
        
    }

    public boolean getDelButtonHiddenFlg() {
        return mDelButtonFlag;
    }


    /**
     * Animated hide. The end of the fade-out posts HIDE_MSG, which calls afterHideDelButton with
     * mPos and clears the lock. delBtn is nulled at once, so a repeated call does nothing.
     */
    protected void hideDelButton() {
        if (delBtn != null) {
            delBtn.startAnimation(mAnimBtnFadeOut);
            delBtn.setVisibility(View.GONE);
            delBtn = null;
        }
    }

    /**
     * Immediate hide with no animation, so afterHideDelButton is not called.
     */
    public void hideDeleteButton() {
        if (delBtn != null) {
            delBtn.setVisibility(View.GONE);
            delBtn = null;
        }
    }

    /**
     * Handles a tap on the current delBtn; taps from any other view are ignored. It locks touch,
     * disables the button while the processor decides, and on success slides the row out and drops
     * the button. On refusal or error it re-enables the button and unlocks. A delayed RESET_MSG
     * unlocks touch as a fallback.
     */
    public OnClickListener delButtonOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(delBtn)) {
                mAnimationEnabled = true;
                boolean deleteResult = false;
                delBtn.setEnabled(false);
                View itemView;

                itemView = DeletableListView.this.getChildAt(mPos
                        - getFirstVisiblePosition());
                if (itemView != null) {
                    mDelViewOriginalTop = itemView.getTop();
                }
                long id = DeletableListView.this.getItemIdAtPosition(mPos);

                try {

                    deleteResult = mDeleteableListItemProcessor
                            .onListItemDeleted(mListView,
                                    itemView, mPos, id);

                    if (deleteResult) {
                        if (mListView != null && mListView.mHandler != null) {
                            mListView.mHandler.sendEmptyMessageDelayed(RESET_MSG, DELAY_TIME);
                        }

                        setFooterDividersEnabled(false);
                        if (mSelectView != null) {
                            // mSelectView is the row captured when the button was shown. The
                            // animation chain then posts DELETE_MSG to commit the count.
                            mSelectView.startAnimation(mAnimRowMoveOutOfLeft);
                        }
                        delBtn.setEnabled(true);
                        hideDeleteButton();
                    } else {
                        mDelViewOriginalTop = 0;
                        mAnimationEnabled = false;
                        if (delBtn != null) {
                            delBtn.setEnabled(true);
                        }
                    }
                } catch (Exception ex) {
                    mDelViewOriginalTop = 0;
                    mAnimationEnabled = false;
                    if (delBtn != null) {
                        delBtn.setEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * Default callbacks that do nothing; subclasses override the ones they need. The list itself
     * only adjusts its count, so the processor's delete callback is where the item is actually
     * removed.
     */
    public static class DeletableListItemProcessor {
        protected void onCreateItemView(int position, View convertView,
                ViewGroup parent) {

        }

        protected View onCreateDisableItemView(int position, View view,
                ViewGroup parent) {
            return null;
        }

        protected void beforeListItemClick(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void onListItemClick(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void afterListItemClick(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void beforeItemSelected(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {

        }

        protected void afterItemSelected(AdapterView<?> parent, View view,
                int position, long id) {

        }

        /**
         * Returning false, the default, cancels the delete and unlocks the list.
         */
        protected boolean onListItemDeleted(AdapterView<?> parent, View view,
                int position, long id) {
          return false;
           
        }

        protected void onCreateContextMenu(ContextMenu menu, View v,
                ContextMenu.ContextMenuInfo menuInfo) {

        }

        protected boolean isEnabled(int position) {
            return true;
        }

        protected void onTouch(View v, MotionEvent event) {

        }

        /**
         * Subtracted from mCount in deleteItemRow, so a value above 1 removes several rows from
         * the count in one delete.
         */
        protected int getDeletedCount() {
            return 1;
        }
    }

    /**
     * Subclass hook that runs before the button is looked up, even when the row is off-screen.
     */
    protected void beforeShowDelButton(int pos) {
    }
    
    /**
     * Runs only after the animated hide, through HIDE_MSG, with the last mPos.
     */
    protected void afterHideDelButton(int pos) {
    }

}
