package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The layout which contains a set of buttons in a single row.
 * Button size can be changed at run time to solve the requirement
 * when the size is fixed.
 * If a button text length is equal to two (six bytes), the
 * auto font size is used for it. Other cases use the normal
 * button font size.
 * Each button's background depends on whether it is the left,
 * center or right button and on its selected state.
 */
public class MultiButtonLayout extends LinearLayout {

    /**
     * Set the select mode which has multi-select mode and
     * single select mode. For multi-select mode, the user
     * could select more than one button; For single select
     * mode, the only button could be select.
     *
     */
    public static enum SelectMode {
        /** multi select mode, to select several buttons simultaneously*/
        MULTI_MODE,
        /** single select mode, only one button could be selected*/
        SINGLE_MODE
    }

    /**
     * Base for button ids that the listener does not supply; buttons use BASE_ID + 1 upward.
     */
    private static final int BASE_ID = 33824768;

    private boolean mEnabled = true;

    /**
     * Defaults to single select mode until setSelectMode is called. The switches in
     * initBtnSelectedStates, addButtons and onClick depend on it.
     */
    protected SelectMode mSelectMode = SelectMode.SINGLE_MODE;

    private Button[] mButtons;

    private int mBtnCount;

    private String[] mBtnTitles;

    private boolean[] mAutoSetTextSize;

    private int[] mBtnIds;

    private boolean[] mBtnSelectedStates;

    private boolean[] mBtnClickableStates;

    /**
     * -1 means no button is selected in single mode.
     */
    private int mSelectedBtnIndex = -1;

    protected float mBtnFontSize;

    protected int mBtnSelectedTextColor;

    protected int mBtnUnselectedTextColor;

    /** when btn text length is 2, which will be displayed in small font size */
    protected int mAutoBtnFontSize;

    private int mBtnWidth;

    protected int mBtnHeight;

    private int mBtnMinWidth;

    private int mBtnMarginLeft;

    private MultiButtonListener mMultiBtnListener;

    private View.OnClickListener[] mBtnOnClickListener;

    private Drawable[] mSelectBackground;

    private Drawable[] mUnselectBackground;

    protected Drawable mDrawableLeftSelected;
    protected Drawable mDrawableCenterSelected;
    protected Drawable mDrawableRightSelected;
    protected Drawable mDrawableLeftUnselected;
    protected Drawable mDrawableCenterUnselected;
    protected Drawable mDrawableRightUnselected;
    protected int mCenterUnselectedId;

    /**
     * Constructor of MultiButtonLayout
     * @param context the context in which the view is running
     */
    public MultiButtonLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor to inflate a MultiButtonLayout with a set of
     * attribute. As the same, other constructor in this class
     * has the same invoking process.
     * @param context the context in which the view is running
     * @param attrs collection of attributes, as inflated from XML
     */
    public MultiButtonLayout(Context context, AttributeSet attrs) {
        // Order matters: drawables and sizes are loaded before initialize(), so a subclass hook
        // sees them. Because initialize() runs inside the constructor, a subclass's own field
        // initializers have not run yet.
        super(context, attrs);
        initBackground();
        internalInit();
        initialize();
    }

    protected void initialize() {
        // add a method to allow sub class to override and
        // initialize its own elements.
    }

    private void internalInit() {
        setOrientation(android.widget.LinearLayout.HORIZONTAL);

        // Read as an integer resource and applied in sp units in addButtons.
        mBtnFontSize = getContext().getResources().getInteger(
                34275376);
        // Both colors are color resource ids, resolved through getColorStateList when a button is
        // painted.
        mBtnSelectedTextColor = 33882157;
        mBtnUnselectedTextColor = 33882156;

        mAutoBtnFontSize = getContext().getResources().getInteger(
                34275362);

        // WRAP_CONTENT by default, so buttons size to their text but not below mBtnMinWidth.
        mBtnWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBtnMinWidth = getContext().getResources().getDimensionPixelSize(34144307);
        mBtnHeight = getContext().getResources().getDimensionPixelSize(34144306);

        mBtnMarginLeft = 0;
    }

