package com.zenlalio.android.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CooperationUtilsTest {

    static CooperationItemBean item(String featureId, String action, int actionType) {
        CooperationItemBean item = new CooperationItemBean();
        item.setTypeId(4);
        item.setFeatureId(featureId);
        item.setAction(action);
        item.setActionType(actionType);
        return item;
    }

    @Test
    public void copiesOpensAndStartsTheStoredIntentByActionType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CooperationUtils.executeAction(activity, item("COPY_NUMBER", "copy", 1), "138 0013 8000");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("138 0013 8000", clipboard.getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        CooperationUtils.executeAction(activity, item("BROWSE_URL", "browse", 1), "HTTP://Example.com/A");
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://Example.com/A", browse.getDataString());
        assertEquals("com.android.browser", browse.getPackage());

        CooperationManagerImpl.getCooperationManager().registerType(activity, 4, "image", null, 1, null);
        CooperationManagerImpl.getCooperationManager().registerItem(activity, 4, "看", "看", "View", "VIEW_IMAGE",
                "com.example.VIEW_IMAGE", 1, "image/png", Intent.CATEGORY_DEFAULT, "file:", null, 1, null,
                "mode", "true", "from", "gallery", null, null);
        CooperationBean bean = new CooperationBean();
        bean.setLinkifiedData(" /sdcard/a.png ");
        bean.setContent(Uri.parse("content://media/1"));
        Bundle others = new Bundle();
        others.putString("k", "v");
        bean.setExtras(others);
        CooperationUtils.executeAction(activity, "VIEW_IMAGE", bean);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.VIEW_IMAGE", view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals("file", view.getData().getScheme());
        assertEquals("/sdcard/a.png", view.getData().getSchemeSpecificPart());
        assertTrue(view.hasCategory(Intent.CATEGORY_DEFAULT));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags());
        assertEquals(4, view.getIntExtra("extras_cooperation_type", 0));
        assertEquals("/sdcard/a.png", view.getStringExtra("extras_cooperation_data"));
        assertEquals(Uri.parse("content://media/1"), view.getParcelableExtra("extras_cooperation_content"));
        assertEquals("v", view.getBundleExtra("extras_cooperation_others").getString("k"));
        assertEquals(Boolean.TRUE, view.getExtras().get("mode"));
        assertEquals("gallery", view.getStringExtra("from"));

        ComponentName share = new ComponentName(activity, "test.ShareService");
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(share);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(share, new IntentFilter("com.example.SHARE"));
        CooperationUtils.executeAction(activity, item("SHARE", "com.example.SHARE", 2), "x");
        assertEquals(share, shadowOf(activity).getNextStartedService().getComponent());
    }

    @Test
    public void aBeanWithoutDataStartsAndAnUnhandledIntentShowsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CooperationItemBean open = item("OPEN", "com.example.OPEN", 1);
        open.setDataSchema("file");

        CooperationUtils.executeAction(activity, open, new CooperationBean());
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("extras_cooperation_data"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(activity.getApplication()).checkActivities(true);
        CooperationUtils.executeAction(activity, open, "/a.png");
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
