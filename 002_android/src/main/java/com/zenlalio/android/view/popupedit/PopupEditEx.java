/*
 * Implements a tag-style input field: a RelativeLayout whose child 0 is a PopupEdit text field and
 * whose later children are PopupButtons, one per entry, placed left to right and wrapped onto new
 * lines by hand-computed margins. mPopupData keeps one PopupData per button in the same order, so
 * button child i matches data index i - 1, and every add or delete path has to keep the two in
 * step. Text comes in through setText or append; a Timer defers the reload until the view has a
 * width, and then each entry goes through handleEnterTag, requestLayoutEx and handlButtonPos.
 * Backspace leads to refreshLayoutEx and computeButtonInfo, and losing focus collapses the buttons
 * into plain joined text. init() must run before any other method, and of the constructors only
 * the two-argument one calls it.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.view.edittext.EditScrollView;
import com.zenlalio.android.view.edittext.EditTextEx;
import com.zenlalio.android.view.edittext.Timer;

import java.util.ArrayList;
import java.util.List;

public class PopupEditEx extends RelativeLayout {
    private static final String TAG = "PopupEditEx";

    /**
     * Slack in pixels kept at the right edge: once a button's right edge passes getWidth() - 20,
     * the edit field moves to the next line. The same value is added to the text size to give the
     * button height.
     */
    private static final int PAD_RIGHT1 = 20;
    private static final int POPUP_WIDTH_OFFSET = 20;

    private Context mContext;
    private PopupEdit mEdit;

    /**
     * Holds each entry's text, info, position and line number; wrap decisions read the last
     * entry's right edge and top from here.
     */
    private List<PopupData> mPopupData;
    /**
     * Each created button is appended here, and the list is cleared on reload; deleting a button
     * does not remove it from this list.
     */
    private List<PopupButton> mPopupButton;

    private int mLayoutWidth = 0;
    private Timer mTimer;

    private boolean mFocus = false;
    private OnPopupEditClickListener mListener;
    private IContentCheck mCheckError;
    private EditScrollView mScrollView;
    private OnTextChangeListener mTextChangeListener;
    private OnPopupChangeListener mPopupChangeListener;

    // Above this many entries the text is shown as plain text instead of popup buttons.
    private static final int MAX_POPUP = 30;
    /**
     * Number of separator-delimited pieces found by the last string reload. Above MAX_POPUP, focus
     * changes are ignored and getText returns the raw edit text.
     */
    private int mPopopCount;

    private int mType = 0;
    /**
     * Two separate logging switches: debug gates most of the logging, mDebug only the edit-margin
     * logs in the focus listener.
     */
    private boolean debug = false;
    private boolean mDebug = false;
    /**
     * Scratch buffer that getText and getTextEx rebuild from scratch on every call.
     */
    private String strEdit = "";
    /**
     * Child index of the selected button. -1 means none, and 0, which is the edit field, also
     * counts as none in handleBackSpace and in the key handler.
     */
    private int mSelectedButton = -1;
    /**
     * The single params object for the edit field, changed in place by most methods;
     * updateViewLayout applies the changes.
     */
    private RelativeLayout.LayoutParams mEditLayoutParam;
    private String mStrEdit = "";
    /**
     * Chooses which reload the timer runs: true after setText(List, List), false after the string
     * setters and append.
     */
    private boolean mListFlag = false;
    private List<String> mShowList;
    private List<String> mInforList;
    /**
     * Info text attached to every entry of a string reload and to appended entries.
     */
    private String mInfor;

    /**
     * Does not call init(), so init() has to be called before the view is used.
     */
    public PopupEditEx(Context context) {
        super(context);
        mContext = context;
    }

    public PopupEditEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Does not call init() either.
     */
    public PopupEditEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Adds the edit field as child 0, which every index calculation in this class relies on, then
     * wires the focus listener, the reload timer and the key listener.
     */
    public void init() {
        mEdit = new PopupEdit(mContext, this);
        mEdit.setInputType(mType);

        mScrollView = new EditScrollView(mContext);
        mPopupData = new ArrayList<PopupData>();
        mPopupButton = new ArrayList<PopupButton>();

        // FILL_PARENT width lets the edit field take the rest of its line; its margins move as
        // buttons are added or removed.
        mEditLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        mEditLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        addView(mEdit, mEditLayoutParam);

        setVerticalScrollBarEnabled(true);

        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if(mEditSyle){
                	return;
                }
                // Over the limit, the entries live as plain text in the edit field, so there are
                // no buttons to show or hide.
                if (mPopopCount > MAX_POPUP) {
                    return;
                }
                // Set before the branches, so that getText() on focus loss leaves out the text in
                // the edit field.
                mFocus = hasFocus;
                if (hasFocus) {
                    // Show all popup buttons again.
                    for (int i = 1; i < getChildCount(); i++) {
                        Log.d(TAG, "getChildAt(i) = " + getChildAt(i));
                        View ButtonView = getChildAt(i);
                        if (ButtonView != null) {
                            ButtonView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Place the edit field right after the last popup button, or on the next line.
                    if (mPopupData != null && mPopupData.size() > 0) {
                        // Uses the same wrap test as requestLayoutEx. For example, with width 480,
                        // a last button at left 400 with width 70 ends at 470, which is more than
                        // 460, so the edit field moves below it; otherwise the field starts at the
                        // last entry's right edge.
                        View lastView = getChildAt(getChildCount() - 1);
                        RelativeLayout.LayoutParams lastLayoutParams = (RelativeLayout.LayoutParams) lastView
                                .getLayoutParams();
                        if (lastLayoutParams.leftMargin + lastLayoutParams.width > getWidth() - PAD_RIGHT1) {
                            mEditLayoutParam.leftMargin = mEdit.getPaddingLeft();
                            mEditLayoutParam.topMargin = lastLayoutParams.topMargin - mEdit.getPaddingTop()
                                    + mEdit.getHeight();
                            mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin
                                    + mEdit.getHeight();
                        } else {
                            mEditLayoutParam.setMargins(
                                    mPopupData.get(mPopupData.size() - 1).getPopupRight(), mPopupData
                                            .get(mPopupData.size() - 1).getPopupTop()
                                            - mEdit.getPaddingTop(),
                                    LayoutParams.FILL_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin
                                    + mEdit.getHeight();
                        }
                        if (mDebug) {
                            Log.d(TAG, "mEditLayoutParam.leftMargin = " + mEditLayoutParam.leftMargin);
                            Log.d(TAG, "mEditLayoutParam.topMargin = " + mEditLayoutParam.topMargin);
                            Log.d(TAG, "mEditLayoutParam.width()  = " + mEditLayoutParam.width);
                        }
                        // Clears the joined text that focus loss put into the field, so it is free
                        // for new input.
                        mEdit.setText("");
                        mEdit.setFocusable(true);
                    } else {
                        // With no entries, the edit field spans the row from the top-left corner.
                        mEditLayoutParam.leftMargin = 0;
                        mEditLayoutParam.topMargin = 0;
                        mEditLayoutParam.width = getWidth() - mEdit.getPaddingLeft();
                        updateViewLayout(mEdit, mEditLayoutParam);
                        mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin
                                + mEdit.getHeight();
                    }
                } else {
                    // Turn pending input into a popup button.
                    if (mEdit.length() != 0) {
                        // Pending text becomes a button first, so that getText() below includes
                        // it.
                        handleEnterTag();
                    }
                    // Hide the popup buttons and show the whole text in the edit field.
                    for (int i = 1; i < getChildCount(); i++) {
                        // Casts every child after index 0, so only PopupButtons may be added after
                        // the edit field.
                        PopupButton ButtonView = (PopupButton) getChildAt(i);
                        ButtonView.setVisibility(View.GONE);

                    }
                    mEdit.setVisibility(View.VISIBLE);
                    mEditLayoutParam.setMargins(0, 0, 0, 0);
                    updateViewLayout(mEdit, mEditLayoutParam);
                    // Shows all entries joined by the separator, e.g. "a;b;", as plain editable
                    // text.
                    mEdit.setText(getText());
                }

            }
        });

        // Reloads the data once the view has been laid out and has a width.
        mTimer = new Timer(new Runnable() {

            @Override
            public void run() {
                if (getWidth() > 0) {
                    // mListFlag picks between the list-based reload set up by setText(List, List)
                    // and the string-based one.
                    if (mListFlag) {
                        reloadData(mShowList, mInforList);
                    } else {
                        reloadData();
                    }
                } else {
                    mTimer.startTimer(1);
                }
            }
        });
        mEdit.setOnKeyListener(new View.OnKeyListener() {

            /**
             * Moves the selection between popup buttons with the left/right keys while the cursor
             * is at the start of the edit field.
             */
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Keys only move between buttons when the field is empty or the cursor is at its
                // start; otherwise the edit field handles them.
                if (mEdit.getText().length() > 0 && mEdit.getSelectionStart() > 0) {
                    return false;
                }
                // Trace with three buttons (children 1 to 3): the first left press selects 3, the
                // next ones select 2 and then 1. A fourth press finds 1, decrements to 0,
                // unfocuses button 1 and returns false, and a fifth press wraps back to 3.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && KeyEvent.ACTION_DOWN == event.getAction()) {
                    if (mSelectedButton <= 0) {
                        mSelectedButton = getChildCount() - 1;
                    } else if (1 == mSelectedButton--) {
                        ((PopupButton) getChildAt(1)).setButtonFocus(false);
                        return false;
                    }
                    // Focuses the new selection and clears the button to its right, which held
                    // focus before this step.
                    if (getChildCount() > 1 && mSelectedButton > 0
                            && mSelectedButton < getChildCount()) {
                        ((PopupButton) getChildAt(mSelectedButton)).setButtonFocus(true);
                        if (mSelectedButton + 1 < getChildCount()) {
                            ((PopupButton) getChildAt(mSelectedButton + 1)).setButtonFocus(
                                    false);
                        }
                    }
                    // Consumed, so the cursor does not move while stepping through buttons.
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && KeyEvent.ACTION_DOWN == event.getAction()) {

                    // Moves the focus one button to the right; stepping past the last button
                    // clears the selection to -1.
                    if (mSelectedButton > 0 && mSelectedButton < getChildCount()) {
                        ((PopupButton) getChildAt(mSelectedButton)).setButtonFocus(false);
                        mSelectedButton++;
                        if (mSelectedButton < getChildCount()) {
                            ((PopupButton) getChildAt(mSelectedButton)).setButtonFocus(true);
                        } else {
                            mSelectedButton = -1;
                        }
                        return true;
                    }
                    // With no button selected, the selection is cleared and the edit field handles
                    // the key.
                    mSelectedButton = -1;
                }
                return false;
            }
        });

    }

    /**
     * Turns the current text of the edit field into a popup button.
     */
    public void handleEnterTag() {
        // A rejecting content check returns with the text left in place. There is no empty-text
        // check here, so callers decide whether empty input may become a button.
        String str = mEdit.getText().toString();
        if (mCheckError != null) {
            if (!mCheckError.onCheckCorrect(str)) {
                return;
            }
        }
        if(mEditSyle){
        	return;
        }
        if (debug) {
            Log.d(TAG, "mSelectedButton = " + mSelectedButton);
        }
        // The listener hears of the new entry before its button and PopupData are created.
        if (mPopupChangeListener != null) {
            mPopupChangeListener.onPopupButtonShow(mEdit.getText().toString(), "");
        }
        requestLayoutEx();
        // Cleared only after requestLayoutEx, which reads the button text from the edit field.
        mEdit.setText("");
    }

    /**
     * First backspace selects the last popup button, the next one deletes the selected button.
     */
    public void handleBackSpace() {
        // With no selection (-1 or 0), selects the last button. A second call while a button is
        // selected reports it to the listener with its data index and deletes it.
        if (mSelectedButton <= 0) {
            if (getChildCount() > 1) {
                mSelectedButton = getChildCount() - 1;
                ((PopupButton) getChildAt(mSelectedButton)).setButtonFocus(true);
            }
        } else if (getChildCount() > 1) {
            // Notified before refreshLayoutEx, while mPopupData still holds the entry at
            // mSelectedButton - 1.
            if (mPopupChangeListener != null) {
                mPopupChangeListener.onPopupButtonDeleted(mPopupData.get(mSelectedButton - 1)
                        .getStrText(), "", mSelectedButton - 1);
            }
            refreshLayoutEx();

        }
        if (debug) {
            showButtonInfo();
        }
    }

    /**
     * Adds a popup button for the edit text and moves the edit field behind it.
     */
    private void requestLayoutEx() {

        // Reads the text before handleEnterTag clears the field.
        String str = mEdit.getText().toString();
        PopupButton buttonView = new PopupButton(mContext, mEdit.getTextSize(), str);
        buttonView.setBackgroundResource(R.drawable.common_popupedit_normal);

        // Must run before the params below, because it appends the PopupData whose width, left and
        // top they read.
        handlButtonPos();
        // Height is the rounded text size plus 20.
        RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(
                mPopupData.get(mPopupData.size() - 1).getPopupWidth(), Math.round(mEdit.getTextSize())
                        + PAD_RIGHT1);
        buttonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        int iTemp = mPopupData.size() - 1;
        // Entries on the first line sit at the top; later lines take the top that handlButtonPos
        // computed.
        if (mPopupData.get(iTemp).getLineNum() == 0) {
            buttonLayoutParam.setMargins(mPopupData.get(iTemp).getPopupLeft(), 0,
                    LayoutParams.FILL_PARENT, buttonLayoutParam.height);
        } else {
            buttonLayoutParam.setMargins(mPopupData.get(iTemp).getPopupLeft(), mPopupData
                    .get(iTemp).getPopupTop(), LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }

        addView(buttonView, buttonLayoutParam);

        mPopupButton.add(buttonView);
        // The new button is now the last child. If its right edge passes the 20-pixel slack, the
        // edit field goes one edit height lower at its left padding; otherwise it follows the new
        // entry on the same line.
        View lastView = getChildAt(getChildCount() - 1);
        RelativeLayout.LayoutParams lastLayoutParams = (RelativeLayout.LayoutParams) lastView.getLayoutParams();
        if (lastLayoutParams.leftMargin + lastLayoutParams.width > getWidth() - PAD_RIGHT1) {
            mEditLayoutParam.leftMargin = mEdit.getPaddingLeft();
            mEditLayoutParam.topMargin = lastLayoutParams.topMargin - mEdit.getPaddingTop() + mEdit.getHeight();
            mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin + mEdit.getHeight();

        } else {
            mEditLayoutParam.setMargins(
                    mPopupData.get(mPopupData.size() - 1).getPopupRight(),
                    mPopupData.get(mPopupData.size() - 1).getPopupTop() - mEdit.getPaddingTop(),
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin + mEdit.getHeight();
        }

    }

    /**
     * Removes the selected popup button and moves the following buttons and the edit field up.
     */
    private void refreshLayoutEx() {
        if (debug) {
            Log.d(TAG, "refreshLayoutEx begin: mSelectedButton = " + mSelectedButton);
        }
        // Index 0 is the edit field itself and is never removed.
        if (mSelectedButton == 0) {
            return;
        }
        View view;
        view = getChildAt(mSelectedButton);
        if (view instanceof PopupButton) {
            view.setVisibility(View.GONE);
        }

        // When the deleted button is the last child, the edit field takes its position and nothing
        // else has to move.
        if (mSelectedButton + 1 >= getChildCount()) {
            // The last button is removed: the edit field takes its place.
            mEditLayoutParam.setMargins(
                    ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin,
                    ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin
                            - mEdit.getPaddingTop(), LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin + mEditLayoutParam.height;
            removeViewAt(mSelectedButton);
            // The view and the data are removed at matching indices, child mSelectedButton and
            // entry mSelectedButton - 1, which keeps the pairing.
            mPopupData.remove(mSelectedButton - 1);
            updateViewLayout(mEdit, mEditLayoutParam);

            mSelectedButton = -1;
            // Recomputes the stored left, top and line numbers from the updated layout params.
            computeButtonInfo();

            if (debug) {
                showButtonInfo();
            }
            return;
        }
        // The button after the deleted one moves into its slot.
        View childView = getChildAt(mSelectedButton + 1);
        View selectedView = getChildAt(mSelectedButton);
        RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) childView
                .getLayoutParams();
        RelativeLayout.LayoutParams selectedParams = (RelativeLayout.LayoutParams) selectedView
                .getLayoutParams();
        childParams.leftMargin = selectedParams.leftMargin;
        childParams.topMargin = selectedParams.topMargin;
        childParams.rightMargin = childParams.leftMargin + childParams.width;
        childParams.bottomMargin = childParams.topMargin + childParams.height;
        // If that button lands at the left edge but is wider than the layout, it stays where it is
        // and is only logged. Otherwise, if it overruns the width, it wraps one edit height lower
        // to the layout's left padding.
        if (mEdit.getPaddingLeft() == ((RelativeLayout.LayoutParams) childView.getLayoutParams()).leftMargin
                && ((RelativeLayout.LayoutParams) childView.getLayoutParams()).width > getWidth()) {
            Log.d(TAG, "Return Line");
        } else if (((RelativeLayout.LayoutParams) childView.getLayoutParams()).leftMargin
                + ((RelativeLayout.LayoutParams) childView.getLayoutParams()).width >= getWidth()) {

            ((RelativeLayout.LayoutParams) childView.getLayoutParams()).leftMargin = getPaddingLeft();
            ((RelativeLayout.LayoutParams) childView.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) childView
                    .getLayoutParams()).topMargin
                    + mEdit.getHeight();

        } else if (debug) {
            // Data index mSelectedButton belongs to child mSelectedButton + 1, the button that
            // just moved.
            Log.d(TAG,
                    "mPopupData.get(mSelectedButton).getStrText() = "
                            + mPopupData.get(mSelectedButton).getStrText());
            Log.d(TAG,
                    "mPopupData.get(mSelectedButton).getLineNum() = "
                            + mPopupData.get(mSelectedButton).getLineNum());
        }

        // Each later button is packed after its predecessor on the same line; for example, a
        // predecessor at left 100 with width 80 gives left 180. Reaching or passing getWidth()
        // wraps the button to the edit field's left padding one edit height lower. The deleted
        // view is still a child here, so the indices have not shifted.
        for (int i = mSelectedButton + 2; i < getChildCount(); i++) {
            childView = getChildAt(i);
            ((RelativeLayout.LayoutParams) childView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) getChildAt(
                    i - 1).getLayoutParams()).leftMargin
                    + ((RelativeLayout.LayoutParams) getChildAt(i - 1).getLayoutParams()).width;
            ((RelativeLayout.LayoutParams) childView.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) getChildAt(
                    i - 1).getLayoutParams()).topMargin;
            ((RelativeLayout.LayoutParams) childView.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) childView
                    .getLayoutParams()).bottomMargin
                    + ((RelativeLayout.LayoutParams) childView.getLayoutParams()).height;
            if (((RelativeLayout.LayoutParams) childView.getLayoutParams()).leftMargin
                    + ((RelativeLayout.LayoutParams) childView.getLayoutParams()).width >= getWidth()) {
                ((RelativeLayout.LayoutParams) childView.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) childView
                        .getLayoutParams()).topMargin
                        + mEdit.getHeight();
                ((RelativeLayout.LayoutParams) childView.getLayoutParams()).leftMargin = mEdit
                        .getPaddingLeft();
            }
        }

        // The last child is the last button, since the edit field is child 0. The edit field goes
        // after it, or onto the next line, using the same 20-pixel slack as requestLayoutEx.
        View mEditView = getChildAt(getChildCount() - 1);

        RelativeLayout.LayoutParams lastButtonView = (RelativeLayout.LayoutParams) mEditView
                .getLayoutParams();
        if (debug) {
            Log.d(TAG, "getChildCount() - 1 = " + (getChildCount() - 1));
            Log.d(TAG, "lastButtonView.leftMargin = " + lastButtonView.leftMargin);
            Log.d(TAG, "lastButtonView.width = " + lastButtonView.width);
            Log.d(TAG, "lastButtonView.Right = " + (lastButtonView.width + lastButtonView.leftMargin));
            Log.d(TAG, "getWidth() = " + getWidth());
        }
        if (lastButtonView.leftMargin + lastButtonView.width > getWidth() - PAD_RIGHT1) {
            mEditLayoutParam.setMargins(
                    mEdit.getPaddingLeft(),
                    ((RelativeLayout.LayoutParams) getChildAt(getChildCount() - 1)
                            .getLayoutParams()).topMargin - mEdit.getPaddingTop()
                            + mEdit.getHeight(), LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin + mEdit.getHeight();

        } else {
            mEditLayoutParam.setMargins(lastButtonView.leftMargin + lastButtonView.width,
                    (lastButtonView.topMargin) - mEdit.getPaddingTop(), LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin + mEdit.getHeight();
        }

        // Removal happens only now, after every index-based step above.
        removeViewAt(mSelectedButton);

        mPopupData.remove(mSelectedButton - 1);

        mSelectedButton = -1;
        computeButtonInfo();

        updateViewLayout(mEdit, mEditLayoutParam);
        if (debug) {
            Log.d(TAG, "refreshLayoutEx end: mSelectedButton = " + mSelectedButton);
        }

    }

    /**
     * Updates the stored position and line number of every popup button from its layout params.
     */
    private void computeButtonInfo() {
        int visitedButtonCount = -1;
        int j = 1;
        int i;
        int childrenCount = getChildCount();
        for (i = j; i < childrenCount; i++) {
            LayoutParams layoutparams = (RelativeLayout.LayoutParams) getChildAt(i)
                    .getLayoutParams();
            // A button at the left padding starts a new line.
            if (layoutparams.leftMargin == mEdit.getPaddingLeft()) {
                visitedButtonCount++;
            }
            // Child i maps to data entry i - 1.
            mPopupData.get(i - 1).setPopupLeftEx(((RelativeLayout.LayoutParams) layoutparams).leftMargin);
            mPopupData.get(i - 1).setPopupTop(((RelativeLayout.LayoutParams) layoutparams).topMargin);
            mPopupData.get(i - 1).setLineNum(visitedButtonCount);
        }
        View lastView = getChildAt(childrenCount - 1);
        RelativeLayout.LayoutParams lastLayoutParams = (RelativeLayout.LayoutParams) lastView.getLayoutParams();
        // Moves the edit field after the last child only when there is room before the 20-pixel
        // slack; otherwise its current margins stay.
        if (lastLayoutParams.leftMargin + lastLayoutParams.width < getWidth() - PAD_RIGHT1) {
            mEditLayoutParam.leftMargin = lastLayoutParams.leftMargin + lastLayoutParams.width;

            mEditLayoutParam.topMargin = lastLayoutParams.topMargin - mEdit.getPaddingTop();
            mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin + mEdit.getHeight();
        }

    }

    /**
     * Logs the data of all popup buttons.
     */
    private void showButtonInfo() {
        // Walks data indices 0 to getChildCount() - 2, one for each button child.
        int s = 0;
        while (s < getChildCount() - 1) {
            Log.i(TAG, "mPopupData.get(" + s + ").getPopupTop()= "
                    + mPopupData.get(s).getPopupTop());
            Log.i(TAG, "mPopupData.get(i).getPopupLeft() = "
                    + mPopupData.get(s).getPopupLeft());
            Log.d(TAG, "mPopupData.get(i).getPopupRight() = "
                    + mPopupData.get(s).getPopupRight());
            Log.e(TAG, "mPopupData.get(i).getStrText() = [" + mPopupData.get(s).getStrText() + "]");
            Log.w(TAG, "mPopupData.get(i).getLineNum() = " + mPopupData.get(s).getLineNum());
            s++;
        }
    }

    /**
     * Computes the position of a new popup button for the edit text.
     */
    private void handlButtonPos() {

        // The new entry starts at the edit field's padding when no entries exist; otherwise it
        // starts at the previous entry's right edge, on its top and line.
        String str = mEdit.getText().toString();
        PopupData item = new PopupData(mEdit, str);
        int left = mEdit.getPaddingLeft();
        int popupTop = mEdit.getPaddingTop();
        if (mPopupData.size() > 0) {
            left = mPopupData.get(mPopupData.size() - 1).getPopupRight();
            popupTop = mPopupData.get(mPopupData.size() - 1).getPopupTop();
            if (debug) {
                Log.d(TAG, "getEditWidth " + (mPopupData.size() - 1) + ".iLeft = " + left);
                Log.d(TAG, "getEditWidth.iTop = " + popupTop);
            }
            item.setPopupTop(mPopupData.get(mPopupData.size() - 1).getPopupTop());
            item.setLineNum(mPopupData.get(mPopupData.size() - 1).getLineNum());
        }
        // setPopupLeft receives the start, the layout width and the current last child. The entry
        // is appended afterwards, which requestLayoutEx relies on when it reads the last element.
        item.setPopupLeft(left, getWidth(), getChildAt(getChildCount() - 1));
        mPopupData.add(item);
    }

    public EditTextEx getEditText() {
        return mEdit;
    }

    /**
     * Returns the value stored by setPopupWidth; the layout code in this class uses getWidth()
     * instead.
     */
    public int getPopupWidth() {
        return mLayoutWidth;
    }

    public void setPopupWidth(int iWidth) {
        mLayoutWidth = iWidth;
    }

    /**
     * Every touch action moves focus to the edit field and redoes the selection: each PopupButton
     * whose getButtonRect() contains the point gains focus, all others lose it, and if several
     * match, the last one wins. Only ACTION_UP reports a click, with the text of entry
     * mSelectedButton - 1. Always returns true, so this view consumes every touch event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        requestFocus();
        mEdit.requestFocus();

        mSelectedButton = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof PopupButton) {
                if ((((PopupButton) view).getButtonRect().contains(x, y))) {
                    ((PopupButton) view).setButtonFocus(true);
                    mSelectedButton = i;
                } else {
                    ((PopupButton) view).setButtonFocus(false);
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mPopupData != null
                && mPopupData.size() > 0) {
            if (mSelectedButton > 0 && mListener != null) {
                mListener.onClick(mPopupData.get(mSelectedButton - 1).getStrText());
            }
        }
        return true;
    }

    /**
     * Does nothing before init() has created the edit field.
     */
    public void setInputType(int type) {
        if (mEdit != null) {
            mEdit.setInputType(type);
        }
    }

    /**
     * When true, the focus listener and handleEnterTag return at once.
     */
    private boolean mEditSyle = false;
    
    /**
     * getText and getTextEx join entries with this separator literally, but reloadData passes it
     * to String.split as a regular expression, so characters such as | or . act as regex syntax
     * there.
     */
    private String mSeparatorSign = ";";

    public void setSeparatorSign(String separator) {
        mSeparatorSign = separator;
    }

    /**
     * Appends the separator after every entry, so "a" and "b" give "a;b;", and with focus and "c"
     * pending in the field the result is "a;b;c".
     */
    public String getText() {
        strEdit = "";
        if (mPopopCount > MAX_POPUP) {
            return mEdit.getText().toString();
        } else {
            // Index i - 1 pairs each button child with its data entry.
            for (int i = 1; i < getChildCount(); i++) {

                if (mPopupData != null && mPopupData.size() > 0) {
                    strEdit = strEdit + mPopupData.get(i - 1).getStrText() + mSeparatorSign;
                }
            }
            if (mFocus) {
                strEdit = strEdit + mEdit.getText();
            }
            return strEdit;
        }
    }

    public boolean isFocus() {
        return mFocus;
    }

    /**
     * Works like getText but adds each entry's info in angle brackets when it is non-empty, e.g.
     * "a<x>;b;"; it has no MAX_POPUP branch.
     */
    public String getTextEx() {
        strEdit = "";
        for (int i = 1; i < getChildCount(); i++) {
            if (mPopupData != null && mPopupData.size() > 0) {
                if (mPopupData.get(i - 1).getInforText() != null
                        && !mPopupData.get(i - 1).getInforText().equals("")) {
                    strEdit = strEdit + mPopupData.get(i - 1).getStrText() + "<"
                            + mPopupData.get(i - 1).getInforText() + ">" + mSeparatorSign;
                } else {
                    strEdit = strEdit + mPopupData.get(i - 1).getStrText() + mSeparatorSign;
                }
            }
        }
        if (mFocus) {
            strEdit = strEdit + mEdit.getText();
        }
        return strEdit;
    }

    /**
     * Leaves the work to the timer. mInfor keeps whatever an earlier call set, and the reload
     * attaches it to every entry.
     */
    public void setText(String strText) {
        mListFlag = false;
        mStrEdit = strText;
        mTimer.startTimer(1);
    }

    /**
     * INVISIBLE keeps the edit field's space in the layout, and the buttons stay visible.
     */
    public void setReadOnly() {
        mEdit.setVisibility(INVISIBLE);
    }

    /**
     * The given infor is attached to every entry of the reload.
     */
    public void setText(String strText, String infor) {

        mListFlag = false;
        mStrEdit = strText;
        mInfor = infor;
        mTimer.startTimer(1);
    }

    /**
     * Both lists must be non-null, non-empty and equal in size, or nothing is scheduled; mListFlag
     * and focusability change either way.
     */
    public void setText(List<String> showList, List<String> infoList) {
        mListFlag = true;
        mEdit.setFocusable(true);
        if (null != showList && null != infoList && showList.size() > 0
                && showList.size() == infoList.size()) {
            mShowList = showList;
            mInforList = infoList;
            mTimer.startTimer(1);
        }
    }

    /**
     * Adds one entry at once rather than through the timer. The size comparison tags the entry
     * with infor only if the content check let handleEnterTag add it.
     */
    public void append(String strText, String infor) {
        mListFlag = false;
        mEdit.setText(strText);
        mInfor = infor;
        int countBefore = mPopupData.size();
        handleEnterTag();
        if (mPopupData != null && mPopupData.size() > countBefore) {
            mPopupData.get(mPopupData.size() - 1).setInforText(mInfor);
        }
    }

    private void reloadData() {
        // Does nothing for an empty string; otherwise it removes every button but keeps child 0,
        // the edit field.
        if (mStrEdit.length() != 0) {

            while (getChildCount() > 1) {
                removeViewAt(1);
            }
            mPopupData.clear();
            mPopupButton.clear();
            // A single space clears all entries and puts the edit field at the top-left.
            if (mStrEdit.equals(" ")) {
                mEditLayoutParam.leftMargin = 0;
                mEditLayoutParam.topMargin = 0;
                mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin + mEdit.getHeight();
                return;
            }
            // split drops trailing empty pieces, so "a;b;" counts 2 and "a;b;c" counts 3.
            mPopopCount = mStrEdit.split(mSeparatorSign).length;
            Log.d(TAG, "mPopopCount = " + mPopopCount);
            // With more than 30 pieces, the string goes into the edit field as plain text and no
            // buttons are created.
            if (mPopopCount > MAX_POPUP) {
                mEdit.setText(mStrEdit);
            } else {
                for (int i = 0; i < mStrEdit.split(mSeparatorSign).length; i++) {
                    String strEdit = mStrEdit.split(mSeparatorSign)[i];
                    mEdit.setText(strEdit);
                    int countBefore = mPopupData.size();
                    handleEnterTag();
                    if (mPopupData != null && mPopupData.size() > countBefore) {
                        // The same mInfor goes to every entry, set on the one this
                        // handleEnterTag call added.
                        mPopupData.get(mPopupData.size() - 1).setInforText(mInfor);
                    }
                }
            }
            mEdit.requestFocus();

        }

    }

    private void reloadData(List<String> showList, List<String> infoList) {
        // removeAllViews also drops the edit field, so it is added back first, at index 0 and with
        // its current params.
        removeAllViews();
        addView(mEdit, mEditLayoutParam);
        mPopupData.clear();
        mPopupButton.clear();
        for (int i = 0; i < showList.size(); i++) {
            String str = showList.get(i);
            mEdit.setText(str);
            int countBefore = mPopupData.size();
            handleEnterTag();
            if (mPopupData != null && mPopupData.size() > countBefore) {
                // infoList is indexed by position, so an entry the content check rejects also
                // skips its info, and the later entries still get their own.
                mPopupData.get(mPopupData.size() - 1).setInforText(infoList.get(i));
            }
        }
    }

    public void setPopupEditOnClickListener(OnPopupEditClickListener listener) {
        mListener = listener;
    }

    public void setPoputEditOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public OnTextChangeListener getPoputEditOnTextChangeListener() {
        return mTextChangeListener;
    }

    public void setPopupEditCheckContent(IContentCheck listener) {
        mCheckError = listener;

    }

    public String getInforText() {
        if (mPopupData != null && mPopupData.size() > 0) {
            // Reads entry mSelectedButton - 1, so it needs a selected button (index 1 or higher),
            // as is the case when onTouchEvent calls the click listener.
            return mPopupData.get(mSelectedButton - 1).getInforText();
        }
        return "";
    }

    public void setPopupChangeListener(OnPopupChangeListener listener) {
        mPopupChangeListener = listener;
    }

    public OnPopupChangeListener getPopupChangeListener() {
        return mPopupChangeListener;
    }

}
