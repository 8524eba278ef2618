package com.zenlalio.android.scrollcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioTrack;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayThreadTest {

    @Test
    public void aWheelMovingOneRowTicksThroughTheAudioTrack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollControl wheel = new ScrollControl(activity, null);
        activity.setContentView(wheel);
        wheel.setCustomData(Arrays.asList("00", "01", "02"));
        wheel.setIniData(0);
        PlayThread.mAutoTrack.stop();
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, PlayThread.mAutoTrack.getPlayState());

        wheel.moveNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("01", wheel.getScrollDataIns().onGetScrollData());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, PlayThread.mAutoTrack.getPlayState());
    }
}
