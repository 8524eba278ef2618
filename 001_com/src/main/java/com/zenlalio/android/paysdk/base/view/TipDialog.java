package com.zenlalio.android.paysdk.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A confirm dialog with a title, a message and the buttons "确定" and "取消", whose clicks go to
 * the View.OnClickListener set for each.
 */
public class TipDialog extends AlertDialog {

	public TipDialog(Context context) {
		super(context);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setMessageText(String message) {
		setMessage(message);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, "确定", new ButtonListener(listener));
	}

	public void setCancelListener(View.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, "取消", new ButtonListener(listener));
	}

	private class ButtonListener implements DialogInterface.OnClickListener {
		private final View.OnClickListener listener;

		ButtonListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			listener.onClick(getButton(which));
		}
	}
}