    private void reset() {
        initButtons();
    }

    /**
     * Sets the button total count which in this group.
     * @param btnCount the total control centre button amount
     */
    public final void setButtonCount(int btnCount) {
        // reset() may raise the stored count to the number of title resources, so getButtonCount
        // can return more than was set here.
        this.mBtnCount = btnCount;
        reset();
    }

    /**
     * Returns the total control centre button amount, which
     * user defined.
     * @return total control centre amount
     */
    public final int getButtonCount() {
        return mBtnCount;
    }

    /**
     * Sets Button enable states.
     *
     * @param isEnabled identifies whether button is enable
     */
    public final void setButtonEnable(boolean isEnabled) {
        // Only stored; it applies to the buttons at the next addButtons, through a reset or a
        // setter.
        this.mEnabled = isEnabled;
    }

    /**
     * Returns select mode which user defined.
     * @return the select mode: multi-select mode or single
     *                          select mode
     */
    public final SelectMode getSelectMode() {
        return mSelectMode;
    }

    /**
     * Sets the select mode which multi-select mode for user
     * to select more than one button and single select mode
     * for only only one button could be selected.
     * @param selectMode select mode(multi-select mode or
     *            single select mode)
     */
    public final void setSelectMode(SelectMode selectMode) {
        this.mSelectMode = selectMode;
        reset();
    }

    /**
     * Returns object which is MultiButtonListener, and it contains
     * all of the buttons' parameter.
     * @return button parameters
     */
    public final MultiButtonListener getMultiBtnListener() {
        return mMultiBtnListener;
    }

    /**
     * Sets the MultiButtonListener which contains all parameter
     * to control the buttons.
     * @param multiBtnListener all of the buttons' parameter
     */
    public final void setMultiBtnListener(MultiButtonListener multiBtnListener) {
        this.mMultiBtnListener = multiBtnListener;
        reset();
    }

    /**
     * Return the index which button was selected.
     * E.g: 0,1,2,3.
     */
    public final int getSelectedBtnIndex() {
        return mSelectedBtnIndex;
    }

    /**
     * Set the selected button's index by used selected.
     * This function is only work in SINGLE_MOD.
     * @param selectedBtnIndex selectedBtnIndex the index of select button's
     */
    public final void setSelectedBtnIndex(int selectedBtnIndex) {
        this.mSelectedBtnIndex = selectedBtnIndex;
        // The listener is updated before reset() because reset reads the single-mode index back
        // from the listener. Without a listener, the field set above is kept as it is.
        if (null != mMultiBtnListener) {
            mMultiBtnListener.setSelectedBtnIndex(selectedBtnIndex);
        }
        reset();
    }

    /**
     * Each reset builds new Button objects and fresh state arrays, then replaces all child views.
     * Changes made through setButtonSpec are therefore lost on the next reset. With a count of 0
     * nothing is rebuilt and the current children stay.
     */
    private void initButtons() {
    	
    	// getBtnCount must run before the arrays are sized, since it may raise mBtnCount to the
    	// number of titles.
    	mBtnCount = getBtnCount();
        if (this.mBtnCount > 0) {
            mButtons = null;
            mButtons = new Button[mBtnCount];
            createButtons();

            mAutoSetTextSize = null;
            mAutoSetTextSize = new boolean[mBtnCount];

            mBtnTitles = null;
            mBtnTitles = new String[mBtnCount];
            // Buttons without a title resource, or whose resource is not found, get an empty
            // title.
            initBtnTitles();

            mBtnIds = null;
            mBtnIds = new int[mBtnCount];
            initBtnIds();

            mBtnSelectedStates = null;
            mBtnSelectedStates = new boolean[mBtnCount];
            initBtnSelectedStates();

            mBtnClickableStates = null;
            mBtnClickableStates = new boolean[mBtnCount];
            initBtnClickableStates();

            mBtnOnClickListener = null;
            mBtnOnClickListener = new View.OnClickListener[mBtnCount];
            initBtnOnClickListener();

            mSelectBackground = null;
            mSelectBackground = new Drawable[mBtnCount];
            initBtnSelectBackground();

            mUnselectBackground = null;
            mUnselectBackground = new Drawable[mBtnCount];
            initBtnUnselectBackground();

            addButtons();
        }
    }

