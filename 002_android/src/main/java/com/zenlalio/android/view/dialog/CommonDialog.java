/*
 * An AlertDialog subclass that builds its body from an inflated layout holding a message line and
 * a container for one caller-supplied view. It adds preset button label sets, listener callbacks,
 * and a timed show or dismiss. Setters called before onCreate only record values, and onCreate
 * applies them to the inflated views; the message, icon, size and color setters called afterwards
 * update the view directly, so either order works. Buttons are installed either by
 * setDialogListener or, if no listener was set, by onCreate with null click listeners, since only
 * setDialogListener creates handlers. A DialogTimer, made on first use, posts one delayed show or
 * dismiss and cancels any earlier pending one.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.utils.LogUtil;

public class CommonDialog extends AlertDialog {
    public static final int BUTTON_TYPE_ABORT_RETRY_IGNORE = 5;
    public static final int BUTTON_TYPE_CUSTOMIZED = 7;
    public static final int BUTTON_TYPE_NO_BUTTON = 8;
    public static final int BUTTON_TYPE_OK = 3;
    public static final int BUTTON_TYPE_OK_CANCEL = 4;
    public static final int BUTTON_TYPE_RETRY_CANCEL = 6;
    public static final int BUTTON_TYPE_YES_NO = 1;
    public static final int BUTTON_TYPE_YES_NO_CANCEL = 2;
    private CharSequence mButtonNegativeText;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private CharSequence mButtonNeutralText;
    private DialogInterface.OnClickListener mNeutralButtonListener;
    private CharSequence mButtonPositiveText;
    private DialogInterface.OnClickListener mPositiveButtonListener;
    private ViewGroup mCustom;
    private DialogTimer mDialogTimer;
    private DialogListener mDialogListener;
    private Context mContext;
    private int mButtonType;
    private View mParentView;
    private CharSequence mMessages;
    private int mMessageId;
    private int mMessageIconId;
    private Drawable mMessageIconDrawable;
    private TextView mMessageView;
    private float mMessageTextSize;
    private int mMessageTextColor;
    private View mView;
    /**
     * True only after the seven-argument setAddView; onCreate applies padding only in that case.
     */
    private boolean mViewSpacingSpecified = false;

    private int mViewSpacingLeft;
    private int mViewSpacingTop;
    private int mViewSpacingRight;
    private int mViewSpacingBottom;
    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the added view fills the container unless
     * setAddView gives a size.
     */
    private int mViewWidth = -1;
    private int mViewHeight = -1;

    public CommonDialog(Context context) {
        super(context);

        this.mContext = context;
    }

    protected void onCreate(Bundle bundle) {
        LayoutInflater inflate = LayoutInflater.from(this.mContext);

        // mMessageView and mCustom stay null until this point, which is why the setters check for
        // null and only store values before creation.
        this.mParentView = inflate.inflate(33685524, null);
        this.mMessageView = ((TextView) this.mParentView.findViewById(33816655));

        this.mCustom = ((ViewGroup) this.mParentView.findViewById(33816656));

        // A size of 0 or less and a color of 0 count as not set, so the layout's own values
        // remain.
        if (this.mMessageTextSize > 0.0F) {
            this.mMessageView.setTextSize(this.mMessageTextSize);
        }

        if (this.mMessageTextColor != 0) {
            this.mMessageView.setTextColor(this.mMessageTextColor);
        }

        // Text takes precedence over a resource id. The view is hidden only when there is no text,
        // id or icon, so a message with only an icon still shows.
        if (null != this.mMessages) {
            this.mMessageView.setVisibility(View.VISIBLE);
            this.mMessageView.setText(this.mMessages);
        }
        else if (this.mMessageId > 0) {
            this.mMessageView.setVisibility(View.VISIBLE);
            this.mMessageView.setText(this.mMessageId);
        }
        else if ((null == this.mMessageIconDrawable) && (this.mMessageIconId <= 0)) {
            this.mMessageView.setVisibility(View.GONE);
        }

        if (null != this.mMessageIconDrawable) {
            this.mMessageView.setVisibility(View.VISIBLE);
            this.mMessageView.setCompoundDrawablesWithIntrinsicBounds(
                this.mMessageIconDrawable, null, null, null);
        }
        else if (this.mMessageIconId > 0) {
            this.mMessageView.setVisibility(View.VISIBLE);
            this.mMessageView.setCompoundDrawablesWithIntrinsicBounds(this.mContext.getResources()
                .getDrawable(this.mMessageIconId), null, null, null);
        }

        // Existing children are removed first, so the container holds only the one added view.
        if (null != this.mView) {
            this.mCustom.removeAllViews();
            this.mCustom.addView(this.mView,
                new ViewGroup.LayoutParams(this.mViewWidth, this.mViewHeight));

            if (this.mViewSpacingSpecified) {
                this.mCustom.setPadding(this.mViewSpacingLeft, this.mViewSpacingTop,
                    this.mViewSpacingRight, this.mViewSpacingBottom);
            }
        }

        // With a listener, setDialogListener has already called setButton with its handlers and
        // labels. So this branch runs only for dialogs without a listener, whose listener fields
        // are still null.
        if (null == this.mDialogListener) {
            setButton(-1, this.mButtonPositiveText, this.mPositiveButtonListener);

            setButton(-2, this.mButtonNegativeText, this.mNegativeButtonListener);

            setButton(-3, this.mButtonNeutralText, this.mNeutralButtonListener);
        }

        setView(this.mParentView);

        super.onCreate(bundle);
    }

    private void initDialogTimer() {
        if (null == this.mDialogTimer) {
            this.mDialogTimer = new DialogTimer();
        }
    }

    /**
     * Cancels any pending show or dismiss first, so only the latest request runs. A time of 0 or
     * less shows at once instead of posting.
     */
    public final void delayedShow(long time) {
        initDialogTimer();
        if (this.mDialogTimer.isPending()) {
            this.mDialogTimer.removeTimer();
        }
        if (time <= 0L)
            show();
        else
            this.mDialogTimer.startTimer(time, 1);
    }

    /**
     * Follows the same rules as delayedShow. A timed dismiss also fires onAutoDismiss, but an
     * immediate one does not.
     */
    public final void delayedDismiss(long time) {
        initDialogTimer();
        if (this.mDialogTimer.isPending()) {
            this.mDialogTimer.removeTimer();
        }
        if (time <= 0L)
            dismiss();
        else
            this.mDialogTimer.startTimer(time, 2);
    }

    /**
     * Shows at once, then schedules a dismiss. With 3000 the dialog closes about three seconds
     * later and onAutoDismiss fires; with 0 or less it stays open until closed some other way.
     */
    public final void showAfterDelayedDismiss(long time) {
        initDialogTimer();
        if (this.mDialogTimer.isPending()) {
            this.mDialogTimer.removeTimer();
        }

        show();

        if (time > 0L)
            this.mDialogTimer.startTimer(time, 2);
    }

    /**
     * Clears the spacing flag so no padding is applied. Width and height are not reset and keep
     * their previous values, -1 by default.
     */
    public final void setAddView(View addView) {
        this.mView = addView;
        this.mViewSpacingSpecified = false;
    }

    /**
     * Only recorded, and applied in onCreate, so calling this after the dialog is created does not
     * change the shown view.
     */
    public void setAddView(View addView, int viewSpacingLeft, int viewSpacingTop,
        int viewSpacingRight, int viewSpacingBottom, int viewWidth, int viewHeight) {
        this.mView = addView;

        this.mViewSpacingSpecified = true;
        this.mViewSpacingLeft = viewSpacingLeft;
        this.mViewSpacingTop = viewSpacingTop;
        this.mViewSpacingRight = viewSpacingRight;
        this.mViewSpacingBottom = viewSpacingBottom;
        this.mViewWidth = viewWidth;
        this.mViewHeight = viewHeight;
    }

    /**
     * Clears mMessageId so onCreate uses this text. After creation it updates the view and hides
     * it only when the text and both icon sources are empty.
     */
    public void setMessage(CharSequence message) {
        this.mMessages = message;
        this.mMessageId = 0;

        if (null != this.mMessageView) {
            this.mMessageView.setText(message);
            if ((null == message) && (null == this.mMessageIconDrawable)
                && (this.mMessageIconId <= 0))
                this.mMessageView.setVisibility(View.GONE);
            else
                this.mMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-positive id clears the shown text. As in setMessage(CharSequence), a set icon still
     * keeps the view visible.
     */
    public void setMessage(int resId) {
        this.mMessageId = resId;
        this.mMessages = null;

        if (null != this.mMessageView) {
            if (resId > 0)
                this.mMessageView.setText(resId);
            else
                this.mMessageView.setText(null);
            if ((resId <= 0) && (null == this.mMessageIconDrawable)
                && (this.mMessageIconId <= 0)) {
                this.mMessageView.setVisibility(View.GONE);
            }
            else
                this.mMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the resource icon so the two icon sources never both count. After creation this can
     * only make the view visible, never hide it: passing null removes the drawable but leaves
     * visibility as it is.
     */
    public void setMessageIcon(Drawable messageIcon) {
        this.mMessageIconDrawable = messageIcon;
        this.mMessageIconId = 0;

        if (null != this.mMessageView) {
            this.mMessageView.setCompoundDrawablesWithIntrinsicBounds(messageIcon, null, null,
                null);

            if ((View.GONE == this.mMessageView.getVisibility()) && (null != messageIcon))
                this.mMessageView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessageIcon(int resId) {
        this.mMessageIconId = resId;
        this.mMessageIconDrawable = null;

        if (null != this.mMessageView) {
            this.mMessageView.setCompoundDrawablesWithIntrinsicBounds(resId > 0 ? this.mContext
                .getResources().getDrawable(this.mMessageIconId) : null, null, null, null);
            if (View.GONE == this.mMessageView.getVisibility() && resId > 0)
                this.mMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only records labels, which reach the buttons when setDialogListener or onCreate calls
     * setButton. Earlier labels are not cleared, so type 2 followed by type 3 keeps the old
     * negative and neutral text. BUTTON_TYPE_CUSTOMIZED and BUTTON_TYPE_NO_BUTTON set no labels
     * here.
     */
    public final void setButtonType(int buttonType) {
        switch (buttonType) {
        case BUTTON_TYPE_YES_NO:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209796);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209797);

            break;
        case BUTTON_TYPE_YES_NO_CANCEL:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209796);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209797);

            this.mButtonNeutralText = this.mContext.getResources().getString(34209795);

            break;
        case BUTTON_TYPE_OK:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209794);

            break;
        case BUTTON_TYPE_OK_CANCEL:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209794);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209795);

            break;
        case BUTTON_TYPE_ABORT_RETRY_IGNORE:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209798);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209799);

            this.mButtonNeutralText = this.mContext.getResources().getString(34209800);

            break;
        case BUTTON_TYPE_RETRY_CANCEL:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209799);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209795);
        case BUTTON_TYPE_CUSTOMIZED:
        }

        this.mButtonType = buttonType;
    }

    /**
     * Each handler only forwards the click to the listener with the button view from getButton.
     * setCancelBtnIndex is not consulted here, whereas AnimatedDialog's handlers use it to decide
     * whether to dismiss.
     */
    public final void setDialogListener(DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
        if (null != this.mDialogListener) {
            this.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    CommonDialog.this.mDialogListener.onFirstButtonClick(CommonDialog.this
                        .getButton(-1));
                }
            };
            this.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    CommonDialog.this.mDialogListener.onSecondButtonClick(CommonDialog.this
                        .getButton(-2));
                }
            };
            this.mNeutralButtonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    CommonDialog.this.mDialogListener.onThirdButtonClick(CommonDialog.this
                        .getButton(-3));
                }
            };
            // Labels from resource ids replace the preset ones only for BUTTON_TYPE_CUSTOMIZED, so
            // setButtonType must be called before this method.
            if (this.mButtonType == BUTTON_TYPE_CUSTOMIZED) {
                int setbuttoncnt = this.mDialogListener.setButtonCount();
                int[] customBtnId = this.mDialogListener.setButtonsTitleByResid();
                if ((null != customBtnId) && (customBtnId.length > 0) && (setbuttoncnt > 0)) {
                    // Takes the smaller of the count and the array length. A count of 3 with a
                    // one-element array gives 1, so only the positive label can change and
                    // customBtnId[1] is never read.
                    int hasbtncnt = setbuttoncnt > customBtnId.length ? customBtnId.length
                        : setbuttoncnt;

                    if (customBtnId[0] > 0) {
                        this.mButtonPositiveText = this.mContext.getResources().getString(
                            customBtnId[0]);
                    }

                    if (hasbtncnt > 1 && customBtnId[1] > 0) {
                        this.mButtonNegativeText = this.mContext.getResources().getString(
                            customBtnId[1]);
                    }
                    if (hasbtncnt > 2 && customBtnId[2] > 0) {
                        this.mButtonNeutralText = this.mContext.getResources().getString(
                            customBtnId[2]);
                    }
                }
            }

            setButton(-1, this.mButtonPositiveText, this.mPositiveButtonListener);
            setButton(-2, this.mButtonNegativeText, this.mNegativeButtonListener);
            setButton(-3, this.mButtonNeutralText, this.mNeutralButtonListener);
        }
    }

    public TextView getMessageView() {
        return this.mMessageView;
    }

    /**
     * The listener hears about the back press after the base handling, which may already have
     * cancelled the dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != this.mDialogListener) {
            this.mDialogListener.onBackClick();
        }
    }

    public TextView getTitleView() {
        LogUtil
            .i(
                "CommonDialog",
                "User call getTitleView()");

        // Looks the title up inside the window, so this returns null when that id is not in the
        // current window layout.
        return (TextView) getWindow().findViewById(33816611);
    }

    @Override
    public void setMessageSize(float messagesize) {
        // Stored for onCreate as well as applied now, so the size holds whether it is set before
        // or after creation.
        this.mMessageTextSize = messagesize;
        if (null != this.mMessageView)
            this.mMessageView.setTextSize(messagesize);
    }

    public void setMessageColor(int messagecolor) {
        // Follows the same pattern as setMessageSize, except that onCreate skips a stored color of
        // 0.
        this.mMessageTextColor = messagecolor;
        if (null != this.mMessageView)
            this.mMessageView.setTextColor(messagecolor);
    }

    @Override
    public void setTitleSize(float titlesize) {
        super.setTitleSize(titlesize);
    }

    public void setTitleColor(int titlecolor) {
    }

    public void setButtonFontSize(int whichButton, float fontsize) {
    }

    public void setButtonFocus(int whichButton) {
    }

    /**
     * A base class with no-op callbacks, so callers override only what they need. The defaults
     * mean no cancel button (-1) and no custom labels (a count of 0 and null ids).
     */
    public static class DialogListener {
        public void onFirstButtonClick(View view) {
        }

        public void onSecondButtonClick(View view) {
        }

        public void onThirdButtonClick(View view) {
        }

        public void onAutoDismiss() {
        }

        /**
         * AnimatedDialog's handlers dismiss after a click on the button at this index: 0 is
         * positive, 1 negative and 2 neutral.
         */
        public int setCancelBtnIndex() {
            return -1;
        }

        public void onBackClick() {
        }

        /**
         * Used together with setButtonsTitleByResid, and only for the customized button type. The
         * smaller of this value and the array length decides how many labels are replaced.
         */
        public int setButtonCount() {
            return 0;
        }

        public int[] setButtonsTitleByResid() {
            return null;
        }
    }

    /**
     * An inner class, so run can reach the dialog and its listener. As a Handler built without a
     * Looper argument, it binds to the Looper of the thread that first calls a delayed method, and
     * its runs happen on that thread.
     */
    public class DialogTimer extends Handler implements Runnable {
        public static final int ACTION_HIDE = 2;
        public static final int ACTION_SHOW = 1;
        private int mAction;
        private boolean mTimerPending = false;

        public DialogTimer() {
        }

        /**
         * Posts itself as the Runnable. Callers remove any pending post first, because a second
         * post would leave two runs sharing the one mAction.
         */
        public void startTimer(long time, int action) {
            this.mAction = action;
            postDelayed(this, time);
            this.mTimerPending = true;
        }

        public boolean isPending() {
            return this.mTimerPending;
        }

        /**
         * Returns true only when a pending run was actually cancelled.
         */
        public boolean removeTimer() {
            boolean res = false;
            if (this.mTimerPending) {
                this.mTimerPending = false;
                removeCallbacks(this);
                res = true;
            }
            return res;
        }

        public void run() {
            switch (this.mAction) {
            case ACTION_SHOW:
                CommonDialog.this.show();
                break;
            case ACTION_HIDE:
                CommonDialog.this.dismiss();
                if (null != CommonDialog.this.mDialogListener) {
                    CommonDialog.this.mDialogListener.onAutoDismiss();
                }
                break;
            default:
                break;
            }
            // Cleared after the action, so isPending reports false once the post has fired.
            this.mTimerPending = false;
        }
    }
}
