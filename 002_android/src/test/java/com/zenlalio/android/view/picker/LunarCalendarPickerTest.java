package com.zenlalio.android.view.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;

import com.zenlalio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LunarCalendarPickerTest {
    private final List<String> heard = new ArrayList<String>();

    private static String date(LunarCalendarPicker picker) {
        return picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth();
    }

    @Test
    public void theLunarBoxTurnsAGregorianDateIntoItsLunarDateAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LunarCalendarPicker picker = new LunarCalendarPicker(activity);
        activity.setContentView(picker);
        picker.init(2024, 1, 10, new LunarCalendarPicker.OnDateChangedListener() {
            public void onDateChanged(LunarCalendarPicker view, int year, int month, int day, boolean lunar) {
                heard.add(year + "-" + month + "-" + day + (lunar ? " lunar" : ""));
            }
        });
        CheckBox lunarBox = (CheckBox) picker.findViewById(R.id.checkbox_for_calendar_tranformation);

        lunarBox.performClick();
        assertEquals("2024-1-1", date(picker));
        assertEquals("2024年正月初一星期六", picker.getCurrentDateString());
        lunarBox.performClick();
        assertEquals("2024-2-10", date(picker));
        assertEquals(Arrays.asList("2024-1-10", "2024-0-1 lunar", "2024-1-10"), heard);

        picker.init(2023, 3, 1, true, null);
        NumberPicker months = (NumberPicker) picker.findViewById(R.id.month);
        assertEquals(13, months.getDisplayedValues().length);
        assertEquals("闰二月", months.getDisplayedValues()[2]);
        assertEquals("2023年闰二月十一星期六", picker.getCurrentDateString());
        NumberPicker days = (NumberPicker) picker.findViewById(R.id.day);
        assertEquals(29, days.getMaxValue());
    }

    /** Converts and answers 0, or answers -1; lunar months count a leap month as their own. */
    private static String toLunar(int year, int month, int day) {
        ChineseCalendar.Date_T date = new ChineseCalendar.Date_T();
        date.wYear = year;
        date.byMonth = month;
        date.byDay = day;
        ChineseCalendar.Lunar_Date_T lunar = new ChineseCalendar.Lunar_Date_T();
        int result = ChineseCalendar.Lunar_GetLunarDate(date, lunar);
        return result != 0 ? "" + result : lunar.wNian + "-" + lunar.wYue + "-" + lunar.wRi;
    }

    private static String toGregorian(int year, int month, int day) {
        ChineseCalendar.Date_T lunar = new ChineseCalendar.Date_T();
        lunar.wYear = year;
        lunar.byMonth = month;
        lunar.byDay = day;
        ChineseCalendar.Date_T date = new ChineseCalendar.Date_T();
        int result = ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(lunar, date);
        return result != 0 ? "" + result : date.wYear + "-" + date.byMonth + "-" + date.byDay;
    }

    @Test
    public void conversionsKeepLeapMonthsAndTheRangeAndRefuseDatesThatDoNotExist() {
        assertEquals("2023-3-1", toLunar(2023, 3, 22));
        assertEquals("2023-4-1", toLunar(2023, 4, 20));
        assertEquals("2023-3-22", toGregorian(2023, 3, 1));
        assertEquals("1969-1-1", toLunar(1969, 2, 17));
        assertEquals("-1", toLunar(1969, 2, 16));
        assertEquals("2037-11-25", toLunar(2037, 12, 31));
        assertEquals("-1", toGregorian(2037, 11, 26));
        assertEquals("-1", toLunar(2023, 2, 29));
        assertEquals("-1", toGregorian(2023, 14, 1));
        assertEquals("-1", toGregorian(2023, 3, 30));
        assertEquals(12, ChineseCalendar.LunarCalendar_allMonths(2024).size());
        assertArrayEquals(new String[] {"初一", "初十", "十一", "二十", "廿一", "三十"}, pick(
            ChineseCalendar.LunarCalendar_GetMonthDateNames(2023, 2), 0, 9, 10, 19, 20, 29));
    }

    private static String[] pick(List<String> names, int... indexes) {
        String[] picked = new String[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            picked[i] = names.get(indexes[i]);
        }
        return picked;
    }
}
