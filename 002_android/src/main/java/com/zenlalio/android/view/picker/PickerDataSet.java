/*
 * Holds the starting date, time and display flags for a picker in a mutable object whose setters
 * each return this, so calls can be chained as setYear(y).setMonth(m).setDay(d). The constructor
 * fills year, month, day, hour and minute from the current moment. It also turns on the year and
 * date, chooses the solar calendar and 24-hour style, and hides the time. Every setter stores its
 * argument as given, with no range check, and the matching getter returns it unchanged.
 */
package com.zenlalio.android.view.picker;

import java.util.Calendar;

public class PickerDataSet {
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private boolean mIsYearVisible;
    private boolean mIsLunar;
    private boolean mIs24Hour;
    private boolean mIsDateVisible;
    private boolean mIsTimeVisible;

    public PickerDataSet() {
        this.mYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0 and callers of setMonth must use
        // the same convention.
        this.mMonth = Calendar.getInstance().get(Calendar.MONTH);
        this.mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives 0 to 23 no matter which hour style is chosen, so the stored hour is
        // always on a 24-hour scale.
        this.mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        this.mMinute = Calendar.getInstance().get(Calendar.MINUTE);
        this.mIsYearVisible = true;
        this.mIsLunar = false;
        this.mIs24Hour = true;
        this.mIsDateVisible = true;
        this.mIsTimeVisible = false;
    }

    public PickerDataSet setYear(int year) {
        this.mYear = year;
        return this;
    }

    public int getYear() {
        return this.mYear;
    }

    public PickerDataSet setMonth(int month) {
        this.mMonth = month;
        return this;
    }

    public int getMonth() {
        return this.mMonth;
    }

    public PickerDataSet setDay(int day) {
        this.mDay = day;
        return this;
    }

    public int getDay() {
        return this.mDay;
    }

    public PickerDataSet setHour(int hour) {
        this.mHour = hour;
        return this;
    }

    public int getHour() {
        return this.mHour;
    }

    public PickerDataSet setMinute(int minute) {
        this.mMinute = minute;
        return this;
    }

    public int getMinute() {
        return this.mMinute;
    }

    public PickerDataSet setYearVisible(boolean visible) {
        this.mIsYearVisible = visible;
        return this;
    }

    public boolean getYearVisible() {
        return this.mIsYearVisible;
    }

    public PickerDataSet setLunar(boolean isLunar) {
        this.mIsLunar = isLunar;
        return this;
    }

    public boolean getLunar() {
        return this.mIsLunar;
    }

    /**
     * True selects 24-hour display, the default set in the constructor; getHourStyle returns this
     * same flag.
     */
    public PickerDataSet setHourStyle(boolean is24Hour) {
        this.mIs24Hour = is24Hour;
        return this;
    }

    public boolean getHourStyle() {
        return this.mIs24Hour;
    }

    public PickerDataSet setDateVisible(boolean isVisible) {
        this.mIsDateVisible = isVisible;
        return this;
    }

    public boolean getDateVisible() {
        return this.mIsDateVisible;
    }

    public PickerDataSet setTimeVisible(boolean isVisible) {
        this.mIsTimeVisible = isVisible;
        return this;
    }

    public boolean getTimeVisible() {
        return this.mIsTimeVisible;
    }
}
