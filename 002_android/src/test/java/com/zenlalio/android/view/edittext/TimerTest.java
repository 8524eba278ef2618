package com.zenlalio.android.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    private int runs;

    @Test
    public void runsOnceAfterTheDelayAndARestartReplacesThePendingRun() {
        Timer timer = new Timer(new Runnable() {
            public void run() {
                runs++;
            }
        });
        timer.startTimer(100);
        timer.startTimer(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(0, runs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, runs);
    }
}
