/*
 * A list view that adds a per-row check mark for multi-selection and a swipe-revealed delete
 * button with animated row removal. Touches go through onTouch, which remembers the row under
 * ACTION_DOWN and, on ACTION_UP, shows that row's delete button if the finger moved more than
 * GLIDE_DISTANCE sideways on the currently selected row. A click on the button asks the processor
 * to delete; if it agrees, a chain of animations ends in DELETE_MSG on mHandler, which lowers
 * mCount. Check states live in mCheckStates, keyed by position and rebuilt in beforeRefresh, with
 * imageViewListState mirroring them for the checkAll and cancelAll animations. Base-list callbacks
 * are forwarded to a replaceable MultiChoiceAnimateListProcessor whose defaults do nothing.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.view.CooldroidCheckedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有动画效果的多选列表控件
 */
public class MultiChoiceAnimateListView extends BaseListView implements View.OnTouchListener {

    // 是否处于多选显示状态
    public boolean mIsOnMultiState = false;

    /**
     * Passes null attributes to the two-argument constructor, so the animations are loaded on this
     * path too.
     */
    public MultiChoiceAnimateListView(Context context) {
        this(context, null);
    }

    /**
     * The animations are loaded only after the base constructor has returned.
     */
    public MultiChoiceAnimateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAnimation(context);
    }

    public MultiChoiceAnimateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeAnimation(context);
    }

    @Override
    protected void initialize() {
        // Sets the multi-choice row layout and view ids, then empties any existing check states
        // instead of replacing the array.
        super.initialize();

        setFocusable(true);
        setlistItemViewId(R.layout.common_layout_list_item_multiple_anim);
        // common_list_multi_flag is the check image that checkAll and cancelAll look up, and
        // id_delete is the button that showDelButton finds in the row.
        setViewsId(new int[] {R.id.common_list_multi_flag, R.id.common_list_multi_view, R.id.id_delete});

        if (mCheckStates != null) {
            mCheckStates.clear();
        } else {
            mCheckStates = new SparseBooleanArray();
        }

        requestLayout();
    }

    /**
     * The two row animations are cast to AnimationSet, so their resources must have a set as root
     * or the cast throws. Only the slide-out, move-up and button fade-out animations get
     * delButtonAnimationListener, so the end of the button fade-in drives no further step.
     */
    private void initializeAnimation(Context context) {
        mAnimMultiFlgFadeIn = AnimationUtils.loadAnimation(context, R.anim.multi_flag_btn_fade_in);
        mAnimBtnFadeOut = AnimationUtils.loadAnimation(context, R.anim.delete_btn_fade_out);
        mAnimBtnFadeIn = AnimationUtils.loadAnimation(context, R.anim.delete_btn_fade_in);
        mAnimRowMoveOutOfLeft = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.row_move_left);
        mAnimRowsMoveUp = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.row_move_up);

        // One listener is shared by three animations, and onAnimationEnd tells them apart by
        // comparing with these fields.
        mAnimRowMoveOutOfLeft.setAnimationListener(delButtonAnimationListener);
        mAnimRowsMoveUp.setAnimationListener(delButtonAnimationListener);
        mAnimBtnFadeOut.setAnimationListener(delButtonAnimationListener);

        setAngleSelectBackGround(R.drawable.common_background_list_angle_pressed);
        setAngleUnselectBackGround(R.drawable.common_background_list_angle_normal);

        // The view listens to its own touches, and onTouch returns false so the base list still
        // handles every event.
        setOnTouchListener(this);
    }

    /**
     * Does nothing if multi mode is already on. Any open delete button is hidden first. Only rows
     * that are attached now get the fade-in; rows bound later take their visibility from
     * onCreateItemView, which reads mIsOnMultiState.
     */
    public void startMultiFlagFadeIn() {
        if (mIsOnMultiState) {
            return;
        }
        this.hideDelButton();
        View v = null;
        View multiFlag = null;
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            v = getChildAt(i);
            if (v != null) {
                multiFlag = v.findViewById(R.id.common_list_multi_flag);
                if (multiFlag != null) {
                    multiFlag.startAnimation(mAnimMultiFlgFadeIn);
                    multiFlag.setVisibility(View.VISIBLE);
                }
            }
        }
        // While this is true, onTouch returns at once, so swipe-to-delete is off in multi mode.
        mIsOnMultiState = true;
    }

    /**
     * Leaving multi mode hides the check marks at once, with no animation, and only does so when
     * multi mode is on.
     */
    public void startMultiFlagFadeOut() {
        if (!mIsOnMultiState) {
            return;
        }
        View v = null;
        View multiFlag = null;
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            v = getChildAt(i);
            if (v != null) {
                multiFlag = v.findViewById(R.id.common_list_multi_flag);
                if (multiFlag != null) {
                    multiFlag.setVisibility(View.GONE);
                }
            }
        }
        mIsOnMultiState = false;
    }

    /**
     * Default callbacks that do nothing. Subclasses override the ones they need and install them
     * with setMultiListItemProcessor.
     */
    public static class MultiChoiceAnimateListProcessor {

        protected void onCreateItemView(boolean isChecked, int position, View convertView, ViewGroup parent) {
            // TODO: should be override
        }

        protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
            return null;
        }

        @Deprecated
        protected void onListItemClick(CheckedTextView selectedCheckBox, View view, int position) {
            // TODO: should be override
        }

        protected void beforeListItemClick(CooldroidCheckedImageView checkBoxImageView, View view, int position) {

        }

        protected void afterListItemClick(CooldroidCheckedImageView checkBoxImageView, View view, int position) {

        }

        protected void onListItemClick(CooldroidCheckedImageView checkBoxImageView, View view, int position) {
            // TODO: should be override
        }

        /**
         * Returning false stops the click from toggling the check, but onListItemClick is still
         * called.
         */
        protected boolean toggleCheckOnItemClick(int position) {
            return true;
        }

        protected void onCheckedChange(boolean isChecked, View view, int position) {
            // TODO: should be override
        }

        /**
         * Used by isCheckAllItems, isCancelAllItems, getCheckedItems, checkAll and cancelAll to
         * skip rows.
         */
        protected boolean isEnabled(int position) {
            return true;
        }

        // 创建上下文选项
        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // TODO: should be override
        }

        /**
         * Return true to start the row removal animation. False, or an exception, only re-enables
         * the delete button.
         */
        protected boolean onListItemDeleted(AdapterView<?> parent, View view, int position, long id) {
            // TODO: should be override
            return false;
        }

        protected void onTouch(View v, MotionEvent event) {

        }

        /**
         * 默认每次删除一个
         * 
         * @return
         */
        protected int getDeletedCount() {
            // delButtonOnClick calls this to get the amount deleteItemRow subtracts from mCount.
            return 1;
        }
    }

    // 动画相关
    protected Animation mAnimMultiFlgFadeIn;// 多选框显示的动画
    protected Animation mAnimBtnFadeOut;// 删除按钮消失的动画
    protected Animation mAnimBtnFadeIn;// 删除按钮显示的动画
    protected AnimationSet mAnimRowMoveOutOfLeft;// item 消除的动画
    protected AnimationSet mAnimRowsMoveUp;// item 向上移动的动画

    /**
     * Runs the deletion sequence. When the slide-out ends, the rows below the deleted one start
     * moving up. When a move-up ends, DELETE_MSG is posted. When the button fade-out ends,
     * HIDE_MSG is posted.
     */
    public Animation.AnimationListener delButtonAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // This turns the adapter position into a child index. For example, mPos 12 with first
            // visible 10 gives child 2, so children 3 and up move up.
            final int deletePosition = mPos - mListView.getFirstVisiblePosition();
            if (animation.equals(mAnimRowMoveOutOfLeft)) {
                final int childCount = mListView.getChildCount();
                for (int i = deletePosition + 1; i < childCount; i++) {
                    View v = mListView.getChildAt(i);
                    v.startAnimation(mAnimRowsMoveUp);
                }
                // If the deleted row is the last attached child, no move-up runs, so the delete
                // message has to be sent here instead.
                if (deletePosition == childCount - 1) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MultiChoiceAnimateListView.DELETE_MSG);
                    }
                }
            } else if (animation.equals(mAnimRowsMoveUp)) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MultiChoiceAnimateListView.DELETE_MSG);
                }
            } else if (animation.equals(mAnimBtnFadeOut)) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MultiChoiceAnimateListView.HIDE_MSG);
                }
            }
        }
    };

    /**
     * Message codes that mHandler dispatches to deleteItemRow and afterHideDelButton.
     */
    protected final static int DELETE_MSG = 1;
    protected final static int HIDE_MSG = 2;

    /**
     * 跟删除按钮相关的变量
     */
    protected MultiChoiceAnimateListView mListView;
    /**
     * delBtn holds the delete button while it is shown and is null otherwise. mSelectView is the
     * row that shows it, and mPos is that row's adapter position.
     */
    protected Button delBtn;
    protected View mSelectView;
    protected int mPos;
    private static final int DELAY_TIME = 300;
    private static final int ONE_THOUND = 1000;
    /**
     * Horizontal travel, in pixels, that an ACTION_UP must exceed to count as a swipe. It also
     * bounds the tempX check.
     */
    private static final int GLIDE_DISTANCE = 50;

    /**
     * Runs from mHandler once the removal animations have ended. Footer dividers come back unless
     * the list is round. The processor's count is subtracted and pushed through setCount, and the
     * selection is cleared; for example, mCount 5 with count 1 becomes 4.
     */
    protected void deleteItemRow() {
        if (!isRound) {
            mListView.setFooterDividersEnabled(true);
        }

        int count = mMultiListItemProcessor.getDeletedCount();

        mCount -= count;
        this.setCount(mCount);
        this.setSelectedPosition(AdapterView.INVALID_POSITION);
    }

    /**
     * The button is disabled first so repeated taps cannot start a second delete while the
     * processor runs. On success, footer dividers are turned off for the animation, the row slides
     * out, and delBtn is set to null so a later hideDelButton does not fade it again. On false or
     * an exception, only re-enabling happens.
     */
    public OnClickListener delButtonOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.equals(delBtn)) {
                delBtn.setEnabled(false);
                // Converts the adapter position to a child index, the same way onAnimationEnd
                // does.
                int position = mPos - mListView.getFirstVisiblePosition();
                View view = mListView.getChildAt(position);
                long id = mListView.getItemIdAtPosition(mPos);
                try {
                    boolean deleteResult = mMultiListItemProcessor.onListItemDeleted(mListView, view, mPos, id);
                    if (deleteResult) {
                        mListView.setFooterDividersEnabled(false);
                        mSelectView.startAnimation(mAnimRowMoveOutOfLeft);
                        delBtn.setVisibility(View.GONE);
                        delBtn.setEnabled(true);
                        delBtn = null;
                    } else {
                        delBtn.setEnabled(true);

                    }
                } catch (Exception e) {
                    delBtn.setEnabled(true);
                }
            }
        }
    };
    static final int MSG_ANIMATING = 100000;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the view, outside the animation callbacks.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATING) {
                notifyDataSetChanged();
            } else if (msg.what == DELETE_MSG) {
                deleteItemRow();
            } else if (msg.what == HIDE_MSG) {
                afterHideDelButton(mPos);
            } else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * mPosition is the row under the last ACTION_DOWN, or -1 when no swipe is pending. mX is that
     * ACTION_DOWN's x position.
     */
    int mPosition = -1;
    int mX;

    /**
     * 判断滑动有抖动的问题
     */
    int tempX = 1000;

    /**
     * ACTION_DOWN with a delete button showing stores its x in tempX, hides the button and ends
     * the gesture, leaving mPosition unchanged. Otherwise it stores the row and x. ACTION_UP drops
     * the candidate if it lands on another row, or if it is less than GLIDE_DISTANCE left of
     * tempX; that second case also resets tempX to 1000. With tempX at 1000, an up at x 400 passes
     * (600 is not under 50), but an up at x 980 is dropped. A remaining candidate with more than
     * 50 px of travel either way, such as a down at 300 and an up at 200, shows the button.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mIsOnMultiState) {
            return false;
        }
        // The processor sees every touch outside multi mode, before the swipe logic runs.
        mMultiListItemProcessor.onTouch(v, event);
        // The cast holds because the listener is registered on this view in initializeAnimation.
        mListView = (MultiChoiceAnimateListView) v;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((delBtn != null) && (delBtn.getVisibility() == View.VISIBLE)) {
                tempX = ((int) event.getX());
                hideDelButton();
                return false;
            }
            mPosition = mListView.pointToPosition((int) event.getX(), (int) event.getY());
            mX = (int) event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int pos = mListView.pointToPosition((int) event.getX(), (int) event.getY());
            int x = (int) event.getX();
            if (pos != mPosition) {
                mPosition = -1;
            } else if ((tempX - x) < GLIDE_DISTANCE) {
                mPosition = -1;
                tempX = ONE_THOUND;
            }

            if (mPosition != -1 && Math.abs(mX - x) > GLIDE_DISTANCE) {
                // 在滑动的对处理,只处理选择按钮
                if (mPosition == mListView.getSelectedPosition()) {
                    showDelButton(mPosition);
                }
            } else {
                mPosition = -1;
                mX = 0;
            }
        }

        return false;
    }

    /**
     * mPos is stored before the hook runs. If the row is not attached, no button is shown, but
     * mPos is still updated.
     */
    protected void showDelButton(int pos) {
        mPos = pos;
        beforeShowDelButton(pos);

        mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());

        if (mSelectView != null) {
            delBtn = (Button) mSelectView.findViewById(R.id.id_delete);
            delBtn.startAnimation(mAnimBtnFadeIn);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(delButtonOnClick);
        }
    }

    /**
     * The button is set to GONE at once while the fade-out runs. The fade-out's end posts
     * HIDE_MSG, which reaches afterHideDelButton(mPos). Clearing delBtn makes a second call do
     * nothing.
     */
    protected void hideDelButton() {
        if (delBtn != null) {
            delBtn.startAnimation(mAnimBtnFadeOut);
            delBtn.setVisibility(View.GONE);
            delBtn = null;
        }

    }

    /**
     * 删除按钮显示之前
     * 
     * @param pos
     *            当前点击的位置
     */
    protected void beforeShowDelButton(int pos) {

    }

    /**
     * 删除按钮隐藏之后
     * 
     * @param pos
     */
    protected void afterHideDelButton(int pos) {
    }

    /**
     * 返回当前是否在多选状态
     * 
     * @return
     */
    public boolean getMultiState() {
        return this.mIsOnMultiState;
    }

    /**
     * This field is never null, because the setter swaps a null argument for a default instance.
     */
    private MultiChoiceAnimateListProcessor mMultiListItemProcessor = new MultiChoiceAnimateListProcessor();

    public final void setMultiListItemProcessor(MultiChoiceAnimateListProcessor multiListItemProcessor) {
        mMultiListItemProcessor = multiListItemProcessor;
        if (null == mMultiListItemProcessor) {
            mMultiListItemProcessor = new MultiChoiceAnimateListProcessor();
        }
    }

    /**
     * Drawables cached in onAttachedToWindow for setBackground. The Up and Down variants are for
     * the first and last rows of a round list.
     */
    private Drawable mSelectedBackground;
    private Drawable mUnselectedBackground;
    private Drawable mSelectedBackgroundUp;
    private Drawable mUnselectedBackgroundUp;
    private Drawable mSelectedBackgroundDown;
    private Drawable mUnselectedBackgroundDown;

    @Override
    protected void onAttachedToWindow() {
        // The ListItemProcessor below reads mMultiListItemProcessor when each callback runs, so
        // replacing it after attach still takes effect.
        super.onAttachedToWindow();

        setDoubleClick(false);
        mSelectedBackground = getSelectedBackground();
        mUnselectedBackground = getUnselectedBackground();

        mSelectedBackgroundUp = getSelectedBackgroundUp();
        mUnselectedBackgroundUp = getUnselectedBackgroundUp();

        mSelectedBackgroundDown = getSelectedBackgroundDown();
        mUnselectedBackgroundDown = getUnselectedBackgroundDown();

        setListItemProcessor(new ListItemProcessor() {

            @Override
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click toggles the check only in multi mode, and only if the processor allows
                // it. onCheckedChange gets the state after the toggle.
                ListItemViewHolder viewHolder = getViewHolder(view);
                View multiView = viewHolder.view15;
                CooldroidCheckedImageView checkBoxImageView = (CooldroidCheckedImageView) viewHolder.view1;
                if (mMultiListItemProcessor.toggleCheckOnItemClick(position)) {
                    if (mIsOnMultiState) {
                        setSelectedCheckBox(checkBoxImageView, position);
                        mMultiListItemProcessor.onCheckedChange(mCheckStates.get(position), multiView, position);
                    }
                }

                mMultiListItemProcessor.onListItemClick(checkBoxImageView, multiView, position);
            }

            @Override
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                ViewGroup vg = (ViewGroup) (View) viewHolder.view2;
                View multiView = viewHolder.view15;
                if (null == multiView) {
                    multiView = LayoutUtils.setLayout(mContext, vg, mListItemViewResid);
                    viewHolder.view15 = multiView;
                }
                CooldroidCheckedImageView checkBoxImageView = (CooldroidCheckedImageView) viewHolder.view1;
                checkBoxImageView.setChecked(mCheckStates.get(position));
                if (mIsOnMultiState) {
                    checkBoxImageView.setVisibility(View.VISIBLE);
                } else {
                    checkBoxImageView.setVisibility(View.GONE);
                }

                if (isEnabled(position)) {
                    // The lists are sized to mCount in beforeRefresh, so positions past that size
                    // are not recorded.
                    if (imageViewList.size() > position) {
                        imageViewList.set(position, checkBoxImageView);
                        imageViewListState.set(position, mCheckStates.get(position));
                    }
                }
                initView(view, position);

                mMultiListItemProcessor.onCreateItemView(mCheckStates.get(position), position, multiView, parent);

            }

            @Override
            protected boolean isEnabled(int position) {
                return mMultiListItemProcessor.isEnabled(position);
            }

            @Override
            protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View multiView = viewHolder.view15;
                CooldroidCheckedImageView checkBoxImageView = (CooldroidCheckedImageView) viewHolder.view1;
                mMultiListItemProcessor.beforeListItemClick(checkBoxImageView, multiView, position);
            }

            @Override
            protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View multiView = viewHolder.view15;
                CooldroidCheckedImageView checkBoxImageView = (CooldroidCheckedImageView) viewHolder.view1;
                mMultiListItemProcessor.afterListItemClick(checkBoxImageView, multiView, position);
            }

            @Override
            protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
                return mMultiListItemProcessor.onCreateDisableItemView(position, view, parent);
            }

            @Override
            protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                mMultiListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
            }

        });
    }

    /**
     * 资源ID
     */
    private int mListItemViewResid;
    private SparseBooleanArray mCheckStates;

    private boolean mCancelAllItems = false;
    private boolean mCheckAllItems = false;
    private List<Integer> mInitcheckedItems;

    @Override
    protected boolean beforeRefresh() {
        if (mCheckStates != null) {
            mCheckStates.clear();
        } else {
            mCheckStates = new SparseBooleanArray();
        }
        imageViewList.clear();
        imageViewListState.clear();

        for (int i = 0; i < mCount; i++) {
            mCheckStates.put(i, false);
            imageViewList.add(null);
            imageViewListState.add(false);
        }

        if (mCheckAllItems) {
            for (int i = 0; i < mCount; i++) {
                mCheckStates.put(i, true);
                imageViewListState.set(i, true);
            }
        } else if (null != mInitcheckedItems) {
            int tmpSize = -1;
            // The cap limits how many entries are read, not their values, which is why the range
            // check below is still needed.
            tmpSize = (mCount < mInitcheckedItems.size()) ? mCount : mInitcheckedItems.size();
            for (int i = 0; i < tmpSize; i++) {
                int row = mInitcheckedItems.get(i);
                mCheckStates.put(row, true);
                if (row >= 0 && row < imageViewListState.size()) {
                    imageViewListState.set(row, true);
                }
            }
        }

        return super.beforeRefresh();
    }

    /**
     * Parallel lists with one slot per position, filled in beforeRefresh. imageViewListState tells
     * checkAll and cancelAll which attached rows need an animation.
     */
    private List<CooldroidCheckedImageView> imageViewList = new ArrayList<CooldroidCheckedImageView>();
    private List<Boolean> imageViewListState = new ArrayList<Boolean>();

    /**
     * Shows the static on or off image, reading a missing key as unchecked.
     */
    private void initView(View view, int position) {
        ListItemViewHolder viewHolder = getViewHolder(view);
        CooldroidCheckedImageView checkBoxImageView = (CooldroidCheckedImageView) viewHolder.view1;

        int checkedPosition = position;
        boolean isChecked = mCheckStates.get(checkedPosition, false);
        checkBoxImageView.setChecked(isChecked);

        if (isChecked) {
            checkBoxImageView.setImageResource(R.drawable.btn_check_on);
        } else {
            checkBoxImageView.setImageResource(R.drawable.btn_check_off);
        }
    }

    public final int getListItemViewResid() {
        return mListItemViewResid;
    }

    /**
     * The layout resource that onCreateItemView passes to LayoutUtils.setLayout the first time
     * each row view is bound.
     */
    public final void setListItemViewResid(int listItemViewResid) {
        this.mListItemViewResid = listItemViewResid;
    }

    /**
     * Returns false for an empty list, and skips rows for which isEnabled returns false. For
     * example, with three rows where row 1 is disabled and unchecked and rows 0 and 2 are checked,
     * the result is true.
     */
    public boolean isCheckAllItems() {
        if (mCount <= 0) {
            return false;
        }

        for (int i = 0; i < mCount; i++) {
            if (isEnabled(i) && !mCheckStates.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置是否默认选中全部Item，默认值为false
     * 
     * @param checkAllItems
     *            true 全选， false 默认不全选
     */
    public void setCheckAllItems(boolean checkAllItems) {
        // Writes every position from 0 to mCount-1 at once. The flag also makes beforeRefresh
        // check every row on the next refresh. imageViewListState is not changed here.
        this.mCheckAllItems = checkAllItems;

        for (int i = 0; i < mCount; i++) {

            mCheckStates.put(i, checkAllItems);
        }
    }

    /**
     * The mirror of isCheckAllItems: it returns true only when no enabled row is checked, and
     * false for an empty list.
     */
    public boolean isCancelAllItems() {
        if (mCount <= 0) {
            return false;
        }
        for (int i = 0; i < mCount; i++) {
            if (isEnabled(i) && mCheckStates.get(i)) {
                return false;
            }
        }
        return true;
    }

    public void setCancelAllItems(boolean cancelAllItems) {
        this.mCancelAllItems = cancelAllItems;
    }

    /**
     * Reads keys 0 to size()-1 of the sparse array. These are the positions beforeRefresh wrote,
     * in order; for example, states 0 true, 1 false, 2 true give 0 and 2.
     */
    public List<Integer> getCheckedItems() {
        List<Integer> result = new ArrayList<Integer>();
        int checkSize = mCheckStates.size();
        for (int i = 0; i < checkSize; i++) {
            if (mCheckStates.get(i, false) && isEnabled(i)) {
                result.add(i);
            }
        }
        return result;
    }

    public void setInitCheckedItems(List<Integer> initCheckedItems) {
        mInitcheckedItems = initCheckedItems;
    }

    public List<Integer> getInitCheckedItems() {
        return mInitcheckedItems;
    }

    /**
     * Checks everything through setCheckAllItems, then walks the attached children while position
     * tracks their adapter positions. Only rows whose mirror state was unchecked play the check
     * animation. afterAllCheckChanged runs for every enabled attached row, and off-screen rows
     * pick up the new state from initView when they are next bound.
     */
    public void checkAll() {

        setCheckAllItems(true);
        setCancelAllItems(false);
        int position = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++, position++) {
            if (isEnabled(position)) {
                boolean checkState = imageViewListState.get(position);
                CooldroidCheckedImageView cb;
                if (!checkState) {
                    imageViewListState.set(position, true);
                    cb = (CooldroidCheckedImageView) getChildAt(i).findViewById(R.id.common_list_multi_flag);
                    if (cb != null) {
                        cb.setImageResource(R.drawable.checker_animating);

                        // The cast needs checker_animating to be an animation-list drawable.
                        AnimationDrawable ad = (AnimationDrawable) cb.getDrawable();
                        ad.start();
                    }

                }
                View v = getChildAt(i);
                ListItemViewHolder mViewHolder = getViewHolder(v);
                View multiView = mViewHolder.view15;
                afterAllCheckChanged(true, multiView, v, position);
            }
        }
    }

    /**
     * Clears the initial checked list first, so the next beforeRefresh does not check those rows
     * again. Then it runs the same walk as checkAll with the uncheck animation.
     */
    public void cancelAll() {

        setInitCheckedItems(null);
        setCheckAllItems(false);
        setCancelAllItems(true);
        int position = getFirstVisiblePosition();

        for (int i = 0; i < getChildCount(); i++, position++) {

            if (isEnabled(position)) {
                boolean checkState = imageViewListState.get(position);
                CooldroidCheckedImageView cb;
                if (checkState) {
                    imageViewListState.set(position, false);
                    cb = (CooldroidCheckedImageView) getChildAt(i).findViewById(R.id.common_list_multi_flag);
                    if (cb != null) {
                        cb.setImageResource(R.drawable.unchecker_animating);
                        AnimationDrawable ad = (AnimationDrawable) cb.getDrawable();
                        ad.start();
                    }
                }
                View v = getChildAt(i);
                ListItemViewHolder mViewHolder = getViewHolder(v);
                View multiView = mViewHolder.view15;
                afterAllCheckChanged(false, multiView, v, position);
            }
        }

    }

    /**
     * A hook that runs once for each enabled attached row during checkAll and cancelAll. It does
     * nothing by default.
     */
    protected void afterAllCheckChanged(boolean isChecked, View multiView, View totalView, int position) {
    }

    /**
     * Flips mCheckStates and its mirror for one row. The animation plays from the old state to the
     * new one, for example unchecker_animating when the row was checked.
     */
    private void setSelectedCheckBox(CooldroidCheckedImageView checkBoxImageView, int position) {

        boolean isChecked = mCheckStates.get(position);

        if (isChecked) {
            checkBoxImageView.setImageResource(R.drawable.unchecker_animating);
            AnimationDrawable ad = (AnimationDrawable) checkBoxImageView.getDrawable();
            ad.start();
            imageViewListState.set(position, false);
            mCheckStates.put(position, !isChecked);
        } else {

            checkBoxImageView.setImageResource(R.drawable.checker_animating);
            AnimationDrawable ad = (AnimationDrawable) checkBoxImageView.getDrawable();
            ad.start();
            imageViewListState.set(position, true);
            mCheckStates.put(position, !isChecked);
        }
    }

    /**
     * When highlighting is on, the previously selected attached row gets its unselected drawable
     * back, and the row holding this check image gets a selected one. In a round list with more
     * than one row, row 0 uses the Up variant and row mCount-1 uses the Down variant; with mCount
     * 4, row 3 uses Down and row 1 uses the plain drawable, and a single-row list always uses the
     * plain drawable.
     */
    private void setBackground(CooldroidCheckedImageView checkBoxImageView, int position) {
        if (selectedPosition > -1) {
            selectedView = getChildAt(selectedPosition - getFirstVisiblePosition());
        }
        View v = (View) checkBoxImageView.getParent();
        if (ismHighLight()) {
            if (selectedView != null && selectedPosition != position) {
                if (isRound) {
                    if (mCount > 1 && selectedPosition == 0) {
                        selectedView.setBackgroundDrawable(mUnselectedBackgroundUp);
                    } else if (mCount > 1 && selectedPosition == (mCount - 1)) {
                        selectedView.setBackgroundDrawable(mUnselectedBackgroundDown);
                    } else {
                        selectedView.setBackgroundDrawable(mUnselectedBackground);
                    }
                } else {
                    selectedView.setBackgroundDrawable(mUnselectedBackground);
                }
            }

            if (isRound) {
                if (mCount > 1 && position == 0) {
                    v.setBackgroundDrawable(mSelectedBackgroundUp);
                } else if (mCount > 1 && position == (mCount - 1)) {
                    v.setBackgroundDrawable(mSelectedBackgroundDown);
                } else {
                    v.setBackgroundDrawable(mSelectedBackground);
                }
            } else {
                v.setBackgroundDrawable(mSelectedBackground);
            }
        }
        // Updated even when highlighting is off, so the next call knows which row to restore.
        selectedPosition = position;
    }
}
