package com.zenlalio.android.view.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChoiceListsTest extends ListTestBase {

    @Test
    public void aClickMarksOnlyThatRowInBothSingleChoiceLists() {
        SingleChoiceListView list = new SingleChoiceListView(activity, null, 0);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        list.setSelectedFlagVisible(true);
        list.setSingleChoiceProcessor(new SingleChoiceListView.SingleChoiceProcessor() {
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                heard.add(((TextView) view).getText().toString());
            }
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                ((TextView) view).setText("row " + position);
            }
        });
        list.setCount(3);
        show(list);
        click(list, 1);
        click(list, 2);
        assertEquals("--x", shown(list, 33816692));
        assertEquals(2, list.getSelectedPosition());

        GenSingleChoiceListView gen = new GenSingleChoiceListView(activity);
        gen.setSelectedFlagVisible(true);
        gen.setGenSingleChoiceProcessor(new GenSingleChoiceListView.GenSingleChoiceProcessor() {
            protected void onCreateItemView(int pos, GenListRowView item, ViewGroup parent) {
                item.setContentText("gen " + pos);
            }
            protected void afterListItemClick(AdapterView<?> l, GenListRowView v, int position, long id) {
                heard.add(v.getContentView().getText().toString());
            }
        });
        gen.setCount(3);
        show(gen);
        click(gen, 0);
        assertEquals("x--", shown(gen, 33816692));
        assertEquals(0, gen.getSelectedPosition());
        assertEquals(Arrays.asList("row 1", "row 2", "gen 0"), heard);
    }

    @Test
    public void clicksCheckAllAndCancelAllChangeTheCheckedRowsAndTellTheListener() {
        MultipleChoiceListView list = new MultipleChoiceListView(activity);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        list.setInitCheckedItems(Arrays.asList(2));
        list.setMultiChoiceStateChangeListener(new OnMultiChoiceListCheckedStateChanged() {
            public void onListCheckedStateChanged() {
                heard.add("changed");
            }
        });
        list.setMultiListItemProcessor(new MultipleChoiceListView.MultiListItemProcessor() {
            protected void onCheckedChange(boolean isChecked, View multiView, int position) {
                heard.add(position + " " + isChecked);
            }
        });
        list.setCount(3);
        show(list);
        click(list, 0);
        assertEquals(Arrays.asList(0, 2), list.getCheckedItems());
        list.checkAll();
        assertTrue(list.isCheckAllItems());
        list.cancelAll();
        assertTrue(list.getCheckedItems().isEmpty());
        assertEquals(Arrays.asList("changed", "changed", "0 true", "changed", "changed"), heard);

        GenMultipleChoiceListView gen = new GenMultipleChoiceListView(activity);
        gen.setCount(2);
        show(gen);
        click(gen, 1);
        assertEquals(Collections.singletonList(1), gen.getCheckedItems());
        assertEquals(0xFF43A047, ((GenListRowView) ((ViewGroup) gen.getChildAt(1).findViewById(33816687)).getChildAt(0))
                .getContentView().getCurrentTextColor());
        gen.checkAll();
        assertEquals(Arrays.asList(0, 1), gen.getCheckedItems());
    }

    @Test
    public void animatedMultiSelectTurnsOnAndOffAndChecksRows() {
        MultiChoiceAnimateListView list = new MultiChoiceAnimateListView(activity);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        list.setCount(3);
        show(list);
        click(list, 0);
        assertTrue(list.getCheckedItems().isEmpty());

        list.startMultiFlagFadeIn();
        assertTrue(list.getMultiState());
        assertEquals("xxx", shown(list, R.id.common_list_multi_flag));
        click(list, 1);
        assertEquals(Collections.singletonList(1), list.getCheckedItems());
        list.checkAll();
        assertEquals(Arrays.asList(0, 1, 2), list.getCheckedItems());

        list.startMultiFlagFadeOut();
        assertFalse(list.getMultiState());
        assertEquals("---", shown(list, R.id.common_list_multi_flag));
    }
}
