/*
 * Combines three ScrollControl wheels for year, month and day into one date picker, with
 * EditTextInScroll boxes that appear over a wheel when it gains focus. init inflates the layout,
 * then initYear, initMonth and initDay fill each wheel's string list and hook its end, begin,
 * focus and selection callbacks. setDate and setToNow set iYear, iMonth, iDay and the str fields
 * first and then call init, so a control built with the AttributeSet constructor has no wheels
 * until one of them runs. When the year or month wheel stops, the month length is recomputed with
 * the Gregorian rules and onReloadData rebuilds the day indexes the day wheel must disable. The
 * str fields hold the last chosen values as zero-padded text and back the getters and resetDate.
 */
package com.zenlalio.android.datecontrol;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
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

 /**
* @ClassName: DateScrollControl 
* @Description: 本类是日期滚动控件继承了LinearLayout，里面放了年，月，日3个滚动控件
*/
public class DateScrollControl extends LinearLayout{
	/**
	 * Divisors for the Gregorian rule in bIsSolarLeapYear: divisible by 4 but not by 100, or
	 * divisible by 400.
	 */
	private static final int SOLAE_PARAM1 = 4;	//用于判断闰年常量
	private static final int SOLAE_PARAM2 = 100;//用于判断闰年常量
	private static final int SOLAE_PARAM3 = 400;//用于判断闰年常量
	
	private static final int MONTH_DAY_28 = 28;//2月28天
	private static final int MONTH_DAY_29 = 29;//闰年2月29天
	private static final int MONTH_DAY_30 = 30;//小月30天
	private static final int MONTH_DAY_31 = 31;//大月31天
	
	private static final int MONTH_1 = 1;//大月
	private static final int MONTH_2 = 2;//2月
	private static final int MONTH_3 = 3;
	private static final int MONTH_4 = 4;//小月
	private static final int MONTH_5 = 5;
	private static final int MONTH_6 = 6;//小月
	private static final int MONTH_7 = 7;
	private static final int MONTH_8 = 8;
	private static final int MONTH_9 = 9;//小月
	private static final int MONTH_10 = 10;
	private static final int MONTH_11 = 11;//小月
	private static final int MONTH_12 = 12;
	
	private static final int YEAR_START = 1950;//默认年滚动起始年
	private static final int YEAR_END = 2051;  //结束年
	/**
	 * MONTH_END and DAY_END are exclusive bounds, so the loops run 1..12 and 1..31, and the day
	 * list always has 31 entries whatever the month.
	 */
	private static final int MONTH_END = 13;   //结束月
	private static final int DAY_END = 32;     //结束日
	
	private static final String STR_ZERO = "0";
	
	/**
	 * The year list covers mStartYear up to mEndYear - 1, which by default is 1950 to 2050, 101
	 * entries; changing either bound only affects the list on the next init.
	 */
	private int mEndYear= YEAR_END;   //结束年变量
	private int mStartYear = YEAR_START;//起始年变量
    /**
     * Returned by isDateScroll; the scroll-end callbacks set it to false, and no code in this
     * class sets it to true.
     */
    private boolean mScrollFlag = false;//是否滚动
    
    /**
     * iYear, iMonth and iDay are the date the wheels start on at init; the Index fields are the
     * matching zero-based positions in the lists.
     */
    private int iDay = 1;//每月的天 
    private int iDayIndex;//天滚动序列
    
    private int iMonth = 1;//每年的月
    private int iMonthIndex;//月滚动序列
    /**
     * Days in the currently selected month, from iGetSYearmonthDays; onReloadData compares it with
     * iOldMonthDay to decide whether the disabled days must change.
     */
    private int iMonthDay;//月的月份天
    /**
     * Set to the starting day in setDate and setToNow, to the selected day when the day wheel
     * stops, and to the month length after onReloadData rebuilds the disabled list.
     */
    private int iOldMonthDay;
    
    private int iYear = YEAR_START;
    private int iYearIndex;//年滚动序列
    
    public EditTextInScroll mEditYear;
    public EditTextInScroll mEditMonth;
    public EditTextInScroll mEditDay;
    
