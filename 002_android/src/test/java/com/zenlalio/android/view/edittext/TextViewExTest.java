package com.zenlalio.android.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.view.WidgetTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TextViewExTest extends WidgetTestBase {

    /** Types the text into the focused view, key by key. */
    public static void type(View view, String text) {
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            view.dispatchKeyEvent(key);
        }
    }

    /** Runs the main looper until the condition holds: filters work on a thread of their own. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle();
        }
    }

    /** Two fingers put down this far apart, then moved to the given spans, on the view's centre line. */
    public static void pinch(View view, float... spans) {
        long t = SystemClock.uptimeMillis();
        float x = 160, y = 20;
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, x, y, spans[0]));
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, spans[0]));
        for (int i = 1; i < spans.length; i++) {
            view.dispatchTouchEvent(event(t + 10 * i, MotionEvent.ACTION_MOVE, x, y, spans[i]));
        }
        view.dispatchTouchEvent(event(t + 100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, spans[spans.length - 1]));
    }

    private static MotionEvent event(long t, int action, float x, float y, float span) {
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void sharesSearchesCutsReadsOnlyUnderlinesAndZooms() {
        TextViewEx view = show(new TextViewEx(activity));
        view.setText("hello world");
        view.draw(new Canvas());
        Selection.setSelection((Spannable) view.getText(), 6, 11);
        view.canShare();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("world", send.getStringExtra(Intent.EXTRA_TEXT));

        Selection.setSelection((Spannable) view.getText(), 0);
        view.canSearch();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertTrue(search.getDataString().endsWith("&word=hello+world"));

        view.setUnderLineEnable(TextViewEx.LineType.DASH_LINE);
        assertTrue(view.getLinePaint().getPathEffect() instanceof DashPathEffect);
        assertEquals(10f, view.getLineSpacingExtra(), 0);

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        view.setReadOnly(true);
        assertNull(view.getKeyListener());
        assertFalse(view.isCursorVisible());
        float size = view.getTextSize();
        pinch(view, 200, 260, 320);
        assertEquals(size + view.getAdjustStepForTextSize(), view.getTextSize(), 0);
        pinch(view, 320, 250, 200);
        assertEquals(size, view.getTextSize(), 0);
    }

    @Test
    public void maxLengthCutsLongerInputAndWarnsWhenFull() {
        RichEdit edit = show(new RichEdit(activity));
        edit.setMaxLength(3);
        edit.setText("abcdef");
        assertEquals("abc", edit.getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
        edit.requestFocus();
        edit.setSelection(3);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
        assertEquals("abc", edit.getText().toString());
        assertEquals(activity.getString(0x020a002b), ShadowToast.getTextOfLatestToast());
    }
}
