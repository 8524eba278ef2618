package com.zenlalio.android.view.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeleteListsTest extends ListTestBase {

    /** Selects the row and swipes it 100 px to the left; returns the row. */
    private static View selectAndSwipe(ListView list, int position) {
        return swipe(list, click(list, position));
    }

    private static View swipe(ListView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, y, 0));
        return row;
    }

    /** Lets the slide-out and move-up animations run to their end; checks the rows left. */
    private static void leaves(ListView list, int rows) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(rows, list.getAdapter().getCount());
    }

    /** Swipes row 1, checks its delete button and the row's right attribute, presses the button. */
    private static void swipeAndPress(ListView list, int buttonId) {
        View row = selectAndSwipe(list, 1);
        View button = row.findViewById(buttonId);
        assertEquals(View.VISIBLE, button.getVisibility());
        View rightAttr = row.findViewById(R.id.generalLvItemRightAttr);
        if (rightAttr != null) {
            assertEquals(View.GONE, rightAttr.getVisibility());
        }
        button.performClick();
    }

    /** Deletes row 0 by position, then row 1 by a swipe and its delete button. */
    private void deletes(BaseListView list, Runnable deleteRow0, int buttonId) {
        list.setCount(4);
        show(list);
        deleteRow0.run();
        leaves(list, 3);
        swipeAndPress(list, buttonId);
        leaves(list, 2);
    }

    @Test
    public void aSwipeOrAPositionAsksTheProcessorAndRemovesTheRowInEachDeleteList() {
        DeletableListView deletable = new DeletableListView(activity);
        deletable.setListItemViewResid(android.R.layout.simple_list_item_1);
        deletable.setDeletableListItemProcessor(new DeletableListView.DeletableListItemProcessor() {
            protected boolean onListItemDeleted(AdapterView<?> parent, View view, int position, long id) {
                heard.add("deletable " + position);
                return true;
            }
        });
        deletes(deletable, () -> deletable.deleteItemOnPosition(0), R.id.id_delete);

        DeleteableListView deleteable = new DeleteableListView(activity);
        deleteable.setListItemViewResid(android.R.layout.simple_list_item_1);
        deleteable.setDeleteableListItemProcessor(new DeleteableListView.DeleteableListItemProcessor() {
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                ((TextView) view).setText("row " + position);
            }
            protected boolean onListItemDeleted(AdapterView<?> parent, View view, int position, long id) {
                heard.add("deleteable " + ((TextView) view.findViewById(android.R.id.text1)).getText());
                return true;
            }
        });
        deletes(deleteable, () -> deleteable.deleteItemOnPosition(0), R.id.del_btn);

        GenDeletableListView genDeletable = new GenDeletableListView(activity);
        genDeletable.setGenDeleteableListItemProcessor(new GenDeletableListView.GenDeleteableListItemProcessor() {
            protected void onCreateItemView(int position, GenListRowView item, ViewGroup parent) {
                item.setContentText("gen row " + position);
                item.setRightAttrText("" + position);
            }
            protected boolean onListItemDeleted(AdapterView<?> parent, GenListRowView view, int position, long id) {
                heard.add(view.getContentView().getText().toString());
                return true;
            }
        });
        deletes(genDeletable, () -> genDeletable.deleteItemOnPosition(0), R.id.id_delete);

        GenDeleteableListView genDeleteable = new GenDeleteableListView(activity);
        genDeleteable.setGenDeleteableListItemProcessor(new GenDeleteableListView.GenDeleteableListItemProcessor() {
            protected void onCreateItemView(int position, GenListRowView item, ViewGroup parent) {
                item.setContentText("gen' row " + position);
                item.setRightAttrText("" + position);
            }
            protected boolean onListItemDeleted(AdapterView<?> parent, GenListRowView view, int position, long id) {
                heard.add(view.getContentView().getText().toString());
                return true;
            }
        });
        deletes(genDeleteable, () -> genDeleteable.deleteItemOnPosition(0), R.id.del_btn);
        assertEquals(Arrays.asList("deletable 0", "deletable 1", "deleteable row 0", "deleteable row 1",
                "gen row 0", "gen row 1", "gen' row 0", "gen' row 1"), heard);
    }

    @Test
    public void onlyTheSelectedRowSwipesAndARefusedDeleteKeepsTheRow() {
        DeletableListView list = new DeletableListView(activity);
        list.setListItemViewResid(android.R.layout.simple_list_item_1);
        list.setCount(3);
        show(list);
        click(list, 0);
        assertEquals(View.GONE, swipe(list, list.getChildAt(1)).findViewById(R.id.id_delete).getVisibility());

        View button = selectAndSwipe(list, 1).findViewById(R.id.id_delete);
        button.performClick();
        leaves(list, 3);
        assertTrue(button.isEnabled());
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
