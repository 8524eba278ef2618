package com.zenlalio.android.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlalio.android.view.WidgetTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditScrollViewTest extends WidgetTestBase {

    @Test
    public void thumbDragScrollsAndPinchReachesTheText() {
        EditScrollView scroll = new EditScrollView(activity);
        TextViewEx text = new TextViewEx(activity);
        text.setScrollView(scroll);
        text.setHeight(4000);
        scroll.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4000));
        LinearLayout root = new LinearLayout(activity);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        show(root);
        scroll.setFastScrollAlwaysVisible(true);

        long t = SystemClock.uptimeMillis();
        float x = scroll.getWidth() - 5;
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 120, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, 218, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 218, 0));
        // The thumb's top goes to the finger less its height plus 30: 200 of 400 - 48 gives 200/352
        // of the 3600 px range.
        assertEquals(3600 * 200 / 352, scroll.getScrollY(), 2);

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        text.setReadOnly(true);
        float size = text.getTextSize();
        TextViewExTest.pinch(scroll, 200, 260, 320);
        assertEquals(size + text.getAdjustStepForTextSize(), text.getTextSize(), 0);
        assertTrue(text.getTextSize() <= text.getMaxTextScaleSize());
    }
}
