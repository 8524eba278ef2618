package com.zenlalio.android.view.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.internal.widget.ActionBarContextView;
import com.zenlalio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseListViewTest extends ListTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ActionBarContextView contextBar(View view) {
        if (view instanceof ActionBarContextView) {
            return (ActionBarContextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionBarContextView bar = contextBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Test
    public void rowsFromALayoutReachTheHooksAndSelectAllInTheActionMode() {
        final BaseListView list = new BaseListView(activity);
        list.setlistItemViewId(android.R.layout.simple_list_item_2);
        list.setViewsId(new int[] { android.R.id.text1, android.R.id.text2 });
        list.setListItemProcessor(new BaseListView.ListItemProcessor() {
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                ((TextView) list.getViewHolder(view).view2).setText("row " + position);
            }
            protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
                ((TextView) view).setText("group " + position);
                return view;
            }
            protected boolean isEnabled(int position) {
                return position != 1;
            }
            protected void beforeListItemClick(AdapterView<?> p, View v, int position, long id) {
                heard.add("before " + list.getSelectedPosition());
            }
            protected void onListItemClick(AdapterView<?> p, View v, int position, long id) {
                heard.add("on " + position);
            }
            protected void afterListItemClick(AdapterView<?> p, View v, int position, long id) {
                heard.add("after " + list.getSelectedPosition());
            }
        });
        list.setCount(3);
        show(list);
        assertEquals("row 0", text(list.getChildAt(0), android.R.id.text2));
        assertEquals("group 1", text(list.getChildAt(1), R.id.item));
        assertEquals("row 2", text(list.getChildAt(2), android.R.id.text2));

        click(list, 2);
        assertEquals(Arrays.asList("before 0", "on 2", "after 2"), heard);

        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        list.setActionModeExtraCallBack(new BaseListView.BaseListActionModeExtraCallBack() {
            public void onSelectAllItems() {
                heard.add("select all");
            }
            public void onCancelSelectAllItems() {
                heard.add("cancel all");
            }
            public int getCount() {
                return 2;
            }
        });
        list.setItemChecked(0, true);
        idle();
        ActionBarContextView bar = contextBar(activity.getWindow().getDecorView());
        assertEquals("已选择1项", bar.getTitle().toString());
        assertEquals("共2项", bar.getSubtitle().toString());
        View selectAll = bar.findViewById(R.id.listview_action_item_select);
        selectAll.performClick();
        list.setItemChecked(2, true);
        selectAll.performClick();
        assertEquals(Arrays.asList("before 0", "on 2", "after 2", "select all", "cancel all"), heard);
    }

    @Test
    public void rowsSelectedWithTheKeysReachTheSelectedHooks() {
        final BaseListView list = new BaseListView(activity);
        list.setlistItemViewId(android.R.layout.simple_list_item_1);
        list.setListItemProcessor(new BaseListView.ListItemProcessor() {
            protected void beforeItemSelected(AdapterView<?> p, View v, int position, long id) {
                heard.add("before " + position);
            }
            protected void onItemSelected(AdapterView<?> p, View v, int position, long id) {
                heard.add("on " + position);
            }
            protected void afterItemSelected(AdapterView<?> p, View v, int position, long id) {
                heard.add("after " + list.getSelectedPosition());
            }
        });
        list.setCount(3);
        show(list);
        list.requestFocus();
        for (int i = 0; i < 2; i++) {
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            idle();
        }
        assertEquals(2, list.getSelectedItemPosition());
        assertEquals(Arrays.asList("before 0", "on 0", "after 0", "before 1", "on 1", "after 1",
                "before 2", "on 2", "after 2"), heard);
    }

    @Test
    public void sectionHeadersGiveTheirTitlesAndStartsAndRejectWhatLiesOutside() {
        BaseListView list = new BaseListView(activity);
        list.setlistItemViewId(android.R.layout.simple_list_item_1);
        list.setDisplaySectionHeadersEnabled(true);
        list.updateIndexer(new String[] { " A ", null, "C" }, new int[] { 2, 3, 1 });
        list.setCount(9);
        show(list);
        assertEquals("A", list.getSectionStringAtPosition(2));
        assertEquals(" ", list.getSectionStringAtPosition(3));
        assertEquals("C", list.getSectionStringAtPosition(8));
        assertEquals(3, list.getPositionForSection(1));
        assertEquals(7, list.getPositionForSection(2));
        assertEquals(-1, list.getPositionForSection(3));
        try {
            list.getSectionStringAtPosition(9);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            list.updateIndexer(new BaseListView.LableInfo[1], new int[] { 1 });
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            list.updateIndexer(new String[] { "A" }, new int[] { 1, 2 });
            fail();
        } catch (IllegalArgumentException expected) {
        }

        list.setListGroupLableStyle(BaseListView.LABLE_LEFT_RIGHT_TEXT);
        BaseListView.LableInfo info = new BaseListView.LableInfo();
        info.title = "Mon";
        info.subTitle = " 3 ";
        list.updateIndexer(new BaseListView.LableInfo[] { info }, new int[] { 3 });
        list.setCount(4);
        idle();
        assertEquals("3", list.getSectionInfoAtPosition(3).subTitle);
        assertEquals(null, list.getSectionStringAtPosition(0));
    }

    @Test
    public void genListViewRowsAreStandardFivePartRowsFilledByTheProcessor() {
        GenListView list = new GenListView(activity);
        list.setGenListItemProcessor(new GenListView.GenListItemProcessor() {
            protected void onCreateItemView(int pos, GenListRowView item, ViewGroup parent) {
                item.setContentText("row " + pos);
                item.setRightAttrText(pos + 1 + "");
                item.setRightImage();
            }
            protected void onListItemClick(AdapterView<?> l, GenListRowView v, int position, long id) {
                heard.add(v.getContentView().getText() + " " + v.getRightAttrView().getText());
            }
        });
        list.setCount(2);
        show(list);
        GenListRowView row = (GenListRowView) list.getChildAt(1);
        assertEquals("row 1", text(row, R.id.generalLvItemContent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.generalLvItemRightImg).getVisibility());
        assertEquals(View.GONE, row.getLeftAttrView().getVisibility());
        click(list, 1);
        assertEquals(Arrays.asList("row 1 2"), heard);
    }
}
