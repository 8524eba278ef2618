/*
 * A three-wheel date picker (year, month, day) that can show either Gregorian dates or lunar
 * dates, with a checkbox to switch between them that is offered only when the configured country
 * is CN or TW. The current date is held in mYear, mMonth (1-based) and mDay. initSpinners rebuilds
 * all three wheels from that state, and updateSpinners adjusts the month and day wheels after the
 * user turns the year or month wheel. Switching calendars runs calendarConvert to translate the
 * stored date through ChineseCalendar before the wheels are rebuilt. Every change ends in
 * notifyDateChanged, which reports a 0-based month to the listener, and saved state stores the
 * fields so the wheels can be rebuilt after restore.
 */
package com.zenlalio.android.view.picker;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LogUtil;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class LunarCalendarPicker extends FrameLayout {
    private static final String TAG = "CP_Common";

    /**
     * The day wheel; in lunar mode it shows day names from ChineseCalendar, and it can carry
     * weekday labels as second displayed values.
     */
    private final NumberPicker mDayPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mYearPicker;
    private final CheckBox mLunarCalendarChose;

    /**
     * Gives the locale's short month names for the Gregorian month wheel; each getShortMonths call
     * is used on its own, so shifting one result does not touch the next.
     */
    private DateFormatSymbols symbols = new DateFormatSymbols();

    /**
     * Both calendars take their year bounds from the same ChineseCalendar start and end years, set
     * in the constructor.
     */
    private final int mLunarStartYear;
    private final int mLunarEndYear;
    private final int mGregorianStartYear;
    private final int mGregorianEndYear;
    
    private static final int MAX_GREGORIAN_MONTH = 12;
	private static final int MAX_LUNAR_MONTH = 11; // last selectable month in the lunar end year
	private static final int MAX_LUNAR_DAY = 25; // last selectable day in MAX_LUNAR_MONTH of the lunar end year
	
	private static final int MIN_GREGORIAN_MONTH = 2;
	private static final int MIN_GREGORIAN_DAY = 17; // first selectable day in MIN_GREGORIAN_MONTH of the start year
	
    private final DateFormat mTitleDateFormat;

    private int mYear; // current date
    private int mMonth; // current date
    private int mDay; // current date
    private boolean mIsLunarCalendar; // current date
    private boolean mShowWeekInfo = false;

    /**
     * Scratch date records reused by calendarConvert, getCurrentDateString and
     * setWeekDisplayValues, so conversions do not allocate; each use overwrites all three fields
     * first.
     */
    private ChineseCalendar.Date_T mGregorianDate;
    private ChineseCalendar.Date_T mTempDate;
    private ChineseCalendar.Lunar_Date_T mLunarDate;

    /**
     * Reused builder for the lunar title string; it is cleared at the start of each
     * getCurrentDateString call.
     */
    private StringBuffer mTitleString;


    private OnDateChangedListener mOnDateChangedListener;

    /**
     * mWeekString supplies the weekday appended to the lunar title, while mWeeksString supplies
     * the per-day weekday labels, read at indexes 1 to 7.
     */
    private String[] mWeekString;
    private String[] mWeeksString; 

    public static interface OnDateChangedListener {
        void onDateChanged(LunarCalendarPicker view, int year, int monthOfYear,
                int dayOfMonth, boolean isLunarCalendar);
    }

    public LunarCalendarPicker(Context context) {
        this(context, null);
    }

    public LunarCalendarPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LunarCalendarPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflation has to come before the findViewById calls below, which look up the wheels and
        // the checkbox inside the inflated layout.
        inflater.inflate(R.layout.date_picker, this, true);

        mDayPicker = (NumberPicker) findViewById(R.id.day);
        mDayPicker.setOnLongPressUpdateInterval(100L);
        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A day change does not alter any wheel range, so the new value is only stored and
                // reported, with no rebuild.
                mDay = newVal;
                notifyDateChanged();
            }
        });
        mMonthPicker = (NumberPicker) findViewById(R.id.month);
        mMonthPicker.setOnLongPressUpdateInterval(200L);
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mMonth = newVal;
                // Month length and day names depend on the month, so the day wheel is rebuilt
                // before listeners hear of the change.
                updateSpinners();
                notifyDateChanged();
            }
        });
        mYearPicker = (NumberPicker) findViewById(R.id.year);
        mYearPicker.setOnLongPressUpdateInterval(100L);
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            	mYear = newVal;
            	updateSpinners();
            	notifyDateChanged();
            }
        });
        
        mLunarCalendarChose = (CheckBox)findViewById(R.id.checkbox_for_calendar_tranformation);
        
        // Outside CN and TW the checkbox gets no listener and is hidden, so the picker stays
        // Gregorian unless lunarCalendarConvert is called directly.
        if (isUsingChineseLocal()) { // CN or TW use Lunar datepicker
	        mLunarCalendarChose.setText(context.getResources().getString(R.string.use_lunar_calendar));
	        mLunarCalendarChose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					lunarCalendarConvert(isChecked);
				}
	        });
        }
        else { // other country except TW and CN
			mLunarCalendarChose.setVisibility(View.GONE);
        }


        mGregorianStartYear = mLunarStartYear = ChineseCalendar.getLunarStartYear();
        mGregorianEndYear = mLunarEndYear = ChineseCalendar.getLunarEndYear();

        mTitleDateFormat = DateFormat.getDateInstance(DateFormat.FULL);

        mGregorianDate = new ChineseCalendar.Date_T();
        mTempDate = new ChineseCalendar.Date_T();
        mLunarDate = new ChineseCalendar.Lunar_Date_T();
    	mTitleString = new StringBuffer();
        mWeekString = context.getResources().getStringArray(R.array.week_en_or_zh);
        mWeeksString = context.getResources().getStringArray(R.array.weeks_en_or_zh);
        // initialize to current date
        Calendar cal = Calendar.getInstance();
        // Starts on today's date with no listener; Calendar months are 0-based, which init turns
        // into the 1-based mMonth.
        init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

        // Passes a disabled state from XML on to the three wheels and the checkbox, which super's
        // setEnabled alone would not reach.
        if (!isEnabled()) {
            setEnabled(false);
        }
        
    }

    public void lunarCalendarConvert(boolean isToLunar){
        // The guard stops a second pass: initSpinners calls setChecked, and when the checkbox
        // state really changes the listener calls back here with the flag already set. Order
        // matters because calendarConvert reads the new flag to pick the direction, and the wheels
        // must be rebuilt for the converted date before the listener is told.
        if (mIsLunarCalendar != isToLunar) {
            mIsLunarCalendar = isToLunar;
            calendarConvert();
            initSpinners();
            notifyDateChanged();
            LogUtil.d(TAG, "lunarCalendarConvert()++, isToLunar=" + isToLunar);
        }
   }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mDayPicker.setEnabled(enabled);
        mMonthPicker.setEnabled(enabled);
        mYearPicker.setEnabled(enabled);
        mLunarCalendarChose.setEnabled(enabled);
    }

    public void setTextColor(int color) {
        mDayPicker.setTextColor(color);
        mMonthPicker.setTextColor(color);
        mYearPicker.setTextColor(color);
    }

    /**
     * Takes a 0-based month like init, so the comparison adds 1 to match the 1-based mMonth; an
     * unchanged date causes neither a rebuild nor a notification.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        if (mYear != year || mMonth != monthOfYear + 1 || mDay != dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear+1;
            mDay = dayOfMonth;
            initSpinners();
            notifyDateChanged();
        }
    }

    private int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Holds the picker date across configuration changes; the month is kept 1-based, as in mMonth.
     */
    private static class SavedState extends BaseSavedState {

        private final int mYear;

        private final int mMonth;

        private final int mDay;
        
        private final boolean mIsLunarCalendar;

        /**
         * Constructor called from {@link LunarCalendarPicker#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, int year, int month, int day,boolean islunar) {
            super(superState);
            mYear = year;
            mMonth = month;
            mDay = day;
            mIsLunarCalendar = islunar;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            mYear = in.readInt();
            mMonth = in.readInt();
            mDay = in.readInt();
            // Fields are read in the same order writeToParcel writes them: year, month, day, then
            // the lunar flag as 1 or 0.
            mIsLunarCalendar = (in.readInt()!=0)?true:false;
        }

        public int getYear() {
            return mYear;
        }

        public int getMonth() {
            return mMonth;
        }

        public int getDay() {
            return mDay;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeInt(mDay);
            dest.writeInt(mIsLunarCalendar? 1 : 0);
        }

        @SuppressWarnings("all")
        // suppress unused and hiding warning
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is restored; the child wheels skip theirs, because
        // onRestoreInstanceState rebuilds them from the saved date.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, mYear, mMonth, mDay,mIsLunarCalendar);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mYear = ss.getYear();
        mMonth = ss.getMonth();
        mDay = ss.getDay();
        mIsLunarCalendar = ss.mIsLunarCalendar;
        // The date is already in the saved calendar, so it is not converted again; the wheels are
        // rebuilt, and no listener call is made.
        initSpinners();
    }

    /**
     * Initialize the state.
     *
     * @param year The initial year.
     * @param monthOfYear The initial month.
     * @param dayOfMonth The initial day of the month.
     * @param onDateChangedListener How user is notified date is changed by user, can be null.
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
            OnDateChangedListener onDateChangedListener) {
        init(year, monthOfYear, dayOfMonth,false, onDateChangedListener);
    }

    /**
     * Initialize the state.
     *
	 * @param year The initial year.
	 * @param monthOfYear The initial month.
	 * @param dayOfMonth The initial day of the month.
	 * @param isLunarCalendar Whether the given date is shown as a lunar date (CN and TW only).
	 * @param onDateChangedListener How user is notified date is changed by user, can be null.
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
            boolean isLunarCalendar, OnDateChangedListener onDateChangedListener) {
        // A year of zero or less falls back to the current year; the month becomes 1-based here
        // and is turned back to 0-based only in notifyDateChanged.
        mYear = year > 0 ? year : getCurrentYear();
        mMonth = monthOfYear + 1;
        mDay = dayOfMonth;
        if (isUsingChineseLocal()) {
            mIsLunarCalendar = isLunarCalendar;
        } else {
            mIsLunarCalendar = false;
        }

        mOnDateChangedListener = onDateChangedListener;

		// The given date is read as Gregorian and converted in place to a lunar date before the
		// wheels are built.
		if (mIsLunarCalendar) { // 公历转农历
			calendarConvert();
		}
		initSpinners();
		notifyDateChanged();
    }

    public void setYearPickerVisibility(int visible) {
		mYearPicker.setVisibility(visible);
    }
    
    public int getYearPickerVisibility() {
		return mYearPicker.getVisibility();
    }

    public void setLunarCheckBoxVisibility(int visible) {
		// Showing the checkbox is refused outside CN and TW, while hiding it is always allowed.
		if (!isUsingChineseLocal() && visible == View.VISIBLE)
			return;

		mLunarCalendarChose.setVisibility(visible);
    }
    
    public int getLunarCheckBoxVisiblity() {
		return mLunarCalendarChose.getVisibility();
    }

    public void setWeekInfoVisiblity(boolean visible) {
        if (visible != mShowWeekInfo) {
            mShowWeekInfo = visible;
            // A rebuild is needed because setWeekDisplayValues, run at its end, either fills the
            // weekday labels or clears them.
            initSpinners();
        }
    }

    public boolean getWeekInfoVisiblity() {
        return mShowWeekInfo;
    }

    private void initSpinners() {
    	// Keeps the checkbox in step with the mode; if this changes the checked state, the
    	// listener calls lunarCalendarConvert, which returns at once because the flag already
    	// matches.
    	mLunarCalendarChose.setChecked(mIsLunarCalendar);
    	
        if (mIsLunarCalendar) { // lunar calendar

			// The year is clamped into the supported range before any ChineseCalendar lookup uses
			// it.
			if (mYear < mLunarStartYear)
				mYear = mLunarStartYear;
			if (mYear > mLunarEndYear)
				mYear = mLunarEndYear;

			mYearPicker.setValue(2000);
			mYearPicker.setMinValue(mLunarStartYear);
			mYearPicker.setMaxValue(mLunarEndYear);

			// The size of the month-name list for the year sets the month range, and the same list
			// is used as the displayed names.
			ArrayList<String> displaystring = ChineseCalendar.LunarCalendar_allMonths(mYear);
			int monthcnt = displaystring.size();
			mMonthPicker.setValue(4);
			mMonthPicker.setMinValue(1);
			mMonthPicker.setMaxValue(monthcnt);
			
			if (mMonth >= monthcnt)
				mMonth = monthcnt;
			mMonthPicker.setDisplayedValues(displaystring.toArray(new String[monthcnt]));

			// Day names depend on the year and the clamped month, so they are fetched only after
			// the month has been settled.
			displaystring = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
			int daycnt = displaystring.size();

			mDayPicker.setValue(4);
			mDayPicker.setMinValue(1);
			mDayPicker.setMaxValue(daycnt);
			
			if (mDay > daycnt)
				mDay = daycnt;
			mDayPicker.setDisplayedValues(displaystring.toArray(new String[daycnt]));

			// In the end year the month wheel stops at MAX_LUNAR_MONTH, and in that month the day
			// wheel stops at MAX_LUNAR_DAY; for example, month 12 day 28 becomes month 11 day 25.
			if (mYear == mLunarEndYear) { // the last lunar year is only partly supported
				mMonthPicker.setMaxValue(MAX_LUNAR_MONTH);
				if (mMonth > MAX_LUNAR_MONTH) {
					mMonth = MAX_LUNAR_MONTH;
					displaystring = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
					mDayPicker.setDisplayedValues(displaystring.toArray(new String[displaystring.size()]));
				}
				
				if (mMonth == MAX_LUNAR_MONTH) {
					mDayPicker.setMaxValue(MAX_LUNAR_DAY);
					if (mDay > MAX_LUNAR_DAY)
						mDay = MAX_LUNAR_DAY;
				}
			}
        } 
        else { // gregorian calendar
        	
        	if (mYear < mGregorianStartYear)
        		mYear = mGregorianStartYear;
        	if (mYear > mGregorianEndYear)
        		mYear = mGregorianEndYear;

			mYearPicker.setValue(2000);
			mYearPicker.setMinValue(mGregorianStartYear);
			mYearPicker.setMaxValue(mGregorianEndYear);

			mMonthPicker.setValue(4);
	        mMonthPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
	        // The names are applied before the day count is known; the start-year case below
	        // shifts its own copy of the array.
	        String[] months = symbols.getShortMonths();
			mMonthPicker.setMinValue(1);
			mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
			
			if (mMonth > MAX_GREGORIAN_MONTH)
				mMonth = MAX_GREGORIAN_MONTH;
			mMonthPicker.setDisplayedValues(months);

			// Month length comes from Calendar on the first of the month; for example,
			// cal.set(2024, 1, 1) gives a maximum of 29 for February 2024.
			Calendar cal = Calendar.getInstance();
			cal.set(mYear, mMonth-1, 1);
			int daycnt = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			mDayPicker.setValue(4);
			mDayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
			mDayPicker.setMinValue(1);
			mDayPicker.setMaxValue(daycnt);
			if (mDay > daycnt)
				mDay = daycnt;
			mDayPicker.setDisplayedValues(null);

			// In the start year the month wheel begins at MIN_GREGORIAN_MONTH, and the names are
			// shifted left one place so the first entry names the second month. In that month the
			// day wheel begins at MIN_GREGORIAN_DAY.
			if (mYear == mGregorianStartYear) {
				mMonthPicker.setMinValue(MIN_GREGORIAN_MONTH);
				int length = months.length-1;
				for(int i=0; i<length; i++) {
					months[i] = months[i+1];
				}
				mMonthPicker.setDisplayedValues(months);
				if (mMonth < MIN_GREGORIAN_MONTH) {
					mMonth = MIN_GREGORIAN_MONTH;
					
					// If the month was raised to the minimum, the day maximum is recomputed for
					// that month, since the one above was for the original month.
					cal.set(mYear, mMonth-1, 1);
					int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					mDayPicker.setMaxValue(max);
				}

				if (mMonth == MIN_GREGORIAN_MONTH) {
					mDayPicker.setMinValue(MIN_GREGORIAN_DAY);
					if (mDay < MIN_GREGORIAN_DAY)
					mDay = MIN_GREGORIAN_DAY;
				}
			}
        }

        // Weekday labels are built from the final day range, so this has to run after every min
        // and max change above.
        setWeekDisplayValues();

        // Final values are applied only after the ranges and names are set, so each lands inside
        // the current range of its wheel.
        mYearPicker.setValue(mYear);
        mMonthPicker.setValue(mMonth);
        mDayPicker.setValue(mDay);

		invalidate();
    }

    /**
     * Runs after the user turns the year or month wheel. The year wheel's range does not change
     * here, so only the month and day wheels and their clamps are redone.
     */
    private void updateSpinners() {
    	
    	if (mIsLunarCalendar) {
			if (mYear == mLunarEndYear) {
				// The month list is rebuilt only when entering the end year, which is detected by
				// the month maximum not yet being MAX_LUNAR_MONTH.
				if (mMonthPicker.getMaxValue() != MAX_LUNAR_MONTH) {
					ArrayList<String> displaystring = ChineseCalendar.LunarCalendar_allMonths(mYear);
					int monthcnt = displaystring.size();

					mMonthPicker.setValue(4);
					mMonthPicker.setMinValue(1);
					mMonthPicker.setMaxValue(MAX_LUNAR_MONTH);
					
					if (mMonth > MAX_LUNAR_MONTH)
						mMonth = MAX_LUNAR_MONTH;
					mMonthPicker.setDisplayedValues(displaystring.toArray(new String[monthcnt]));
				}

				mDayPicker.setValue(4);
				mDayPicker.setMinValue(1);

				ArrayList<String> displaystring = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
				int daycnt = displaystring.size();
				// In the capped end month the day wheel stops at MAX_LUNAR_DAY even though the
				// name list holds the whole month.
				if (mMonth == MAX_LUNAR_MONTH) {
					mDayPicker.setMaxValue(MAX_LUNAR_DAY);
					if (mDay > MAX_LUNAR_DAY)
						mDay = MAX_LUNAR_DAY;
				}
				else {
					mDayPicker.setMaxValue(daycnt);
					if (mDay > daycnt)
						mDay = daycnt;
				}

				mDayPicker.setDisplayedValues(displaystring.toArray(new String[daycnt]));
				
			} else { // mYear != mLunarEndYear

				ArrayList<String> displaystring = ChineseCalendar.LunarCalendar_allMonths(mYear);
				int monthcnt = displaystring.size();
				mMonthPicker.setValue(4);
				mMonthPicker.setMinValue(1);
				mMonthPicker.setMaxValue(monthcnt);
				
				if (mMonth > monthcnt)
					mMonth = monthcnt;
				mMonthPicker.setDisplayedValues(displaystring.toArray(new String[monthcnt]));

				displaystring = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
				int daycnt = displaystring.size();
				mDayPicker.setValue(4);
				mDayPicker.setMinValue(1);
				mDayPicker.setMaxValue(daycnt);
				
				if (mDay > daycnt)
					mDay = daycnt;
				mDayPicker.setDisplayedValues(displaystring.toArray(new String[daycnt]));
			}
    	} else {
    		mDayPicker.setValue(4);
			Calendar cal = Calendar.getInstance();
			cal.set(mYear, mMonth-1, 1);
			// The day range is recomputed for the new year and month before the start-year rules,
			// which may raise the month and redo it.
			int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			mDayPicker.setMaxValue(max);
			if (mDay > max)
				mDay = max;

			// The same start-year limits as in initSpinners; other years restore the full month
			// range, the unshifted names and day 1 as the minimum.
			if (mYear==mGregorianStartYear) {
				mMonthPicker.setMinValue(MIN_GREGORIAN_MONTH);
				mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
				String[] months = symbols.getShortMonths();
				int length = months.length-1;
				for(int i=0; i<length; i++) {
					months[i] = months[i+1];
				}
				mMonthPicker.setDisplayedValues(months);
				if (mMonth < MIN_GREGORIAN_MONTH) {
					mMonth = MIN_GREGORIAN_MONTH;
					
					cal.set(mYear, mMonth-1, 1);
					max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					mDayPicker.setMaxValue(max);
					if (mDay > max)
						mDay = max;
				}

				if (mMonth == MIN_GREGORIAN_MONTH) {
					mDayPicker.setMinValue(MIN_GREGORIAN_DAY);
					if (mDay < MIN_GREGORIAN_DAY)
					mDay = MIN_GREGORIAN_DAY;
				}else {
					mDayPicker.setMinValue(1);
				}
			} else {

				String[] months = symbols.getShortMonths();
				mMonthPicker.setDisplayedValues(months);
				mMonthPicker.setMinValue(1);
				mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
				mDayPicker.setMinValue(1);
			}
    	}

		setWeekDisplayValues();

	    	mYearPicker.setValue(mYear);
	    	mMonthPicker.setValue(mMonth);
	    	mDayPicker.setValue(mDay);

    	invalidate();
    }

    private void calendarConvert() {
		// The flag has already been switched by the caller, so it names the target calendar. A
		// non-zero result from ChineseCalendar leaves the fields unchanged and only logs the
		// failure.
		if (mIsLunarCalendar) { // Gregorian Calendar to Lunar Calendar
			mGregorianDate.wYear = mYear;
			mGregorianDate.byMonth = mMonth;
			mGregorianDate.byDay = mDay;

			if (0 == ChineseCalendar.Lunar_GetLunarDate(mGregorianDate, mLunarDate)) {
				mYear = mLunarDate.wNian;
				mMonth = mLunarDate.wYue;
				mDay = mLunarDate.wRi;
			} else {
				LogUtil.e(TAG, "Gregorian Calendar Convert to Lunar Calendar failed!");
			}
		} else {
			mTempDate.wYear = mYear;
			mTempDate.byMonth = mMonth;
			mTempDate.byDay = mDay;

			if (0 == ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(mTempDate, mGregorianDate)) {
				mYear = mGregorianDate.wYear;
				mMonth = mGregorianDate.byMonth;
				mDay = mGregorianDate.byDay;
			} else {
				LogUtil.e(TAG, "Lunar Calendar Convert to Gregorian Calendar failed!");
			}
		}
    }

    /**
     * In lunar mode the title is year + 年 + month name + day name, indexed from the wheels'
     * displayed values with the 1-based fields; for example, mMonth 3 reads months[2]. The weekday
     * is added only when the lookup returns a value of 0 or more. Gregorian dates are formatted
     * with the locale's full date format.
     */
    public String getCurrentDateString() {
        if (mIsLunarCalendar) {
        	mTitleString.delete(0,mTitleString.length());
        	mTitleString.append(String.valueOf(mYear));
        	mTitleString.append("年");
        	String months[] = mMonthPicker.getDisplayedValues();
        	mTitleString.append(months[mMonth-1]);
        	String days[] = mDayPicker.getDisplayedValues();
			mTitleString.append(days[mDay-1]);
			mTempDate.wYear = mYear;
			mTempDate.byMonth = mMonth;
			mTempDate.byDay = mDay;
			int week = ChineseCalendar.getWeekDayOfLunarDate(mTempDate);
			if (week >= 0) {
				mTitleString.append(mWeekString[week]);
			} else {
				LogUtil.d(TAG, "getWeekDayOfLunarDate() return -1");
			}
			return mTitleString.toString();
        }else{
			Calendar cal = Calendar.getInstance();
			cal.set(mYear, mMonth - 1, mDay);
			return mTitleDateFormat.format(cal.getTime());
    	}
    }
    
    /**
     * Builds one weekday label per day wheel entry, from the wheel's minimum to its maximum,
     * counting on from the weekday of the minimum day.
     */
    private void setWeekDisplayValues() {
        if (!mShowWeekInfo) {
            mDayPicker.setSecondDisplayedValues(null);
            return;
        }
        if (mIsLunarCalendar) {
            int minValue = mDayPicker.getMinValue();
            int maxValue = mDayPicker.getMaxValue();
            int size = maxValue - minValue + 1;
            ArrayList<String> weeks = new ArrayList<String>();
            mTempDate.wYear = mYear;
            mTempDate.byMonth = mMonth;
            mTempDate.byDay = minValue;
            // The weekday of the first entry comes from ChineseCalendar for the lunar date; each
            // later day adds one, modulo 7.
            int startWeek = ChineseCalendar.getWeekDayOfLunarDate(mTempDate);
            for (int i = 0; i < size; i++) {
                int week = (startWeek + i) % 7;
                if (week >= 0) {
                    weeks.add(mWeeksString[week + 1]);
                } else {
                    LogUtil.d(TAG, "getWeekDayOfLunarDate() return -1");
                }
            }
            mDayPicker.setSecondDisplayedValues(weeks.toArray(new String[size]));
        } else {
            Calendar cal = Calendar.getInstance();
            int minValue = mDayPicker.getMinValue();
            int maxValue = mDayPicker.getMaxValue();
            int size = maxValue - minValue + 1;
            ArrayList<String> weeks = new ArrayList<String>();
            cal.set(mYear, mMonth - 1, minValue);
            // DAY_OF_WEEK runs 1 to 7 from Sunday, so subtracting 1 gives 0 to 6, and the lookup
            // below adds 1 back; for example, a Sunday minimum reads entry 1, then 2, 3 and so on.
            int startWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
            for (int i = 0; i < size; i++) {
                int week = (startWeek + i) % 7;
                weeks.add(mWeeksString[week + 1]);
            }
            mDayPicker.setSecondDisplayedValues(weeks.toArray(new String[size]));
        }
    }
    
    public int getYear() {
        return mYear;
    }

    /**
     * Returns the 1-based month, unlike the 0-based month passed to the listener.
     */
    public int getMonth() {
        return mMonth;
    }

    public int getDayOfMonth() {
        return mDay;
    }

    public boolean isLunarCalendar() {
        return mIsLunarCalendar;
    }
    
    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {
			// Converts back to a 0-based month for listeners, matching what init and updateDate
			// accept.
			mOnDateChangedListener.onDateChanged(this, mYear, mMonth-1, mDay, mIsLunarCalendar);
        }
    }

    void completeLunarPickersInputText() {
    	mYearPicker.completeInputText();
        mMonthPicker.completeInputText();
        mDayPicker.completeInputText();
    }

    /**
     * 
     * for CN and TW local, return true
     * 
     * @return whether the configured country is CN or TW
     */
    private boolean isUsingChineseLocal() {
        // The decision uses only the country code of the configuration locale, not the language.
        String country = this.getContext().getResources().getConfiguration().locale.getCountry();
        return "CN".equals(country) || "TW".equals(country) ? true : false;
    }
}
