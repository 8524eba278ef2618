/*
 * Adds swipe-to-delete to the base list. A horizontal swipe on the selected row fades in a delete
 * button inside a per-row delete layout, and clicking that button asks a
 * DeleteableListItemProcessor to delete the item. On success the row slides out to the left and
 * the rows below it slide up. The end of those animations posts DELETE_MSG to mHandler, which
 * shrinks the count and fixes the selection. mAnimationEnabled works as a touch lock: while it is
 * true, onTouch swallows every touch; a delete sets it, and the handler, deleteItemRow or a
 * failure path clears it.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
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
import com.zenlalio.android.utils.LogUtil;

public class DeleteableListView extends BaseListView implements View.OnTouchListener {
    /**
     * Set to this by each constructor, so the anonymous listeners below can pass the list itself
     * where an AdapterView is needed.
     */
    protected DeleteableListView mListView;
    protected Button delBtn;
    protected View mSelectView;
    protected int mPos;
    /**
     * Message codes for mHandler: DELETE_MSG finishes a deletion, HIDE_MSG follows the button
     * fade-out, and RESET_MSG only releases the touch lock.
     */
    protected static final int DELETE_MSG = 1;
    protected static final int HIDE_MSG = 2;
    protected static final int RESET_MSG = 3;

    /**
     * Layout id inflated into each row as its delete view. It has no initializer, so a value set
     * from an initialize() override, which runs during the super constructor, is not overwritten
     * afterwards.
     */
    private int mListItemViewResid;
    private boolean mDelButtonFlag = false;
    /**
     * Touch lock held while a delete runs; onTouch returns true while it is set.
     */
    private boolean mAnimationEnabled = false;
    private int mDelViewOriginalTop = 0;

    /**
     * Never null, because the setter swaps null for this do-nothing default.
     */
    private DeleteableListItemProcessor mDeleteableListItemProcessor = new DeleteableListItemProcessor();
    protected Animation mAnimBtnFadeIn;
    protected Animation mAnimBtnFadeOut;
    protected AnimationSet mAnimRowsMoveUp;
    protected AnimationSet mAnimRowMoveOutOfLeft;

    public DeleteableListView(Context context) {
        this(context, null);
        mListView = this;
    }

    public DeleteableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAnimation(context);
        mListView = this;
    }

    public DeleteableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeAnimation(context);
        mListView = this;
    }

    public final void setListItemViewResid(int listItemViewResid) {
        mListItemViewResid = listItemViewResid;
    }

    /**
     * Runs in the constructor body after the field initializers, so the listener field is already
     * set when it is attached; mContext was set by the AbsBaseListView constructor. Only the
     * slide-out, move-up and fade-out animations get the listener, because their ends drive the
     * next step of a delete or hide.
     */
    private void initializeAnimation(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        mTouchSlop = configuration.getScaledTouchSlop();

        mAnimBtnFadeOut = AnimationUtils.loadAnimation(context, 33751041);
        mAnimBtnFadeIn = AnimationUtils.loadAnimation(context, 33751040);
        mAnimRowMoveOutOfLeft = (AnimationSet) AnimationUtils.loadAnimation(context, 33751044);
        mAnimRowsMoveUp = (AnimationSet) AnimationUtils.loadAnimation(context, 33751045);
        mAnimRowMoveOutOfLeft.setAnimationListener(delButtonAnimationListener);
        mAnimRowsMoveUp.setAnimationListener(delButtonAnimationListener);
        mAnimBtnFadeOut.setAnimationListener(delButtonAnimationListener);

        // The list listens to its own touches to detect swipes.
        setOnTouchListener(this);
    }

    /**
     * Runs from the AbsBaseListView constructor, before this class's fields are initialized, so it
     * uses only inherited setters and constants.
     */
    @Override
    protected void initialize() {
        super.initialize();
        setlistItemViewId(33685533);
        setViewsId(new int[] { 33816678, R.id.del_btn });
    }

    /**
     * The bridge is installed on each attach and reads mDeleteableListItemProcessor at call time,
     * so the processor can be replaced before or after attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setListItemProcessor(new BaseListView.ListItemProcessor() {

            @Override
            protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click hooks hand the processor the row's cached delete view rather than the row
                // itself, or null when the row has no view holder.
                ListItemViewHolder viewHolder = getViewHolder(view);
                View deleteView = null;
                if (null != viewHolder) {
                    deleteView = viewHolder.view15;
                }

                mDeleteableListItemProcessor.beforeListItemClick(parent, deleteView, position, id);
            }

            protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View deleteView = null;
                if (null != viewHolder) {
                    deleteView = viewHolder.view15;
                }

                mDeleteableListItemProcessor.afterListItemClick(parent, deleteView, position, id);
            }

            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View deleteView = null;
                if (null != viewHolder) {
                    deleteView = viewHolder.view15;
                }

                mDeleteableListItemProcessor.onListItemClick(parent, deleteView, position, id);
            }

            protected void beforeItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting another row removes the button with the fade-out, which later posts
                // HIDE_MSG.
                if (getSelectedPosition() != position) {
                    // hide deleteBtn
                    hideDelButton();
                }

                mDeleteableListItemProcessor.beforeItemSelected(parent, view, position, id);
            }

            protected void afterItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mDeleteableListItemProcessor.afterItemSelected(parent, view, position, id);
            }

            protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mDeleteableListItemProcessor.onItemSelected(parent, view, position, id);
            }

            protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                mDeleteableListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
            }

            @Override
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                // The delete layout is inflated into the holder's view1 container only when view15
                // is still empty, and is then cached there, so a recycled row reuses it.
                ListItemViewHolder viewHolder = getViewHolder(view);
                ViewGroup vg = (ViewGroup) viewHolder.view1;
                View deleteView = viewHolder.view15;
                if (null == deleteView) {
                    deleteView = LayoutUtils.setLayout(mContext, vg, mListItemViewResid);
                    viewHolder.view15 = deleteView;
                }

                // Any exception from the processor is logged and dropped, so building the row
                // still completes.
                try {
                    mDeleteableListItemProcessor.onCreateItemView(position, deleteView, parent);
                } catch (Exception e) {
                    LogUtil.i("DeleteableListView", "deleteView is null");
                }
            }

            @Override
            protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
                return mDeleteableListItemProcessor.onCreateDisableItemView(position, view, parent);
            }

            @Override
            protected boolean isEnabled(int position) {
                return mDeleteableListItemProcessor.isEnabled(position);
            }
        });
    }

    @Override
    protected void afterRefresh() {
    }

    /**
     * Hides without the fade-out, so no HIDE_MSG and no afterHideDelButton call follow.
     */
    @Override
    protected void onActionBeforeGetView() {
        hideDeleteButton();
    }

    /**
     * A null argument installs the do-nothing default, so later calls never see null.
     */
    public final void setDeleteableListItemProcessor(DeleteableListItemProcessor deleteListItemProcessor) {
        mDeleteableListItemProcessor = deleteListItemProcessor;
        if (null == mDeleteableListItemProcessor) {
            mDeleteableListItemProcessor = new DeleteableListItemProcessor();
        }
    }

    /**
     * Created without a Looper argument, it handles messages on the thread that built the view;
     * the animation callbacks and the click listener post to it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case DELETE_MSG:
                deleteItemRow();
                break;
            case HIDE_MSG:
                // Only the fade-out posts this message, so afterHideDelButton runs only after
                // animated hides.
                afterHideDelButton(mPos);
                mAnimationEnabled = false;
                break;
            case RESET_MSG:
                // Fallback unlock, posted DELAY_TIME after a delete starts from the button.
                mAnimationEnabled = false;
                break;
            default:
                super.handleMessage(message);
            }
        }
    };

    /**
     * Finishes a deletion once the animations end. Example: mCount is 5, the selection is 4 and
     * the processor reports 1 deleted; mCount becomes 4, and since 4 is not below 4 the selection
     * moves to 0. When mCount reaches 0 the selection becomes INVALID_POSITION.
     */
    protected void deleteItemRow() {
        try {
            if (false == isRound) {
                setFooterDividersEnabled(true);
            }
            // The processor reports how many items were removed; the default is 1.
            int count = mDeleteableListItemProcessor.getDeletedCount();
            mCount -= count;
            int selectPos = getSelectedPosition();
            if (selectPos < mCount) {
                setSelectedPosition(selectPos);
            } else {
                if (mCount > 0) {
                    setSelectedPosition(0);
                } else {
                    setSelectedPosition(AdapterView.INVALID_POSITION);
                }
            }
            setCount(mCount);

            mAnimationEnabled = false;
        } catch (Exception e) {
            // A failure still releases the lock, so touches do not stay blocked.
            mDelViewOriginalTop = 0;
            mAnimationEnabled = false;
        }
    }

    /**
     * Row under the last down event, or INVALID_POSITION when no swipe is pending; mX and mY hold
     * the down coordinates.
     */
    int mPosition = INVALID_POSITION;
    int mX = -1;
    int mY = -1;
    /**
     * Replaced in initializeAnimation by the device's scaled touch slop, which is the most
     * vertical drift a swipe may have.
     */
    int mTouchSlop = -1;

    int tempX = 1000;

    /**
     * Only the down and up events are compared, and the moves in between are ignored. Returning
     * false lets the list still scroll and handle clicks on the same events.
     */
    public boolean onTouch(View view, MotionEvent ev) {
        // While the lock is held, every touch is consumed and nothing reaches the processor or the
        // list.
        if (mAnimationEnabled) {
            return true;
        }

        // The processor sees every event that passes the lock, before swipe handling.
        mDeleteableListItemProcessor.onTouch(view, ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A down while the button shows only hides it. No new swipe starts, because mPosition
            // is cleared.
            if (delBtn != null && delBtn.getVisibility() == View.VISIBLE) {
                tempX = (int) ev.getX();
                mPosition = INVALID_POSITION;
                hideDelButton();
                return false;
            } else {
                mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                mX = (int) ev.getX();
                mY = (int) ev.getY();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // Lifting the finger over a different row cancels the swipe.
            if (pos != mPosition) {
                mPosition = INVALID_POSITION;
            }
            
            // a horizontal swipe on the selected row shows the delete button
            if (mPosition != INVALID_POSITION && Math.abs(mX - x) > GLIDE_DISTANCE && Math.abs(mY - y) <= mTouchSlop) 
            {
                // Example: a down at (100, 50) and an up at (160, 55) on the same row travel 60 px
                // across, which beats GLIDE_DISTANCE 45, and drift 5 px down, which passes if the
                // slop is at least 5. The button then shows only if that row is the selected one
                // and mDelButtonFlag is false.
                if (mPosition == getSelectedPosition()) {
                    if (mDelButtonFlag) {
                        return false;
                    }
                    showDelButton(mPosition);
                }
            } else {
                // Anything that is not a swipe clears the pending position.
                mPosition = INVALID_POSITION;
                mX = 0;
            }
        }
        return false;
    }

    /**
     * Finds the row's child by its offset from the first visible position. An off-screen row has
     * no child, so nothing shows, although mPos and the hook are still updated.
     */
    protected void showDelButton(int pos) {
        mPos = pos;
        beforeShowDelButton(pos);
        mSelectView = getChildAt(pos - getFirstVisiblePosition());
        if (mSelectView != null) {
            delBtn = (Button) mSelectView.findViewById(R.id.del_btn);
            if (delBtn != null) {
                delBtn.startAnimation(mAnimBtnFadeIn);
                delBtn.setVisibility(View.VISIBLE);
                delBtn.setOnClickListener(delButtonOnClick);
            }
        }
    }

    /**
     * Deletes without the button. Positions outside 0 to mCount-1 are ignored. No RESET_MSG is
     * posted here; the animation chain, or deleteItemRow for an off-screen row, releases the lock.
     */
    public void deleteItemOnPosition(int position) {
        if (position >= 0 && position < mCount) {
            mPos = position;

            // Touches are blocked from here until the deletion ends or fails.
            mAnimationEnabled = true;
            try {
                View itemView = getChildAt(mPos - getFirstVisiblePosition());
                if (itemView != null) {
                    mDelViewOriginalTop = itemView.getTop();
                }
                long id = getItemIdAtPosition(mPos);
                boolean deleteResult = mDeleteableListItemProcessor.onListItemDeleted(this, itemView, mPos, id);
                if (deleteResult) {
                    setFooterDividersEnabled(false);
                    if (itemView != null) {
                        itemView.startAnimation(mAnimRowMoveOutOfLeft);
                    } else {
                        // An off-screen row has no view to animate, so the count is updated at
                        // once.
                        deleteItemRow();
                    }
                } else {
                    // A refused delete releases the lock immediately.
                    mDelViewOriginalTop = 0;
                    mAnimationEnabled = false;
                }
            } catch (Exception e) {
                mDelViewOriginalTop = 0;
                mAnimationEnabled = false;
            }
        }
    }

    public View.OnClickListener delButtonOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Ignores clicks from a button that is no longer the current one, for example after
            // hideDeleteButton has cleared delBtn.
            if (v.equals(delBtn)) {
                mAnimationEnabled = true;

                // Disabled so that a second click cannot start another delete while the processor
                // runs.
                delBtn.setEnabled(false);

                View itemView = getChildAt(mPos - getFirstVisiblePosition());
                if (itemView != null) {
                    mDelViewOriginalTop = itemView.getTop();
                }

                long id = getItemIdAtPosition(mPos);

                boolean deleteResult = false;
                try {
                    deleteResult = mDeleteableListItemProcessor.onListItemDeleted(mListView, itemView, mPos, id);
                    // RESET_MSG releases the lock DELAY_TIME (1000 ms) later, whether or not the
                    // animation chain has finished.
                    if (deleteResult && mListView != null && mListView.mHandler != null) {
                        mListView.mHandler.sendEmptyMessageDelayed(RESET_MSG, DELAY_TIME);
                    }
                    if (deleteResult) {
                        setFooterDividersEnabled(false);

                        // The end of the slide-out starts the move-up of the rows below, which
                        // leads to DELETE_MSG.
                        if (mSelectView != null) {
                            mSelectView.startAnimation(mAnimRowMoveOutOfLeft);
                        }

                        // Hidden and cleared so the recycled row shows no stale button and the
                        // next down does not try to hide a button on a row being removed.
                        delBtn.setEnabled(true);
                        hideDeleteButton();
                    } else {
                        // A refused or failed delete re-enables the button and releases the lock,
                        // leaving the button visible.
                        mDelViewOriginalTop = 0;
                        mAnimationEnabled = false;
                        if (delBtn != null) {
                            delBtn.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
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
     * True stops swipes from showing the button and hides a visible one at once, without the
     * fade-out.
     */
    public void setDelButtonHiddenFlag(boolean flag) {
        mDelButtonFlag = flag;
        if (flag && delBtn != null) {
            hideDeleteButton();
        }
    }

    public boolean getDelButtonHiddenFlg() {
        return mDelButtonFlag;
    }

    /**
     * Delay in milliseconds before the fallback RESET_MSG.
     */
    private static final int DELAY_TIME = 1000;

    private static final int ONE_THOUND = 1000;

    /**
     * Least horizontal travel, in pixels, for an up event to count as a swipe.
     */
    private static final int GLIDE_DISTANCE = 45;

    /**
     * Animated hide: the end of the fade-out posts HIDE_MSG, which calls afterHideDelButton and
     * clears the lock. delBtn is cleared at once, so a second call does nothing.
     */
    protected void hideDelButton() {
        if (delBtn != null) {
            delBtn.startAnimation(mAnimBtnFadeOut);
            delBtn.setVisibility(View.GONE);
            delBtn = null;
        }
    }

    /**
     * Instant hide with no animation, so afterHideDelButton is not called.
     */
    public void hideDeleteButton() {
        if (delBtn != null) {
            delBtn.setVisibility(View.GONE);
            delBtn = null;
        }
    }

    /**
     * Hook run before the button is looked up, with mPos already set to pos.
     */
    protected void beforeShowDelButton(int pos) {

    }

    /**
     * Hook run only after an animated hide finishes, from the HIDE_MSG handler.
     */
    protected void afterHideDelButton(int pos) {

    }

    public Animation.AnimationListener delButtonAnimationListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        // Chains the delete animations. Example: the first visible position is 10, mPos is 12 and
        // there are five children; child 2 has slid out, children 3 and 4 start moving up, and the
        // end of their move-up posts DELETE_MSG. If the deleted row is the last child, nothing
        // moves up, so DELETE_MSG is posted straight away.
        public void onAnimationEnd(Animation animation) {
            try {
                int selectedItemPosition = mPos - getFirstVisiblePosition();
                if (animation.equals(mAnimRowMoveOutOfLeft)) {
                    int childCount = getChildCount();
                    for (int i = selectedItemPosition + 1; i < childCount; i++) {
                        View v = getChildAt(i);
                        v.startAnimation(mAnimRowsMoveUp);
                    }

                    if (selectedItemPosition == (childCount - 1) && mHandler != null) {
                        mHandler.sendEmptyMessage(DELETE_MSG);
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
            } catch (Exception e) {
                // A failure releases the lock.
                mAnimationEnabled = false;
            }
        }
    };

    /**
     * Do-nothing defaults: deletion is refused, every position is enabled and each deletion
     * removes one item. Callers override only the hooks they need.
     */
    public static class DeleteableListItemProcessor {

        protected void onCreateItemView(int position, View convertView, ViewGroup parent) {
        }

        protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
            return null;
        }

        protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        protected void beforeItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        protected void afterItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        /**
         * Return true only when the item was removed; the list then animates and later subtracts
         * getDeletedCount() from its count.
         */
        protected boolean onListItemDeleted(AdapterView<?> parent, View view, int position, long id) {
            return false;
        }

        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }

        protected boolean isEnabled(int position) {
            return true;
        }

        /**
         * Receives each touch event that reaches the list while the animation lock is not held.
         */
        protected void onTouch(View v, MotionEvent event) {
        }

        protected int getDeletedCount() {
            return 1;
        }

    }
}
