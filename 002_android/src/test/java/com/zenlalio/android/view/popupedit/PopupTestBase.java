package com.zenlalio.android.view.popupedit;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filter;

import com.zenlalio.android.view.WidgetTestBase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Taps at a point of a view, and filters that finish on their own thread. */
public abstract class PopupTestBase extends WidgetTestBase {

    protected static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static void filter(Filter filter, String constraint) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        filter.filter(constraint, new Filter.FilterListener() {
            public void onFilterComplete(int count) {
                done.countDown();
            }
        });
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getCount() == 0);
        idle();
    }
}
