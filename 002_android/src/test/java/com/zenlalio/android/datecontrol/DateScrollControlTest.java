package com.zenlalio.android.datecontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenlalio.android.R;
import com.zenlalio.android.scrollcontrol.ScrollControl;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateScrollControlTest {

    private DateScrollControl mDate;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mDate = new DateScrollControl(activity);
        activity.setContentView(mDate);
    }

    private ScrollControl wheel(int id) {
        return (ScrollControl) mDate.findViewById(id);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Drags the wheel through the given heights, 300 ms apart, and lets it settle. */
    private static void slowDrag(ScrollControl wheel, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, action, 50, ys[i], 0));
        }
        settle();
    }

    @Test
    public void showsTheDateAndADragToFebruaryMovesTheDayOffTheDisabledDays() {
        mDate.setDate(2023, 1, 31);
        settle();
        assertEquals("2023", wheel(R.id.scroll_year).getScrollDataIns().onGetScrollData());
        assertEquals("01", wheel(R.id.scroll_month).getScrollDataIns().onGetScrollData());
        assertEquals("31", wheel(R.id.scroll_day).getScrollDataIns().onGetScrollData());
        final int[] calls = new int[2];
        mDate.setDateControlBegin(new IDateControlBegin() {
            public void onBeginScroll() {
                calls[0]++;
            }
        });
        mDate.setDateControlEnd(new IDateControlEnd() {
            public void onEndScroll() {
                calls[1]++;
            }
        });

        // A slow drag one row up on the month wheel shows the next month.
        ScrollControl month = wheel(R.id.scroll_month);
        int row = month.getHeight() / 5;
        slowDrag(month, 200, 190, 200 - row / 2, 200 - row, 200 - row);

        assertEquals(2023, mDate.getYear());
        assertEquals(2, mDate.getMonth());
        assertEquals(28, mDate.getDay());
        // Month and day each began and ended a scroll.
        assertEquals(2, calls[0]);
        assertEquals(2, calls[1]);
    }

    @Test
    public void daysPastTheMonthLengthStayDisabledByTheLeapYearRule() {
        mDate.setStartYear(1900);
        int[][] cases = {{2024, 2, 29}, {2023, 2, 28}, {2000, 2, 29}, {1900, 2, 28}, {2023, 4, 30},
                {2023, 12, 31}};
        for (int[] c : cases) {
            mDate.setDate(c[0], c[1], 1);
            wheel(R.id.scroll_day).setSelect("31");
            settle();
            assertEquals(c[0] + "-" + c[1], c[2], mDate.getDay());
        }
    }

    @Test
    public void aDragFromAprilToFebruaryDisablesTheDaysPastTheTwentyEighth() {
        mDate.setDate(2023, 4, 28);
        settle();
        ScrollControl month = wheel(R.id.scroll_month);
        int row = month.getHeight() / 5;
        slowDrag(month, 100, 110, 100 + row, 100 + 2 * row, 100 + 2 * row);
        assertEquals(2, mDate.getMonth());
        assertEquals(28, mDate.getDay());

        for (String day : new String[] {"29", "30"}) {
            wheel(R.id.scroll_day).setSelect(day);
            settle();
            assertEquals(day, 28, mDate.getDay());
        }
    }
}
