package com.zenlalio.android.view.popupedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PopupMultiTextAdapterTest extends PopupTestBase {

    private ListView list(PopupMultiTextAdapter adapter) {
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        return show(list);
    }

    private static CheckedLayout row(ListView list, int position) {
        return (CheckedLayout) list.getChildAt(position);
    }

    @Test
    public void filterKeepsMatchingRowsWhichShowTwoHighlightedLinesAndToggle() throws Exception {
        PopupMultiTextAdapter adapter = new PopupMultiTextAdapter(activity,
                new CharSequence[] {"Ann Lee\tMobile", "Bob Stone\tHome", "Lena\tWork"}, "Le");
        adapter.setSplitString("\t");
        ListView list = list(adapter);
        filter(adapter.getFilter(), "le");

        assertEquals(2, list.getChildCount());
        CheckedLayout first = row(list, 0);
        assertEquals("Ann Lee\tMobile", first.getText());
        assertEquals("Ann Lee", first.getFirstTextView().getText().toString());
        assertEquals("Mobile", first.getSecondTextView().getText().toString());
        Spanned line = (Spanned) first.getFirstTextView().getText();
        ColorSpan span = line.getSpans(0, line.length(), ColorSpan.class)[0];
        assertEquals(4, line.getSpanStart(span));
        assertEquals("Lena", row(list, 1).getFirstTextView().getText().toString());

        list.performItemClick(row(list, 1), 1, 1);
        assertTrue(row(list, 1).isChecked());
        assertFalse(first.isChecked());
        row(list, 1).toggle();
        assertFalse(row(list, 1).isChecked());
    }

    @Test
    public void badgeCountsTheFurtherEntriesAndItsTapNamesTheRow() {
        PopupMultiTextAdapter adapter = new PopupMultiTextAdapter(activity,
                new CharSequence[] {"Ann", "Bob", "Cid"}, null, new int[] {1, 3, 0},
                new boolean[] {false, true, false});
        adapter.setOnItemChangeListener(new OnPopListItemChangeListener() {
            public void onItemChanged(int position) {
                heard.add("row " + position);
            }
        });
        ListView list = list(adapter);
        assertEquals(View.GONE, row(list, 0).getTextImageView().getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).getTextImageView().getVisibility());
        assertEquals("2", row(list, 1).getTextImageView().getText().toString());
        row(list, 1).getTextImageView().performClick();
        assertEquals(Arrays.asList("row 1"), heard);
    }
}
