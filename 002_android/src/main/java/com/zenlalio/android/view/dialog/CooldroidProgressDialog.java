/*
 * Shows a progress dialog on a transparent window with an optional message line. The message and
 * the cancelable flag can be set before the dialog is created, and onCreate applies the stored
 * values once the layout exists; after that, setMessage updates the text view directly. Pressing
 * back notifies an optional listener and then dismisses.
 */
package com.zenlalio.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenlalio.android.R;

public class CooldroidProgressDialog extends Dialog {
    private TextView mMessageView;
    private String mMessage;
    /**
     * Read only in onCreate, so setDialogCancelable takes effect only when it is called before the
     * dialog is first created.
     */
    private boolean mbCancelable = false;
    private IBackListener mBackListener;

    public CooldroidProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Color value 0 is fully transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.yulong_cooldroid_progress_dialog);

        mMessageView = (TextView) findViewById(R.id.cooldroid_dialog_progress_text);
        // A message set before creation is held in mMessage and applied here. With none, the text
        // view keeps the visibility its layout gives it.
        if (mMessage != null) {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(View.VISIBLE);
        }
        setCancelable(mbCancelable);
    }

    public final void setDialogCancelable(boolean bcancelable) {
        mbCancelable = bcancelable;
    }

    public final void setMessage(String message) {
        mMessage = message;
        if (mMessageView != null) {
            if (null != mMessage) {
                mMessageView.setText(mMessage);
                mMessageView.setVisibility(View.VISIBLE);
            } else {
                mMessageView.setVisibility(View.GONE);
            }
        }
    }

    public final void setMessage(int messageResId) {
        setMessageResId(messageResId);
    }

    public final String getMessage() {
        return mMessage;
    }

    public final void setMessageResId(int messageResId) {
        // Ids of zero or less are ignored, so the current message stays unchanged.
        if (messageResId > 0) {
            setMessage(getContext().getString(messageResId));
        }
    }

    public final int getMessageResId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != mBackListener) {
            mBackListener.onBackClick();
        }
        dismiss();
    }

    public void setBackListener(IBackListener backListener) {
        this.mBackListener = backListener;
    }

    public interface IBackListener {
        public void onBackClick();
    }

}
