/*
 * A horizontal row of Buttons with per-index titles, ids, clickable and selected states, and click
 * listeners. setMultiBtnListener pulls these settings from a MultiButtonListener into arrays and
 * reapplies them, and setButtonSpec changes one index. setButtonCount creates, shows or hides the
 * buttons, and initButton turns the stored arrays into view state for one index. Every button
 * shares one click listener, which finds its index from the view tag, toggles selection and
 * forwards to that index's listener. Selection lives on the Button views, which getSelectedBtns
 * reads back.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class ButtonMultiSelect extends LinearLayout {
    /**
     * Default id base: the button at index i gets BASE_ID + i + 1 unless mBtnIds supplies one, so
     * index 2 gets BASE_ID + 3.
     */
    private static final int BASE_ID = 0x02041000;

    /**
     * Can be longer than mBtnCount, because shrinking hides buttons with GONE instead of removing
     * them.
     */
    private Button[] mButtons;

    private boolean mEnabled = true;

    /**
     * -1 means no index has been set; only setSelectedBtnIndex changes it.
     */
    private int mSelectedBtnIndex = -1;

    protected MultiButtonLayout.SelectMode mSelectMode = MultiButtonLayout.SelectMode.MULTI_MODE;

    /**
     * Number of visible buttons, and the upper bound used by the click guard, setButtonSpec and
     * getSelectedBtns.
     */
    private int mBtnCount;

    private int mBtnWidth;

    protected int mBtnHeight;

    protected float mBtnFontSize;

    private Drawable mLeftBtnBackground;

    private Drawable mRightBtnBackground;

    /**
     * This and the next three arrays plus mBtnOnClickListener are indexed by button position and
     * may be null or shorter than the button count; initButton then falls back to defaults.
     */
    private String[] mBtnTitles;

    private boolean[] mBtnClickableStates;

    private boolean[] mBtnSelectedStates;

    private OnClickListener[] mBtnOnClickListener;

    private int[] mBtnIds;

    private Resources mResources;

    private MultiButtonLayout.MultiButtonListener mMultiBtnListener;

    private OnClickListener mAllClickListener;

    private int mBtnMinWidth;

    private int mBtnMarginLeft;

    public ButtonMultiSelect(Context context) {
        this(context, null);
    }

    public ButtonMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftBtnBackground = null;
        mRightBtnBackground = null;
        initialize();
    }

    protected void initialize() {
        setOrientation(HORIZONTAL);

        mResources = mContext.getResources();
        // The left and right drawables mark the first and last visible buttons; setButtonCount and
        // setMultiBtnListener apply them after initButton resets each button's background.
        mLeftBtnBackground = mResources.getDrawable(34079182);
        mRightBtnBackground = mResources.getDrawable(34079183);
        // Stays WRAP_CONTENT until setButtonWidth is given a positive width.
        mBtnWidth = LayoutParams.WRAP_CONTENT;
        mBtnMinWidth = getContext().getResources().getDimensionPixelSize(
                34144307);
        mBtnHeight = getContext().getResources().getDimensionPixelSize(
                34144306);
        mBtnFontSize = mResources.getInteger(34275376);
        mBtnMarginLeft = 0;

        // Shared by every button. It toggles the view's selected state before calling the
        // per-index listener, so that listener sees the new state. The guards let buttons run
        // without a listener when the array is null, short or has an empty slot.
        mAllClickListener = new OnClickListener() {
            @Override
            public void onClick(View btn) {
                int index = (Integer) btn.getTag();
                boolean isselected = btn.isSelected();

                btn.setSelected(!isselected);
                if (null != mBtnOnClickListener && index < mBtnOnClickListener.length
                        && index < mBtnCount && null != mBtnOnClickListener[index]) {
                    mBtnOnClickListener[index].onClick(btn);
                }
            }
        };
    }

    /**
     * Zero, negative and unchanged counts do nothing. Growing keeps the existing buttons and
     * appends new ones built by initButton; shrinking only hides them. Example: 3 to 5 reuses
     * indices 0 to 2 and adds 3 and 4, then 5 to 2 hides indices 2 to 4 while keeping their state.
     */
    public final void setButtonCount(int btnCount) {
        if (mBtnCount == btnCount) {
            return;
        }
        if (btnCount <= 0) {
            return;
        }

        if (mButtons != null && mButtons.length > 0) {
            int index = 0;
            if (mButtons.length < btnCount) { // 如果需要加大btn数目
                Button[] temp = new Button[btnCount];
                for (index = 0; index < mButtons.length; index++) {
                    temp[index] = mButtons[index];
                    temp[index].setVisibility(LinearLayout.VISIBLE);
                }
                // index continues from the old length, so each new button gets its own stored
                // config and tag.
                for (; index < btnCount; index++) {
                    temp[index] = new Button(mContext);
                    initButton(temp[index], index);
                    this.addView(temp[index]);
                }
                // mBtnCount still holds the old count here. The previous last button takes the
                // background the new last button had, and the new last button gets the right-end
                // drawable.
                Drawable oldbakground = temp[btnCount - 1].getBackground();
                temp[btnCount - 1].setBackgroundDrawable(null);
                temp[mBtnCount - 1].setBackgroundDrawable(oldbakground);
                temp[btnCount - 1].setBackgroundDrawable(mRightBtnBackground);
                mButtons = temp;
            } else { // 如果是只显示的btn数目
                // Hides from the end down to btnCount, then the same index keeps falling to show
                // the rest again, including buttons hidden by an earlier shrink.
                for (index = mButtons.length - 1; index >= btnCount; index--) {
                    mButtons[index].setVisibility(LinearLayout.GONE);
                }
                for (; index >= 0; index--) {
                    mButtons[index].setVisibility(LinearLayout.VISIBLE);
                }
                Drawable oldbakground = mButtons[btnCount - 1].getBackground();
                mButtons[btnCount - 1].setBackgroundDrawable(null);
                mButtons[mBtnCount - 1].setBackgroundDrawable(oldbakground);
                mButtons[btnCount - 1].setBackgroundDrawable(mRightBtnBackground);
            }
        } else {
            // First build, with no buttons yet: the first button gets the left background and the
            // last gets the right one.
            mButtons = new Button[btnCount];
            for (int i = 0; i < btnCount; i++) {
                mButtons[i] = new Button(mContext);
                initButton(mButtons[i], i);
                this.addView(mButtons[i]);
            }
            mButtons[0].setBackgroundDrawable(mLeftBtnBackground);
            mButtons[btnCount - 1].setBackgroundDrawable(mRightBtnBackground);
        }
        // Updated only at the end, so both branches above can still read the old count through
        // mBtnCount - 1.
        mBtnCount = btnCount;
    }

    /**
     * Applies the stored config for one index. Defaults are an empty title, id BASE_ID + index +
     * 1, clickable and not selected. It also resets the background to the plain drawable and sets
     * layout params from the current width, height and left margin. The tag holds the index that
     * mAllClickListener reads.
     */
    private void initButton(Button btn, int index) {
        String text = "";
        if (mBtnTitles != null && mBtnTitles.length > index) {
            text = mBtnTitles[index];
        }
        btn.setText(text);

        int id = BASE_ID + index + 1;
        if (mBtnIds != null && mBtnIds.length > index) {
            id = mBtnIds[index];
        }
        btn.setId(id);

        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBtnFontSize);
        btn.setTextColor(mContext.getResources()
                .getColorStateList(33882201));
        btn.setMinWidth(mBtnMinWidth);
        btn.setMinimumWidth(mBtnMinWidth);
        btn.setBackgroundDrawable(mContext.getResources().getDrawable(
                34079181));
        btn.setEnabled(mEnabled);

        boolean clickable = true;
        if (mBtnClickableStates != null && mBtnClickableStates.length > index) {
            clickable = mBtnClickableStates[index];
        }
        btn.setClickable(clickable);

        boolean selected = false;
        if (mBtnSelectedStates != null && mBtnSelectedStates.length > index) {
            selected = mBtnSelectedStates[index];
        }
        btn.setSelected(selected);

        btn.setFocusable(true);
        btn.setOnClickListener(mAllClickListener);
        btn.setTag(index);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mBtnWidth, mBtnHeight);
        param.leftMargin = mBtnMarginLeft;
        btn.setLayoutParams(param);
    }

    public final int getButtonCount() {
        return mBtnCount;
    }

    /**
     * The value is stored so that buttons built later by initButton match. Hidden buttons are
     * updated as well.
     */
    public final void setButtonEnable(boolean isEnabled) {
        mEnabled = isEnabled;
        if (mButtons != null && mButtons.length > 0) {
            for (int index = 0; index < mButtons.length; index++) {
                mButtons[index].setEnabled(isEnabled);
            }
        }
    }

    public final MultiButtonLayout.SelectMode getSelectMode() {
        return mSelectMode;
    }

    /**
     * Any value other than MULTI_MODE is ignored and leaves the field unchanged.
     */
    public final void setSelectMode(MultiButtonLayout.SelectMode selectMode) {
        if (selectMode != MultiButtonLayout.SelectMode.MULTI_MODE) {
            return;
        }
        mSelectMode = selectMode;
    }

    public final MultiButtonLayout.MultiButtonListener getMultiBtnListener() {
        return mMultiBtnListener;
    }

    /**
     * A null listener is ignored. Each array the listener supplies is copied into one of size
     * max(supplied length, mBtnCount), and the missing slots up to mBtnCount are padded. Example:
     * 2 titles with 4 buttons gives 4 titles, the last two empty. Only the title count sets
     * mayBtnCnt, which can resize the row.
     */
    public final void setMultiBtnListener(MultiButtonLayout.MultiButtonListener multiBtnListener) {
        if (multiBtnListener == null) {
            return;
        }
        mMultiBtnListener = multiBtnListener;
        int mayBtnCnt = 0;
        int[] btnTextResids = mMultiBtnListener.getBtnTextResids();
        if (null != btnTextResids && btnTextResids.length > 0) {
            int btnTextResidsLength = btnTextResids.length;
            mayBtnCnt = btnTextResidsLength > mBtnCount ? btnTextResidsLength : mBtnCount;
            mBtnTitles = new String[mayBtnCnt];
            int index = 0;
            String btnTitle = "";
            for (index = 0; index < btnTextResidsLength; index++) {
                try {
                    // A missing string resource gives an empty title instead of an exception.
                    btnTitle = mResources.getString(btnTextResids[index]);
                } catch (Resources.NotFoundException ex) {
                    btnTitle = "";
                }
                mBtnTitles[index] = btnTitle;
            }

            for (; index < mBtnCount; index++) {
                mBtnTitles[index] = "";
            }
        }

        int[] btnIds = mMultiBtnListener.getBtnIds();
        if (null != btnIds && btnIds.length > 0) {
            int btnIdsLength = btnIds.length;
            int maxId = btnIdsLength > mBtnCount ? btnIdsLength : mBtnCount;
            mBtnIds = new int[maxId];
            int index = 0;
            for (index = 0; index < btnIdsLength; index++) {
                mBtnIds[index] = btnIds[index];
            }

            for (; index < mBtnCount; index++) {
                mBtnIds[index] = BASE_ID + index + 1 - btnIdsLength;
            }
        }

        // Selected slots past the supplied ones are padded with false, and clickable slots with
        // true, matching initButton's defaults.
        boolean[] btnSelectedStates = mMultiBtnListener.getBtnSelectedStates();
        if (null != btnSelectedStates && btnSelectedStates.length > 0) {
            int tempLength = btnSelectedStates.length;
            int maxState = tempLength > mBtnCount ? tempLength : mBtnCount;
            mBtnSelectedStates = new boolean[maxState];
            int index = 0;
            for (index = 0; index < tempLength; index++) {
                mBtnSelectedStates[index] = btnSelectedStates[index];
            }

            for (; index < mBtnCount; index++) {
                mBtnSelectedStates[index] = false;
            }
        }

        boolean[] btnClickableStates = mMultiBtnListener.getBtnClickableStates();
        if (null != btnClickableStates && btnClickableStates.length > 0) {
            int tempLength = btnClickableStates.length;
            int maxState = tempLength > mBtnCount ? tempLength : mBtnCount;
            mBtnClickableStates = new boolean[maxState];
            int index = 0;
            for (index = 0; index < tempLength; index++) {
                mBtnClickableStates[index] = btnClickableStates[index];
            }

            for (; index < mBtnCount; index++) {
                mBtnClickableStates[index] = true;
            }
        }

        OnClickListener[] btnOnClickListener = mMultiBtnListener.getBtnOnClickListener();
        OnClickListener totalOnClickListener = mMultiBtnListener
                .getTotalOnClickListener();
        if (null != btnOnClickListener && btnOnClickListener.length > 0) {
            int tempLength = btnOnClickListener.length;
            int maxListener = tempLength > mBtnCount ? tempLength : mBtnCount;
            mBtnOnClickListener = new OnClickListener[maxListener];
            int index = 0;
            for (index = 0; index < tempLength; index++) {
                mBtnOnClickListener[index] = btnOnClickListener[index];
            }

            // Listener slots past the supplied ones fall back to the listener's total click
            // listener.
            for (; index < mBtnCount; index++) {
                mBtnOnClickListener[index] = totalOnClickListener;
            }
        }

        // Reapplies the config to every existing button, hidden ones included. Because initButton
        // resets backgrounds, the first button gets its left drawable back here.
        if (mButtons != null && mButtons.length > 0) {
            int i = 0;
            for (i = 0; i < mButtons.length; i++) {
                initButton(mButtons[i], i);
            }
            mButtons[0].setBackgroundDrawable(mLeftBtnBackground);

            // If the title count differs from the current count, setButtonCount resizes and sets
            // the end background. Otherwise only the right background is restored, and the last >
            // 0 guard leaves a single button with its left drawable.
            if (mayBtnCnt > 0 && mayBtnCnt != mBtnCount) {
                setButtonCount(mayBtnCnt);
            } else {
                int last = mBtnCount - 1;
                if ((last < mButtons.length) && last > 0) {
                    mButtons[last].setBackgroundDrawable(mRightBtnBackground);
                }
            }

        } else if (mayBtnCnt > 0) {
            setButtonCount(mayBtnCnt);
        }
    }

    public final int getSelectedBtnIndex() {
        return mSelectedBtnIndex;
    }

    /**
     * The index is stored and forwarded to the listener even when out of range, but only an index
     * below mBtnCount marks a button selected. Other buttons are never deselected here.
     */
    public final void setSelectedBtnIndex(int selectedBtnIndex) {
        mSelectedBtnIndex = selectedBtnIndex;
        if (null != mMultiBtnListener) {
            mMultiBtnListener.setSelectedBtnIndex(selectedBtnIndex);
        }
        if (mSelectedBtnIndex >= 0 && mSelectedBtnIndex < mBtnCount) {
            if (mBtnSelectedStates != null && mBtnSelectedStates.length > mSelectedBtnIndex) {
                mBtnSelectedStates[mSelectedBtnIndex] = true;
            }
            if (mButtons != null && mButtons.length > mSelectedBtnIndex) {
                mButtons[mSelectedBtnIndex].setSelected(true);
            }
        }
    }

    /**
     * A null spec or an index outside the visible count is ignored. A null or empty label becomes
     * "", and any other label is trimmed.
     */
    public final void setButtonSpec(int index, MultiButtonLayout.MultiButtonSpec spec) {
        if (null == spec) {
            return;
        }
        if (index < 0 || index >= mBtnCount) {
            return;
        }
        String lable = spec.getLabel();
        if (TextUtils.isEmpty(lable)) {
            lable = "";
        } else {
            lable = lable.trim();
        }
        // Sizes the arrays to mBtnCount so the writes below fit even if setMultiBtnListener never
        // supplied them.
        ensureSpecArrays(mBtnCount);
        mBtnTitles[index] = lable;
        mBtnClickableStates[index] = spec.isClickableStates();
        mBtnOnClickListener[index] = spec.getOnClickListener();
        mBtnSelectedStates[index] = spec.isSelectedStates();

        if (mButtons != null && mButtons.length > index) {
            mButtons[index].setText(mBtnTitles[index]);
            mButtons[index].setSelected(mBtnSelectedStates[index]);
            mButtons[index].setClickable(mBtnClickableStates[index]);
        }
    }

    /**
     * Grows the config arrays to at least size, padding new slots with the initButton defaults.
     */
    private void ensureSpecArrays(int size) {
        int old = mBtnTitles == null ? 0 : mBtnTitles.length;
        if (old < size) {
            mBtnTitles = mBtnTitles == null ? new String[size] : Arrays.copyOf(mBtnTitles, size);
            Arrays.fill(mBtnTitles, old, size, "");
        }
        old = mBtnClickableStates == null ? 0 : mBtnClickableStates.length;
        if (old < size) {
            mBtnClickableStates = mBtnClickableStates == null ? new boolean[size]
                    : Arrays.copyOf(mBtnClickableStates, size);
            Arrays.fill(mBtnClickableStates, old, size, true);
        }
        // New selected slots stay false by Java's array default, and new listener slots stay null.
        old = mBtnSelectedStates == null ? 0 : mBtnSelectedStates.length;
        if (old < size) {
            mBtnSelectedStates = mBtnSelectedStates == null ? new boolean[size]
                    : Arrays.copyOf(mBtnSelectedStates, size);
        }
        old = mBtnOnClickListener == null ? 0 : mBtnOnClickListener.length;
        if (old < size) {
            mBtnOnClickListener = mBtnOnClickListener == null ? new OnClickListener[size]
                    : Arrays.copyOf(mBtnOnClickListener, size);
        }
    }

    /**
     * Returns null when the buttons are missing or fewer than mBtnCount. It reads the views'
     * selected state rather than mBtnSelectedStates, so clicks toggled by mAllClickListener are
     * counted, and hidden buttons past mBtnCount are skipped.
     */
    public final ArrayList<Integer> getSelectedBtns() {
        if (mButtons == null || mButtons.length == 0 || mButtons.length < mBtnCount) {
            return null;
        }
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < mBtnCount; i++) {
            if (mButtons[i].isSelected()) {
                result.add(i);
            }
        }
        return result;
    }

    @Override
    public final void setOrientation(int orientation) {
        // The argument is ignored, which keeps the row horizontal.
        super.setOrientation(HORIZONTAL);
    }

    @Override
    public final int getOrientation() {
        return HORIZONTAL;
    }

    public final void setButtonFontSize(float fontSize) {
        // Non-positive sizes and the current size are ignored. The size is applied in dip to every
        // button, hidden ones included.
        if (fontSize <= 0 || fontSize == mBtnFontSize) {
            return;
        }
        mBtnFontSize = fontSize;
        if (mButtons != null && mButtons.length > 0) {
            for (int i = 0; i < mButtons.length; i++) {
                mButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBtnFontSize);
            }
        }
    }

    public final float getButtonFontSize() {
        return mBtnFontSize;
    }

    public final void setButtonTextColor(int textColor) {
    }

    public final void setButtonUnselectedTextColor(int textColor) {
    }

    /**
     * A non-positive width becomes WRAP_CONTENT, so setButtonWidth(0) and setButtonWidth(-5) both
     * mean wrap. The cast relies on the LinearLayout params that initButton installs.
     */
    public final void setButtonWidth(int width) {
        int setWidth = width;
        if (setWidth <= 0) {
            setWidth = LayoutParams.WRAP_CONTENT;
        }
        if (setWidth == mBtnWidth) {
            return;
        }
        mBtnWidth = setWidth;
        if (mButtons != null && mButtons.length > 0) {
            for (int i = 0; i < mButtons.length; i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButtons[i]
                        .getLayoutParams();
                params.width = mBtnWidth;
                mButtons[i].setLayoutParams(params);
            }
        }
    }

    public final int getButtonWidth() {
        return mBtnWidth;
    }

    /**
     * Same rules as setButtonWidth: a non-positive height means WRAP_CONTENT, and an unchanged
     * value returns early.
     */
    public final void setButtonHeight(int height) {
        int setheight = height;
        if (setheight <= 0) {
            setheight = LayoutParams.WRAP_CONTENT;
        }
        if (mBtnHeight == setheight) {
            return;
        }
        mBtnHeight = setheight;
        if (mButtons != null && mButtons.length > 0) {
            for (int i = 0; i < mButtons.length; i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButtons[i]
                        .getLayoutParams();
                params.height = mBtnHeight;
                mButtons[i].setLayoutParams(params);
            }
        }
    }

    public final int getButtonHeight() {
        return mBtnHeight;
    }

    /**
     * Negative margins are ignored. Existing buttons from index 1 on are updated, while initButton
     * applies the margin to each button it builds.
     */
    public final void setButtonMarginLeft(int marginLeft) {
        if (marginLeft >= 0) {
            if (mBtnMarginLeft == marginLeft) {
                return;
            }
            mBtnMarginLeft = marginLeft;

            if (mButtons != null && mButtons.length > 0) {
                for (int i = 1; i < mButtons.length; i++) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButtons[i]
                            .getLayoutParams();
                    params.leftMargin = mBtnMarginLeft;
                    mButtons[i].setLayoutParams(params);
                }
            }
        }
    }

    public final int getButtonMarginLeft() {
        return mBtnMarginLeft;
    }
}
