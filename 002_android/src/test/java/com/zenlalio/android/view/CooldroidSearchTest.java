package com.zenlalio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlalio.android.R;
import com.zenlalio.android.view.edittext.AutoCompleteTextView;
import com.zenlalio.android.view.edittext.TextViewExTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CooldroidSearchTest extends WidgetTestBase {

    @Test
    public void typingShowsClearAndSuggestionsAndTheTypePickerTellsItsListener() throws InterruptedException {
        CooldroidSearch search = show(new CooldroidSearch(activity));
        final AutoCompleteTextView edit = search.getAutoEditText();
        search.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "paris", "parma", "rome" }));
        edit.requestFocus();
        TextViewExTest.type(edit, "par");
        assertEquals(View.VISIBLE, search.getClearBtn().getVisibility());
        TextViewExTest.idleUntil(() -> ((ListView) edit.getPopupWindow().getContentView()).getCount() == 2);
        assertTrue(edit.isPopupShowing());
        assertEquals(2, ((ListView) edit.getPopupWindow().getContentView()).getCount());

        search.getClearBtn().performClick();
        assertEquals("", search.getSearchText());
        assertEquals(View.GONE, search.getClearBtn().getVisibility());

        search.setSearchTypeAdapter(new CooldroidSearch.SearchTypeAdapter() {
            public int getTypeCount() {
                return 3;
            }

            public Drawable getTypeIcon(int position) {
                return new ColorDrawable(0xFF546E7A + position);
            }

            public String getTypeName(int position) {
                return "type " + position;
            }

            public boolean isEnable(int position) {
                return true;
            }
        });
        search.setOnSearchTypeSelectedListener(new CooldroidSearch.SearchTypeSelectedListener() {
            public void onSearchTypeSelected(int position) {
                heard.add("type " + position);
            }
        });
        View types = search.findViewById(R.id.search_type_container);
        assertEquals(View.VISIBLE, types.getVisibility());
        types.performClick();
        PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        picker.getContentView().findViewById(R.id.sort_type_item2).performClick();
        assertEquals("[type 1]", heard.toString());
        assertTrue(!picker.isShowing());
        assertTrue(search.findViewById(R.id.search_type_img).isSelected());

        search.getRightBtn().performClick();
        assertEquals(View.GONE, search.getChildAt(0).getVisibility());
    }
}
