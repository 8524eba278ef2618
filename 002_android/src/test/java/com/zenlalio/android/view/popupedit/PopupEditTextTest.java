package com.zenlalio.android.view.popupedit;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.ListView;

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

    @Test
    public void aRowPickedFromTheDropDownBecomesAChipAndPickedAgainGoes() throws Exception {
        CompositedPopupEditText composite = show(new CompositedPopupEditText(activity));
        PopupButtonGroupLayout grid = (PopupButtonGroupLayout) composite.getChildAt(0);
        PopupEditText edit = (PopupEditText) composite.getChildAt(1);
        PopupMultiTextAdapter adapter = new PopupMultiTextAdapter(activity,
                new CharSequence[] {"Ann\t123", "Bob\t456"}, null);
        adapter.setSplitString("\t");
        edit.setAdapter(adapter);
        edit.requestFocus();
        edit.setText("An");
        await(edit::isPopupShowing);
        ListView list = (ListView) edit.getPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Ann;", grid.getPopupDataListString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("", grid.getPopupDataListString());
    }
}
