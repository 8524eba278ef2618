package com.zenlalio.android.common.view.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LadderAnimationWrapperTest {

    @Test
    public void rowOffsetsFollowThePageScrollAndGoBackWhenDetached() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 4; i++) {
            row.addView(new View(context));
        }
        LadderAnimationWrapper ladder = new LadderAnimationWrapper(context);
        ladder.attachView(row, 10);
        // countFactor 4 and offset 0.5 give a step value of 4 * 0.125 = 0.5.
        ladder.animateOnPageScroll(0.5f, false);
        assertEquals(0f, row.getChildAt(0).getTranslationX(), 0.001f);
        assertEquals(5f, row.getChildAt(1).getTranslationX(), 0.001f);
        assertEquals(25f, row.getChildAt(3).getTranslationX(), 0.001f);
        ladder.animateOnPageScroll(0.5f, true);
        assertEquals(-15f, row.getChildAt(2).getTranslationX(), 0.001f);

        ladder.detacheView();
        assertEquals(0f, row.getChildAt(3).getTranslationX(), 0.001f);
        ladder.attachView(row);
        ladder.animateOnPageScroll(0.5f, false);
        float rowOffset = context.getResources().getDimensionPixelOffset(0x02090060);
        assertEquals(rowOffset / 2, row.getChildAt(1).getTranslationX(), 0.001f);
        assertThrows(IllegalArgumentException.class, () -> ladder.attachView(row, 0, 3, 10, 2));
    }
}
