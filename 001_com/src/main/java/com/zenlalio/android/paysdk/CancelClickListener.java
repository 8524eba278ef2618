/*
 * Cancel handler for the install prompt: a click ends CheckStatusActivity with the failure result
 * code and message, and then dismisses the dialog that the activity showed.
 */
package com.zenlalio.android.paysdk;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenlalio.android.paysdk.base.view.TipDialog;

class CancelClickListener implements OnClickListener {

	private final TipDialog dialog;
	final CheckStatusActivity activity;
	
	CancelClickListener(final CheckStatusActivity activity,final TipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		activity.finishWithResult("支付失敗");
		dialog.dismiss();
	}

}
