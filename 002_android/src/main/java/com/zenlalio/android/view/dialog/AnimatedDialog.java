/*
 * A dialog built on the package's ProgressDialog that offers the same setters as CommonDialog,
 * including preset button labels and listener-driven button wiring. setButtonType only picks label
 * strings by type. setDialogListener then builds the three button handlers, replaces labels from
 * resource ids for the customized type and installs all three buttons, so setButtonType has to be
 * called first. Unlike in CommonDialog, each handler here may dismiss the dialog itself, depending
 * on the listener's cancel index and mTitleSetting.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class AnimatedDialog extends ProgressDialog {
    private CharSequence mButtonNegativeText;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private CharSequence mButtonNeutralText;
    private DialogInterface.OnClickListener mNeutralButtonListener;
    private CharSequence mButtonPositiveText;
    private DialogInterface.OnClickListener mPositiveButtonListener;
    private Context mContext;
    private CommonDialog.DialogListener mDialogListener = null;
    private int mButtonType;
    /**
     * Holds three rows for the positive, negative and neutral buttons. The click handlers read
     * column 1 of their row and dismiss when it is above 0; all entries start at 0.
     */
    private int[][] mTitleSetting = new int[3][2];

    public AnimatedDialog(Context context) {
        super(context, 16974610);

        // Kept so that setMessage(int), setButtonType and the customized labels can resolve string
        // resources.
        this.mContext = context;

        setIcon(34078861);
    }

    /**
     * An id of 0 or below is ignored and leaves the current message unchanged; it is not looked
     * up.
     */
    public void setMessage(int resid) {
        if (resid > 0)
            setMessage(this.mContext.getResources().getString(resid));
    }

    public final void delayedShow(long time) {
        show();
    }

    public final void delayedDismiss(long time) {
        dismiss();
    }

    public final void showAfterDelayedDismiss(long time) {
        show();
    }

    public final void setAddView(View addView) {
    }

    public void setAddView(View addView, int viewSpacingLeft,
        int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom,
        int viewWidth, int viewHeight) {
    }

    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        super.setMessage(message);
    }

    public void setMessageIcon(Drawable messageIcon) {
        super.setIcon(messageIcon);
    }

    public void setMessageIcon(int resId) {
        super.setIcon(resId);
    }

    /**
     * Only stores labels, which take effect when setDialogListener installs the buttons. Earlier
     * labels are not cleared, so type 2 followed by type 3 keeps the old negative and neutral
     * text. Type 7 sets no labels here and leaves them for setDialogListener to fill from resource
     * ids.
     */
    public final void setButtonType(int buttonType) {
        switch (buttonType) {
        case 1:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209796);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209797);

            break;
        case 2:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209796);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209797);

            this.mButtonNeutralText = this.mContext.getResources().getString(34209795);

            break;
        case 3:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209794);

            break;
        case 4:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209794);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209795);

            break;
        case 5:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209798);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209799);

            this.mButtonNeutralText = this.mContext.getResources().getString(34209800);

            break;
        case 6:
            this.mButtonPositiveText = this.mContext.getResources().getString(34209799);

            this.mButtonNegativeText = this.mContext.getResources().getString(34209795);
        case 7:
        }

        this.mButtonType = buttonType;
    }

    /**
     * Does nothing for null, so a dialog without a listener gets no buttons installed by this
     * class.
     */
    public final void setDialogListener(CommonDialog.DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
        if (this.mDialogListener != null) {
            this.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AnimatedDialog.this.mDialogListener.onFirstButtonClick(AnimatedDialog.this
                        .getButton(-1));
                    // Dismisses when the listener names this button (index 0) as the cancel button
                    // or its mTitleSetting row is above 0. With the default index of -1 and zero
                    // rows, the dialog stays open after the click.
                    if ((0 == AnimatedDialog.this.mDialogListener.setCancelBtnIndex())
                        || (AnimatedDialog.this.mTitleSetting[0][1] > 0)) {
                        AnimatedDialog.this.dismiss();
                    }
                }
            };
            this.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AnimatedDialog.this.mDialogListener.onSecondButtonClick(AnimatedDialog.this
                        .getButton(-2));
                    // Same rule for the negative button with cancel index 1; the neutral handler
                    // below uses index 2.
                    if ((1 == AnimatedDialog.this.mDialogListener.setCancelBtnIndex())
                        || (AnimatedDialog.this.mTitleSetting[1][1] > 0)) {
                        AnimatedDialog.this.dismiss();
                    }
                }
            };
            this.mNeutralButtonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AnimatedDialog.this.mDialogListener.onThirdButtonClick(AnimatedDialog.this
                        .getButton(-3));
                    if ((2 == AnimatedDialog.this.mDialogListener.setCancelBtnIndex())
                        || (AnimatedDialog.this.mTitleSetting[2][1] > 0)) {
                        AnimatedDialog.this.dismiss();
                    }
                }
            };
            // Custom labels are read only once, here, so setButtonType(7) must come before this
            // call for them to apply.
            if (this.mButtonType == 7) {
                int setbuttoncnt = this.mDialogListener.setButtonCount();
                int[] customBtnId = this.mDialogListener.setButtonsTitleByResid();
                if ((null != customBtnId) && (customBtnId.length > 0) && (setbuttoncnt > 0)) {
                    // Clamps to the smaller of the requested count and the array length. A count
                    // of 5 with a two-element array gives 2, so only the positive and negative
                    // labels are replaced.
                    int hasbtncnt = setbuttoncnt > customBtnId.length ? customBtnId.length
                        : setbuttoncnt;

                    // A non-positive id leaves that button's preset label in place.
                    if (customBtnId[0] > 0) {
                        this.mButtonPositiveText = this.mContext.getResources()
                            .getString(customBtnId[0]);
                    }
                    if ((hasbtncnt > 1) && (customBtnId[1] > 0)) {
                        this.mButtonNegativeText = this.mContext.getResources().getString(
                            customBtnId[1]);
                    }

                    if ((hasbtncnt > 2) && (customBtnId[2] > 0)) {
                        this.mButtonNeutralText = this.mContext.getResources().getString(
                            customBtnId[2]);
                    }
                }
            }
            // -1, -2 and -3 are the DialogInterface positive, negative and neutral codes, matching
            // the getButton calls in the handlers.
            setButton(-1, this.mButtonPositiveText, this.mPositiveButtonListener);
            setButton(-2, this.mButtonNegativeText, this.mNegativeButtonListener);
            setButton(-3, this.mButtonNeutralText, this.mNeutralButtonListener);
        }
    }

    public TextView getMessageView() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    @Override
    public void setMessageSize(float messagesize) {
    }

    public void setMessageColor(int messagecolor) {
    }

    @Override
    public void setTitleSize(float titlesize) {
    }

    public void setTitleColor(int titlecolor) {
    }

    public void setButtonFontSize(int whichButton, float fontsize) {
    }

    public void setButtonFocus(int whichButton) {
    }
}
