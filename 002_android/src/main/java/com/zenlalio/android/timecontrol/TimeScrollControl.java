/*
 * A time picker built from two scroll wheels, one for hours and one for minutes, each with an edit
 * box that overlays it while it has focus. setTime and setToNow store the wanted time as numbers
 * and zero-padded strings, then call init, which inflates the layout if needed, builds the label
 * lists, finds the starting indices and wires every wheel callback. The end-scroll callbacks write
 * the wheel's current label into strHour or strMinute, which getHour and getMinute parse back to
 * numbers. resetTime and onStopScroll rely on the lists and wheels that init creates, so setTime
 * or setToNow must run first.
 */
package com.zenlalio.android.timecontrol;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.scrollcontrol.EditTextInScroll;
import com.zenlalio.android.scrollcontrol.EnvData;
import com.zenlalio.android.scrollcontrol.IBeginScroll;
import com.zenlalio.android.scrollcontrol.IEndScroll;
import com.zenlalio.android.scrollcontrol.IScrollData;
import com.zenlalio.android.scrollcontrol.ISelectIndex;
import com.zenlalio.android.scrollcontrol.ScrollControl;

import java.util.ArrayList;
import java.util.List;

public class TimeScrollControl extends LinearLayout {

    /**
     * Public wheels and overlay editors, assigned from the inflated layout in init.
     */
    public ScrollControl mScrollHour;
    public ScrollControl mScrollMinute;
    public EditTextInScroll mEditHour;
    public EditTextInScroll mEditMinute;

    private Context mContext;
    private Time mTime;

    /**
     * Zero-padded hour labels, "00" to "23", or "00" to "11" when the 12-hour count is set;
     * rebuilt on each init.
     */
    private List<String> mHourList;
    private List<String> mMinutehList;

    /**
     * Data sources read at end of scroll to get the label the wheel stopped on.
     */
    private IScrollData mHourData;
    private IScrollData mMinuteData;
    private ITimeControlEnd mTImeScrollEnd;
    private ITimeControlBegin mTImeScrollBegin;
    private static final int HOUR_NUM_24 = 24;
    private static final int HOUR_NUM_12 = 12;
    /**
     * Number of hours in the list and the modulus setTime and setToNow fold the hour with.
     */
    private int mHourNum = HOUR_NUM_24;
    private static final int MINUTE_NUM = 60;
    private static final String STR_ZERO = "0";
    /**
     * Last hour label held, or null until setTime, setToNow, resetTime or an hour end-scroll sets
     * it; getHour parses it.
     */
    private String strHour;
    private String strMinute;
    /**
     * Numeric time that init searches the lists for to place each wheel's starting index.
     */
    private int iHour;
    private int iMinute;
    private int iHourIndex;
    private int iMinuteIndex;
    private static final int TEN_NUM = 10;
    private static final String TAG = "TimeScrollControl";
    private boolean mDebug = true;
    /**
     * Clamped, padded labels computed by resetTime and compared with strHour and strMinute.
     */
    private String mResetHour;
    private String mResetMinute;

