package com.zenlalio.android.view.picker;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * The framework's time picker with the pickers' own time listener (it gets this class and whether
 * the time is before noon), the time as text and a call that commits typed text.
 */
public class TimePicker extends android.widget.TimePicker {

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, boolean isAm);
    }

    public TimePicker(Context context) {
        super(context);
    }

    public void setOnTimeChangedListener(final OnTimeChangedListener listener) {
        super.setOnTimeChangedListener(listener == null ? null
            : new android.widget.TimePicker.OnTimeChangedListener() {
                public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
                    listener.onTimeChanged(TimePicker.this, hourOfDay, minute, hourOfDay < 12);
                }
            });
    }

    /** The time shown, as "14:05" or, in the 12-hour view, "2:05 PM". */
    public String getCurrentTimeString() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, getHour());
        time.set(Calendar.MINUTE, getMinute());
        return DateFormat.format(is24HourView() ? "HH:mm" : "h:mm a", time).toString();
    }

    /** Takes the text typed into the picker as its time. */
    public void completeTimePickersInputText() {
        clearFocus();
    }
}
