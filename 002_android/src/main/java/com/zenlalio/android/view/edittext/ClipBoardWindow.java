package com.zenlalio.android.view.edittext;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * The clipboard manager's panel: a dialog laid at the bottom of the screen, full width, in the
 * window that the given token names (the clipboard service's, or the editor's).
 */
class ClipBoardWindow extends Dialog {
    private final boolean mHasServiceToken;

    public ClipBoardWindow(Context context, int themeResId, boolean hasServiceToken) {
        super(context, themeResId);
        mHasServiceToken = hasServiceToken;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * A token of the clipboard service makes the panel a window of its own over every app; the
     * editor's token makes it a panel of the editor's window.
     */
    public void setToken(IBinder token) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.token = token;
        lp.type = mHasServiceToken ? WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG
                : WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        getWindow().setAttributes(lp);
    }
}
