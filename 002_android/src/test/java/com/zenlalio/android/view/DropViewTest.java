package com.zenlalio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.view.popupedit.ColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DropViewTest extends WidgetTestBase {

    /** Opens the drop-down with a click and taps one of its rows. */
    private ListView openAndPick(DropView drop, int position) {
        drop.performClick();
        idle();
        assertTrue(drop.isDropListShowing());
        ListView list = shadowOf(activity.getApplication()).getLatestListPopupWindow().getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        return list;
    }

    @Test
    public void dropDownOpensOnClickAndPickingChecksTheItem() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                heard.add("item " + position);
            }
        };
        LinearLayout host = new LinearLayout(activity);
        host.setOrientation(LinearLayout.VERTICAL);
        DropListMultiTextButton multi = new DropListMultiTextButton(activity);
        multi.setTitle("Ring");
        multi.setSubTitle(null);
        boolean[] checked = new boolean[3];
        multi.setMultiChoiceItems(new CharSequence[] {"Low", "Mid", "High"}, checked,
                CheckedTextView.CHECK_MARK_RIGHT);
        multi.setOnItemClickListener(listener);
        host.addView(multi, new LinearLayout.LayoutParams(300, 60));
        DropListButton plain = new DropListButton(activity);
        plain.setText("Sort");
        plain.setItems(new CharSequence[] {"Name", "Date"});
        plain.setOnItemClickListener(listener);
        host.addView(plain, new LinearLayout.LayoutParams(300, 60));
        activity.setContentView(host);
        idle();

        ListView list = openAndPick(multi, 2);
        assertEquals("High", ((TextView) list.getChildAt(2)).getText().toString());
        assertTrue(((android.widget.CheckedTextView) list.getChildAt(2)).isChecked());
        assertTrue(checked[2]);
        assertTrue(multi.isItemChecked(2));
        assertTrue(multi.isDropListShowing());
        multi.dismissDropList();

        openAndPick(plain, 1);
        assertFalse(plain.isDropListShowing());
        assertEquals(Arrays.asList("item 2", "item 1"), heard);
        assertEquals("Sort", plain.getText().toString());
    }

    @Test
    public void choicesSetAfterTheDropDownClosedAreReportedForTheNewItems() {
        LinearLayout host = new LinearLayout(activity);
        DropListButton drop = new DropListButton(activity);
        drop.setText("Sort");
        drop.setItems(new CharSequence[] {"Name", "Date"});
        host.addView(drop, new LinearLayout.LayoutParams(300, 60));
        activity.setContentView(host);
        idle();
        openAndPick(drop, 1);
        assertFalse(drop.isDropListShowing());

        CharSequence[] levels = {"Low", "Mid", "High"};
        drop.setSingleChoiceItems(levels, 2);
        assertEquals(2, drop.getCheckedItemPosition());
        assertTrue(drop.isItemChecked(2));
        drop.setMultiChoiceItems(levels, new boolean[] {true, false, true}, CheckedTextView.CHECK_MARK_RIGHT);
        assertEquals(2, drop.getCheckedItemCount());
        assertTrue(drop.isItemChecked(0));
        assertTrue(drop.getCheckedItemPositions().get(2));
    }

    @Test
    public void checkedMultiTextSplitsAtTheTabHighlightsTheSearchAndChecks() {
        CheckedMultiTextView row = new CheckedMultiTextView(activity);
        row.setText("alpha\tbeta", "a", null);
        activity.setContentView(row);
        idle();

        TextView first = (TextView) row.findViewById(R.id.first_line);
        TextView second = (TextView) row.findViewById(R.id.second_line);
        assertEquals("alpha", first.getText().toString());
        assertEquals("beta", second.getText().toString());
        Spanned highlighted = (Spanned) first.getText();
        ColorSpan span = highlighted.getSpans(0, 5, ColorSpan.class)[0];
        assertEquals(0, highlighted.getSpanStart(span));
        assertEquals(1, highlighted.getSpanEnd(span));
        assertEquals(1, ((Spanned) second.getText()).getSpans(0, 4, ColorSpan.class).length);

        row.toggle();
        assertTrue(row.isChecked());
        boolean stateChecked = false;
        for (int state : row.getDrawableState()) {
            stateChecked |= state == android.R.attr.state_checked;
        }
        assertTrue(stateChecked);
    }
}
