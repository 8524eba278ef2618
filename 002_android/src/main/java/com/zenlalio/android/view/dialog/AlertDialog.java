package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.internal.app.AlertController;

import java.lang.reflect.Field;

/**
 * The framework's alert dialog, open to subclasses: mAlert is the controller that builds the
 * dialog's content, and Builder collects its parameters in aParams and applies them to a dialog of
 * this class, so click listeners get this dialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected final AlertController mAlert;
    private float mTitleSize;
    private float mMessageSize;

    protected AlertDialog(Context context) {
        this(context, 0);
    }

    /** theme: a style, or one of the framework's THEME_* numbers, or 0 for the default. */
    protected AlertDialog(Context context, int theme) {
        super(context, theme);
        // The framework keeps its controller private: this dialog hands it on to the builder.
        try {
            Field field = android.app.AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            mAlert = (AlertController) field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text size (sp) of the title; 0 keeps the theme's. */
    public void setTitleSize(float size) {
        mTitleSize = size;
        applyTextSizes();
    }

    /** Text size (sp) of the message; 0 keeps the theme's. */
    public void setMessageSize(float size) {
        mMessageSize = size;
        applyTextSizes();
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyTextSizes();
    }

    private void applyTextSizes() {
        if (getWindow().peekDecorView() == null) {
            return; // not built yet: onStart applies them
        }
        TextView title = (TextView) getWindow().findViewById(com.android.internal.R.id.alertTitle);
        TextView message = (TextView) getWindow().findViewById(android.R.id.message);
        if (title != null && mTitleSize > 0) {
            title.setTextSize(mTitleSize);
        }
        if (message != null && mMessageSize > 0) {
            message.setTextSize(mMessageSize);
        }
    }

    public static class Builder {
        protected final AlertController.AlertParams aParams;

        public Builder(Context context) {
            aParams = new AlertController.AlertParams(context);
        }

        public Builder setTitle(CharSequence title) {
            aParams.mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(aParams.mContext.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            aParams.mMessage = message;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            aParams.mItems = items;
            aParams.mOnClickListener = listener;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            aParams.mIcon = icon;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            aParams.mPositiveButtonText = aParams.mContext.getText(textId);
            aParams.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(aParams.mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            aParams.mNegativeButtonText = text;
            aParams.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            aParams.mNeutralButtonText = aParams.mContext.getText(textId);
            aParams.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setView(View view) {
            aParams.mView = view;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            aParams.mAdapter = adapter;
            aParams.mOnClickListener = listener;
            return this;
        }

        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                DialogInterface.OnClickListener listener) {
            aParams.mAdapter = adapter;
            aParams.mOnClickListener = listener;
            aParams.mCheckedItem = checkedItem;
            aParams.mIsSingleChoice = true;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(aParams.mContext);
            aParams.apply(dialog.mAlert);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
