package com.zenlalio.android.view.popupedit;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupEditTextTest extends PopupTestBase {

    @Test
    public void textAndEnterBecomeChipsOfTheGrid() {
        CompositedPopupEditText composite = show(new CompositedPopupEditText(activity));
        PopupButtonGroupLayout grid = (PopupButtonGroupLayout) composite.getChildAt(0);
        PopupEditText edit = (PopupEditText) composite.getChildAt(1);
        edit.requestFocus();
        edit.setText("a,b");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals("a;b;", grid.getPopupDataListString());
        assertEquals("", edit.getText().toString());
    }
}
