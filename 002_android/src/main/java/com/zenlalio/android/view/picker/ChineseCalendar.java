package com.zenlalio.android.view.picker;

import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

import java.util.ArrayList;

/**
 * Gregorian and lunar (Chinese) dates for the date pickers; the framework's ICU calendar does the
 * astronomy. A lunar year is numbered like the Gregorian year it starts in, and its months are
 * counted 1, 2, ... in the order they come, a leap month being an entry of its own (lunar 2023 has
 * 13: 正月, 二月, 闰二月, 三月 ...). Methods that fill a date return 0 on success and -1 for a date
 * that does not exist or lies outside the supported range.
 */
public class ChineseCalendar {

    /**
     * The lunar years 1969 to 2037: from 1969-02-17, the first day of the lunar year that holds
     * 1970-01-01, to 2037-12-31 (lunar 2037, month 11, day 25).
     */
    private static final int START_YEAR = 1969;
    private static final int END_YEAR = 2037;
    private static final int START_MONTH = 2;
    private static final int START_DAY = 17;

    /** ICU's extended year of the lunar year that starts in Gregorian year 0. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
        "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String LEAP = "闰";
    private static final String[] DAY_TENS = {"初", "十", "廿"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九",
        "十"};

    /** A Gregorian date (byMonth 1 to 12), or a lunar one (byMonth the month's place in its year). */
    public static class Date_T {
        public int wYear;
        public int byMonth;
        public int byDay;
    }

    /** A lunar date: year, month by its place in the year, day. */
    public static class Lunar_Date_T {
        public int wNian;
        public int wYue;
        public int wRi;
    }

    public static int getLunarStartYear() {
        return START_YEAR;
    }

    public static int getLunarEndYear() {
        return END_YEAR;
    }

    /** The names of the months of a lunar year, in order, or an empty list outside the range. */
    public static ArrayList<String> LunarCalendar_allMonths(int lunarYear) {
        ArrayList<String> names = new ArrayList<String>();
        if (lunarYear < START_YEAR || lunarYear > END_YEAR) {
            return names;
        }
        android.icu.util.ChineseCalendar lunar = lunar(lunarYear, 1, 1);
        int count = lunar.getActualMaximum(Calendar.ORDINAL_MONTH) + 1;
        for (int month = 1; month <= count; month++) {
            lunar = lunar(lunarYear, month, 1);
            names.add((lunar.get(Calendar.IS_LEAP_MONTH) == 1 ? LEAP : "")
                + MONTH_NAMES[lunar.get(Calendar.MONTH)]);
        }
        return names;
    }

    /** The names of the days (初一 to 廿九 or 三十) of a lunar month, or an empty list. */
    public static ArrayList<String> LunarCalendar_GetMonthDateNames(int lunarYear, int month) {
        ArrayList<String> names = new ArrayList<String>();
        if (!isLunarMonth(lunarYear, month)) {
            return names;
        }
        int count = lunar(lunarYear, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= count; day++) {
            names.add(day == 20 ? "二十" : day == 30 ? "三十"
                : DAY_TENS[(day - 1) / 10] + DAY_UNITS[(day - 1) % 10]);
        }
        return names;
    }

    public static int Lunar_GetLunarDate(Date_T gregorian, Lunar_Date_T lunarOut) {
        Calendar date = gregorian(gregorian.wYear, gregorian.byMonth, gregorian.byDay);
        if (date == null) {
            return -1;
        }
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(
            TimeZone.GMT_ZONE, ULocale.ROOT);
        lunar.setTimeInMillis(date.getTimeInMillis());
        lunarOut.wNian = lunar.get(Calendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
        lunarOut.wYue = lunar.get(Calendar.ORDINAL_MONTH) + 1;
        lunarOut.wRi = lunar.get(Calendar.DAY_OF_MONTH);
        return 0;
    }

    public static int LunarCalendar_GetGregorianCalendarDate(Date_T lunar, Date_T gregorianOut) {
        Calendar date = toGregorian(lunar);
        if (date == null) {
            return -1;
        }
        gregorianOut.wYear = date.get(Calendar.YEAR);
        gregorianOut.byMonth = date.get(Calendar.MONTH) + 1;
        gregorianOut.byDay = date.get(Calendar.DAY_OF_MONTH);
        return 0;
    }

    /** The weekday of a lunar date, 0 (Sunday) to 6, or -1. */
    public static int getWeekDayOfLunarDate(Date_T lunar) {
        Calendar date = toGregorian(lunar);
        return date == null ? -1 : date.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private static Calendar toGregorian(Date_T lunar) {
        if (!isLunarMonth(lunar.wYear, lunar.byMonth) || lunar.byDay < 1 || lunar.byDay
            > lunar(lunar.wYear, lunar.byMonth, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        GregorianCalendar date = new GregorianCalendar(TimeZone.GMT_ZONE);
        date.setTimeInMillis(lunar(lunar.wYear, lunar.byMonth, lunar.byDay).getTimeInMillis());
        return gregorian(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
            date.get(Calendar.DAY_OF_MONTH));
    }

    /** The Gregorian date, or null when it does not exist or lies outside the range. */
    private static Calendar gregorian(int year, int month, int day) {
        GregorianCalendar date = new GregorianCalendar(TimeZone.GMT_ZONE);
        date.clear();
        date.setLenient(false);
        date.set(year, month - 1, day);
        try {
            date.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        boolean beforeStart = year < START_YEAR || year == START_YEAR
            && (month < START_MONTH || month == START_MONTH && day < START_DAY);
        return beforeStart || year > END_YEAR ? null : date;
    }

    private static boolean isLunarMonth(int lunarYear, int month) {
        return lunarYear >= START_YEAR && lunarYear <= END_YEAR && month >= 1
            && month <= lunar(lunarYear, 1, 1).getActualMaximum(Calendar.ORDINAL_MONTH) + 1;
    }

    private static android.icu.util.ChineseCalendar lunar(int lunarYear, int month, int day) {
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(
            TimeZone.GMT_ZONE, ULocale.ROOT);
        lunar.clear();
        lunar.set(Calendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET);
        lunar.set(Calendar.ORDINAL_MONTH, month - 1);
        lunar.set(Calendar.DAY_OF_MONTH, day);
        lunar.get(Calendar.MONTH); // fills in the other fields, which getActualMaximum reads
        return lunar;
    }
}
