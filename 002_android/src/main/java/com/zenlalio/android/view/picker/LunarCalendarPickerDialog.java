/*
 * Shows a date dialog that combines a Gregorian/lunar LunarCalendarPicker with an optional
 * TimePicker. For styles other than normal it also adds a CalendarDialogTitle with up to two check
 * boxes, for year visibility, lunar display or all-day. The constructors build the views and the
 * title once. After that, three default check box listeners change the pickers, and the
 * PickerDataSet when there is one, and then forward to any listener registered through
 * setCheckBoxOnCheckedChangeListener. When the positive button is pressed, onClick reads the
 * pickers and converts a lunar date back to Gregorian through ChineseCalendar. It then reports
 * either through OnDateSetListener or by filling the PickerDataSet for OnDateTimeSetListener. In
 * the normal style the title follows every date or time change through updateTitle; in the other
 * styles setTitle writes into the custom title.
 */
package com.zenlalio.android.view.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.DividerLinearLayout;
import com.zenlalio.android.view.dialog.AlertDialog;

/**
 * 一个LunarCalendarPickerDialog对象代表一个阳历/阴历日期选择对话框。
 * 如果样式为CALENDAR_STYLE_NORMAL，则对话框的标题就是当前选择的日期（及时间）；
 * 其他样式时，标题为带复选框的CalendarDialogTitle，标题文字由setTitle()设置；
 * 对话框的内容是集成了阳历/阴历的日期选择器，可选地带有时间选择器。
 *
 * 样式常量：
 *     CALENDAR_STYLE_NORMAL                               --- 普通样式；
 *     CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR              --- 在对话框标题显示是否显示年的选项；
 *     CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR             --- 在对话框标题显示是否显示阴历的选项；
 *     CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR    --- 在对话框标题显示是否显示年 和 显示阴历的选项；
 *     CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY            --- 在对话框标题显示全天的选项；
 *     CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY  --- 在对话框标题显示阴历 和 全天的选项。
 */
