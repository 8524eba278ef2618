package com.zenlalio.android.view.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.zenlalio.android.cooperation.CooperationManager;
import com.zenlalio.android.cooperation.CooperationManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultLinkifySpanClickListenerTest {

    static List<String> rows(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    /** Registers the phone number items a dialer and a messenger would, and one contact. */
    static long registerPhoneItems(Context context) {
        CooperationManager manager = CooperationManagerImpl.getCooperationManager();
        manager.registerType(context, 6, "phone", null, 1, null);
        manager.registerItem(context, 6, "拨号", "撥號", "Dial", "DIAL_NET_C", "android.intent.action.CALL");
        manager.registerItem(context, 6, "发短信", "發簡訊", "Message", "SEND_SMS", "android.intent.action.SENDTO",
                1, null, null, "smsto", "sms", 1, null, null, null, null, null, null, null);
        manager.registerItem(context, 6, "新建联系人", "新建聯絡人", "New contact", "JOIN_CONTACT_TEL", "insert");
        manager.registerItem(context, 6, "复制号码", "複製號碼", "Copy", "COPY_NUMBER", "copy");
        AdscriptionTest.addLocation(context, "1380013", "广东", "深圳");
        return AdscriptionTest.addContact(context, "Ann", "13800138000");
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aPhoneNumberShowsItsLocationContactAndItemsAndRunsThePickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long ann = registerPhoneItems(activity);
        DefaultLinkifySpanClickListener listener = new DefaultLinkifySpanClickListener(activity, "138-0013-8000", 6);
        listener.setFilterString("sms");

        listener.onClick(new View(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ann(138-0013-8000)", shadowOf(dialog).getTitle().toString());
        assertEquals(List.of("广东.深圳", "拨号", "查看联系人", "复制号码"), rows(dialog));
        assertFalse(dialog.getListView().getAdapter().isEnabled(0));
        shadowOf(dialog).clickOnItem(3);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800138000", clipboard.getText().toString());

        listener.onClick(new View(activity));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenlalio.android.contacts.action.CONTACTDETAIL", detail.getAction());
        assertEquals(ann, detail.getLongExtra("contact_id", 0));
    }

    @Test
    public void aUrlOpensTheBrowserAndAFilterLeavesTheCachedItemsAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DefaultLinkifySpanClickListener(activity, "www.example.com", 7).onClick(new View(activity));
        assertEquals("www.example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        CooperationManager manager = CooperationManagerImpl.getCooperationManager();
        manager.registerType(activity, 4, "image", null, 1, null);
        manager.registerItem(activity, 4, "分享", "分享", "Share", "SHARE", "share", 1, null, null, null, "mms", 1,
                null, null, null, null, null, null, null);
        manager.registerItem(activity, 4, "加入", "加入", "Add to contact", "JOIN_CONTACT_TEL", "insert");
        DefaultLinkifySpanClickListener filtered = new DefaultLinkifySpanClickListener(activity, "/a.png", 4);
        filtered.setFilterString("mms");
        filtered.onClick(new View(activity));
        assertEquals(List.of("Add to contact"), rows(ShadowAlertDialog.getLatestAlertDialog()));
        new DefaultLinkifySpanClickListener(activity, "/a.png", 4).onClick(new View(activity));
        assertEquals(List.of("Share", "Add to contact"), rows(ShadowAlertDialog.getLatestAlertDialog()));
    }
}
