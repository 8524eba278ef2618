package com.zenlalio.android.timecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeScrollControlTest {

    private TimeScrollControl mTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mTime = new TimeScrollControl(activity);
        activity.setContentView(mTime);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setToNowFromTheOneArgumentConstructorThenAFlingMovesTheMinutes() {
        mTime.setToNow();
        Time now = new Time();
        now.setToNow();
        assertEquals(now.hour, mTime.getHour());
        assertEquals(now.minute, mTime.getMinute());
        mTime.setTime(10, 5);
        final int[] ends = new int[1];
        mTime.setTimeControlEnd(new ITimeControlEnd() {
            public void onEndScroll() {
                ends[0]++;
            }
        });

        long t = SystemClock.uptimeMillis();
        float[] ys = {180, 150, 120, 90, 90};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            mTime.mScrollMinute.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(10, mTime.getHour());
        assertTrue(mTime.getMinute() > 7);
        assertEquals(1, ends[0]);
    }

    @Test
    public void outOfRangeValuesWrapAndTheTwelveHourFormatHasTwelveHours() {
        mTime.setTime(25, 61);
        assertEquals(1, mTime.getHour());
        assertEquals(1, mTime.getMinute());
        mTime.setHourFormate(false);
        mTime.setTime(15, 5);
        assertEquals(3, mTime.getHour());
        // The hour wheel now ends at 11.
        mTime.mScrollHour.setSelect("11");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(11, mTime.getHour());
        mTime.mScrollHour.setSelect("15");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(11, mTime.getHour());
    }

    @Test
    public void resetTimeBeforeAnyTimeWasSetMovesBothWheels() {
        mTime.resetTime(7, 45);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(7, mTime.getHour());
        assertEquals(45, mTime.getMinute());
        assertEquals("07", mTime.mScrollHour.getScrollDataIns().onGetScrollData());
        assertEquals("45", mTime.mScrollMinute.getScrollDataIns().onGetScrollData());
    }
}
