package com.zenlalio.android.view.list;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlalio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShortCutListViewTest extends ListTestBase {

    private static final int SHORTCUT_BAR = 33816690;

    @Test
    public void aClickOpensThatRowsShortcutBarAndAShortcutReachesItsListener() {
        ShortCutListView list = new ShortCutListView(activity);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        list.setFirstShortCutItemProperty("Call", R.drawable.btn_check_on, hear("call"));
        list.setShortCutProcessor(new ShortCutListView.ShortCutProcessor() {
            protected void onCreateItemView(int position, View totalView, View customView, View shortCutView,
                    ViewGroup parent) {
                ((TextView) customView).setText("row " + position);
            }
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                heard.add("row " + position);
            }
        });
        list.setCount(3);
        show(list);
        click(list, 1);
        assertEquals("-x-", shown(list, SHORTCUT_BAR));
        click(list, 2);
        assertEquals("--x", shown(list, SHORTCUT_BAR));

        View bar = list.getChildAt(2).findViewById(SHORTCUT_BAR);
        assertEquals("Call", ((TextView) bar.findViewById(R.id.shortcut_add_item_text)).getText().toString());
        bar.findViewById(R.id.shortcut_add_item).performClick();
        click(list, 2);
        assertEquals("---", shown(list, SHORTCUT_BAR));
        assertEquals(Arrays.asList("row 1", "row 2", "call", "row 2"), heard);
    }

    @Test
    public void aClickKeepsTheRowsAndTheScrollPositionAndAStyledShortcutLabelIsShown() {
        ShortCutListView list = new ShortCutListView(activity);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        SpannableString label = new SpannableString("Call");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        list.setFirstShortCutItemProperty(label, R.drawable.btn_check_on, hear("call"));
        list.setShortCutProcessor(new ShortCutListView.ShortCutProcessor() {
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                heard.add("row " + position + " of " + parent.getCount());
            }
        });
        list.setCount(30);
        show(list);
        list.setSelection(20);
        idle();
        assertEquals(20, list.getFirstVisiblePosition());
        list.performItemClick(list.getChildAt(1), 21, 21);
        idle();
        assertEquals(Arrays.asList("row 21 of 30"), heard);
        assertEquals(20, list.getFirstVisiblePosition());
        View bar = list.getChildAt(1).findViewById(SHORTCUT_BAR);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Call", ((TextView) bar.findViewById(R.id.shortcut_add_item_text)).getText().toString());
    }
}
