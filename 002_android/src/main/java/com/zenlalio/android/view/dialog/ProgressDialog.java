package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Alert dialog whose content is a spinning progress wheel with the message beside it, built from
 * the framework's progress dialog layout.
 */
public class ProgressDialog extends AlertDialog {
    private TextView mMessageView;
    private CharSequence mMessage;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(
            com.android.internal.R.layout.progress_dialog, null);
        mMessageView = (TextView) view.findViewById(android.R.id.message);
        mMessageView.setText(mMessage);
        setView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }
}
