package com.zenlalio.android.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlalio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LunarCalendarPickerDialogTest {
    private static final int TITLE_TEXT = 33816636;
    private static final int YEAR_BOX = 33816637;
    private static final int LUNAR_BOX = 33816638;

    private Activity activity;
    private String result;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void ok(LunarCalendarPickerDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dateStyleWithTitleBoxesReturnsTheGregorianDateAndTheBoxes() {
        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(activity, 0,
            new LunarCalendarPickerDialog.OnDateSetListener() {
                public void onDateSet(LunarCalendarPicker view, int year, int month, int day,
                        boolean yearVisible, boolean lunar) {
                    result = year + "-" + month + "-" + day + " year " + yearVisible + " lunar " + lunar;
                }
            }, 2024, 1, 10, false, true,
            LunarCalendarPickerDialog.CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR);
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Set date", ((TextView) dialog.findViewById(TITLE_TEXT)).getText().toString());

        dialog.findViewById(LUNAR_BOX).performClick();
        dialog.findViewById(YEAR_BOX).performClick();
        LunarCalendarPicker picker = (LunarCalendarPicker) ((View) dialog.findViewById(R.id.day)
            .getParent().getParent()).getParent();
        assertEquals("2024年正月初一星期六", picker.getCurrentDateString());
        assertEquals(View.GONE, picker.getYearPickerVisibility());
        ok(dialog);
        assertEquals("2024-1-10 year false lunar true", result);
    }

    @Test
    public void dateTimeStyleShowsTheChoiceInTheTitleAndReturnsItInTheDataSet() {
        PickerDataSet data = new PickerDataSet().setYear(2024).setMonth(1).setDay(10).setHour(14)
            .setMinute(5).setTimeVisible(true);
        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(activity, 0,
            new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                public void onDateTimeSet(LunarCalendarPicker view, TimePicker timeView, PickerDataSet set) {
                    result = set.getYear() + "-" + set.getMonth() + "-" + set.getDay() + " " + set.getHour()
                        + ":" + set.getMinute() + " lunar " + set.getLunar();
                }
            }, data, LunarCalendarPickerDialog.CALENDAR_STYLE_NORMAL);
        dialog.show();
        TextView title = (TextView) dialog.findViewById(com.android.internal.R.id.alertTitle);

        ((CheckBox) dialog.findViewById(R.id.checkbox_for_calendar_tranformation)).performClick();
        assertEquals("2024年正月初一星期六 14:05", title.getText().toString());
        ok(dialog);
        assertEquals("2024-1-10 14:5 lunar true", result);
    }
}
