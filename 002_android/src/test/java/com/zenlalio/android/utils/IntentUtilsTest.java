package com.zenlalio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    private static IntentUtils.IntentInfos infos(Map<String, Object> extras) {
        IntentUtils.IntentInfos infos = new IntentUtils.IntentInfos();
        infos.setAction(Intent.ACTION_VIEW);
        infos.setData(Uri.parse("tel:123"));
        infos.setType("vnd.test/item");
        infos.setCategory(Intent.CATEGORY_DEFAULT);
        infos.setExtras(extras);
        return infos;
    }

    @Test
    public void startsActivityFromInfosWithEachExtraByType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle others = new Bundle();
        others.putString("k", "v");
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("type", 6);
        extras.put("data", "123");
        extras.put("flag", true);
        extras.put("others", others);
        IntentUtils.IntentInfos infos = infos(extras);
        infos.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ActivityUtils.startActivity(activity, infos);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("tel:123"), started.getData());
        assertEquals("vnd.test/item", started.getType());
        assertTrue(started.hasCategory(Intent.CATEGORY_DEFAULT));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals(6, started.getIntExtra("type", 0));
        assertEquals("123", started.getStringExtra("data"));
        assertTrue(started.getBooleanExtra("flag", false));
        assertEquals("v", started.getBundleExtra("others").getString("k"));
    }

    @Test
    public void startsActivityByClassAndAddsNewTaskOutsideAnActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("id", 7L);

        ActivityUtils.startActivity(app, Activity.class, IntentUtils.NO_FLAGS, extras);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertEquals(7L, started.getLongExtra("id", 0));
    }

    @Test
    public void startsActivityForResultByClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityUtils.startActivityForResult(activity, 5, Activity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP, null);

        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, started.intent.getFlags());
    }

    @Test
    public void sendsBroadcastAndStartsServiceFromInfos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("data", "123");

        ComponentName handler = new ComponentName(app, "test.CallService");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("tel");
        filter.addDataType("vnd.test/item");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForService(handler, filter);

        BroadcastUtils.sendBroadcast(app, infos(extras));
        ServiceUtils.startService(app, infos(extras));

        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Uri.parse("tel:123"), sent.getData());
        assertEquals("123", sent.getStringExtra("data"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(handler, service.getComponent());
        assertEquals("123", service.getStringExtra("data"));
    }
}