    /**
     * Unlike the one-argument constructor, this one does not call init, so the wheels exist only
     * after setTime or setToNow.
     */
    public TimeScrollControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTime = new Time();
    }

    public TimeScrollControl(Context context) {
        super(context);
        mContext = context;
        mTime = new Time();
        // Runs init right away with hour and minute still 0, so both wheels start at "00".
        init();
    }
    /**
     * Logs the parsed hour and minute each time an end-scroll is passed on to the listener.
     */
    private void outLog(){
        if (mDebug) {
            Log.e(TAG,"Hour:"+getHour()+ "Minute"+getMinute());
        }
    }
    private void init() {
        // Inflates only when the four views are not yet known, so repeated calls from setTime or
        // setToNow do not add a second layout; lists and listeners are rebuilt every time.
        if (getChildCount() <= 0 || null==mScrollHour || null==mScrollMinute
                || null == mEditHour || null == mEditMinute) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.common_time_layout, this, false);
            // FOCUS_AFTER_DESCENDANTS lets the wheels and editors take focus before the container
            // itself.
            layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            addView(layout);
            this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            mScrollHour = (ScrollControl) layout
                    .findViewById(R.id.scroll_Hour);
            mScrollMinute = (ScrollControl) layout
                    .findViewById(R.id.scroll_minute);
            mEditHour = (EditTextInScroll) layout
                    .findViewById(R.id.EditText_Hour);
            mEditMinute = (EditTextInScroll) layout
                    .findViewById(R.id.EditText_minute);
            mEditHour.setMaxLines(3);
            mEditMinute.setMaxLines(3);
        }
        mHourData = mScrollHour.getScrollDataIns();
        mMinuteData = mScrollMinute.getScrollDataIns();

        mHourList = new ArrayList<String>();
        // Pads single digits, so i = 7 gives "07" and i = 15 gives "15".
        for (int i = 0; i < mHourNum; i++) {
            if (i < TEN_NUM) {
                mHourList.add(STR_ZERO + Integer.toString(i));
            } else {
                mHourList.add(Integer.toString(i));
            }
        }
        // Finds the list position whose value equals iHour, e.g. iHour 9 gives index 9; if nothing
        // matches, iHourIndex keeps its previous value.
        for (int i = 0; i < mHourList.size(); i++) {
            if (Integer.valueOf(mHourList.get(i)) == iHour) {
                iHourIndex = i;
                break;
            }
        }
        // The index handed to setIniData refers to the list just set, so the list must be set
        // first.
        mScrollHour.setCustomData(mHourList);
        mScrollHour.setIniData(iHourIndex);
        mScrollHour.setEndScroll(new IEndScroll() {

            @Override
            public void onEndScroll() {
                if (mHourData != null) {
                    strHour = mHourData.onGetScrollData();
                    // The listener is told only once a minute label is also held, so getMinute
                    // does not fall back to 1 on the first hour scroll.
                    if (strHour != null && strMinute != null
                            && mTImeScrollEnd != null) {
                        outLog();
                            mTImeScrollEnd.onEndScroll();
                    }
                }
            }
        });
        mScrollHour.setBegindScroll(new IBeginScroll() {
            @Override
            public void onBeginScroll() {
                if (mTImeScrollBegin != null) {
                    mTImeScrollBegin.onBeginScroll();
                }
            }
        });

        mMinutehList = new ArrayList<String>();
        for (int i = 0; i < MINUTE_NUM; i++) {
            if (i < TEN_NUM) {
                mMinutehList.add(STR_ZERO + Integer.toString(i));
            } else {
                mMinutehList.add(Integer.toString(i));
            }
        }
        for (int i = 0; i < mMinutehList.size(); i++) {
            if (Integer.valueOf(mMinutehList.get(i)) == iMinute) {
                iMinuteIndex = i;
                break;
            }
        }
        mScrollMinute.setCustomData(mMinutehList);
        mScrollMinute.setIniData(iMinuteIndex);
        mScrollMinute.setEndScroll(new IEndScroll() {

            @Override
            public void onEndScroll() {
                if (mMinuteData != null) {
                    // Unlike the hour wheel, this notifies whenever a listener is set, even if no
                    // hour label is held yet.
                    strMinute = mMinuteData.onGetScrollData();
                    if (mTImeScrollEnd != null) {
                        outLog();
                        mTImeScrollEnd.onEndScroll();
                    }
                }
            }
        });
        mScrollMinute.setBegindScroll(new IBeginScroll() {
            @Override
            public void onBeginScroll() {
                if (mTImeScrollBegin != null) {
                    mTImeScrollBegin.onBeginScroll();
                }
            }
        });
        // Editors are cleared and hidden on each init; they appear only when their wheel gains
        // focus.
        mEditHour.setText("");
        mEditHour.setNextFocusDownId(mScrollMinute.getId());
        mEditHour.setParentScroll(mScrollHour);
        mEditMinute.setText("");
        mEditMinute.setParentScroll(mScrollMinute);
        mEditHour.setTextSize(EnvData.DEFAULT_TEXT_SIZE);
        mEditMinute.setTextSize(EnvData.DEFAULT_TEXT_SIZE);
        mEditHour.setGravity(Gravity.CENTER);
        mEditMinute.setGravity(Gravity.CENTER);

        mEditHour.setVisibility(View.GONE);
        mEditMinute.setVisibility(View.GONE);
        // On focus, show the edit box over the wheel, filled with the current value
        mScrollHour
                .setCustomFocusListener(new android.view.View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String temp;
                        // Acts only when focus arrives while the editor is hidden, so refocusing
                        // does not overwrite text the user has typed.
                        if (hasFocus && mEditHour.getVisibility() == View.GONE) {
                            mEditHour.setVisibility(View.VISIBLE);
                            temp = mEditHour.getText().toString();

                            // Fits the editor inside the wheel's padding, narrowed by a further 6.
                            mEditHour.setWidth(mScrollHour.getWidth()
                                    - mScrollHour.getPaddingLeft()
                                    - mScrollHour.getPaddingRight() - 6);
                            // Text shown is chosen in rising priority: the editor's old text, then
                            // the label at the start index, then the wheel's current label when it
                            // has one.
                            if (mHourList != null
                                    && mHourList.size() > iHourIndex
                                    && iHourIndex >= 0) {
                                temp = mHourList.get(iHourIndex);
                            }
                            if (mScrollHour.getScrollDataIns() != null) {
                                if (mScrollHour.getScrollDataIns()
                                        .onGetScrollData() != null) {
                                    temp = mScrollHour.getScrollDataIns()
                                            .onGetScrollData();
                                }
                            }
                            mEditHour.requestFocus();
                            mEditHour.setText(temp);
                            // Selecting the whole label makes the next keystroke replace it.
                            mEditHour.setSelection(0, temp.length());
                        }
                    }
                });
        mScrollMinute
                .setCustomFocusListener(new android.view.View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String temp;
                        if (hasFocus
                                && mEditMinute.getVisibility() == View.GONE) {
                            mEditMinute.setVisibility(View.VISIBLE);
                            temp = mEditMinute.getText().toString();

                            mEditMinute.setWidth(mScrollMinute.getWidth()
                                    - mScrollMinute.getPaddingLeft()
                                    - mScrollMinute.getPaddingRight() - 6);
                            if (mMinutehList != null
                                    && mMinutehList.size() > iMinuteIndex
                                    && iMinuteIndex >= 0) {
                                temp = mMinutehList.get(iMinuteIndex);
                            }
                            if (mScrollMinute.getScrollDataIns() != null) {
                                if (mScrollMinute.getScrollDataIns()
                                        .onGetScrollData() != null) {
                                    temp = mScrollMinute.getScrollDataIns()
                                            .onGetScrollData();
                                }
                            }
                            mEditMinute.requestFocus();
                            mEditMinute.setText(temp);
                            mEditMinute.setSelection(0, temp.length());
                        }
                    }
                });

        mScrollHour.setSelectIns(new ISelectIndex() {

            @Override
            public int onGetSelectIndex() {
                return 0;
            }

            @Override
            public void onSetSelectIndex(int ipos) {
                String temp;
                // Mirrors the wheel's position into the visible editor; indices outside the list
                // and a hidden editor are ignored.
                if (ipos >= 0 && ipos < mHourList.size()
                        && mEditHour.getVisibility() != View.GONE) {
                    temp = mHourList.get(ipos);
                    mEditHour.setText(temp);
                    mEditHour.setSelection(0, temp.length());
                }
            }
        });

        mScrollMinute.setSelectIns(new ISelectIndex() {
            @Override
            public int onGetSelectIndex() {
                return 0;
            }

            @Override
            public void onSetSelectIndex(int ipos) {
                String temp;
                if (ipos >= 0 && ipos < mMinutehList.size()
                        && mEditMinute.getVisibility() != View.GONE) {
                    temp = mMinutehList.get(ipos);
                    mEditMinute.setText(temp);
                    mEditMinute.setSelection(0, temp.length());
                }
            }
        });
    }

    /**
     * Only stores the count; the list changes at the next init, and setTime folds with the new
     * count, so call this before setTime.
     */
    public void setHourFormate(boolean b24HourFormate) {
        if (b24HourFormate) {
            mHourNum = HOUR_NUM_24;
        } else {
            mHourNum = HOUR_NUM_12;
        }
    }

    /**
     * Kept as an alias that forwards to resetTime.
     */
    @Deprecated
    public void resetDate(int hour, int minute) {
        resetTime(hour, minute);
    }

    /**
     * Moves both wheels to the given time, clamped to the range of the lists.
     *
     * @param iHour
     *            hour
     * @param iMin
     *            minute
     *
     */
    public void resetTime(int iHour, int iMin) {
        int index;
        // Returns silently until init has built both lists.
        if (null == mHourList || mHourList.size() == 0) {
            return;
        }
        if (null == mMinutehList || mMinutehList.size() == 0) {
            return;
        }
        // Clamps to the first and last labels, e.g. hour 30 on a 24-hour list gives "23", minute 7
        // gives "07".
        if (iHour < Integer.valueOf(mHourList.get(0))) {
            mResetHour = mHourList.get(0);
        } else if (iHour > Integer.valueOf(mHourList.get(mHourList.size() - 1))) {
            mResetHour = mHourList.get(mHourList.size() - 1);
        } else if (iHour < TEN_NUM) {
            mResetHour = STR_ZERO + String.valueOf(iHour);
        } else {
            mResetHour = String.valueOf(iHour);
        }
        if (iMin < Integer.valueOf(mMinutehList.get(0))) {
            mResetMinute = mMinutehList.get(0);
        } else if (iMin > Integer.valueOf(mMinutehList
                .get(mMinutehList.size() - 1))) {
            mResetMinute = mMinutehList.get(mMinutehList.size() - 1);
        } else if (iMin < TEN_NUM) {
            mResetMinute = STR_ZERO + String.valueOf(iMin);
        } else {
            mResetMinute = String.valueOf(iMin);
        }
        // The padded label is always in the list after clamping, so indexOf finds its position.
        index = mHourList.indexOf(mResetHour);
        // A wheel is moved only when its value changes or no value is held yet.
        if (!mResetHour.equals(strHour)) {
            strHour = mResetHour;
            mScrollHour.setSelection(index, true);
        }
        index = mMinutehList.indexOf(mResetMinute);
        if (!mResetMinute.equals(strMinute)) {
            strMinute = mResetMinute;
            mScrollMinute.setSelection(index, true);
        }
    }

    /**
     * Out-of-range values are folded, e.g. setTime(25, 75) on a 24-hour list gives hour 1 and
     * minute 15, stored as "01" and "15".
     */
    public void setTime(int iHour, int iMin) {
        if (iHour >= 0 && iHour < mHourNum) {
            this.iHour = iHour;
        } else {
            this.iHour = iHour % mHourNum;
        }
        if (iMin >= 0 && iMin < MINUTE_NUM) {
            this.iMinute = iMin;
        } else {
            this.iMinute = iMin % MINUTE_NUM;
        }
        if (this.iHour < TEN_NUM) {
            strHour = STR_ZERO + String.valueOf(this.iHour);
        } else {
            strHour = String.valueOf(this.iHour);
        }
        if (this.iMinute < TEN_NUM) {
            strMinute = STR_ZERO + String.valueOf(this.iMinute);
        } else {
            strMinute = String.valueOf(this.iMinute);
        }
        // init rebuilds the lists and moves each wheel to the index matching the new hour and
        // minute.
        init();
    }

    /**
     * Needs the wheels from init; halts any scroll still moving on either wheel.
     */
    public void onStopScroll() {
        mScrollHour.stopScroll();
        mScrollMinute.stopScroll();
    }

    /**
     * Returns 1 while no hour label is held; otherwise parses the label, so "09" gives 9.
     */
    public int getHour() {
        if (strHour == null) {
            return 1;
        } else {
            return Integer.valueOf(strHour);
        }
    }

    public int getMinute() {
        if (strMinute == null) {
            return 1;
        } else {
            return Integer.valueOf(strMinute);
        }
    }

    /**
     * Reads the system clock and folds the hour to the current count, e.g. 15 becomes 3 in 12-hour
     * mode, before init repositions the wheels.
     */
    public void setToNow() {
        mTime.setToNow();
        iHour = mTime.hour;
        if (iHour >= mHourNum) {
            iHour = iHour % mHourNum;
        }
        // Zero-padded as in setTime: 9:05 stores "09" and "05".
        strHour = (iHour < TEN_NUM ? STR_ZERO : "") + iHour;
        iMinute = mTime.minute;
        strMinute = (iMinute < TEN_NUM ? STR_ZERO : "") + iMinute;
        init();
    }

    /**
     * Checked at every end of scroll, so the listener can be set or replaced at any time, before
     * or after init.
     */
    public void setTimeControlEnd(ITimeControlEnd dateControl) {
        this.mTImeScrollEnd = dateControl;
    }

    public void setTimeControlBegin(ITimeControlBegin dateControl) {
        this.mTImeScrollBegin = dateControl;
    }
}