    private void createButtons() {
        for (int i = 0; i < mBtnCount; i++) {
            final Button btn = new Button(mContext);
            mButtons[i] = btn;
        }
    }

    private void initBtnTitles() {
        String btnTitle = "";
        if (null != mMultiBtnListener) {
            int[] btnTextResids = mMultiBtnListener.getBtnTextResids();
            if (null != btnTextResids) {
                int btnTextResidsLength = btnTextResids.length;
                for (int i = 0; i < btnTextResidsLength; i++) {
                    try {
                        btnTitle = mContext.getResources().getString(btnTextResids[i]);
                    } catch (Resources.NotFoundException ex) {
                        btnTitle = "";
                    }
                    // Marks a title for mAutoBtnFontSize when it has exactly two chars that encode
                    // to six bytes in the default charset, for example two characters of three
                    // UTF-8 bytes each. Any other title, including an empty one, gets
                    // mBtnFontSize.
                    if (6 == btnTitle.getBytes().length
                            && 2 == btnTitle.length()) {
                        mAutoSetTextSize[i] = true;
                    } else {
                        mAutoSetTextSize[i] = false;
                    }
                    mBtnTitles[i] = btnTitle;
                }
                btnTitle = "";
                for (int i = btnTextResidsLength; i < mBtnCount; i++) {
                    mBtnTitles[i] = btnTitle;
                }
            } else {
                for (int i = 0; i < mBtnCount; i++) {
                    mBtnTitles[i] = btnTitle;
                }
            }
        } else {
            for (int i = 0; i < mBtnCount; i++) {
                mBtnTitles[i] = btnTitle;
            }
        }
    }

    private void initBtnIds() {
        int btnId = 0;
        if (null != mMultiBtnListener) {
            int[] btnIds = mMultiBtnListener.getBtnIds();
            if (null != btnIds) {
                int btnIdsLength = btnIds.length;
                for (int i = 0; i < btnIdsLength; i++) {
                    btnId = btnIds[i];
                    mBtnIds[i] = btnId;
                }
                for (int i = btnIdsLength; i < mBtnCount; i++) {
                    // Ids past the caller's array continue from BASE_ID, counted from the first
                    // missing slot. With 2 given ids and 4 buttons, indices 2 and 3 get BASE_ID +
                    // 1 and BASE_ID + 2.
                    mBtnIds[i] = BASE_ID + i + 1 - btnIdsLength;
                }
            } else {
                for (int i = 0; i < mBtnCount; i++) {
                    mBtnIds[i] = BASE_ID + i + 1;
                }
            }
        } else {
            for (int i = 0; i < mBtnCount; i++) {
                mBtnIds[i] = BASE_ID + i + 1;
            }
        }
    }

    private void initBtnSelectedStates() {
        if (null != mMultiBtnListener) {
            switch (mSelectMode) {
                case MULTI_MODE:
                    boolean[] btnSelectedStates = mMultiBtnListener.getBtnSelectedStates();
                    if (null != btnSelectedStates) {
                        int tempLength = btnSelectedStates.length;
                        for (int i = 0; i < tempLength; i++) {
                            mBtnSelectedStates[i] = btnSelectedStates[i];
                        }
                        // States missing from the listener's array default to unselected, and
                        // clickable flags below default to true.
                        for (int i = tempLength; i < mBtnCount; i++) {
                            mBtnSelectedStates[i] = false;
                        }
                    } else {
                        for (int i = 0; i < mBtnCount; i++) {
                            mBtnSelectedStates[i] = false;
                        }
                    }
                    break;
                default:
                    // Single mode keeps its state only in mSelectedBtnIndex. mBtnSelectedStates
                    // stays all false here, so getSelectedBtns() reports nothing in this mode
                    // unless setButtonSpec set a flag.
                    mSelectedBtnIndex = mMultiBtnListener.getSelectedBtnIndex();
                    break;
            }
        } else {
            if (mSelectMode == SelectMode.MULTI_MODE) {
                for (int i = 0; i < mBtnCount; i++) {
                    mBtnSelectedStates[i] = false;
                }
            }
        }
    }

