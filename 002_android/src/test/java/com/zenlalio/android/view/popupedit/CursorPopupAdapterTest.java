package com.zenlalio.android.view.popupedit;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CursorPopupAdapterTest extends PopupTestBase {

    @Test
    public void rowsComeFromTheQueriedCursorAndCompleteToTheFirstShownColumn() throws Exception {
        final String[] names = {"_id", "name", "number"};
        CursorPopupAdapter adapter = new CursorPopupAdapter(activity, names, null,
                new int[] {1, 2, 5}, ", ");
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        show(list);
        filter(adapter.getFilter(), "a");
        assertEquals(0, list.getChildCount());

        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                MatrixCursor cursor = new MatrixCursor(names);
                for (String[] row : new String[][] {{"1", "Ann", "123"}, {"2", "Bob", "456"}}) {
                    if (row[1].toLowerCase().contains(constraint)) {
                        cursor.addRow(row);
                    }
                }
                return cursor;
            }
        });
        filter(adapter.getFilter(), "b");
        assertEquals(1, list.getChildCount());
        assertEquals("Bob, 456", ((TextView) list.getChildAt(0)).getText().toString());
        Cursor cursor = adapter.getCursor();
        cursor.moveToFirst();
        assertEquals("Bob", adapter.convertToString(cursor));
    }
}
