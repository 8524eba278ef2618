package com.zenlalio.android.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlalio.android.view.WidgetTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoCompleteTextViewTest extends WidgetTestBase {

    @Test
    public void typingFiltersAndDropsDownAndARowPutsItsTextIn() throws InterruptedException {
        final AutoCompleteTextView edit = show(new AutoCompleteTextView(activity));
        edit.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "apple", "apricot", "banana" }));
        edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                heard.add("picked " + position);
            }
        });
        edit.requestFocus();
        TextViewExTest.type(edit, "ap");
        TextViewExTest.idleUntil(() -> edit.isPopupShowing());
        assertTrue(edit.isPopupShowing());
        ListView list = (ListView) edit.getPopupWindow().getContentView();
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("apricot", edit.getText().toString());
        assertEquals("[picked 1]", heard.toString());
        assertFalse(edit.isPopupShowing());
    }
}
