package com.zenlalio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RowsAndHintsTest extends WidgetTestBase {

    private PopupWindow pressShowsBalloon(View view, String hint) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        PopupWindow balloon = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(balloon.isShowing());
        assertEquals(hint, ((TextView) balloon.getContentView()).getText().toString());
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(balloon.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(balloon.isShowing());
        return balloon;
    }

    @Test
    public void pressShowsTheBalloonHintAndReleaseHidesIt() {
        LinearLayout host = new LinearLayout(activity);
        ImageButton button = new ImageButton(activity);
        button.setHintString("Delete");
        host.addView(button, new LinearLayout.LayoutParams(64, 64));
        TextImageView textImage = new TextImageView(activity);
        android.widget.ImageView image = new android.widget.ImageView(activity);
        image.setId(R.id.common_text_image_image);
        textImage.addView(image);
        TextView text = new TextView(activity);
        text.setId(R.id.common_text_image_text);
        textImage.addView(text);
        textImage.onFinishInflate();
        textImage.setText("Share");
        textImage.setNeedHint(true);
        host.addView(textImage, new LinearLayout.LayoutParams(96, 64));
        // A hint given in a layout.
        AttributeSet copy = Robolectric.buildAttributeSet().addAttribute(R.attr.hintString, "Copy")
                .build();
        ImageButton copyButton = new ImageButton(activity, copy);
        host.addView(copyButton, new LinearLayout.LayoutParams(64, 64));
        ImageView copyImage = new ImageView(activity, copy);
        host.addView(copyImage, new LinearLayout.LayoutParams(64, 64));
        show(host);

        pressShowsBalloon(button, "Delete");
        pressShowsBalloon(textImage, "Share");
        pressShowsBalloon(copyButton, "Copy");
        pressShowsBalloon(copyImage, "Copy");
    }

    @Test
    public void compositeTextRowsShowLabelAndValueAndReportClicks() {
        CopoisitedTextOnClickListener listener = new CopoisitedTextOnClickListener() {
            public void onInputTextClick(View v) {
                heard.add("input " + ((TextView) v).getText());
            }

            public void onLayoutClick(View v) {
                heard.add("layout");
            }
        };
        LinearLayout host = new LinearLayout(activity);
        host.setOrientation(LinearLayout.VERTICAL);
        CooldroidTextView row = new CooldroidTextView(activity);
        row.setFixedText("Name");
        row.setInputText("Ann");
        row.setClickListener(listener);
        host.addView(row);
        CooldroidSimpleTextView simple = new CooldroidSimpleTextView(activity);
        simple.setText("Plain");
        simple.setClickListener(listener);
        host.addView(simple);
        show(host);

        assertEquals("Name", row.getTextView().getFixedView().getText().toString());
        row.getInputView().performClick();
        assertEquals(Arrays.asList("input Ann", "layout"), heard);
        assertEquals("Plain", simple.getTextView().getText().toString());
        simple.performClick();
        assertEquals(Arrays.asList("input Ann", "layout", "layout"), heard);
    }

    @Test
    public void checkRowsToggleOnClickAndTellTheListener() {
        CooldroidCheckBox box = new CooldroidCheckBox(activity);
        box.setText("Remember");
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                heard.add("box " + checked);
            }
        });
        LinearLayout host = new LinearLayout(activity);
        host.setOrientation(LinearLayout.VERTICAL);
        host.addView(box);
        final View[] rows = {new CooldroidCheckedTextView(activity),
                new CooldroidCheckedImageView(activity)};
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 2;
            }

            public Object getItem(int position) {
                return rows[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public int getViewTypeCount() {
                return 2;
            }

            public int getItemViewType(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return rows[position];
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                heard.add("row " + position);
            }
        });
        host.addView(list, new LinearLayout.LayoutParams(200, 200));
        show(host);

        box.performClick();
        assertTrue(box.isChecked());
        list.performItemClick(rows[0], 0, 0);
        list.performItemClick(rows[1], 1, 1);
        CooldroidCheckedTextView checkedText = (CooldroidCheckedTextView) rows[0];
        assertTrue(checkedText.isChecked());
        assertTrue(contains(checkedText.getCheckMarkDrawable().getState(), android.R.attr.state_checked));
        assertTrue(contains(rows[1].getDrawableState(), android.R.attr.state_checked));
        assertEquals(Arrays.asList("box true", "row 0", "row 1"), heard);
    }

    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void twoLineAndGroupRowsShowTheirTextsAndReportClicks() {
        CooldroidTwoLineTextView twoLine = new CooldroidTwoLineTextView(activity);
        twoLine.setTitle("Alice");
        twoLine.setSubTitle(null);
        twoLine.setClickListener(new CooldroidTwoLineTextView.TwoLineTextViewClickListener() {
            public void onTitleClick(View view) {
                heard.add("title");
            }

            public void onLayoutClick(View view) {
                heard.add("layout");
            }
        });
        LinearLayout host = new LinearLayout(activity);
        host.setOrientation(LinearLayout.VERTICAL);
        host.addView(twoLine);
        CooldroidGroupView group = new CooldroidGroupView(activity);
        group.setLeftText("Volume");
        group.setRightText("High");
        group.setOnClickListener(hear("group"));
        host.addView(group);
        show(host);

        TextView title = (TextView) twoLine.findViewById(R.id.first_line);
        assertEquals("Alice", title.getText().toString());
        assertEquals(View.GONE, twoLine.findViewById(R.id.second_line).getVisibility());
        title.performClick();
        assertEquals("High", group.getRightText().toString());
        group.performClick();
        assertEquals(Arrays.asList("title", "layout", "group"), heard);
    }

    @Test
    public void shortcutsAndGroupLabelsShowTextsAndReportItemClicks() {
        LinearLayout host = new LinearLayout(activity);
        host.setOrientation(LinearLayout.VERTICAL);
        ShortCutItemLayout shortcuts = new ShortCutItemLayout(activity);
        shortcuts.setSecondItemText("Scan");
        shortcuts.setSecondItemTmage(R.drawable.yulong_back_normal);
        shortcuts.setSecondItemOnClickListener(hear("scan"));
        host.addView(shortcuts);
        ListGroupLableLayout labels = new ListGroupLableLayout(activity);
        labels.setLeftLableText("A");
        labels.setRightLableText("3");
        host.addView(labels);
        show(host);

        assertEquals("Scan", ((TextView) shortcuts.findViewById(R.id.shortcut_scan_item_text)).getText().toString());
        assertTrue(((android.widget.ImageView) shortcuts.findViewById(R.id.shortcut_scan_item_image)).getDrawable() != null);
        shortcuts.findViewById(R.id.shortcut_scan_item).performClick();
        assertEquals(Arrays.asList("scan"), heard);
        assertEquals("3", ((TextView) labels.findViewById(R.id.groupRightTextView)).getText().toString());
    }
}
