/*
 * Extends the package's AlertDialog so onCreate supplies a default right-side title image, and
 * pairs it with a Builder whose create returns this subclass configured from the builder's
 * collected parameters.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenlalio.android.utils.LogUtil;

/**
 * Dialog that shows a watermark image at the right of the title unless the
 * user has set one.
 */
public class YLSofetyBaseDialog extends AlertDialog
{
    private static final String TAG = "YLSofetyBaseDialog";
    private Context mContext;

    protected YLSofetyBaseDialog(Context context)
    {
        super(context);
        mContext =context;

    }

    protected YLSofetyBaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        mContext =context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LogUtil.d(TAG, "onCreate()");
        // Checked before super.onCreate, so the default image is in place when the base creation
        // runs; an image the caller set is left unchanged.
        if(!mAlert.isUserSetRightImage())
        {
            mAlert.setTitleRightImage(mContext.getResources().getDrawable(R.drawable.yl_sofety_watermark), null);
            LogUtil.d(TAG, "setTitleRightImage to yl_sofety_watermark");
        }
        super.onCreate(savedInstanceState);

    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int theme) {
            super(context, theme);
        }

        public YLSofetyBaseDialog create() {
            // Only the builder's stored context is passed in. The collected parameters are then
            // applied to the dialog's alert controller, followed by the cancel settings.
            YLSofetyBaseDialog dialog = new YLSofetyBaseDialog(aParams.mContext);

            aParams.apply(dialog.mAlert);
            dialog.setCancelable(aParams.mCancelable);
            // Touch-outside cancel is set only for cancelable dialogs, and a key listener only
            // when one was given.
            if (aParams.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(aParams.mOnCancelListener);
            if (aParams.mOnKeyListener != null) {
                dialog.setOnKeyListener(aParams.mOnKeyListener);
            }
            return dialog;
        }

    }


}
