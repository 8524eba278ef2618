/*
 * Dialog with one text field added into the common dialog body, padded with the button-group
 * dimensions and given match-parent size values. The constructor routes the common dialog's
 * callbacks to an EditListener: the first button's click calls onFinish, and auto-dismiss calls
 * onAutoDismiss. The soft keyboard is asked to stay visible and the window resizes around it. show
 * focuses the field and dismiss empties it, so each showing starts blank unless setText is called
 * again.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenlalio.android.R;
import com.zenlalio.android.view.edittext.EditTextEx;

public class EditDialog extends CommonDialog {

    private EditTextEx mInputView;
    private EditListener mEditListener;
    private int eidTextPaddingLeft;
    private int eidtTextPaddingTop;
    private int eidtTextPaddingRight;
    private int eidtTextPaddingBottom;

    public EditDialog(Context context) {
        super(context);
        // Padding must be read before setAddView below, which receives these values.
        initStyle(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInputView = (EditTextEx) inflater.inflate(R.layout.yulong_cooldroid_common_inputview, null);
        setButtonType(4);
        setAddView(mInputView, eidTextPaddingLeft, eidtTextPaddingTop, eidtTextPaddingRight,
                eidtTextPaddingBottom,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // Installs a no-op listener so the forwarding callbacks below always have a target before
        // any caller supplies one.
        setEditListener(new EditListener());
        setDialogListener(new DialogListener() {
            @Override
            public void onAutoDismiss() {
                mEditListener.onAutoDismiss();
            }

            @Override
            public void onFirstButtonClick(View v) {
                mEditListener.onFinish(v);
            }
        });

        Window wnd = getWindow();
        wnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initStyle(Context context) {
        eidTextPaddingLeft = context.getResources().getDimensionPixelSize(
                R.dimen.cooldroid_button_group_padding_left);
        eidtTextPaddingRight = context.getResources().getDimensionPixelSize(
                R.dimen.cooldroid_button_group_padding_right);
        eidtTextPaddingTop = context.getResources().getDimensionPixelSize(
                R.dimen.cooldroid_button_group_padding_top);
        eidtTextPaddingBottom = context.getResources().getDimensionPixelSize(
                R.dimen.cooldroid_button_group_padding_bottom);
    }

    @Override
    public void show() {
        super.show();
        mInputView.requestFocus();
    }

    @Override
    public void dismiss() {
        mInputView.setText(null);
        super.dismiss();
    }

    public void setText(CharSequence text) {
        mInputView.setText(text);
        // Places the cursor after the last character, so typing appends: for example, text "abc"
        // gives selection 3.
        mInputView.setSelection(mInputView.getText().length());
    }

    public void setText(int resId) {
        mInputView.setText(resId);
        mInputView.setSelection(mInputView.getText().length());
    }

    public void setHint(CharSequence hint) {
        mInputView.setHint(hint);
    }

    public void setHint(int resId) {
        mInputView.setHint(resId);
    }

    public String getText () {
        return mInputView.getText().toString();
    }

    public void setInputType(int type) {
        mInputView.setInputType(type);
    }

    /**
     * Passing null restores the base EditListener, whose methods do nothing, so forwarding never
     * hits a null listener.
     */
    public void setEditListener(EditListener editListener) {
        mEditListener = editListener;
        if (null == mEditListener) {
            mEditListener = new EditListener();
        }
    }

    public void setMaxLength(int maxLength) {
        mInputView.setMaxLength(maxLength);
    }

    public void setEditFocus() {
        // Returns quietly when the field is absent; otherwise it moves focus to the field as show
        // does.
        if (mInputView == null) {
            return ;
        }
        mInputView.requestFocus();
    }

    /**
     * Base class with empty hooks. Callers override onFinish to read getText when the first button
     * is pressed.
     */
    public static class EditListener {
        public void onFinish(View v){
        }

        public void onAutoDismiss() {
        }
    }
}
