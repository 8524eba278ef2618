package com.zenlalio.android.view.cooperation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.zenlalio.android.cooperation.CooperationItemBean;
import com.zenlalio.android.cooperation.CooperationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CopyPhoneNumberTest {

    @Test
    public void theBroadcastOfABroadcastItemPutsTheNumberOnTheClipboard() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new CopyPhoneNumber(), new IntentFilter("test.COPY_PHONE_NUMBER"));
        CooperationItemBean copy = new CooperationItemBean();
        copy.setTypeId(6);
        copy.setFeatureId("COPY_BY_BROADCAST");
        copy.setAction("test.COPY_PHONE_NUMBER");
        copy.setActionType(3);

        CooperationUtils.executeAction(app, copy, " 13800138000 ");
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800138000", clipboard.getText().toString());
    }
}
