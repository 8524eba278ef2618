package com.zenlalio.android.view.popupedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenlalio.android.view.CooldroidPopupEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoPopupEditExTest extends PopupTestBase {

    private static void key(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    @Test
    public void chipsGiveTheTextsBackspaceDeletesTheLastAndATapReachesTheListener() {
        AutoPopupEditView scroll = new AutoPopupEditView(activity);
        final AutoPopupEditEx chips = new AutoPopupEditEx(activity, null);
        scroll.addView(chips);
        show(scroll);
        chips.getEditText().requestFocus();
        chips.setPopupChangeListener(new OnPopupChangeListener() {
            public void onPopupButtonShow(String text, String info) {
            }

            public void onPopupButtonDeleted(String text, String info, int index) {
                heard.add("deleted " + text + "<" + info + "> " + index);
            }
        });
        chips.setPopupEditOnClickListener(new OnPopupEditClickListener() {
            public void onClick(String value) {
                heard.add("tapped " + value);
            }
        });
        chips.setPoputEditOnTextChangeListener(new OnTextChangeListener() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                heard.add(s.toString());
            }
        });

        chips.addPopButton("alice;bob;carol", "1;2;3");
        idle();
        assertEquals(4, chips.getChildCount());
        assertEquals("alice<1>;bob<2>;carol<3>;", chips.getTextEx());
        assertEquals("alice;bob;carol;", chips.getText());

        key(chips.getEditText(), KeyEvent.KEYCODE_DEL);
        assertTrue(((PopupButton) chips.getChildAt(3)).getButtonFocus());
        key(chips.getEditText(), KeyEvent.KEYCODE_DEL);
        assertEquals("alice;bob;", chips.getText());

        View bob = chips.getChildAt(2);
        tap(scroll, bob.getLeft() + 2, bob.getTop() + 2);
        assertEquals(Arrays.asList("BackSpace", "BackSpace", "deleted carol<3> 2", "tapped bob"),
                heard);
    }

    @Test
    public void aSuggestionPickedFromTheDropDownBecomesAChip() throws Exception {
        CooldroidPopupEdit row = show(new CooldroidPopupEdit(activity));
        AutoPopupEditEx chips = row.mPopupEdit;
        chips.setThreshold(1);
        PopupMultiTextAdapter adapter = new PopupMultiTextAdapter(activity,
                new CharSequence[] {"Ann 123", "Bob 456"}, null);
        chips.setAdapter(adapter);
        final AutoPopupEdit edit = chips.getEditText();
        edit.requestFocus();
        edit.setText("b");
        await(() -> edit.isPopupShowing());

        ListView list = (ListView) edit.getPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("Bob<456>;", chips.getTextEx());
        assertEquals(2, chips.getChildCount());
    }

    @Test
    public void chipsShowTheirWholeLabelAndABlankEnterLeavesNothingForTheNextChip() {
        CooldroidPopupEdit row = show(new CooldroidPopupEdit(activity));
        AutoPopupEditEx chips = row.mPopupEdit;
        AutoPopupEdit edit = chips.getEditText();
        edit.requestFocus();
        for (String typed : new String[] {"zed", " ", "amy"}) {
            edit.setText(typed);
            key(edit, KeyEvent.KEYCODE_ENTER);
        }
        assertEquals("zed<zed>;amy<amy>;", chips.getTextEx());

        final List<String> drawn = new ArrayList<String>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        chips.getChildAt(1).draw(canvas);
        chips.getChildAt(2).draw(canvas);
        assertEquals(Arrays.asList("zed", "amy"), drawn);
    }

    @Test
    public void aChipPastTheWidthStartsTheNextLine() {
        FrameLayout host = new FrameLayout(activity);
        AutoPopupEditEx chips = new AutoPopupEditEx(activity, null);
        host.addView(chips, new FrameLayout.LayoutParams(100, FrameLayout.LayoutParams.WRAP_CONTENT));
        show(host);
        chips.getEditText().requestFocus();
        String text = "abcdefghijklmnopqrstuvwxyz0123";
        chips.addPopButton(text + ";" + text + ";" + text, null);
        idle();

        int next = 0;
        while (chips.getPopupData().get(next).getLineNum() == 0) {
            next++;
        }
        assertTrue(next > 0);
        assertEquals(0, chips.getPopupData().get(next).getPopupLeft());
        View wrapped = chips.getChildAt(next + 1);
        assertEquals(0, wrapped.getLeft());
        assertTrue(wrapped.getTop() >= chips.getChildAt(1).getBottom());
    }

    @Test
    public void appendedAndListedChipsKeepTheirOwnInfoAndRejectedTextsTakeNone() {
        CooldroidPopupEdit row = show(new CooldroidPopupEdit(activity));
        AutoPopupEditEx chips = row.mPopupEdit;
        chips.getEditText().requestFocus();
        chips.setPopupEditCheckContent(new IContentCheck() {
            public boolean onCheckCorrect(String content) {
                return content.matches("[0-9]+");
            }
        });
        chips.append("123", "home");
        chips.append("abc", "typo");
        assertEquals(1, chips.getPopupData().size());
        assertEquals("home", chips.getInforText(1));

        chips.setText(Arrays.asList("1", "x", "2"), Arrays.asList("a", "b", "c"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, chips.getPopupData().size());
        assertEquals("a", chips.getInforText(1));
        assertEquals("c", chips.getInforText(2));
    }
}