    private void initBtnClickableStates() {
        if (null != mMultiBtnListener) {
            boolean[] btnClickableStates = mMultiBtnListener.getBtnClickableStates();
            if (null != btnClickableStates) {
                int tempLength = btnClickableStates.length;
                for (int i = 0; i < tempLength; i++) {
                    mBtnClickableStates[i] = btnClickableStates[i];
                }
                for (int i = tempLength; i < mBtnCount; i++) {
                    mBtnClickableStates[i] = true;
                }
            } else {
                for (int i = 0; i < mBtnCount; i++) {
                    mBtnClickableStates[i] = true;
                }
            }
        } else {
            for (int i = 0; i < mBtnCount; i++) {
                mBtnClickableStates[i] = true;
            }
        }
    }

    private void initBtnOnClickListener() {
        if (null != mMultiBtnListener) {
            View.OnClickListener[] btnOnClickListener = mMultiBtnListener.getBtnOnClickListener();
            View.OnClickListener totalOnClickListener = mMultiBtnListener.getTotalOnClickListener();
            if (null != btnOnClickListener) {
                int tempLength = btnOnClickListener.length;
                for (int i = 0; i < tempLength; i++) {
                    mBtnOnClickListener[i] = btnOnClickListener[i];
                }
                // Buttons without an own listener fall back to the listener's total listener. With
                // no MultiButtonListener at all, they have no user listener.
                for (int i = tempLength; i < mBtnCount; i++) {
                    mBtnOnClickListener[i] = totalOnClickListener;
                }
            } else {
                for (int i = 0; i < mBtnCount; i++) {
                    mBtnOnClickListener[i] = totalOnClickListener;
                }
            }
        } else {
            for (int i = 0; i < mBtnCount; i++) {
                mBtnOnClickListener[i] = null;
            }
        }
    }

    /**
     * The arrays are freshly allocated and already all null, so after every reset custom
     * backgrounds exist only through setButtonSpec.
     */
    private void initBtnSelectBackground() {
        if (null == mMultiBtnListener) {
            for (int i = 0; i < mBtnCount; i++) {
                mSelectBackground[i] = null;
            }
        }
    }

    private void initBtnUnselectBackground() {
        if (null == mMultiBtnListener) {
            for (int i = 0; i < mBtnCount; i++) {
                mUnselectBackground[i] = null;
            }
        }
    }

    private void addButtons() {
        this.removeAllViews();
        // All buttons share this one LayoutParams instance, sized by mBtnWidth and mBtnHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mBtnWidth, mBtnHeight);
        Button btn = null;
        for (int i = 0; i < mBtnCount; i++) {
            btn = mButtons[i];
            btn.setGravity(Gravity.CENTER);
            btn.setText(mBtnTitles[i]);
            btn.setId(mBtnIds[i]);
            btn.setEnabled(mEnabled);
            if (!mAutoSetTextSize[i]) {
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnFontSize);
            } else {
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mAutoBtnFontSize);
            }
            btn.setPadding(0, 0, 0, 0);
            btn.setHeight(mBtnHeight);
            // Both setters are needed: setMinWidth limits the text view's width, while
            // setMinimumWidth sets the view's minimum used in measuring.
            btn.setMinWidth(mBtnMinWidth);
            btn.setMinimumWidth(mBtnMinWidth);
            switch (mSelectMode) {
                case MULTI_MODE:
                    setButtonBackground(btn, i, mBtnSelectedStates[i]);
                    break;
                default:
                    // In single mode a button is painted selected only when its index equals
                    // mSelectedBtnIndex.
                    setButtonBackground(btn, i, (i == mSelectedBtnIndex) ? true : false);
                    break;
            }

