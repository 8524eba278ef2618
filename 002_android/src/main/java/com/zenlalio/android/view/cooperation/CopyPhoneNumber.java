/*
 * A broadcast receiver that copies the string extra "extras_cooperation_data" from the received
 * intent onto the system clipboard.
 */
package com.zenlalio.android.view.cooperation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;

public class CopyPhoneNumber extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Uses the older text-only android.text.ClipboardManager, whose setText replaces the
        // clipboard contents.
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(bundle
                .getString("extras_cooperation_data"));
    }
    
}