public class LunarCalendarPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
    LunarCalendarPicker.OnDateChangedListener,TimePicker.OnTimeChangedListener{
    
    /**
     * Used only to tag the error logged when a lunar-to-Gregorian conversion fails in onClick.
     */
    private static final String TAG = "LunarCalendarPickerDialog";
    
    /**
     * The OnDateSetListener constructors always create it; the PickerDataSet constructor creates
     * it only when the data set asks for a date, so the date-time path of onClick checks it for
     * null.
     */
    private LunarCalendarPicker mLunarPicker = null;
    
    /**
     * Set only by the OnDateSetListener constructors; when non-null, onClick takes the date-only
     * reporting branch.
     */
    private OnDateSetListener mDateSetCallBack = null;
    
    /**
     * Set only by the PickerDataSet constructors; onClick uses it only when mDataSet is also
     * non-null.
     */
    private OnDateTimeSetListener mDateTimeSetCallBack = null;
    
    /**
     * Created only by the PickerDataSet constructor, and only when a time part is needed;
     * otherwise it stays null and onClick and the all-day listener skip it.
     */
    private TimePicker mTimePicker = null;
    
    /**
     * Holds the caller's own PickerDataSet reference, so the lunar and all-day listeners and
     * onClick write into that object directly and the caller sees the changes; null for the
     * OnDateSetListener constructors.
     */
    private PickerDataSet mDataSet = null;

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * The date is Gregorian, converted in onClick when the picker shows lunar, and monthOfYear
         * is passed after onClick subtracts one; isYearVisible and isLunar reflect the title boxes
         * or the picker at the moment of the click.
         */
        void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth,boolean isYearVisible, boolean isLunar);
    }
    
    /**
     * Used by the PickerDataSet constructors; onClick writes the picked values into the data set
     * the dialog was built with, then passes that same object as the third argument.
     */
    public interface OnDateTimeSetListener {

    	/**
    	 * 日期和时间对话框按确定时，将日期、年的显示状态、时间等数据封装到PickerDataSet返回给调用者
    	 * @param view                              --- 日期选择器，可能为null
    	 * @param timeView                          --- 时间选择器，可能为null
    	 * @param dataSet                           --- 携带选择的日期及时间的数据
    	 */
    	void onDateTimeSet(LunarCalendarPicker view, TimePicker timeView, PickerDataSet dataSet);
    }

    /**
     * Delegates with isLunar false, so the picker starts in Gregorian display.
     */
    public LunarCalendarPickerDialog(Context context,
            OnDateSetListener callBack,
            int year,
            int monthOfYear,
            int dayOfMonth)
    {
        this(context, callBack, year, monthOfYear, dayOfMonth, false);
    }
    
    /**
     * Supplies theme value 3, which the check in the target constructor exempts from the white
     * text color.
     */
    public LunarCalendarPickerDialog(Context context,
            OnDateSetListener callBack,
            int year,
            int monthOfYear,
            int dayOfMonth,
            boolean isLunar)
   {
        this(context, 
                3, 
                callBack, 
                year, 
                monthOfYear, 
                dayOfMonth,
                isLunar);
    }
    
    /**
     * Same as the full date constructor with isLunar false.
     */
    public LunarCalendarPickerDialog(Context context,
            int theme,
            OnDateSetListener callBack,
            int year,
            int monthOfYear,
            int dayOfMonth)
    {
        this(context, 
                theme, 
                callBack, 
                year, 
                monthOfYear, 
                dayOfMonth,
                false);
    }

    /**
     * Builds a date-only dialog with no custom title; mStyle keeps its initializer value
     * CALENDAR_STYLE_NORMAL, so the title is driven by onDateChanged through updateTitle.
     */
    public LunarCalendarPickerDialog(Context context, 
                           int theme, 
                           OnDateSetListener callBack,
                           int year,
                           int monthOfYear,
                           int dayOfMonth,
                           boolean isLunar)
    {
        super(context, theme);
        mDateSetCallBack = callBack;
        setIcon(0);
        // Only the positive button gets this dialog as its listener, so onClick runs for that
        // button alone; the negative button gets no listener.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(34209802), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(34209795),
                (DialogInterface.OnClickListener) null);
        mLunarPicker = new LunarCalendarPicker(context);
        mLunarPicker.setPadding(5, 5, 5, 5);
        setView(mLunarPicker); 
        // Registers this dialog as the date listener, so every date change reaches onDateChanged.
        mLunarPicker.init(year, monthOfYear, dayOfMonth, isLunar, this);
        
        mLunarPicker.setWeekInfoVisiblity(true);
       
        // Only theme 3 keeps the picker's default text color here; every other value, including 0,
        // gets white text.
        if( theme != 3 )
        {
            mLunarPicker.setTextColor(0xffffffff);
        }
    }

    /**
     * @param context        该对话框所属的Context对象
     * @param theme          该对话框的渲染样式
     * @param callBack       用户按下确定键后的回调对象，在onDateSet()中将当前选择的日期传给调用者
     * @param year           初始化显示日期的年（阳历；isLunar时转换为阴历显示）
     * @param monthOfYear    初始化显示日期的月（从0开始，与java.util.Calendar一致）
     * @param dayOfMonth     初始化显示日期的日（从1开始，阳历）
     * @param isLunar        初始化是否为阴历
     * @param isYearVisible  是否显示年
     * @param style          日期的样式，不支持CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY及
     *                       CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY
     */
  public LunarCalendarPickerDialog(Context context,
        int theme, 
        OnDateSetListener callBack,
        int year,
        int monthOfYear,
        int dayOfMonth,
        boolean isLunar,
        boolean isYearVisible,
        int style)
    {
        // Field initializers such as mStyle = CALENDAR_STYLE_NORMAL run after super() returns and
        // before this body, so the assignment below overrides them.
        super(context, theme);
        mDateSetCallBack = callBack;
        // Stored before the switch because the default branch may reset it to
        // CALENDAR_STYLE_NORMAL.
        mStyle = style;
        setIcon(0);
        setButton(DialogInterface.BUTTON_POSITIVE,context.getText(34209802),
                  this);
        
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(34209795),
                  (DialogInterface.OnClickListener) null);
        
        mLunarPicker = new LunarCalendarPicker(context);
        
        mLunarPicker.setPadding(5,5,5,5);
        
        setView(mLunarPicker);  
        
        mLunarPicker.init(year, monthOfYear, dayOfMonth, isLunar, this);
        
        mLunarPicker.setWeekInfoVisiblity(true);
                
        // Unlike the shorter constructor, themes 0 and 3 both keep the default text color.
        if( theme != 0 && theme != 3 )
        {            
            mLunarPicker.setTextColor(0xffffffff);            
        }

        // Sets the initial year column state; with a year check box shown,
        // mYearCheckboxDefaultListener later toggles the same column.
        if( isYearVisible == false )
        {
            mLunarPicker.setYearPickerVisibility(View.GONE);
        }else
        {
            mLunarPicker.setYearPickerVisibility(View.VISIBLE);
        }
        
        // Any non-normal style moves the lunar switch from the picker into the title, so the
        // picker's own lunar box is hidden first.
        if( style != CALENDAR_STYLE_NORMAL )
        {
            mLunarPicker.setLunarCheckBoxVisibility(View.GONE);
                   
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; setCustomTitle below attaches it to the dialog.
			mCalendarDlgTitle = (CalendarDialogTitle) inflater.inflate(
					33685516,
					null, false);
			
			mCalendarDlgTitle.setIconVisible(View.GONE);
			
			// Because mStyle is not normal from here on, later setTitle calls write into this view
			// instead of the standard title.
			mCalendarDlgTitle.setTitle(34209850);
           
			switch( style )
            {
            // The left box is the year switch, starting checked exactly when isYearVisible is
            // true; its listener shows or hides the year column.
            case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:           //只增加年份的开关
                mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                
                mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                
                mCalendarDlgTitle.setLeftCheckBoxChecked(isYearVisible);                   
                
                mCalendarDlgTitle.setLeftCheckBoxString(34209851);
                
                mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);                
                
                break;
                
            case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:         //只增加阴历的开关  
                                                                  //（注意：阴历开关只在中文本地化时显示）
                mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);     
                
                // Only the country part of the locale is tested, CN or TW; outside those, neither
                // the picker nor the title offers a lunar switch, so the display stays as isLunar
                // set it.
                if(isUsingChineseLocal()) { 
                    mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                    
                    mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
                    
                    mCalendarDlgTitle.setRightCheckBoxString(34209852);
                    
                    mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                } else {
                    mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                }
                
                break;
                
            // The left box is the year switch and the right box, in a CN or TW locale, is the
            // lunar switch.
            case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR: //同时加入阴历/阳历转化开关和年份开关
                                                                   //（阴历开关只在中文本地化时显示）
                mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                
                mCalendarDlgTitle.setLeftCheckBoxChecked(isYearVisible);                   
                
                mCalendarDlgTitle.setLeftCheckBoxString(34209851);
                
                mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);      
                
                if(isUsingChineseLocal()) {
                    mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                    
                    mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
                    
                    mCalendarDlgTitle.setRightCheckBoxString(34209852);
               
                    mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                } else {
                    mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                }
                
                break;
		
            // Both all-day styles throw, after the picker has already been set as the view; the
            // dialog is never returned to the caller.
            case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
            case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY:
            	throw new RuntimeException("the style that CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY or CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY can't be supported! please used LunarCalendarPickerDialog(Context, int, OnDateTimeSetListener, PickerDataSet, int) for the style");
            
            // Any unrecognised style value falls back to normal, and setCustomTitle then receives
            // null; no setTitle call follows in this constructor, so the title first appears when
            // onDateChanged runs updateTitle.
            default:
                mStyle = CALENDAR_STYLE_NORMAL;            
                
                mCalendarDlgTitle = null;
                
                break;
            }
            
            setCustomTitle(mCalendarDlgTitle);
        }
        else
        {
            // Sets the initial normal-style title; onDateChanged later replaces it with the date
            // string.
            setTitle(34209850);
        }
    }
    
    public LunarCalendarPickerDialog(Context context, 
            int theme, 
            OnDateTimeSetListener callBack, 
            PickerDataSet dataset, int style) {
        
        // Delegates with no custom view.
        this(context, 
             theme, 
             (OnDateTimeSetListener) callBack, 
             dataset, 
             style,
             (View) null);        
    }

    /*
     * 日期/时间选择对话框，按dataset中的设置加入LunarCalendarPicker和/或TimePicker，
     * customView不为空时追加在选择器之后。
     */
    public LunarCalendarPickerDialog(Context context, 
            int theme, 
            OnDateTimeSetListener callBack, 
            PickerDataSet dataset, int style, View customView) {
    	super(context, theme);
    	
    	//dataset包含了日期（年、月、日、是否显示年、是否阴历）和时间（时、分、是否24小时制）的数据，为空则直接抛出异常
    	if(dataset == null) {
    		// Rejects a null data set before any view is built.
    		throw new RuntimeException("CP_Common in LunarCalendarPickerDialog(), PickerDataSet is null");
    	}
    	mDataSet = dataset;
    	mDateTimeSetCallBack = callBack;
    	// Stored before building, because the hasTime test and the title switch below both read
    	// mStyle.
    	mStyle = style;
    	    
    	setIcon(0);
    	
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(34209802),
            this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(34209795),
            (DialogInterface.OnClickListener) null);
        
        boolean hasDate = dataset.getDateVisible();//是否需要"日期"设置？
        // The all-day test is a bit check on value 4. Style 4 (binary 100) and style 6 (110) both
        // pass, while styles 0 to 3 do not. For those two styles the time picker is therefore
        // built even when the data set hides time, so the all-day box can show it again.
        boolean hasTime = (dataset.getTimeVisible() | ((mStyle & CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY) != 0 ) );//是否需要"时间"设置？样式带全天开关时也需要
        
        DividerLinearLayout layoutParent = null;
        
        // Tracks the root view handed to setView at the end; it starts null and is taken by the
        // first container or picker created.
        ViewGroup viewgroup = null;
        // With a custom view, a vertical outer layout becomes the root so the custom view can be
        // appended below the pickers.
        if(customView != null) {
            layoutParent = new DividerLinearLayout(context);
            layoutParent.setOrientation(DividerLinearLayout.VERTICAL);//子控件纵向布局
            viewgroup = layoutParent;
        }
       
        DividerLinearLayout layout = null;
        // With both parts, the pickers sit side by side in a horizontal layout with a middle
        // divider. This layout is nested in the outer layout when there is one, and otherwise
        // becomes the root itself.
        if(hasDate && hasTime) {
            //layout is the layout where LunarCalendarPicker and TimePicker will be added to. 
            layout = new DividerLinearLayout(context);
            
            layout.setOrientation(DividerLinearLayout.HORIZONTAL);//子控件横向布局
            
            layout.setShowDividers(DividerLinearLayout.SHOW_DIVIDER_MIDDLE);
            
            layout.setDividerDrawable(context.getResources().getDrawable(34078944));
            layout.setGravity(Gravity.CENTER);
            
            if(viewgroup != null) {
                viewgroup.addView(layout);
            } else {
                viewgroup = layout;
            }
        }
              
        if(hasDate) {
            boolean isYearVisible = dataset.getYearVisible();
            int year = dataset.getYear();
            int monthOfYear = dataset.getMonth();
            int dayOfMonth = dataset.getDay();
            boolean isLunar = dataset.getLunar();

            mLunarPicker = new LunarCalendarPicker(context);
            mLunarPicker.setPadding(5, 5, 5, 5);
            // Registers this dialog as the date listener, as in the date-only constructors.
            mLunarPicker.init(year, monthOfYear, dayOfMonth, isLunar, this);
            
            mLunarPicker.setWeekInfoVisiblity(true);
           
            if( theme != 0 && theme != 3 )
            {
                mLunarPicker.setTextColor(0xffffffff);
            }

            if( isYearVisible == false ) {
                mLunarPicker.setYearPickerVisibility(View.GONE);
                
            }else {
            	mLunarPicker.setYearPickerVisibility(View.VISIBLE);
            }
            // Builds the same custom title as the OnDateSetListener constructor, but here the two
            // all-day styles are supported because a time picker exists.
            if( style != CALENDAR_STYLE_NORMAL ) 
            {
                mLunarPicker.setLunarCheckBoxVisibility(View.GONE);//阴历开关改由标题显示
                       
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mCalendarDlgTitle = (CalendarDialogTitle) inflater.inflate(
                        33685516,
                        null, false);
                
                mCalendarDlgTitle.setIconVisible(View.GONE);
                
                mCalendarDlgTitle.setTitle(34209850);
               
                switch( style )
                {
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:           //只增加年份的开关
                    mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                    
                    mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                    
                    mCalendarDlgTitle.setLeftCheckBoxChecked(isYearVisible);                   
                    
                    mCalendarDlgTitle.setLeftCheckBoxString(34209851);
                    
                    mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);                
                    
                    break;
                    
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:         //只增加阴历的开关  
                                                                      //（注意：阴历开关只在中文本地化时显示）
                    mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);     
                    
                    if(isUsingChineseLocal()) { 
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                        
                        mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
                        
                        mCalendarDlgTitle.setRightCheckBoxString(34209852);
                        
                        mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                    } else {
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                    }
                    
                    break;
                    
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR: //同时加入阴历/阳历转化开关和年份开关
                                                                       //（阴历开关只在中文本地化时显示）
                    mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                    
                    mCalendarDlgTitle.setLeftCheckBoxChecked(isYearVisible);                   
                    
                    mCalendarDlgTitle.setLeftCheckBoxString(34209851);
                    
                    mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);      
                    
                    if(isUsingChineseLocal()) {
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                        
                        mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
                        
                        mCalendarDlgTitle.setRightCheckBoxString(34209852);
                   
                        mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                    } else {
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                    }
                    
                    break;
            
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
                	//只增加全天的开关，选中时隐藏时间选择器
                	mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                	
                	mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                	
                	// The all-day box starts as the inverse of time visibility; for example,
                	// getTimeVisible() false gives a checked box and, below, a hidden time picker.
                	mCalendarDlgTitle.setLeftCheckBoxChecked(!dataset.getTimeVisible());
                	
                	mCalendarDlgTitle.setLeftCheckBoxString(34209853);
                	
                	mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mAllDayCheckBoxDefaultListener);
                	break;
                // In this style the lunar switch moves to the left box and all-day to the right;
                // outside CN or TW the left box is hidden and only all-day remains.
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY:
                	//同时加入阴历/阳历转化开关和全天开关
                    //（阴历开关只在中文本地化时显示）
                	if(isUsingChineseLocal()) {
                		mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                	
                		mCalendarDlgTitle.setLeftCheckBoxChecked(isLunar);      
            
                		mCalendarDlgTitle.setLeftCheckBoxString(34209852);

                		mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                	} else {
                		mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
                	}
                	
                	mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                	
                	mCalendarDlgTitle.setRightCheckBoxChecked(!dataset.getTimeVisible());
                    
                	mCalendarDlgTitle.setRightCheckBoxString(34209853);
               
                	mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mAllDayCheckBoxDefaultListener);
                	break;
                // Resetting to normal makes the check after the time part set the standard title,
                // and lets onDateChanged and onTimeChanged keep it updated.
                default:
                	
                    mStyle = CALENDAR_STYLE_NORMAL;            
                    
                    mCalendarDlgTitle = null;
                    
                    break;
                }
                
                // This runs only with a date part; a data set without one never gets a custom
                // title, whatever the style.
                setCustomTitle(mCalendarDlgTitle);
            }
            
            //LunarCalendarPicker被加入的逻辑
            if(layout != null) {
                layout.addView(mLunarPicker);
            } else if(viewgroup != null) {
                viewgroup.addView(mLunarPicker);
            } else {
                viewgroup = mLunarPicker;
            }
        } //end of if(hasDate)
        
        if(hasTime) {
            int hour = dataset.getHour();     //小时
            int minute = dataset.getMinute(); //分钟
            boolean is24hour = dataset.getHourStyle(); //是否24小时显示
            
            mTimePicker = new TimePicker(context);
            
            mTimePicker.setIs24HourView(is24hour);
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);
            // Registers this dialog so time changes reach onTimeChanged.
            mTimePicker.setOnTimeChangedListener(this);
            
            //TimePicker被加入的逻辑
            if(layout != null) {
                layout.addView(mTimePicker);
            } else if(viewgroup != null) {
                viewgroup.addView(mTimePicker);
            } else {
                viewgroup = mTimePicker;
            }
            
            // A hidden time picker is still built and placed; the all-day listener can make it
            // visible again.
            if(!dataset.getTimeVisible()) {//如果不显示
                mTimePicker.setVisibility(View.GONE);
            }
        }
        
        // viewgroup is non-null here, because a non-null customView caused the outer layout to be
        // created as the root.
        if(customView != null) {
            viewgroup.addView(customView);
        }
        
        // Reached with the normal style either as given or after a fallback; a non-normal style
        // without a date part gets neither a custom title nor a standard one.
        if(mStyle == CALENDAR_STYLE_NORMAL) {
            setTitle(34209850);
        }
       
        // When the data set asks for neither date nor time and no custom view is given, viewgroup
        // is still null here.
        setView(viewgroup); 
    }
    
    /**
     * Routes title text by style: the standard dialog title for normal, otherwise the custom
     * title's text; with a non-normal style and no custom title the call changes nothing.
     */
    @Override
    public void setTitle(CharSequence title) {  
    	
        if( mStyle == CALENDAR_STYLE_NORMAL )
        {
            super.setTitle(title);
        }
        else
        {
            if( mCalendarDlgTitle != null )
            {
                mCalendarDlgTitle.setTitle(title);
            }
        }        
    }
    
    /**
     * Null for the normal style, for the unknown-style fallback, and for data-set dialogs without
     * a date part.
     */
    private CalendarDialogTitle mCalendarDlgTitle = null;
    
    /**
     * The initializer runs after super() and before each constructor body, so constructors that
     * take a style overwrite it there.
     */
    private int mStyle = CALENDAR_STYLE_NORMAL;

    
    /**
     * Besides naming styles, values 1, 2 and 4 also serve as the check box keys of
     * setCheckBoxOnCheckedChangeListener.
     */
    public static final int CALENDAR_STYLE_NORMAL = 0;
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR = 1;
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR = 2;
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR = 3;
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY = 4;
    /**
     * Value 6 shares bit 4 with CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY, which the hasTime bit
     * test in the data-set constructor relies on.
     */
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY = 6;

    /**
     * Caller's year box listener, registered with key CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR; it
     * runs after the default action.
     */
    private CompoundButton.OnCheckedChangeListener mYearCheckboxUserListener = null;
    
    /**
     * As a field initializer this object already exists when the constructor bodies attach it to
     * the title box.
     */
    private CompoundButton.OnCheckedChangeListener mYearCheckboxDefaultListener = new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes the year column first, so a user listener that reads the picker sees the new
            // state.
            mLunarPicker.setYearPickerVisibility(isChecked ? View.VISIBLE : View.GONE);
            if( mYearCheckboxUserListener != null )
            {
                mYearCheckboxUserListener.onCheckedChanged(buttonView, isChecked);
            }           
        }
        
    };    
            
    /**
     * Caller's lunar box listener, registered with key CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR.
     */
    private CompoundButton.OnCheckedChangeListener mLunarCheckboxUserListener = null;
    
    //标题中的阴历开关改变时，转换阴阳历显示并同步到数据集
    private CompoundButton.OnCheckedChangeListener mLunarCheckboxDefaultListener = new CompoundButton.OnCheckedChangeListener(){
    
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Converts the shown date between Gregorian and lunar; onClick later reads this state
            // back through isLunarCalendar().
            mLunarPicker.lunarCalendarConvert(isChecked);
            
            if(mDataSet != null) {
                mDataSet.setLunar(isChecked);
            }
            
            if( mLunarCheckboxUserListener != null )
            {
                mLunarCheckboxUserListener.onCheckedChanged(buttonView, isChecked);
            }
        }
        
    };
    
    /**
     * Caller's all-day box listener, registered with key CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY.
     */
    private CompoundButton.OnCheckedChangeListener mAllDayCheckBoxUserListener = null;
    
    private CompoundButton.OnCheckedChangeListener mAllDayCheckBoxDefaultListener = 
            new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checking the box hides the time picker and stores timeVisible false in the data set;
			// unchecking reverses both. In the shown constructors this listener is attached only
			// for all-day styles, where a time picker is always built.
			if(mTimePicker != null) {
				mTimePicker.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				if(mDataSet != null) {
					mDataSet.setTimeVisible(!isChecked);
				}
			}
			
			if(mAllDayCheckBoxUserListener != null) {
				mAllDayCheckBoxUserListener.onCheckedChanged(buttonView, isChecked);
			}
		}
    	
    };
    
    /**
     * Each key stores one listener that the matching default listener reads on every change, so it
     * can be set or replaced with null at any time. Any other key, including 3 and 6, is ignored.
     */
    public void setCheckBoxOnCheckedChangeListener(int whichCheckbox, CompoundButton.OnCheckedChangeListener listener)
    {
        switch(whichCheckbox)
        {
        case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
            mYearCheckboxUserListener = listener;
            
            break;
            
        case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:
            mLunarCheckboxUserListener = listener;
            
            break;
            
        case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
        	mAllDayCheckBoxUserListener = listener;
            break;
        default:
            
            break;
        }
    }

    /**
     * Runs for the positive button only. It first completes each picker's input text so the values
     * read below are current, then reports through whichever callback the constructor set.
     */
    public void onClick(DialogInterface dialog, int which) {
        if(mLunarPicker != null) {
            mLunarPicker.completeLunarPickersInputText();
        }
        
        if(mTimePicker != null) {
        	mTimePicker.completeTimePickersInputText();
        }
        
        // This callback comes only from the date-only constructors, which always create
        // mLunarPicker, so no null check is made here.
        if (mDateSetCallBack != null) {
            /*
            回调参数：阳历的年、月（0 - 11，与java.util.Calendar一致）、日，
            是否显示年，是否阴历
            */            
            mLunarPicker.clearFocus();
            int year = mLunarPicker.getYear();
            int month = mLunarPicker.getMonth();
            int day = mLunarPicker.getDayOfMonth();
            
            // A lunar selection is converted to Gregorian; a return of 0 replaces the three
            // values, while any other return keeps the picker's values and logs an error.
            if(mLunarPicker.isLunarCalendar()) {
                ChineseCalendar.Date_T des = new ChineseCalendar.Date_T();
                
                ChineseCalendar.Date_T src = new ChineseCalendar.Date_T();
                src.wYear = year;
                src.byMonth = month;
                src.byDay = day;
                
                if(0 == ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(src, des)) {
                    year = des.wYear;
                    month = des.byMonth;
                    day = des.byDay;
                } else {
                    LogUtil.e(TAG, "ChineseCalendar.LunarCalendar_GetGregorianCalendarDate() failed!");
                }
            }            

            boolean bisYearVisible = false;
            boolean bisLunar = false;
            
            if(mCalendarDlgTitle != null)
            {
                // The OnDateSetListener constructors throw for both all-day styles, so here the
                // left box, when shown, is the year switch; the lunar state comes from the picker,
                // which the right box drives.
                bisYearVisible = (mStyle == CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR)
                        ? (mLunarPicker.getYearPickerVisibility() == View.VISIBLE)
                        : mCalendarDlgTitle.isLeftCheckBoxChecked();
                bisLunar = mLunarPicker.isLunarCalendar();
            }
            else
            {
                // No custom title, either normal style or the unknown-style fallback, so both
                // flags come straight from the picker.
                bisYearVisible = (mLunarPicker.getYearPickerVisibility() == View.VISIBLE) ? true : false;
                
                bisLunar = mLunarPicker.isLunarCalendar();
            }

            // Month is reduced by one before it is passed on, so a value of 3 here arrives as 2,
            // the 0-based form the onClick comment describes.
            mDateSetCallBack.onDateSet(mLunarPicker, year, month-1, day, bisYearVisible, bisLunar);
        }
        
        // Both are set together only by the PickerDataSet constructor; with a null callback
        // nothing is written back.
        if(mDateTimeSetCallBack != null && mDataSet != null) {
            if(mLunarPicker != null) {
                int year = mLunarPicker.getYear();
                int month = mLunarPicker.getMonth();
                int day = mLunarPicker.getDayOfMonth();
                
                if(mLunarPicker.isLunarCalendar()) {
                    ChineseCalendar.Date_T des = new ChineseCalendar.Date_T();
                    
                    ChineseCalendar.Date_T src = new ChineseCalendar.Date_T();
                    src.wYear = year;
                    src.byMonth = month;
                    src.byDay = day;
                    
                    if(0 == ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(src, des)) {
                        year = des.wYear;
                        month = des.byMonth;
                        day = des.byDay;
                    } else {
                        LogUtil.e(TAG, "ChineseCalendar.LunarCalendar_GetGregorianCalendarDate() failed!");
                    }
                }
                
                // The same Gregorian conversion and minus-one month as above, written into the
                // caller's data set; the lunar flag is taken from the picker, not the title box.
                mDataSet.setYear(year);
                mDataSet.setMonth(month-1);
                mDataSet.setDay(day);
                mDataSet.setLunar(mLunarPicker.isLunarCalendar());
                
                // Only the two year styles write year visibility back; other styles leave the data
                // set's value as given.
                switch (mStyle) {
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:           //只增加年份的开关
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR: //同时加入阴历/阳历转化开关和年份开关
                    // mCalendarDlgTitle is not null here: a picker exists only when hasDate was
                    // true, and for these two styles the title is then built.
                    mDataSet.setYearVisible(mCalendarDlgTitle.isLeftCheckBoxChecked());       
                    break;
                }
            }           
            
            // Hour and minute are copied even when all-day has hidden the picker; the data set's
            // timeVisible flag records that state.
            if(mTimePicker != null) {
                mDataSet.setHour(mTimePicker.getCurrentHour());
                mDataSet.setMinute(mTimePicker.getCurrentMinute());
            }
                         
            // Either view argument may be null, depending on which parts the data set asked for.
            mDateTimeSetCallBack.onDateTimeSet(mLunarPicker, mTimePicker, mDataSet);
        }
    }

    /**
     * Only the normal style shows the selection in the title; custom titles keep their text.
     */
    public void onDateChanged(LunarCalendarPicker view, int year, int monthOfYear,
            int dayOfMonth, boolean isLunar) {
        if(mStyle == CALENDAR_STYLE_NORMAL) {
            updateTitle();
        }
    }    
    
    /**
     * Joins the visible pickers' strings with a space, for example date string "D" and time string
     * "T" give "D T". With only one visible, that one string is used; with neither, setTitle
     * receives null.
     */
    private void updateTitle() {
    	
    	String titleText = null;
    	
    	if(mLunarPicker != null && mLunarPicker.getVisibility() == View.VISIBLE) {
    		titleText = mLunarPicker.getCurrentDateString();
    	}
    	
    	if(mTimePicker != null && mTimePicker.getVisibility() == View.VISIBLE) {
    		if(titleText == null) {
    			titleText = mTimePicker.getCurrentTimeString();
    		} else {
    			titleText += " " + mTimePicker.getCurrentTimeString();
    		}
    	}
    	
        setTitle(titleText);
    }

	/**
	 * Mirrors onDateChanged for time changes.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute, boolean bisAm) {
		if(mStyle == CALENDAR_STYLE_NORMAL) {
            updateTitle();
        }
	}
    
    /**
     * Tests only the country of the current configuration locale; only CN and TW count as Chinese,
     * whatever the language.
     */
    private boolean isUsingChineseLocal() {
        String country = this.getContext().getResources().getConfiguration().locale.getCountry();
        return "CN".equals(country) || "TW".equals(country);
    }
	

}
