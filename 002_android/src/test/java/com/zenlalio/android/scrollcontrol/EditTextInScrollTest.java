package com.zenlalio.android.scrollcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.timecontrol.TimeScrollControl;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class EditTextInScrollTest {

    private static void press(View view, int... keyCodes) {
        for (int keyCode : keyCodes) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void typedDigitsAndEnterSelectThatHourAndBackHidesTheFieldWithoutAChange() {
        // A phone in touch mode: a tap on a wheel lays the field over it.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeScrollControl time = new TimeScrollControl(activity);
        activity.setContentView(time);
        time.setTime(3, 30);
        final int[] gone = new int[1];
        time.mEditHour.setEditTextInScrollListener(new EditInScrollListener() {
            public void onBeforeGone() {
            }

            public void onAfterGone() {
                gone[0]++;
            }

            public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
            }

            public boolean onKeyDown(int keyCode, KeyEvent event) {
                return false;
            }
        });

        tap(time.mScrollHour);
        assertEquals(View.VISIBLE, time.mEditHour.getVisibility());
        assertEquals("03", time.mEditHour.getText().toString());
        press(time.mEditHour, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.GONE, time.mEditHour.getVisibility());
        assertEquals(7, time.getHour());
        assertEquals(1, gone[0]);

        tap(time.mScrollHour);
        assertEquals("07", time.mEditHour.getText().toString());
        press(time.mEditHour, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, time.mEditHour.getVisibility());
        assertEquals(7, time.getHour());
        assertEquals(2, gone[0]);
    }
}
