package com.zenlalio.android.view.popupedit;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filter;

import com.zenlalio.android.view.WidgetTestBase;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Taps at a point of a view, and waits for filters that run on their own thread. */
public abstract class PopupTestBase extends WidgetTestBase {

    protected static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper until the condition holds (at most five seconds). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
        idle();
    }

    protected static void filter(Filter filter, String constraint) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        filter.filter(constraint, new Filter.FilterListener() {
            public void onFilterComplete(int count) {
                done.countDown();
            }
        });
        await(() -> done.getCount() == 0);
    }
}