            if (i > 0) {
                params.setMargins(mBtnMarginLeft, 0, 0, 0);
            } else {
                params.setMargins(2, 0, 0, 0);
            }
            this.addView(btn, params);
        }
        setButtonClickListener(mBtnOnClickListener);
    }

    private int getBtnCount() {
        if (null != mMultiBtnListener) {
            int[] btnTextResids = mMultiBtnListener.getBtnTextResids();
            if (null != btnTextResids) {
                // The count never drops below the number of title resources. setButtonCount(2)
                // with three titles builds 3 buttons, and mBtnCount is overwritten with 3.
                mBtnCount = Math.max(mBtnCount, btnTextResids.length);
            }
        }
        return mBtnCount;
    }

    private void setButtonBackground(Button btn, int index, boolean isSelected) {
        if (null == btn) {
            return;
        }
        // Index 0 takes the left drawables and the last index takes the right ones. A single
        // button is index 0, so it always uses the left pair.
        if (index == 0) {
            setButtonBackground(btn, index, isSelected,
                    mDrawableLeftSelected, mDrawableLeftUnselected);
        } else if (index == mBtnCount - 1) {
            setButtonBackground(btn, index, isSelected,
                    mDrawableRightSelected, mDrawableRightUnselected);
        } else {
            setButtonBackground(btn, index, isSelected,
                    mDrawableCenterSelected, mDrawableCenterUnselected);
        }
    }

    private void setButtonBackground(Button btn, int index, boolean isSelected,
            Drawable defaultSelectDrawable, Drawable defaultUnselectDrawable) {
        Drawable tmpDrawable = null;
        if (isSelected) {
            tmpDrawable = mSelectBackground[index];
            if (null != tmpDrawable) {
                btn.setBackgroundDrawable(tmpDrawable);
            } else {
                btn.setBackgroundDrawable(defaultSelectDrawable);
            }
            btn.setTextColor(getColorStateListById(mBtnSelectedTextColor));
        } else {
            tmpDrawable = mUnselectBackground[index];
            if (null != tmpDrawable) {
                btn.setBackgroundDrawable(tmpDrawable);
            } else {
                // Unselected center buttons are set from mCenterUnselectedId, the same resource as
                // mDrawableCenterUnselected. Edge buttons use the preloaded Drawable objects.
                if (index == 0 || index == mBtnCount - 1) {
                    btn.setBackgroundDrawable(defaultUnselectDrawable);
                } else {
                    btn.setBackgroundResource(mCenterUnselectedId);
                }
            }
            btn.setTextColor(getColorStateListById(mBtnUnselectedTextColor));
        }

        // When disabled, every button shows the unselected text color, whatever its selection
        // state.
        if (!mEnabled) {
            btn.setTextColor(getColorStateListById(mBtnUnselectedTextColor));
        }
    }

    private void setButtonClickListener(View.OnClickListener[] btnOnClickListener) {
        if (null == mButtons) {
            return;
        }
        for (int i = 0; i < mBtnCount; i++) {
            // Clickable defaults to true when no flag exists for this index. Buttons flagged false
            // lose any listener and are made not clickable.
            boolean isBtnClickable = true;
            try {
            	// if array bin exception is occurred, ignore it
            	isBtnClickable = mBtnClickableStates[i];
            } catch (ArrayIndexOutOfBoundsException e) {
            	isBtnClickable = true;
            }
            if (isBtnClickable) {
            	Button btn = mButtons[i];
            	if (null != btn) {
            		MultiOnClickListener multiOnClickListener;
            		if (null != btnOnClickListener && null != btnOnClickListener[i]) {
            			// Every clickable button gets a MultiOnClickListener even without a user
            			// listener, so its selection still changes on click.
            			multiOnClickListener = new MultiOnClickListener(i, btnOnClickListener[i]);
            		} else {
            			multiOnClickListener = new MultiOnClickListener(i, null);
            		}
            		btn.setOnClickListener(multiOnClickListener);
            	}
            } else if (null != mButtons[i]) {
            	mButtons[i].setOnClickListener(null);
            	mButtons[i].setClickable(false);
            }
        }
    }

    private class MultiOnClickListener implements OnClickListener {
        private int mIndex;

        private OnClickListener mOnClickListener;

        public MultiOnClickListener(int index, OnClickListener l) {
            this.mIndex = index;
            this.mOnClickListener = l;
        }

        public void onClick(View view) {
            if (view instanceof Button) {
                Button btn = (Button) view;
                switch (mSelectMode) {
                    case MULTI_MODE:
                        // Multi mode flips only this button's state, repaints it, and then calls
                        // the user listener, so the listener sees the new state.
                        mBtnSelectedStates[mIndex] = !mBtnSelectedStates[mIndex];
                        setButtonBackground(btn, mIndex, mBtnSelectedStates[mIndex]);

                        if (null != mOnClickListener) {
                            mOnClickListener.onClick(view);
                        }
                        break;
                    default:
                        // With one button a click toggles between selected (0) and unselected
                        // (-1). It calls the user listener but does not write the index to
                        // mMultiBtnListener.
                        if (mBtnCount == 1) {
                            if (mSelectedBtnIndex == 0) {
                                setButtonBackground(mButtons[mSelectedBtnIndex], mSelectedBtnIndex, false);
                                mSelectedBtnIndex = -1;
                            } else {
                                setButtonBackground(btn, mIndex, true);
                                mSelectedBtnIndex = 0;
                            }

                            if (null != mOnClickListener) {
                                mOnClickListener.onClick(view);
                            }
                            break;
                        }

                        // With several buttons, clicking the already selected button unselects it
                        // and then selects it again, so a selection in single mode stays set once
                        // made.
                        if (mSelectedBtnIndex >= 0) {
                            setButtonBackground(mButtons[mSelectedBtnIndex], mSelectedBtnIndex, false);
                        }
                        mSelectedBtnIndex = mIndex;
                        if (null != mMultiBtnListener) {
                            // Mirrors the new index into the listener, because
                            // initBtnSelectedStates reads the single-mode index back from it on
                            // every reset. Without this, a later reset would restore the
                            // listener's older value.
                            mMultiBtnListener.setSelectedBtnIndex(mSelectedBtnIndex);
                        }
                        setButtonBackground(btn, mIndex, true);

                        if (null != mOnClickListener) {
                            mOnClickListener.onClick(view);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Dedicated listener for setting each button's parameter.
     * These parameter is the button's basic attribute.
     */
    public static final class MultiButtonListener {
        private int[] mBtnTextResids;

        private int[] mBtnIds;

        private View.OnClickListener[] mBtnOnClickListener;

        private boolean[] mBtnSelectedStates;

        private boolean[] mBtnClickableStates;

        private int mSelectedBtnIndex;

        private View.OnClickListener mTotalOnClickListener;

        /**
         * Returns an array of values set by setBtnTextResids(int[]).
         * @return an array of values set by setBtnTextResids(int[])
         */
        public int[] getBtnTextResids() {
            return mBtnTextResids;
        }

        /**
         * Sets an array of string resource ids used as button titles.
         * @param btnTextResids the string resource ids of the titles
         */
        public void setBtnTextResids(int[] btnTextResids) {
            this.mBtnTextResids = btnTextResids;
        }

        /**
         * Returns an array of values set by setBtnIds(int[]).
         * @return an array of values set by setBtnIds(int[])
         */
        public int[] getBtnIds() {
            return mBtnIds;
        }

        /**
         * Sets an array of button id.
         * @param btnIds the set of button ids
         */
        public void setBtnIds(int[] btnIds) {
            this.mBtnIds = btnIds;
        }

        /**
         * Returns an array of values set by
         * setBtnOnClickListener(View.OnClickListener[]).
         *
         * @return an array of values set by
         *         setBtnOnClickListener(View.OnClickListener[])
         */
        public View.OnClickListener[] getBtnOnClickListener() {
            return mBtnOnClickListener;
        }

        /**
         * Sets an array of button OnClickListener.
         * @param btnOnClickListener an array of button OnClickListener
         */
        public void setBtnOnClickListener(View.OnClickListener[] btnOnClickListener) {
            this.mBtnOnClickListener = btnOnClickListener;
        }

        /**
         * Returns an array of values set by setBtnSelectedStates(boolean[]).
         * @return an array of values set by setBtnSelectedStates(boolean[])
         */
        public boolean[] getBtnSelectedStates() {
            return mBtnSelectedStates;
        }

        /**
         * Sets an array of button selected states.
         * @param btnSelectedStates an array of button selected states
         */
        public void setBtnSelectedStates(boolean[] btnSelectedStates) {
            this.mBtnSelectedStates = btnSelectedStates;
        }

        /**
         * Returns an array of boolean value set by
         * setBtnClickableStates(boolean[]).
         *
         * @return an array of boolean value set by
         *         setBtnClickableStates(boolean[])
         */
        public boolean[] getBtnClickableStates() {
            return mBtnClickableStates;
        }

        /**
         * Sets an array of button clickable states. These value declare
         * whether the control is clickable.
         *
         * @param btnClickableStates an array of button clickable states
         */
        public void setBtnClickableStates(boolean[] btnClickableStates) {
            this.mBtnClickableStates = btnClickableStates;
        }

        /**
         * Returns index of button which was selected.
         * @return index of button which was selected
         */
        public int getSelectedBtnIndex() {
            return mSelectedBtnIndex;
        }

        /**
         * Sets the index of the selected button.
         *
         * @param selectedBtnIndex identify the selected button
         */
        public void setSelectedBtnIndex(int selectedBtnIndex) {
            this.mSelectedBtnIndex = selectedBtnIndex;
        }

        /**
         * Returns OnClickListener custom defined.
         * @return OnClickListener custom defined
         */
        public OnClickListener getTotalOnClickListener() {
            return mTotalOnClickListener;
        }

        /**
         * Sets the OnClickListener used for buttons that have no own listener.
         * @param totalOnClickListener common OnClickListener for all button
         */
        public void setTotalOnClickListener(OnClickListener totalOnClickListener) {
            this.mTotalOnClickListener = totalOnClickListener;
        }
    }

    /**
     * Per-button settings applied by setButtonSpec. Unlike MultiButtonListener, it can also carry
     * custom selected and unselected backgrounds.
     */
    public static final class MultiButtonSpec {
        private String mLabel;

        private boolean mSelectedStates;

        private boolean mClickableStates;

        private View.OnClickListener mOnClickListener;

        private Drawable mSelectBackground;

        private Drawable mUnselectBackground;

        public String getLabel() {
            return mLabel;
        }

        public void setLabel(String label) {
            this.mLabel = label;
        }

        public boolean isSelectedStates() {
            return mSelectedStates;
        }

        public void setSelectedStates(boolean selectedStates) {
            this.mSelectedStates = selectedStates;
        }

        public boolean isClickableStates() {
            return mClickableStates;
        }

        public void setClickableStates(boolean clickableStates) {
            this.mClickableStates = clickableStates;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }

        public Drawable getSelectBackground() {
            return mSelectBackground;
        }

        public void setSelectBackground(Drawable selectBackground) {
            this.mSelectBackground = selectBackground;
        }

        public Drawable getUnselectBackground() {
            return mUnselectBackground;
        }

        public void setUnselectBackground(Drawable unselectBackground) {
            this.mUnselectBackground = unselectBackground;
        }
    }

    /**
     * Set specification for the specified button.
     *
     * @param index
     *            button's index
     * @param spec
     *            button's spec parameter
     */
    public final void setButtonSpec(int index, MultiButtonSpec spec) {
        if (null == spec) {
            return;
        }

        // Out-of-range indices are ignored. The arrays written below are the ones built by the
        // last reset.
        if (index < 0 || index >= mBtnCount) {
            return;
        }

        // A null or empty label becomes "", and any other label is trimmed. The font-size choice
        // made in initBtnTitles is not recomputed for the new label.
        String lable = spec.getLabel();
        if (TextUtils.isEmpty(lable)) {
            lable = "";
        } else {
            lable = lable.trim();
        }
        mBtnTitles[index] = lable;
        // A MultiButtonSpec whose flags were never set is unselected and not clickable, because
        // boolean fields default to false.
        mBtnSelectedStates[index] = spec.isSelectedStates();
        mBtnClickableStates[index] = spec.isClickableStates();
        mBtnOnClickListener[index] = spec.getOnClickListener();
        mSelectBackground[index] = spec.getSelectBackground();
        mUnselectBackground[index] = spec.getUnselectBackground();
        // Only re-applies the stored state to the existing buttons; no new buttons are created.
        addButtons();
    }

    private void initBackground() {
        Resources res = mContext.getResources();
        mDrawableLeftSelected = res.getDrawable(34078845);
        mDrawableCenterSelected = res.getDrawable(34078842);
        mDrawableRightSelected = res.getDrawable(34078848);
        mDrawableLeftUnselected = res.getDrawable(34078843);
        mDrawableCenterUnselected = res.getDrawable(34078840);
        mCenterUnselectedId = 34078840;
        mDrawableRightUnselected = res.getDrawable(34078846);
    }

    /**
     * Returns the basic set of button which user selected. From this
     * set, user can know which button is selected.
     * @return selection set
     */
    public final ArrayList<Integer> getSelectedBtns() {
        // Uses the multi-mode flags only. In single mode use getSelectedBtnIndex instead.
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < mBtnCount; i++) {
            if (mBtnSelectedStates[i]) {
                result.add(i);
            }
        }
        return result;
    }

    @Override
    public final void setOrientation(int orientation) {
        super.setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public final int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    /**
     * Gets Drawable from resource ID.
     * @param id resource ID of this Drawable
     * @return the Drawable object
     */
    protected final Drawable getDrawableById(int id) {
        return mContext.getResources().getDrawable(id);
    }

    /**
     * Gets ColorStateList from resource ID. This is used to get
     * color for select button 
     * @param id resource ID of color 
     * @return the ColorStateList object
     */
    private ColorStateList getColorStateListById(int id) {
        return mContext.getResources().getColorStateList(id);
    }

    /**
     * Gets dimension from resource ID.
     * @param id resource ID of dimension
     * @return dimension
     */
    protected float getDimension(int id) {
        // Returns the pixel size rounded to a whole number, widened to float.
        return mContext.getResources().getDimensionPixelSize(id);
    }

    /**
     * The value is applied in sp units, and the current buttons are restyled without rebuilding
     * them.
     */
    final public void setButtonFontSize(float fontSize) {
        mBtnFontSize = fontSize;
        addButtons();
    }

    final public float getButtonFontSize() {
        return mBtnFontSize;
    }

    /**
     * The argument is used as a color resource id passed to getColorStateList, not as a packed
     * color value. The same applies to setButtonUnselectedTextColor.
     */
    final public void setButtonTextColor(int color) {
        mBtnSelectedTextColor = color;
        addButtons();
    }

    final public void setButtonUnselectedTextColor(int color) {
        mBtnUnselectedTextColor = color;
        addButtons();
    }

    final public void setButtonWidth(int width) {
        mBtnWidth = width;
        // Zero or negative widths mean WRAP_CONTENT. Heights below are handled the same way.
        if (mBtnWidth <= 0) {
            mBtnWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        addButtons();
    }

    final public int getButtonWidth() {
        return mBtnWidth;
    }

    final public void setButtonHeight(int height) {
        mBtnHeight = height;
        if (mBtnHeight <= 0) {
            mBtnHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        addButtons();
    }

    final public int getButtonHeight() {
        return mBtnHeight;
    }

    final public void setButtonMarginLeft(int marginLeft) {
        mBtnMarginLeft = marginLeft;
        // Negative margins are clamped to 0.
        if (mBtnMarginLeft < 0) {
            mBtnMarginLeft = 0;
        }
        addButtons();
    }

    final public int getButtonMarginLeft() {
        return mBtnMarginLeft;
    }
}
