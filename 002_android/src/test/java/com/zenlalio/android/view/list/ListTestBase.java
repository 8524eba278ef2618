package com.zenlalio.android.view.list;

import android.view.View;
import android.widget.ListView;

import com.zenlalio.android.view.WidgetTestBase;

/** Clicks on list rows and reads a view of each row. */
public abstract class ListTestBase extends WidgetTestBase {

    protected static View click(ListView list, int position) {
        View row = list.getChildAt(position);
        list.performItemClick(row, position, position);
        idle();
        return row;
    }

    /** Each row's view of the given id: x when visible, - otherwise. */
    protected static String shown(ListView list, int id) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE ? 'x' : '-');
        }
        return rows.toString();
    }
}