   private List<String> mDayList;      //天滚动数据集合
   private List<String> mMonthList; //月滚动数据集合
   private List<String> mYearList; //年滚动数据集合
   /**
    * Zero-based day-list positions the day wheel is told to disable, one for each day past the
    * month's end; for a 30-day month it holds only 30, the entry "31".
    */
   private List<Integer> mDisableList; //禁用序号数据
    
   private ScrollControl mScrollDay; 
   private ScrollControl mScrollMonth; 
   private ScrollControl mScrollYear; 
   
   private IDateControlEnd mDateScrollEnd;
   private IDateControlBegin mDateScrollBegin;
   private IScrollData mDayData;
   private IScrollData mMonthData;
   private IScrollData mYearData;
    
  /**
   * Last chosen values in list form, zero-padded like "07"; null until setDate, setToNow or a
   * wheel stop sets them.
   */
  private String strDay;
  private String strMonth;
  private String strYear;
  
  private Context mContext;
  private Time mTime;
  /**
   * Clamped, zero-padded targets computed by resetDate before it moves the wheels.
   */
  private String mResetDay;
  private String mResetMonth;
  private String mResetYear;
  
    
   /**
    * Unlike the one-argument constructor this does not call init, so the wheels and edit boxes
    * stay null until setDate or setToNow runs.
    */
   public DateScrollControl(Context context, AttributeSet attrs){
         super(context,attrs);
         mContext = context;
        
         mDisableList = new ArrayList<Integer>();
         mDayList = new ArrayList<String>();
         mMonthList = new ArrayList<String>();
         mYearList = new ArrayList<String>();
         
     	 mTime = new Time();
    }
    
   public DateScrollControl(Context context) {
		super(context);
		mContext = context;

		mDisableList = new ArrayList<Integer>();
		mDayList = new ArrayList<String>();
		mMonthList = new ArrayList<String>();
		mYearList = new ArrayList<String>();

		mTime = new Time();
		init();
	}
   
