package com.zenlalio.android.view.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenlalio.android.cooperation.CooperationBean;
import com.zenlalio.android.cooperation.CooperationManager;
import com.zenlalio.android.cooperation.CooperationManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CooperationImageViewTest {

    private static void register(Activity activity, int type, String featureId, int status) {
        CooperationManager manager = CooperationManagerImpl.getCooperationManager();
        manager.registerType(activity, type, "media " + type, null, 1, null);
        manager.registerItem(activity, type, featureId, featureId, featureId, featureId, "test." + featureId, 1, null,
                null, null, null, status, null, null, null, null, null, null, null);
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aLongPressListsTheItemsOfTheViewsTypeAndAPickRunsOneWithItsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        register(activity, 4, "VIEW", 1);
        register(activity, 4, "EDIT", 2);
        register(activity, 4, "DELETE", 0);
        register(activity, 2, "SET_RINGTONE", 1);
        register(activity, 5, "PLAY", 1);

        CooperationImageView image = new CooperationImageView(activity);
        image.setLinkifiedData("/sdcard/a.png");
        image.setContent(Uri.parse("content://media/1"));
        Bundle extras = new Bundle();
        extras.putString("album", "trip");
        image.setExtras(extras);
        image.performLongClick();
        assertEquals("Actions", shadowOf(latest()).getTitle().toString());
        assertEquals(List.of("VIEW", "EDIT"), DefaultLinkifySpanClickListenerTest.rows(latest()));
        assertFalse(latest().getListView().getAdapter().isEnabled(1));
        shadowOf(latest()).clickOnItem(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("test.VIEW", view.getAction());
        assertEquals("/sdcard/a.png", view.getStringExtra("extras_cooperation_data"));
        assertEquals(Uri.parse("content://media/1"), view.getParcelableExtra("extras_cooperation_content"));
        assertEquals("trip", view.getBundleExtra("extras_cooperation_others").getString("album"));

        new CooperationRingtoneView(activity).performLongClick();
        assertEquals(List.of("SET_RINGTONE"), DefaultLinkifySpanClickListenerTest.rows(latest()));
        new CooperationVideoView(activity).performLongClick();
        assertEquals(List.of("PLAY"), DefaultLinkifySpanClickListenerTest.rows(latest()));
        CooperationGIFView gif = new CooperationGIFView(activity);
        gif.setTitle("GIF");
        gif.performLongClick();
        assertEquals("GIF", shadowOf(latest()).getTitle().toString());
        assertEquals(List.of("VIEW", "EDIT"), DefaultLinkifySpanClickListenerTest.rows(latest()));

        CooperationPopupMenu popup = new CooperationPopupMenu(activity);
        CooperationBean bean = new CooperationBean();
        bean.setCooperationType(5);
        popup.setCooperationBean(bean);
        popup.show("Video");
        assertEquals(List.of("PLAY"), DefaultLinkifySpanClickListenerTest.rows(latest()));
    }

    @Test
    public void anMmsImageShowsTheMenuOnATapOrAClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        register(activity, 4, "VIEW", 1);

        MmsCooperationImageView mms = new MmsCooperationImageView(activity);
        mms.performClick();
        assertEquals(List.of("VIEW"), DefaultLinkifySpanClickListenerTest.rows(latest()));
        latest().dismiss();

        long now = SystemClock.uptimeMillis();
        mms.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(" ", shadowOf(latest()).getTitle().toString());
        assertEquals(List.of("VIEW"), DefaultLinkifySpanClickListenerTest.rows(latest()));
    }
}
