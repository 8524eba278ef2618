package com.zenlalio.android.extend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenlalio.android.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    public static class Plain extends ActivityEx {
    }

    public static class List extends ListActivityEx {
    }

    public static class Groups extends ExpandableListActivityEx {
    }

    public static class Settings extends PreferenceActivityEx {
    }

    public static class Tabs extends TabActivityEx {
    }

    public static class Target extends Activity {
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String startedClass(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void basesStartAnActivityByClassWithFlagsAndExtrasForAResultOrByIntentInfos() {
        Plain plain = start(Plain.class);
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("id", 7L);
        extras.put("name", "Ann");
        plain.startActivity(Target.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);
        Intent started = shadowOf(plain).getNextStartedActivity();
        assertEquals(Target.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals(7L, started.getLongExtra("id", 0));
        assertEquals("Ann", started.getStringExtra("name"));

        plain.startActivityForResult(5, Target.class);
        ShadowActivity.IntentForResult forResult = shadowOf(plain).getNextStartedActivityForResult();
        assertEquals(5, forResult.requestCode);
        assertEquals(0, forResult.intent.getFlags());

        IntentUtils.IntentInfos infos = new IntentUtils.IntentInfos();
        infos.setAction(Intent.ACTION_VIEW);
        infos.setData(Uri.parse("tel:10086"));
        plain.startActivity(infos);
        assertEquals("tel:10086", shadowOf(plain).getNextStartedActivity().getDataString());

        List list = start(List.class);
        list.startActivity(Target.class);
        Groups groups = start(Groups.class);
        groups.startActivity(Target.class, -1);
        Settings settings = start(Settings.class);
        settings.startActivityForResult(1, Target.class, -1);
        Tabs tabs = start(Tabs.class);
        tabs.startActivity(Target.class, -1, null);
        assertEquals(Target.class.getName(), startedClass(list));
        assertEquals(Target.class.getName(), startedClass(groups));
        assertEquals(Target.class.getName(), startedClass(settings));
        assertEquals(Target.class.getName(), startedClass(tabs));
    }
}