   /**
    * 初始滚动控件
    */
   private void init() {
	   	// Clearing first lets setDate and setToNow call init again without stacking a second copy
	   	// of the layout.
	   	this.removeAllViews();
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false and then added explicitly, so the container becomes the
		// single child of this view.
		LinearLayout linearScrollContainer = (LinearLayout) layoutInflater.inflate(R.layout.common_date_layout, this, false);
		addView(linearScrollContainer);
		
		mScrollYear = (ScrollControl)linearScrollContainer.findViewById(R.id.scroll_year);
		mScrollMonth = (ScrollControl)linearScrollContainer.findViewById(R.id.scroll_month);
		mScrollDay = (ScrollControl)linearScrollContainer.findViewById(R.id.scroll_day);
		
		// Keeps the children from taking focus through the normal focus search; this view is
		// offered focus instead.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		mEditYear = (EditTextInScroll)linearScrollContainer.findViewById(R.id.EditText_Year);
		mEditMonth = (EditTextInScroll)linearScrollContainer.findViewById(R.id.EditText_Month);
		mEditDay = (EditTextInScroll)linearScrollContainer.findViewById(R.id.EditText_Day);
		
		mEditYear.setMaxLines(3);
		mEditMonth.setMaxLines(3);
		mEditDay.setMaxLines(3);
		
		// Fetched before the init steps because the end callbacks read each wheel's current value
		// through these instances.
		mMonthData = mScrollMonth.getScrollDataIns();
		mYearData = mScrollYear.getScrollDataIns();
		mDayData = mScrollDay.getScrollDataIns();
		
		 //初始化年数据
		initYear();
		 //初始化月数据
		initMonth();
	      //初始化天数据
		initDay();
		
		// EditText 年月日数字输入文本控件初始化
		mEditYear.setText("");
		// Links the year box to the month wheel and the month box to the day wheel; the day box
		// gets no next target.
		mEditYear.setNextFocusDownId(mScrollMonth.getId());
		mEditYear.setParentScroll(mScrollYear);
		
		mEditMonth.setText("");
		mEditMonth.setNextFocusDownId(mScrollDay.getId());
		mEditMonth.setParentScroll(mScrollMonth);
		
		mEditDay.setText("");
		mEditDay.setParentScroll(mScrollDay);
		
		mEditYear.setTextSize(EnvData.DEFAULT_TEXT_SIZE);
		mEditMonth.setTextSize(EnvData.DEFAULT_TEXT_SIZE);
		mEditDay.setTextSize(EnvData.DEFAULT_TEXT_SIZE);
		
		mEditYear.setGravity(Gravity.CENTER);
		mEditMonth.setGravity(Gravity.CENTER);
		mEditDay.setGravity(Gravity.CENTER);
		
		// The boxes start hidden; the wheels' focus listeners make them visible.
		mEditYear.setVisibility(View.GONE);
		mEditMonth.setVisibility(View.GONE);
		mEditDay.setVisibility(View.GONE);
   }
   /**
    * 初始化年滚动列表
    */
   private void initYear(){
	   mYearList.clear();
	   for(int i= mStartYear; i< mEndYear; i++) {
   		mYearList.add(Integer.toString(i));
	   }
   
   	// If iYear lies outside the list, iYearIndex keeps its earlier value, 0 the first time.
   	for(int i=0;i<mYearList.size();i++) {
   		if(Integer.valueOf(mYearList.get(i)) == iYear) {
   			iYearIndex = i;
   			break;
   		}
   	}
	

		mScrollYear.setCustomData(mYearList); // 设定滚动数据 
		mScrollYear.setIniData(iYearIndex);   // 设定初始滚动序号
		mScrollYear.setEndScroll(new IEndScroll() {
			@Override
			public void onEndScroll() {
				// Recomputes the month length only when a month is known too; moving from 2024 to
				// 2023 with month "02" gives 28 days, so indexes 28 to 30 become disabled. The
				// outer listener is told only in that case.
				if(mYearData != null) {
					strYear = mYearData.onGetScrollData();
				if((strYear != null) && (strMonth != null)) {
				  iMonthDay = iGetSYearmonthDays(Integer.valueOf(strYear),Integer.valueOf(strMonth));
				  onReloadData(iMonthDay);	
			   	  //给外部提供接口
				  if(mDateScrollEnd != null){
					  mDateScrollEnd.onEndScroll();
					}
				  }
				}
				mScrollFlag = false;
			}  
		});
		
		mScrollYear.setBegindScroll(new IBeginScroll() {
			@Override
			public void onBeginScroll() {
				if(mDateScrollBegin != null)
					mDateScrollBegin.onBeginScroll();
			}
			
		});
		
		mScrollYear.setCustomFocusListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the wheel gains focus and its box is hidden, the box is shown at the
				// wheel's inner width less 6 pixels, filled with the wheel's current value, or the
				// list entry at iYearIndex if there is none, and fully selected for typing.
				if(hasFocus) {
					if(mEditYear.getVisibility() == View.GONE) {
						mEditYear.setVisibility(View.VISIBLE);
						String string = mEditYear.getText().toString();
						mEditYear.setWidth(mScrollYear.getWidth()-mScrollYear.getPaddingLeft()-mScrollYear.getPaddingRight() - 6);
						if((mYearList!= null)&& (mYearList.size() > iYearIndex) &&(iYearIndex >= 0))
							string = mYearList.get(iYearIndex);
						if( (mScrollYear.getScrollDataIns() != null)&&(mScrollYear.getScrollDataIns().onGetScrollData() != null) )
							string = mScrollYear.getScrollDataIns().onGetScrollData();
						
						mEditYear.requestFocus();
						mEditYear.setText(string);
						mEditYear.setSelection(0, string.length());
					} 
				}
			}
			
		});
		
		// While the box is visible, each selection change on the wheel is copied into its text;
		// positions outside the list are ignored.
		mScrollYear.setSelectIns(new ISelectIndex() {
			@Override
			public void onSetSelectIndex(int ipos) {
				if((ipos >= 0) && (ipos < mYearList.size())) {
					if(mEditYear.getVisibility() != View.GONE) {
						String string = mYearList.get(ipos);
						mEditYear.setText(string);
						mEditYear.setSelection(0, string.length());
					}
				}
			}

			@Override
			public int onGetSelectIndex() {
				// Always 0; the selected index is not reported back through this interface.
				return 0;
			}	
		});
   }
   
   /**
    * 初始化月滚动列表
    */
   private void initMonth() {
	   mMonthList.clear();
	   for (int i = 1; i < MONTH_END; i++) {
		   // Months below 10 are zero-padded, so the list reads 01 to 12; setDate and resetDate
		   // build the same form, so equals and indexOf match.
		   if(i<10){
			   mMonthList.add(STR_ZERO+Integer.toString(i));
		   }else{
			   mMonthList.add(Integer.toString(i));
		   }
		}
		
		for(int i=0;i<mMonthList.size();i++) {
			if(Integer.valueOf(mMonthList.get(i)) == iMonth) {
				iMonthIndex = i;
				break;
			}
		}
		   
		mScrollMonth.setCustomData(mMonthList); // 设定滚动数据 
		mScrollMonth.setIniData(iMonthIndex);   // 设定初始滚动序号
		mScrollMonth.setEndScroll(new IEndScroll() {
			@Override
			public void onEndScroll() {
				// Unlike the year callback, this reloads and tells the listener even when the year
				// is unknown, reusing the last iMonthDay.
				if(mMonthData != null){
					strMonth = mMonthData.onGetScrollData();
					if((strYear != null) &&(strMonth != null)){
					   iMonthDay = iGetSYearmonthDays(Integer.valueOf(strYear),Integer.valueOf(strMonth));   
					}
					onReloadData(iMonthDay);	
					//给外部提供接口
					if(mDateScrollEnd != null){
					    mDateScrollEnd.onEndScroll();
					}
				}
				mScrollFlag = false;
			}	
		});
		
		mScrollMonth.setBegindScroll(new IBeginScroll(){
			@Override
			public void onBeginScroll() {
				if(mDateScrollBegin != null)
					mDateScrollBegin.onBeginScroll();
			}
		});
		
		mScrollMonth.setCustomFocusListener(new OnFocusChangeListener(){
		    @Override
			public void onFocusChange(View v, boolean hasFocus) {
		    	 if(hasFocus) {
		    	    if(mEditMonth.getVisibility() == View.GONE){
				    	    mEditMonth.setVisibility(View.VISIBLE);
				    	    String string = mEditMonth.getText().toString();
				    	    mEditMonth.setWidth(mScrollMonth.getWidth()-mScrollMonth.getPaddingLeft()-mScrollMonth.getPaddingRight() - 6);

				    	    if((mMonthList != null)&& (mMonthList.size() > iMonthIndex)&&(iMonthIndex >= 0))
				    	    	string = mMonthList.get(iMonthIndex);

				    	    if( (mScrollMonth.getScrollDataIns() != null)&&(mScrollMonth.getScrollDataIns().onGetScrollData() != null) )
								string = mScrollMonth.getScrollDataIns().onGetScrollData();
							
							mEditMonth.requestFocus();
							mEditMonth.setText(string);
							mEditMonth.setSelection(0, string.length());
					   } 
		    	 }
		    }
		});
		
		mScrollMonth.setSelectIns(new ISelectIndex() {
			@Override
			public void onSetSelectIndex(int ipos) {
				if((ipos >= 0) && (ipos < mMonthList.size())){
					if(mEditMonth.getVisibility() != View.GONE){
						String string = mMonthList.get(ipos);
						mEditMonth.setText(string);
						mEditMonth.setSelection(0, string.length());
					}
				}
			}

			@Override
			public int onGetSelectIndex() {
				return 0;
			}	
		});
   }
   
   /**
    * 初始化天滚动
    */
   private void initDay() {
	   // Month length comes from the starting iYear and iMonth; February 2000 gives 29 since 2000
	   // is divisible by 400.
	   iMonthDay = iGetSYearmonthDays(iYear,iMonth);
	   mDayList.clear();
	   mDisableList.clear();
		for (int i = 1; i < DAY_END; i++) {
			if(i<10){
				mDayList.add(STR_ZERO+Integer.toString(i));
			}else{
				mDayList.add(Integer.toString(i));
			}
		}
		
		for(int i=0;i<mDayList.size();i++) {
			if(Integer.valueOf(mDayList.get(i)) == iDay) {
				iDayIndex = i;
				break;
			}
		}
		 
		// Each day above the month length is disabled by its zero-based index; for 28 days, i runs
		// 29 to 31 and adds 28, 29 and 30.
		for(int i = iMonthDay+1; i <=DAY_END-1; i++) {
			 mDisableList.add(i-1);
		}
		 // 设定禁用月日滚动序号
		mScrollDay.setDisableIndex(mDisableList);
		 // 设定滚动数据
		mScrollDay.setCustomData(mDayList); 
		 // 设定初始滚动序号
		mScrollDay.setIniData(iDayIndex);
		mScrollDay.setEndScroll(new IEndScroll() {
			@Override
			public void onEndScroll() {
				if(mDayData != null) {
					strDay = mDayData.onGetScrollData();
					// The selected day goes into iOldMonthDay, which onReloadData later compares
					// with the new month length.
					iOldMonthDay = Integer.valueOf(strDay);
					//给外部提供接口
					if(mDateScrollEnd != null){
					    mDateScrollEnd.onEndScroll();
					}
				}
				mScrollFlag = false;
			}	
		});
		
		mScrollDay.setBegindScroll(new IBeginScroll(){
			@Override
			public void onBeginScroll() {
				if(mDateScrollBegin != null)
					mDateScrollBegin.onBeginScroll();
			}			
		});
		
		mScrollDay.setCustomFocusListener(new OnFocusChangeListener(){
		    @Override
			public void onFocusChange(View v, boolean hasFocus) {
		    	 if(hasFocus) {
		    	    if(mEditDay.getVisibility() == View.GONE){
				    	    mEditDay.setVisibility(View.VISIBLE);
				    	    String string = mEditDay.getText().toString();
				    	   mEditDay.setWidth(mScrollDay.getWidth()-mScrollDay.getPaddingLeft()-mScrollDay.getPaddingRight() - 6);
				    	   
				    	   if((mDayList != null)&& (mDayList.size() > iDayIndex)&&(iDayIndex >= 0))
				    	    	string = mDayList.get(iDayIndex);

				    	   if( (mScrollDay.getScrollDataIns() != null)&&(mScrollDay.getScrollDataIns().onGetScrollData() != null) )
								string = mScrollDay.getScrollDataIns().onGetScrollData();
							
							mEditDay.requestFocus();
							mEditDay.setText(string);
							mEditDay.setSelection(0, string.length());
					   }
		    	 }
		    }
		});
		
		mScrollDay.setSelectIns(new ISelectIndex() {
			@Override
			public void onSetSelectIndex(int ipos) {
				if((ipos >= 0) && (ipos < mDayList.size())) {
					if(mEditDay.getVisibility() != View.GONE) {
						String string = mDayList.get(ipos);
						mEditDay.setText(string);
						mEditDay.setSelection(0, string.length());
					}
				}
			}

			@Override
			public int onGetSelectIndex() {
				return 0;
			}	
		});
   }

    /**
     * 由年月求出本月天数
     */
	private int iGetSYearmonthDays(int iYear, int iMonth){
		// Stays 0 for a month outside 1..12, since no branch matches.
		int iReturn = 0;
        if (isBigMonth(iMonth) == true)
        {
           iReturn = MONTH_DAY_31;
        } 
        else if ((iMonth == MONTH_4) || (iMonth == MONTH_6) || (iMonth == MONTH_9) || (iMonth == MONTH_11) )
        {
           iReturn = MONTH_DAY_30;
        } 
        else if (iMonth == MONTH_2)
       {
           // February uses the leap rule: 2024 gives 29, 1900 gives 28, 2000 gives 29.
           if (bIsSolarLeapYear(iYear) == true)
            iReturn = MONTH_DAY_29;
           else
            iReturn = MONTH_DAY_28; 
        } 

       return iReturn;
	}
	
	/**
     * 本函数用于判断是否为大月
     */
	private boolean isBigMonth(int iMonth){
		boolean bReturn = false;
		 switch (iMonth){
	       case MONTH_1:
	    	   bReturn = true;
	           break;
	       case MONTH_3:
	    	   bReturn = true;
	           break;
	       case MONTH_5:
	    	   bReturn = true;
	           break;
	       case MONTH_7:
	    	   bReturn = true;
	           break;
	       case MONTH_8:
	    	   bReturn = true;
	           break;
	       case MONTH_10:
	    	   bReturn = true;
	           break;
	       case MONTH_12:
	    	   bReturn = true;
	           break;
	       default:
            break;	
	      }
		return bReturn;
	}
	
	/**
     * 本函数用于判断是否为公历闰年
     */
	private boolean bIsSolarLeapYear(int iYear){
		boolean bIsLeap = false;
		
		// 2024 passes the first test, 2000 only the second; 1900 and 2023 pass neither.
		if ((iYear % SOLAE_PARAM1 == 0) && (iYear % SOLAE_PARAM2 != 0))
            bIsLeap = true;
		else if ((iYear % SOLAE_PARAM3 == 0) )
            bIsLeap = true;
        else
            bIsLeap = false;
		return bIsLeap;		
	}
	
	private void onReloadData(int day){
		if(mDayList != null){
			// Rebuilds when the month length differs from iOldMonthDay or the disabled count is
			// not 31 - day; day 30 needs exactly one disabled index, day 28 needs three.
			if((iOldMonthDay != iMonthDay) || (mDisableList.size() != DAY_END-1-day)){
				  mDisableList.clear();
				  for(int i = day+1; i <= DAY_END-1; i++){
					  mDisableList.add(i-1);
				   }
                 // A month shorter than the remembered value calls moveScroll on the day wheel,
                 // otherwise the wheel is only redrawn; with nothing disabled it is redrawn as
                 // well.
                 if(iMonthDay < iOldMonthDay)
					 mScrollDay.moveScroll();
                 else
				     mScrollDay.invalidate();
				 if(mDisableList.size() == 0)
					 mScrollDay.invalidate();
				 
				  // Remembering the length lets the next stop with the same length and a matching
				  // disabled count skip the rebuild.
				  iOldMonthDay = iMonthDay;
			 }
		}
	}
	
	/**
	 * =======================================================
	 * 停止滚动
	 * =======================================================
	 */
	public void onStopScroll() {
		mScrollMonth.stopScroll();
		mScrollDay.stopScroll();
		mScrollYear.stopScroll();
	}
	
	/**
	 * =======================================================
	 * 本函数用于重新设置日期
	 * =======================================================
	 */
	public void resetDate(int year, int month, int day) {
		//分别为年月日为形参设定合理的范围
		if (year < Integer.valueOf(mYearList.get(0))) {
			// Years clamp to the list's ends; with the default range 1900 becomes "1950" and 2100
			// becomes "2050".
			mResetYear = mYearList.get(0);
		} else if (year > Integer.valueOf(mYearList.get(mYearList.size() - 1))) {
			mResetYear = mYearList.get(mYearList.size() - 1);
		} else {
			mResetYear = String.valueOf(year);
		}
		
		// Months clamp to 1..12 and are zero-padded to match the list, so 0 becomes "01" and 7
		// becomes "07".
		if (month < Integer.valueOf(mMonthList.get(0))) {
			mResetMonth = mMonthList.get(0);
		} else if (month > Integer.valueOf(mMonthList.get(mMonthList.size() - 1))) {
			mResetMonth = mMonthList.get(mMonthList.size() - 1);
		} else {
			if(month < 10){
				mResetMonth = STR_ZERO + String.valueOf(month);
			}else{
				mResetMonth = String.valueOf(month);
			}
		}
		
		// Days clamp against the full 1..31 list, not the month length, so 31 is kept even for a
		// 30-day month.
		if (day < Integer.valueOf(mDayList.get(0))) {
			mResetDay = mDayList.get(0);
		} else if (day > Integer.valueOf(mDayList.get(mDayList.size() - 1))) {
			mResetDay = mDayList.get(mDayList.size() - 1);
		} else {
			if(day < 10) {
				mResetDay = STR_ZERO + String.valueOf(day);
			} else {
				mResetDay = String.valueOf(day);
			}
		}
		//数据进一步判断
		int end;
		
		// Each wheel moves only when the clamped value differs from the stored string, which is
		// updated before the move; strYear, strMonth and strDay must be non-null here, as setDate
		// or setToNow leave them.
		end = mYearList.indexOf(mResetYear);
		if (!strYear.equals(mResetYear)) {
			strYear = mResetYear;
			 //设置year滚动的位置
			mScrollYear.setSelection(end, true);
		}

		end = mMonthList.indexOf(mResetMonth);
		if (!strMonth.equals(mResetMonth)) {
			strMonth = mResetMonth;
			mScrollMonth.setSelection(end, true);
		}
		
		end = mDayList.indexOf(mResetDay);
		if (!strDay.equals(mResetDay)) {
			strDay = mResetDay;
			mScrollDay.setSelection(end, true);
		}	
	}
	
	/**
	 * =======================================================
	 * 日期的赋值
	 * =======================================================
	 */
	public void setDate(int year , int month , int day){
		//设置合理的值
		if((year >= mStartYear) &&(year < mEndYear)) {
			// Out-of-range arguments are ignored and the previous value is kept; the day check is
			// 1..31 whatever the month, so setDate(2023, 2, 30) keeps 30.
			iYear = year;
		}
			
		if((month >= MONTH_1)&&(month < MONTH_END)){
			iMonth = month;
		}
		
		if((day >= MONTH_1) && (day < DAY_END)){
			iDay = day;
		}
		
		// Zero-padded to match the list entries, so resetDate's equals calls compare like with
		// like.
		strYear = String.valueOf(iYear);
		if(iMonth < 10){
			strMonth = STR_ZERO+String.valueOf(iMonth);
		}else{
			strMonth = String.valueOf(iMonth);
		}
		
		if(iDay < 10){
			strDay = STR_ZERO+String.valueOf(iDay);
		}else{
			strDay = String.valueOf(iDay);
		}
		
		iOldMonthDay = iDay;
		// Must run after the fields are set, since the init steps read iYear, iMonth and iDay to
		// choose the starting positions.
		init();
		
	}
	
	/**
	 * =======================================================
	 * 得到日
	 * =======================================================
	 */
	public int getDay(){
		// Defaults to 1 when nothing was chosen; otherwise the padded text parses back, so "07"
		// gives 7.
		if(strDay == null){
			return 1;
		}else{
			return Integer.valueOf(strDay);
		}
	}
	
	/**
	 * =======================================================
	 * 得到月
	 * =======================================================
	 */
	public int getMonth(){
		if(strMonth == null){
			return 1;
		}else{
			return Integer.valueOf(strMonth);
		}
	}
	
	/**
	 * =======================================================
	 * 得到年
	 * =======================================================
	 */
	public int getYear(){
		if(strYear == null){
			// Falls back to the fixed 1950, not mStartYear.
			return YEAR_START;
		}else{
			return Integer.valueOf(strYear);
		}
	}
	
	
	/**
	 * =======================================================
	 * 日期默认赋值
	 * =======================================================
	 */
	public void setToNow() {
		// Android Time fills year, month and monthDay from the current moment; monthDay is already
		// 1-based.
		mTime.setToNow();
		
		iYear = mTime.year;
		strYear = String.valueOf(iYear);
		
		// Time.month counts from 0, hence the +1. Month and day are zero-padded as in setDate.
		iMonth = (mTime.month)+1;
		strMonth = (iMonth < 10 ? STR_ZERO : "") + iMonth;
		
		iDay = mTime.monthDay;
		strDay = (iDay < 10 ? STR_ZERO : "") + iDay;
		
		iOldMonthDay = iDay;
		init();
	}
	
	/**
	 * 本函数用于将ScrollControl提供相关接口供外部调用
	 * @param dateControl
	 */
	public void setDateControlEnd(IDateControlEnd dateControl) {
		// The listeners are read when a callback fires, so they may be set before or after init.
		mDateScrollEnd = dateControl;
	}
	
	public void setDateControlBegin(IDateControlBegin dateControl) {
		mDateScrollBegin = dateControl;
	}
	
	public void setStartYear(int year) {
		// Takes effect only when init next runs, that is on setDate or setToNow.
		mStartYear = year;
	}
	
	public void setEndYear(int year) {
		mEndYear = year;
	}
	
	public boolean isDateScroll() {
		// Reports mScrollFlag, which the callbacks in this class only ever clear.
		return mScrollFlag;
	}
}
