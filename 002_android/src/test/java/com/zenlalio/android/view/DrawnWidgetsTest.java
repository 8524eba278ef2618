package com.zenlalio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawnWidgetsTest extends WidgetTestBase {
    /** A 2x2 GIF of three frames (red, green, blue), 100 ms each. */
    private static final String GIF = "47494638396102000200810000ff000000ff000000ff00000021f904000a"
            + "0000002c000000000200020000020284510021f904000a0000002c0000000002000200000202"
            + "8c530021f904000a0000002c00000000020002000002029455003b";

    /** The same palette, two frames: black, then red. */
    private static final String BLACK_RED_GIF = "47494638396102000200810000ff000000ff000000ff00"
            + "000021f904000a0000002c00000000020002000002029c570021f904000a0000002c000000000200"
            + "02000002028451003b";


    /** Keeps what a view draws: its texts and its last bitmap. */
    private static class Recorder extends Canvas {
        final List<String> texts = new ArrayList<String>();
        Bitmap bitmap;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawBitmap(Bitmap drawn, float left, float top, Paint paint) {
            bitmap = drawn;
        }
    }

    private static void touch(View view, int action, long time, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + time, action, x, y, 0));
    }

    @Test
    public void letterIndexerReportsTheTouchedLetterAndTheRelease() {
        LetterIndexerView indexer = new LetterIndexerView(activity);
        indexer.setAlphabetListener(new LetterIndexerView.AlphabetListener() {
            public void onChange(String alphabet) {
                heard.add(alphabet);
            }

            public void onUp() {
                heard.add("up");
            }
        });
        indexer.setCustomLetters("ABCD");
        LinearLayout host = new LinearLayout(activity);
        host.addView(indexer, new LinearLayout.LayoutParams(40, 200));
        show(host);

        touch(indexer, MotionEvent.ACTION_DOWN, 0, 20, 120);
        touch(indexer, MotionEvent.ACTION_UP, 10, 20, 120);
        assertEquals(Arrays.asList("C", "up"), heard);
        assertEquals(4, indexer.getChildCount());
    }

    @Test
    public void flingFlipsToTheNextChildAndTellsTheListener() {
        SlidableViewFlipper flipper = new SlidableViewFlipper(activity);
        for (String page : new String[] {"one", "two", "three"}) {
            TextView text = new TextView(activity);
            text.setText(page);
            flipper.addView(text);
        }
        flipper.setOnSlideChangeListener(new SlidableViewFlipper.OnSlideChangeListener() {
            public void onSildeChanged(View currentView, View slidedView) {
                heard.add(((TextView) currentView).getText() + " > " + ((TextView) slidedView).getText());
            }
        });
        show(flipper);

        touch(flipper, MotionEvent.ACTION_DOWN, 0, 280, 100);
        touch(flipper, MotionEvent.ACTION_MOVE, 10, 180, 100);
        touch(flipper, MotionEvent.ACTION_UP, 20, 40, 100);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(Arrays.asList("one > two"), heard);
    }

    @Test
    public void textImageMeasuresTextAndIconAsPlaced() {
        TextImage cell = new TextImage(activity);
        cell.setText("Hello");
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cell.measure(unspecified, unspecified);
        int textWidth = cell.getMeasuredWidth();
        int textHeight = cell.getMeasuredHeight();
        Drawable icon = activity.getResources().getDrawable(com.zenlalio.android.R.drawable.yulong_back_normal);

        cell.setIcon(icon, TextImage.ICON_POSITION_LEFT);
        cell.measure(unspecified, unspecified);
        assertEquals(textWidth + 32, cell.getMeasuredWidth());
        assertEquals(Math.max(textHeight, 32), cell.getMeasuredHeight());
        cell.setIcon(icon, TextImage.ICON_POSITION_TOP);
        cell.measure(unspecified, unspecified);
        assertEquals(textHeight + 32, cell.getMeasuredHeight());
        assertEquals("Hello", cell.getText().toString());
    }

    @Test
    public void aTextImageIconInAColletKeepsItsOwnSize() {
        TextImage cell = new TextImage(activity);
        Drawable icon = activity.getResources().getDrawable(com.zenlalio.android.R.drawable.yulong_back_normal);
        cell.setIcon(icon, TextImage.ICON_POSITION_LEFT);
        cell.setIconCollet(new ColorDrawable(Color.GRAY), 4);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cell.measure(unspecified, unspecified);
        cell.layout(0, 0, cell.getMeasuredWidth(), cell.getMeasuredHeight());

        cell.draw(new Recorder());
        assertEquals(new Rect(4, 4, 36, 36), icon.getBounds());
    }

    private static int shownColor(View view) {
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas.bitmap.getPixel(0, 0);
    }

    @Test
    public void gifPlaysFrameByFrameAndStops() {
        GIFView gif = show(new GIFView(activity));
        gif.setGif(new ByteArrayInputStream(new BigInteger(GIF, 16).toByteArray()));
        assertEquals(2, gif.getScaleWidth());
        assertEquals(Color.RED, shownColor(gif));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.GREEN, shownColor(gif));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.BLUE, shownColor(gif));
        gif.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Color.RED, shownColor(gif));
    }

    @Test
    public void aSecondGifPlaysOnlyItsOwnFramesAndBytesThatAreNoGifAreRefused() {
        GIFView gif = show(new GIFView(activity));
        gif.setGif(new ByteArrayInputStream(new BigInteger(GIF, 16).toByteArray()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        gif.setGif(new ByteArrayInputStream(new BigInteger(BLACK_RED_GIF, 16).toByteArray()));
        assertEquals(Color.BLACK, shownColor(gif));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.RED, shownColor(gif));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.BLACK, shownColor(gif));

        gif.setGif(new ByteArrayInputStream("not a GIF".getBytes()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.RED, shownColor(gif));
    }

    @Test
    public void progressDrawableShowsTheLevelAsPercent() {
        CoolroidProgressBar bar = new CoolroidProgressBar(activity, null,
                android.R.attr.progressBarStyleHorizontal);
        bar.setProgressDrawable(new ProgressBarDrawable(activity.getResources()));
        bar.setMax(100);
        bar.setProgress(50);
        LinearLayout host = new LinearLayout(activity);
        host.addView(bar, new LinearLayout.LayoutParams(200, 40));
        show(host);

        Recorder canvas = new Recorder();
        bar.draw(canvas);
        assertEquals(Arrays.asList("50 %", "50 %"), canvas.texts);
    }

    @Test
    public void dynamicBackgroundFollowsPositionAndPressedState() {
        AbsDynamicBackgroundView row = new AbsDynamicBackgroundView(activity) {
        };
        row.setRound(true);
        row.setFirstNormalResid(0x0208007b);
        row.setFirstPressedResid(0x0208007c);
        row.setLastPressedResid(0x0208007f);
        row.setViewPosition(AbsDynamicBackgroundView.ViewPosition.FIRST);
        assertSame(row.getFirstNormalDrawable(), row.getBackground());
        row.setHighLight(true);
        row.setSelectedStatus(true);
        row.setBackground();
        assertSame(row.getFirstPressedDrawable(), row.getBackground());
        row.setViewPosition(AbsDynamicBackgroundView.ViewPosition.LAST);
        assertSame(row.getLastPressedDrawable(), row.getBackground());
    }
}
