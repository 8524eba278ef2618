package com.zenlalio.android.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.controller.TitleLayoutController;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.DropListMultiTextButton;
import com.zenlalio.android.view.DropView;
import com.zenlalio.android.view.Environment;
import com.zenlalio.android.view.TextImage;
import com.zenlalio.android.view.cooperation.DefaultLinkifySpanClickListener;
import com.zenlalio.android.view.tab.TabBar;

import java.text.NumberFormat;
import java.util.ArrayList;

public abstract class BaseActivity extends AbsActivity implements TitleLayoutController.IMenuProccessor{
	
	private static String TAG = "BaseActivity";
	
	/**
	 * 	提供一组常量给子类使用
	 */
	public static final int BUTTON_INDEX_1 = 1;
	public static final int BUTTON_INDEX_2 = 2;
	public static final int BUTTON_INDEX_3 = 3;
	public static final int BUTTON_INDEX_4 = 4;
	public static final int BUTTON_INDEX_5 = 5;
	
	/** 底部浮动按钮显示类型  **/
	public enum BottomButtonType{
		/**
		 * Fixed codes carried by each constant; the enum's ordinals are not used for this.
		 */
		GENERAL_BUTTON(0x0),
		FLOAT_BUTTON(0x1);
		
		BottomButtonType(int ni){
			nativeInt = ni;
		}
		final int nativeInt;
	}
	
	/**
     * 标题风格
     *
     */
    public static enum ActionBarTitleStyle{
        /**
         * <p>Normal style：allows you to specify a title and subtitle</p> 
         */
        ACTION_BAR_NORMAL_TITLE_STYLE,
        
        /**
         * <p>Drop list style:add the button with drop list(like a spinner) to the title.
         * Besides as the common title style, you can specify a button attach to the title,
         * you can use the {@link #setActionBarDropListItems(CharSequence[] items) setActionBarDropListItems}
         * to init the items of the drop list. You can also use the {@link #setActionBarDropListOnItemClickListener(OnItemClickListener listener) }
         * to setup the item click listener</p>
         */
        ACTION_BAR_DROP_LIST_TEXT_STYLE,
        
        /**
         * <p>Ok button style:add the Ok button at the upper first position to the title</p>
         */
        ACTION_BAR_OK_BUTTON_STYLE,
        
        /**
         * <p>Ok Cancel button style:add the Ok button at the upper first position to the title
         * add the Cancel button at the upper second Position to the title.</p>
         */
        ACTION_BAR_OK_CANCEL_BUTTON_STYLE,
        
        /**
         * <p>Cooperation style:before the cooperation service is invoked,the cooperation progress bar is on.
         * When the cooperation service is invoked, the cooperation progress bar will disappear, a button will
         * display on the upper of the title in order to display the network connection status information text. 
         * Additionally, after you click the button below, you will view the custom cooperation
         * menu and the related functional items. Meanwhile, for the same reason with the drop list style:
         * you can use the {@link #setActionBarCooperationOnClickListener(OnClickListener listener) }
         * to set a custom menu.</p>
         */
        ACTION_BAR_COOPERATION_STYLE,
        
        /**
         * <p>Batch edit style: contains the batch edit menu of Select All and Deselect All</p>
         */
        ACTION_BAR_BATCH_EDIT_STYLE,
        
        /**
         * <p>Arrow button style</p>
         * 
         */
        ACTION_BAR_ARROW_BUTTON_STYLE,
        
        /**
         * <p>Custom title style</p>
         */
        ACTION_BAR_CUSTOM_TITLE_STYLE;
    }
    
    /**
     * batch operation interface
     * 
     */
    public static interface BatchEditCallBack{
    	/**
    	 * only called when user click Select All menu
    	 * 
    	 * @see BaseActivity#ActionBarTitleStyle
    	 */
    	public void onSelectAllItems();
    	
    	/**
    	 * only called when user click Deselect All menu
    	 * 
    	 * @see BaseActivity#ActionBarTitleStyle
    	 */
    	public void onCancelSelectAllItems();
    	
    	/**
    	 * get how much items count in the list
    	 * 
    	 * @return
    	 * 
    	 * @see BaseActivity#ActionBarTitleStyle
    	 */
    	public int getCount();
    	
    	/**
    	 * get how much items is checked on the list
    	 * 
    	 * @return
    	 * 
    	 * @see BaseActivity#ActionBarTitleStyle
    	 */
    	public int getCheckedItemCount();
    }
    
    /**
     * interface of the {@link BaseActivity#ActionBarTitleStyle} of OK button style 
     * and OK Cancel button style
     * 
     *
     */
    public static interface OnActionBarButtonClickListener{
    	/**
    	 * call when ok button is pressed
    	 * @param v
    	 * 
    	 * @see BaseActivity#ActionBarTitleStyle
    	 */
    	public void OnOkButtonClick(View v);
    	/**
    	 * call when cancel button is pressed
    	 * @param v
    	 * 
    	 * @see BaseActivity#ActionBarTitleStyle
    	 */
    	public void OnCancelButtonClick(View v);
    }
    
    /**
     * interface of the {@link BaseActivity#ActionBarTitleStyle} of Batch Edit menu
     * 
     *
     */
    public static interface OnActionBarBatchButtonClickListener{
    	/**
    	 * call when back button of the menu is pressed
    	 * @param v
    	 * 
    	 * @see BaseActivity#ActionBarTitleStyle
    	 */
    	public void OnBatchEditButtonClick(View v);
    }
    
    /**
     * 浮动按钮菜单事件侦听器
     * 
     */
    public static interface OnFloatMenuFoldStateListener{
    	/**
    	 * 浮动按钮菜单展开时会调用此函数
    	 */
    	public void onFloatMenuUnFolded();
    	/**
    	 * 浮动按钮菜单折叠时会调用此函数
    	 */
    	public void onFloatMenuFolded();
    }
    
    /**
     * The current action bar title style
     */
    private ActionBarTitleStyle mActionBarTitleStyle = ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE;
    
    /**
     * The View which display in the title's center
     */
    private View mCustomView = null;
    
    /**
     * The buttons in the title
     */
    private LinearLayout mButtons = null;
    
    /**
     * The batch edit layout in the title
     */
    private ViewGroup mBatchEditLayout = null;
    
    
    /**
     * The arrow button in the title
     */
    private MultiTextArrowButton mArrowButton = null;
    
    /**
     * The button's text displayed in the title
     */
    private CharSequence mOkBtnText = null;
    private CharSequence mCancelBtnText = null;
    
    /**
     * The buttons' backgrounds
     */
    private Drawable mOkBtnBackground = null;
    private Drawable mCancelBtnBackground = null;
    private Drawable mBtnDevider = null;
    private boolean mOkBtnEnable = true;
    private boolean mCancelBtnEnable = true;
    
    /**
     * The title and sub title in the title
     */
    private CharSequence mTitle = null; 
    private CharSequence mSubTitle = null;
    
    private ActionBar.LayoutParams mCustomParams = null;
    
    private boolean mMenuLongPress = false;
	
	/**
	 * the button click listener for "OK button" or "OK and canel button" title style
	 */
	private OnActionBarButtonClickListener mActionBarButtonListener = null;
	
	/**
	 * common progress bar style without a common horizontal progress bar
	 */
	public static final int ACTIVITY_NO_PROGRESS_BAR = -1; 
	/**
	 * common progress bar style with a small progress bar in the center of the screen
	 */
	public static final int ACTIVITY_PROGRESS_STYLE_SMALL = 0; 
	/**
	 * common progress bar style with a horizontal progress bar above the screen
	 */
	public static final int ACTIVITY_PROGRESS_STYLE_HORIZONTAL = 1; 
	
	/**
     * The horizontal progress bar
     */
    private View mProgressBarHorizontal = null;
    
    /**
     * The small progress bar
     */
    private View mProgressBarSmall = null;
    
	/**
     * The progress bar
     */
    private ProgressBar mProgress = null;
    
    /**
     * the progress bar style
     */
    private int mProgressStyle = ACTIVITY_NO_PROGRESS_BAR;
    
    /**
     * Progress text to display at the top (percentage or number)
     */
    private TextView mProgressNumber;

    /**
     * the format to format the progress text
     */
    private String mProgressNumberFormat;
    
    /**
     * the percentage display object on the upper of the progress bar
     */
    private TextView mProgressPercent;

    /**
     * The format of the percentage view
     */
    private NumberFormat mProgressPercentFormat;
    
    /**
     * the hint text object to display progress hint
     */
    private TextView mProgressHint;
    
    /**
     * the cancel button on the upper of the progress bar style
     */
    private ImageButton mImageCancelView = null;
    
    /**
     * the max value of the progress bar
     */
    private int mMax;
    
    /**
     * the current position of the progress bar
     */
    private int mProgressVal;
    
    /**
     * The handler which update the view  
     */
    private Handler mViewUpdateHandler;
    
    /**
     * The hint text of the small progress bar
     */
    private CharSequence mProgressHintText;
    
    /**
     * when the cancel button in the title is pressed
     */
    private View.OnClickListener mProgressCancelBtnClickListener = null;
    

    /**
     * Where the cooperation link sits. 0 means no cooperation, and the style branch then attaches
     * no listener and sets no underline.
     */
    private static final int ACTIONBAR_NO_COOPERATION = 0;//就是没有合作
    private static final int ACTIONBAR_TITLE_COOPERATION = 1;
    private static final int ACTIONBAR_SUBTITLE_COOPERATION = 2;
    /**
     * Cooperation position
     */
    private int mCooperatePostion = ACTIONBAR_NO_COOPERATION;
    
    /**
     * Cooperation Click listener 
     */
    private View.OnClickListener mCooperationClickListener = null;
    
    /**
     * Cooperation Type ID
     */
    private int mCooperateTypeID = 0;
    
    /**
     * Batch Edit Operation callback
     */
    private BatchEditCallBack mBatchEditCallBack;
    
    /**
     * Batch Button Click Listener
     */
    private OnActionBarBatchButtonClickListener mBatchButtonClickListener; 
    
    /**
     * if the drop list text or sub text will be wrapped with the button
     */
    private boolean mActionBarDropListTextWrapContent = false;
    
    /**
     * the padding for the drop and arrow button
     */
    private int mActionBarPadding = 0;
    
    /**
     * Arrow button's click listener
     */
    private View.OnClickListener mArrowButtonClickListener = null;
    
    /**
     * drop list item attribute: check mark on the right of the text
     */
    public static final int ACTION_DROP_LIST_CHECK_MARK_RIGHT = 1;
    /**
     * drop list item attribute: highlighted background when activated
     */
    public static final int ACTION_DROP_LIST_BACK_GROUND_ACTIVATED = 2;
    /**
     * Union of the two public item attributes (1 | 2). It is used only to detect that the caller
     * set neither of them.
     */
    private static final int ACTION_DROP_LIST_ATTR_MASK = 3;
    
    /**
     * Ok button click listener in the title
     */
    private View.OnClickListener mOkBtnClickListener = new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {
    		if(null != mActionBarButtonListener){
    			mActionBarButtonListener.OnOkButtonClick(v);
    		}
    	}
    };
    
    /**
     * Cancel button click listener in the title
     */
    private View.OnClickListener mCancelBtnClickListener = new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {
    		if(null != mActionBarButtonListener){
    			mActionBarButtonListener.OnCancelButtonClick(v);
    		}
    	}
    };
    
    /**
     * Select All / Deselect All button click listener of the batch edit style
     */
    private View.OnClickListener mSelectBtnClickListener = new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {
    		if(mBatchEditCallBack != null){
    			int checkedCount = mBatchEditCallBack.getCheckedItemCount();
    			int count = mBatchEditCallBack.getCount();
    			// Select All runs unless every item is already checked. With an empty list (0
    			// checked of 0), the counts are equal and Deselect All is called.
    			if(checkedCount != count){
    				mBatchEditCallBack.onSelectAllItems();
    			}else{
    				mBatchEditCallBack.onCancelSelectAllItems();
    			}
    		}
    	}
    };
    
    /**
     * onCreate
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.d(TAG, "onCreate, Activity = " + this.getClass().getName());
		
		//We must set IMenuProccessor, or cannot set menu background and other function relative about menu
		mTitleLayoutController.setMenuProccessor(this);
		
        ActionBar actionBar = getActionBar();
        
        // Every action bar helper in this class throws when the window has no action bar. Here
        // that happens at creation time.
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        //Set Action Bar default style
        setActionBarTitleDefalutStyle();
		
        //Change the action bar height
        int actionbarheight = getResources().getDimensionPixelSize(R.dimen.vw_actionbar_height);
        setActionBarHeight(actionbarheight);
        
        //Set window background
        setWindowBackground(false);
		
		//get the default left margin
        mActionBarPadding = getResources().getDimensionPixelOffset(R.dimen.vw_actionbar_padding_left);
		
	}
	
	/**
	 * onStop
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		LogUtil.d(TAG, "onStop, Activity = " + this.getClass().getName());
		
		//Close Main Menu
		mTitleLayoutController.closeMainMenu();
	}
	
	/**
	 * Call when activity is paused
	 * 
	 * @see AbsActivity
	 */
	@Override
	protected void onPause(){
		super.onPause();
		
		LogUtil.d(TAG, "onPause, Activity = " + this.getClass().getName());
		
		// Listeners are notified in insertion order while holding the list lock. The size is read
		// once before the loop, from a copy of the list.
		synchronized(mStateChangeListeners){
			ArrayList<OnStateChangeListener> listeners = new ArrayList<OnStateChangeListener>(mStateChangeListeners);
			int size = listeners.size();
			
			if(size > 0){
				for(int i=0; i<size; ++i){
					OnStateChangeListener listener = listeners.get(i);
					
					listener.onStateChange(OnStateChangeListener.STATE_RESUMED, OnStateChangeListener.STATE_PAUSED);
				}
			}
		}
	}
	
	/**
	 * Call when activity is resumed
	 * 
	 * @see AbsActivity
	 */
	@Override
	protected void onResume(){
		super.onResume();
		
		LogUtil.d(TAG, "onResume, Activity = " + this.getClass().getName());
		
		synchronized(mStateChangeListeners){
			ArrayList<OnStateChangeListener> listeners = new ArrayList<OnStateChangeListener>(mStateChangeListeners);
			int size = listeners.size();
			
			if(size > 0){
				for(int i=0; i<size; ++i){
					OnStateChangeListener listener = listeners.get(i);
					
					// Reported as a transition from paused to resumed. onPause reports the
					// reverse.
					listener.onStateChange(OnStateChangeListener.STATE_PAUSED, OnStateChangeListener.STATE_RESUMED);
				}
			}
		}
	}
	
	/**
	 * OBSOLETE: Do not support this method
	 * This method will change the back button's visible status
	 * It is invisible before all.
	 * @param isVisible
	 */
	public final void setBackButtonVisible(boolean isVisible) {
		//do not support this method
	}

	/**
	 * OBSOLETE: Do not support this method
	 * Not support this method,show the menu
	 * It is visible before all.
	 * @param isVisible
	 */
	public final void setMenuButtonVisible(boolean isVisible) {
		//do not support this method
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final void setMenuButtonGone() {
		//do not support this method
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public final void setBackButtonGone() {
		//do not support this method
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public final void setMenuOnClickListener(View.OnClickListener menuOnClickListener) {
		//do not support this method
	}

	/**
	 * Set menu background
	 * @param
	 */
	public final void setMenuBackground(Drawable drawable) {
		mTitleLayoutController.setMenuBackground(drawable);
	}

	/**
	 * Set menu background
	 * @param
	 */
	public final void setMenuBackground(int resId) {
		mTitleLayoutController.setMenuBackground(resId);
	}
	
	/**
	 * Only update the view of image, must not change the state value
	 */
	public final void updateMenuBackground(Drawable drawable) {
		mTitleLayoutController.updateMenuBackground(drawable);
	}
	
	/**
	 * Only update the view of image, must not change the state value
	 */
	public final void updateMenuBackground(int resId) {
		mTitleLayoutController.updateMenuBackground(resId);
	}
	
	/**
	 * Set menu icon
	 * @param drawable
	 */
	public final void setMenuIcon(Drawable drawable){
		mTitleLayoutController.setMenuIcon(drawable);
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public final void setMenuBackgroundByArgb(int argb) {
		//do not support this method
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final void setBackBackground(Drawable drawable) {
		//do not support this method
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final void setBackBackground(int resId) {
		//do not support this method
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public final void updateBackBackground(Drawable drawable) {
		//do not support this method
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public final void updateBackBackground(int resId) {
		//do not support this method
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public final void setBackBackgroundByArgb(int argb) {
		//do not support this method
	}

	/**
	 * Set menu button status
	 * @param
	 */
	public final void setMenuEnabled(boolean enabled) {
		mTitleLayoutController.setMenuEnabled(enabled);
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final void setBackEnabled(boolean enabled) {
		//do not support this method
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final void setTitleContentLayoutVisible(boolean isVisible) {
		//do not support this method
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final View setTitleContentLayout(int resId) {
		//do not support this method
		return null;
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final View setTitleContentLayout(View view) {
		//do not support this method
		return null;
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final void needMoreButtonTypes(boolean isNeeds) {
		//do not support this method
	}

	/**
	 * Set button count
	 * @param count
	 */
	public final void setButtonCount(int count) {
		mButtonLayoutController.setButtonCount(count);
	}

	/**
	 * When activity hold more than 4 buttons can use this method to process 
	 * button group.
	 * @param buttonGroupProcessor
	 */
	public final void setButtonGroupProcessor(ButtonGroupProcessor buttonGroupProcessor) {
		mButtonLayoutController.setButtonGroupProcessor(buttonGroupProcessor);
	}

	/**
	 * Set button text
	 * @param index
	 * @param text
	 */
	public final void setButtonText(int index, String text) {
		mButtonLayoutController.setButtonText(index, text);
	}

	/**
	 * Set button text
	 * @param index
	 * @param resId
	 */
	public final void setButtonText(int index, int resId) {
		mButtonLayoutController.setButtonText(index, resId);
	}

	/**
	 * Set button icon
	 * @param index
	 * @param icondrawable
	 */
	public final void setButtonIcon(int index,Drawable icondrawable) {
		mButtonLayoutController.setButtonIcon(index, icondrawable);
	}

	/**
	 * Set button icon
	 * @param index
	 * @param iconId
	 */
	public final void setButtonIcon(int index, int iconId) {
		mButtonLayoutController.setButtonIcon(index, iconId);
	}

	/**
	 * Set button status
	 * @param index
	 * @param bEnable
	 */
	public final void setButtonEnable(int index, boolean bEnable) {
		mButtonLayoutController.setButtonEnable(index, bEnable);
	}

	/**
	 * Get button status
	 * @param index
	 */
	public final boolean getButtonEnable(int index){
		return mButtonLayoutController.getButtonEnable(index);
	}
	
	/**
	 * Get button group
	 */
	public final View getBottomButtonGroup(){
		return mButtonLayoutController.getBottomButtonGroup();
	}
	
	/**
	 * get Button
	 * @param index
	 * @return
	 */
	public final View getButton(int index){
		return mButtonLayoutController.getButton(index);
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public ImageButton getMenuButton() {
		//do not support this method
		return null;
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public ImageButton getBackButton() {
		//do no support this method
		return null;
	}

	/**
	 * Set Bottom button type, GENERAL_BUTTON or FLOAT_BUTTON
	 * @param bottomButtonTypes
	 */
	public final void setBottomButtonType(BottomButtonType bottomButtonTypes) {
		mButtonLayoutController.setBottomButtonType(bottomButtonTypes);
	}

	/**
	 * Get Bottom button type, GENERAL_BUTTON or FLOAT_BUTTON
	 * @param
	 */
	public final BottomButtonType getBottomButtonType() {
		return mButtonLayoutController.getBottomButtonType();
	}

	/**
	 * Set Float menu position, left or right direction.
	 * @param
	 */
	public final void setFloatMenuPosition(boolean isOnLeft) {
		mButtonLayoutController.setFloatMenuPosition(isOnLeft);
	}
	
	/**
	 * Call when you need float menu be folded
	 * @param bFold
	 */
	public final void setFloatMenuFold(boolean bFold){
		mButtonLayoutController.setFloatMenuFold(bFold);
	}

	/**
	 * Whether the float menu is folded
	 * @param 
	 */
	public final boolean isFloatMenuFold(){
		return mButtonLayoutController.isFloatMenuFold();
	}
	
	/**
	 * Set the listener of the float menu fold state
	 * @param 
	 */
	public final void setFloatMenuStateListener(OnFloatMenuFoldStateListener listener){
		mButtonLayoutController.setFloatMenuStateListener(listener);
	}
	
	/**
	 * Set right text when BottomButtonTypes is "GENERAL_BUTTON"
	 * @param resId
	 */
	public final void setButtonRightText(int resId) {
		mButtonLayoutController.setButtonRightText(resId);
	}

	/**
	 * Set right text when BottomButtonTypes is "GENERAL_BUTTON"
	 * @param resText
	 */
	public final void setButtonRightText(String resText) {
		mButtonLayoutController.setButtonRightText(resText);
	}

	/**
	 * Set ButtonRightLayout view when BottomButtonTypes is "GENERAL_BUTTON"
	 * @param resId
	 */
	public final View setButtonRightLayout(int resId) {
		return mButtonLayoutController.setButtonRightLayout(resId);
	}

	/**
	 * Set ButtonRightLayout view when BottomButtonTypes is "GENERAL_BUTTON"
	 * @param view
	 */
	public final View setButtonRightLayout(View view) {
		return mButtonLayoutController.setButtonRightLayout(view);
	}

	/**
     * OBSOLETE: Do not support this method
     */
	@Override
	public void onCreateMenu(Menu menu) {//for override
		
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	@Override
	public void onPrepareMenu(Menu menu) {//for override
		
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	@Override
	public boolean onMenuItemSelected(MenuItem parentItem, MenuItem subItem) {//for override
		return false;
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public final void setTitleStyle(int style) {
		//do not support this method
	}

	/**
	 * Set system background
	 */
	public final void setWindowBackground(boolean isRoundList) {
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.vw_activity_bg));
	}
	
	/**
	 * Set system background
	 * @param drawableId
	 */
	public final void setWindowBackgroundByDrawable(int  drawableId){
		getWindow().setBackgroundDrawableResource(drawableId);
	}
	
	/**
	 * Set system background
	 * @param colorId
	 */
	public final void setWindowBackgroundByColor(int colorId){
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(colorId));
	}
	
	/**
	 * Set system background
	 * @param argb
	 */
	public final void setWindowBackgroundByArgb(int argb){
		getWindow().getDecorView().setBackgroundColor(argb);
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public final boolean isBackEqulas() {
		return false;
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final void setBackEqulas(boolean backEqulas) {
		//do not support this method
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final boolean isMenuEqulas() {
		return false;
	}

	/**
     * OBSOLETE: Do not support this method
     */
	public final void setMenuEqulas(boolean menuEqulas) {
		//do not support this method
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed on down. A long press is only recorded, so the following key up
		// does not also toggle the menu.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			if((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0){
				mMenuLongPress = true;
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// Back acts only on the release of a press that was tracked and not canceled. The down
		// event reaches Activity.onKeyDown, which starts tracking it. A back listener receives a
		// null view; without one the activity finishes with RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
	        if(null != mBackOnClickListener){
	        	mBackOnClickListener.onClick(null);
	        }else{
	        	setResult(Activity.RESULT_CANCELED);
	        	finish();
	        }
	        
	        return true;
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			// A short press toggles the main menu. The flag is reset after every release, so each
			// press is judged on its own.
			if(!mMenuLongPress){
				mTitleLayoutController.toggleShowMainMenu();
			}
			mMenuLongPress = false;
			
			return true;
		}else{
			return super.onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * Set Hint Bubble visible status
	 * @param
	 */
	public void setHintBubbleVisible(boolean isVisible) {
		mButtonLayoutController.setHintBubbleVisible(isVisible);
	}
	
	/**
	 * Set HintBubble text
	 * @param
	 */
	public void setHintBubbleText(String text) {
		mButtonLayoutController.setHintBubbleText(text);
	}
	
	/**
	 * Set HintBubble text
	 * @param
	 */
	public void setHintBubbleText(int count) {
		mButtonLayoutController.setHintBubbleText(count);
	}
	
	/**
	 * onConfigurationChanged
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		//Close Main Menu
		mTitleLayoutController.closeMainMenu();
		
		//Reset the button view
		if(mButtons != null && (mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
				|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)){
			// Re-attaches the same buttons view after the configuration change. Its minimum width
			// is not recomputed here.
			getActionBar().setCustomView(mButtons);
		}
		
		LogUtil.d(TAG, "onConfigurationChanged!, Activity = " + this.getClass().getName());
	}
	
	/**
	 * Set main menu width
	 * @param mainMenuWidth
	 */
	public void setMainMenuWidth(int mainMenuWidth){
		mTitleLayoutController.setMainMenuWidth(mainMenuWidth);
	}
	
	/**
	 * Get main menu width
	 * @param
	 */
	public int getMainMenuWidth(){
		return mTitleLayoutController.getMainMenuWidth();
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public void setSubMenuWidth(int subMenuWidth){
		//do not support this method
	}
	
	/**
     * OBSOLETE: Do not support this method
     */
	public int getSubMenuWidth(){
		//do not support this method
		return 0;
	}
	
	/**
     * Link the focus between the body view and the first bottom button
     */
	protected void setKeyMap(View bodyView){
		// A null body view is ignored. Focus moves up from the first bottom button to the body,
		// and right from the body to that button; both views need ids for this to work.
		if(null == bodyView){
			return;
		}
		
		View view = null;
		if(null != mButtonLayoutController){
			view = mButtonLayoutController.getButton(BaseActivity.BUTTON_INDEX_1);
			if(null != view){
				view.setNextFocusUpId(bodyView.getId());
				bodyView.setNextFocusRightId(view.getId());
			}
		}
	}
	
	/** 
     * tab 
     */ 
    private TabBar mTabBar = null;
    public TabBar getTabBar() { 
    	initTabBar();
        return mTabBar; 
    }
    	
    private void initTabBar(){
    	// Created once. The tab divider is made visible on first access only.
    	if(mTabBar != null){
    		return;
    	}
    	ImageView tabDivider = (ImageView) findViewById(R.id.vw_tab_divider);
		if(null != tabDivider){
			tabDivider.setVisibility(View.VISIBLE);
		}
    	ViewGroup tabContainer = (ViewGroup) findViewById(R.id.vw_tab_group);
    	mTabBar = new TabBarImpl(this, tabContainer);
    }
    
    /**
     * Set the divider visible
     * 
     * @param isVisible
     */
    public void setTitleDividerVisible(boolean isVisible){
    	mTitleLayoutController.setTitleDividerVisible(isVisible);
    }
    
    /**
     * Set the divider drawable
     * 
     * @param drawable
     */
    public void setTitleDividerDrawable(Drawable drawable){
    	mTitleLayoutController.setTitleDividerDrawable(drawable);
    }
	
    /**
     * This API controls the home button
     * 
     * @param showHomeAsUp
     */
    public final void setActionBarDisplayHomeAsUpEnabled(boolean showHomeAsUp){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        // In the OK, OK/Cancel and batch edit styles this call returns without touching the action
        // bar. The home and up flags cleared by setActionBarTitleStyle therefore stay off.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
        
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        
        updateCustomViewLeftMargin();

    }
    
    /**
     * Set Home Button enable
     * 
     * @param bEnable
     */
    public final void setActionBarHomeButtonEnable(boolean bEnable){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        // Ignored in the OK, OK/Cancel and batch edit styles, like the other home and logo
        // setters.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
        
        actionBar.setHomeButtonEnabled(bEnable);
    }
    
    /**
     * Set the home display upper Icon And Up Arrow visible
     * 
     * @param showHome
     */
    public final void setActionBarDisplayShowHomeEnabled(boolean showHome){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        // Ignored in the OK, OK/Cancel and batch edit styles. Otherwise the home flag changes, so
        // the custom view margin is recomputed below.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
        
        actionBar.setDisplayShowHomeEnabled(showHome);
        
        updateCustomViewLeftMargin();
    }
    
    /**
     * Set ActionBar home as back-arrow
     * 
     * @param useLargeUp
     */
    public final void setActionBarDisplayLargeUpEnable(boolean useLargeUp){
		ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        // Ignored in the OK, OK/Cancel and batch edit styles.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
        
        // Large-up swaps the up arrow for a logo drawn from the home selector. Passing false only
        // turns the logo off; it does not turn home-as-up back on.
        if(useLargeUp){
        	actionBar.setDisplayHomeAsUpEnabled(false);
    		actionBar.setDisplayShowHomeEnabled(true);
    		actionBar.setDisplayUseLogoEnabled(true);
    		actionBar.setLogo(R.drawable.home_button_selector);
    	}else{
    		actionBar.setDisplayUseLogoEnabled(false);
    	}
        
        updateCustomViewLeftMargin();
    }
    
    /**
     * Call this method you can always show a logo on the home, no matter what navigation mode you are in.<br> 
     * If no logo is set, the framework show the application icon instead.
     * 
     * @param useLogo
     */
    public final void setActionBarDisplayUseLogoEnabled(boolean useLogo){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        // Ignored in the OK, OK/Cancel and batch edit styles.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
        
        actionBar.setDisplayUseLogoEnabled(useLogo);
    }
    
    /**
     * Call to set an actionbar logo drawable.<br>
     * Action bar logo is used first if there is one set.
     * 
     * @param logo
     */
    public final void setActionBarLogoDrawable(Drawable logo){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        // Ignored in the OK, OK/Cancel and batch edit styles.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
        
        actionBar.setLogo(logo);
    }
    
    /**
     * Call to set an actionbar logo drawable. <br>
     * Action bar logo is used first if there is one set.
     * 
     * @param logoId
     */
    public final void setActionBarLogoResource(int logoId){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
		
        // Ignored in the OK, OK/Cancel and batch edit styles.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
		
        actionBar.setLogo(logoId);
    }
    
    /**
     * Call to set an actionbar icon drawable.<br>
     * <b>Icon is override by logo if <b>setActionBarDisplayUseLogoEnabled</b> is set to true.<b>
     * 
     * @param icon
     */
    public final void setActionBarIcon(Drawable icon){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
		
        // Ignored in the OK, OK/Cancel and batch edit styles.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
		
        actionBar.setIcon(icon);
    }
    
    /**
     * Call to set an actionbar icon IDs <br>
     * <b>Icon is override by logo if <b>setActionBarDisplayUseLogoEnabled</b> is set to true.<b>
     * 
     * @param iconId
     */
    public final void setActionBarIconResource(int iconId){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
		
        // Ignored in the OK, OK/Cancel and batch edit styles.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
		
        actionBar.setIcon(iconId);
    }
	
    /**
     * This API show the view's title or not
     * @param
     */
    public final void setActionBarDisplayShowTitleEnabled(boolean showTitle){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        // Ignored in the OK, OK/Cancel and batch edit styles.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
	    		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE){
	    	return;
	    }
        
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
    
    /**
     * Set the action bar background drawable
     * 
     * @param d
     */
    public final void setActionBarBackgroundDrawable(Drawable d){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        actionBar.setBackgroundDrawable(d);
    }
    
    /**
     * Set the action bar background drawable resource
     * 
     * @param resId
     */
    public final void setActionBarBackgroundDrawableResource(int resId){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        actionBar.setBackgroundDrawable(getResources().getDrawable(resId));
    }
    
    /**
     * Set the custom view in the action bar
     * 
     * @param view
     */
    private final void setActionBarCustomView(View view){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        actionBar.setCustomView(view);
        // Only the SHOW_CUSTOM bit is in the mask, so every other display option keeps its current
        // value.
        int change = actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM; 
        actionBar.setDisplayOptions(change, ActionBar.DISPLAY_SHOW_CUSTOM);
    }
    
    /**
     * Set the custom view in the action bar
     * 
     * @param view
     * @param layoutParams
     */
    private final void setActionBarCustomView(View view, ActionBar.LayoutParams layoutParams){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        actionBar.setCustomView(view, layoutParams);
        int change = actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM; 
        actionBar.setDisplayOptions(change, ActionBar.DISPLAY_SHOW_CUSTOM);
    }
    
    /**
     * Set the custom view in the action bar
     * 
     * @param resId
     */
    private final void setActionBarCustomView(int resId){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        actionBar.setCustomView(resId);
        int change = actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM; 
        actionBar.setDisplayOptions(change, ActionBar.DISPLAY_SHOW_CUSTOM);
    }
    
    /**
     * Set the action bar visible
     * 
     * @param bVisible
     */
    public final void setAcionBarVisible(boolean bVisible){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        if(bVisible){
        	actionBar.show();
        }else{
        	actionBar.hide();
        }
    }
    
    /**
     * Is the action bar visible
     */
    public final boolean isActionBarVisible(){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        return actionBar.isShowing();
    }
    
    /**
     * is home visible
     * 
     * @param actionBar use getActionBar() to get the actionbar in the Activity.
     * 
     * @return is home visible
     */
    private boolean isHomeVisible(ActionBar actionBar){
    	int displayOpt = actionBar.getDisplayOptions();
    	return (displayOpt & ActionBar.DISPLAY_SHOW_HOME) != 0;
    }
    
    /**
     * update the custom view left margin when some options of the actionbar is changed.
     * <br>
     * <b>It is only called under some conditions.You don't care about this method.<b>
     * 
     */
    private void updateCustomViewLeftMargin(){
    	ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
        
        // Only these three styles place a left-aligned button as the custom view. The other styles
        // either have no custom view or fill the bar.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE
        		|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE
                || mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
        	
        	View view = null;
        	
        	if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
        		view = mArrowButton;
        	}else{
        		view = mCustomView;
        	}
        	
        	if(view == null){
        		return;
        	}
        	
        	boolean hasHome = isHomeVisible(actionBar);
        	
        	boolean bUpdate = false;
        	
        	// The params are the ActionBar.LayoutParams passed with setActionBarCustomView, so
        	// this cast holds for the views chosen above.
        	ActionBar.LayoutParams lp = (ActionBar.LayoutParams)view.getLayoutParams();
        	
        	// With home shown the button sits right after it with no margin. Without home it is
        	// inset by mActionBarPadding. For example, hiding home with a padding of 16 px moves
        	// leftMargin from 0 to 16.
        	if(hasHome){
        		if(lp.leftMargin != 0)
        		{
        			lp.leftMargin = 0;
        			bUpdate = true;
        		}
        	}else{
        		if(lp.leftMargin != mActionBarPadding){
        			lp.leftMargin = mActionBarPadding;
        			bUpdate = true;
        		}
        	}
        	
        	// Layout params are reassigned only when the margin actually changed, which avoids a
        	// relayout on repeated calls.
        	if(bUpdate){
        		view.setLayoutParams(lp);
        	}
        }
    }
    
    /**
     * set title style
     * <p>You must call this before call one of follows:</p>
     * <li>{@link #setActionBarTitle(CharSequence title) }</li>
     * <li>{@link #setActionBarSubtitle(CharSequence subTitle) }</li>
     * <li>{@link #setActionBarDropListItems(CharSequence[] items) }</li>
     * @param style The title style
     * 
     * @see ActionBarTitleStyle
     */
    public final void setActionBarTitleStyle(ActionBarTitleStyle style){
    	final ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
    	
    	mActionBarTitleStyle = style;
    	
    	switch(mActionBarTitleStyle){
    	case ACTION_BAR_NORMAL_TITLE_STYLE:
    		
    		actionBar.setDisplayShowTitleEnabled(true);
    		// Removing the custom view and re-enabling the native title brings back the plain
    		// title after any custom style.
    		actionBar.setCustomView(null);
    		
    		// Cached texts are pushed only when non-null. A null title leaves whatever text the
    		// action bar already had.
    		if(mTitle != null){
    			actionBar.setTitle(mTitle);
    		}
    		
    		if(mSubTitle != null){
    			actionBar.setSubtitle(mSubTitle);
    		}
    		
    		mTitleLayoutController.setMenuVisible(View.VISIBLE);

    		break;
    	case ACTION_BAR_DROP_LIST_TEXT_STYLE:
    		actionBar.setDisplayShowTitleEnabled(false);
    		
    		// Drop list and cooperation styles share this one view and its params. Switching
    		// between the two reuses the same button, so each branch resets the state the other
    		// one set.
    		if(mCustomView == null){
    			mCustomView = getLayoutInflater().inflate(R.layout.vw_actionbar_drop_list_button, null);
        		mCustomParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        		
        		// The margin is decided once, when the params are created. Later home visibility
        		// changes update it through updateCustomViewLeftMargin.
        		if(!isHomeVisible(actionBar)){
        			mCustomParams.leftMargin = mActionBarPadding;
        		}
    		}
    		
    		DropListMultiTextButton dropButton = (DropListMultiTextButton)mCustomView;
    		dropButton.setTitleUnderLine(false);
    		dropButton.setSubTitleUnderLine(false);
    		// Clears any cooperation click listener left on the shared button by the cooperation
    		// style.
    		dropButton.setOnClickListener(null);
    		dropButton.setFocusable(false);
    		dropButton.setArrowBottomPadding(getResources().getDimensionPixelSize(R.dimen.vw_actionbar_dropdownbtn_arrowbottommargin));
    		if(mTitle != null){
    			dropButton.setTitle(mTitle);
    		}
    		if(mSubTitle != null){
    			dropButton.setSubTitle(mSubTitle);
    		}
    		
    		setActionBarCustomView(mCustomView, mCustomParams);
    		
    		break;
    	case ACTION_BAR_ARROW_BUTTON_STYLE:
    		actionBar.setDisplayShowTitleEnabled(false);
    		
    		if(mArrowButton == null){
    			mArrowButton = new MultiTextArrowButton(this); 
        		mCustomParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        		
        		if(!isHomeVisible(actionBar)){
        			mCustomParams.leftMargin = mActionBarPadding;
        		}
        		
        		mCustomParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    		}
    		
    		mArrowButton.setOnClickListener(mArrowButtonClickListener);
    		mArrowButton.setFocusable(false);
    		
    		if(mTitle != null){
    			mArrowButton.setTitle(mTitle);
    		}
    		if(mSubTitle != null){
    			mArrowButton.setSubTitle(mSubTitle);
    		}
    		
    		setActionBarCustomView(mArrowButton, mCustomParams);
    		
    		break;
    	case ACTION_BAR_OK_CANCEL_BUTTON_STYLE:
    	case ACTION_BAR_OK_BUTTON_STYLE:

    		// Sets SHOW_CUSTOM and clears logo, home, up and title, because all five flags are in
    		// the mask. Options outside the mask keep their values. The home/logo/icon setters
    		// below refuse to run in these styles, so the cleared flags stay cleared until another
    		// style is set.
    		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_USE_LOGO 
    				| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP 
    				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
    		
    		if(null == mButtons){
    			mButtons = (LinearLayout)mInflater.inflate(R.layout.vw_actionbar_ok_cancel_btn, null);
    			// Dividers are drawn only between visible children, so the single OK button shows
    			// none.
    			mButtons.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    			mButtons.setDividerDrawable(getResources().getDrawable(R.drawable.btn_devider));
    		}
    		 
    		TextImage okButton = (TextImage)mButtons.findViewById(R.id.vw_btn_ok);
    		okButton.setOnClickListener(mOkBtnClickListener);
    		okButton.setEnabled(mOkBtnEnable);
    		okButton.setFocusable(false);
    		// Cached text and background are applied only when non-null, so the layout defaults
    		// remain otherwise.
    		if(mOkBtnText != null){
    			okButton.setText(mOkBtnText);
    		}

    		if(mOkBtnBackground != null){
    			okButton.setBackground(mOkBtnBackground);
    		}
    		
    		
    		
    		TextImage cancelButton = (TextImage)mButtons.findViewById(R.id.vw_btn_cancel);
    		cancelButton.setOnClickListener(mCancelBtnClickListener);
    		cancelButton.setEnabled(mCancelBtnEnable);
    		cancelButton.setFocusable(false);
    		if(mCancelBtnText != null){
    			cancelButton.setText(mCancelBtnText);
    		}
    		
    		if(mCancelBtnBackground != null){
    			cancelButton.setBackground(mCancelBtnBackground);
    		}
    		
    		// OK/Cancel spans the full screen width and hides the menu. OK alone takes half the
    		// width, keeps the menu and aligns its text left. For example, on a 720 px screen the
    		// minimum widths are 720 and 360.
    		if(ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE == mActionBarTitleStyle){
    			mTitleLayoutController.setMenuVisible(View.GONE);
    			cancelButton.setVisibility(View.VISIBLE);
    			int minWidth = Environment.getScreenWidth(this);
    			mButtons.setMinimumWidth(minWidth);
    			// A custom divider replaces the default only in the OK/Cancel layout.
    			if(null != mBtnDevider){
    				mButtons.setDividerDrawable(mBtnDevider);
    			}
    		}else{
    			mTitleLayoutController.setMenuVisible(View.VISIBLE);
    			
    			int minWidth = Environment.getScreenWidth(this)/2;
    			mButtons.setMinimumWidth(minWidth);
    			cancelButton.setVisibility(View.GONE);
    			
    			okButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    		}
    		
    		// Set without layout params. The minimum width set above determines how wide the
    		// buttons are.
    		actionBar.setCustomView(mButtons);
    		break;
    	case ACTION_BAR_COOPERATION_STYLE:
    		actionBar.setDisplayShowTitleEnabled(false);
    		if(mCustomView == null){
    			mCustomView = getLayoutInflater().inflate(R.layout.vw_actionbar_drop_list_button, null);
        		mCustomParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        		
        		if(!isHomeVisible(actionBar)){
        			mCustomParams.leftMargin = mActionBarPadding;
        		}
    		}
    		
    		DropListMultiTextButton cooperationButton = (DropListMultiTextButton)mCustomView;
    		
    		cooperationButton.setFocusable(false);
    		
    		// Clears drop list items left on the shared button by the drop list style.
    		cooperationButton.setAdapter(null);
    		
    		if(mTitle != null){
    			cooperationButton.setTitle(mTitle);
    		}
    		
    		if(mSubTitle != null){
    			cooperationButton.setSubTitle(mSubTitle);
    		}
    		
    		// The default listener is created lazily from the current text, with an empty string
    		// when the text is null. An existing listener, including a custom one, is kept.
    		if(mCooperatePostion == ACTIONBAR_SUBTITLE_COOPERATION){
    			if(mCooperationClickListener == null){
    				mCooperationClickListener = new DefaultLinkifySpanClickListener(this, 
    						mSubTitle != null ? mSubTitle.toString() : "", mCooperateTypeID);
    			}
    			cooperationButton.setOnClickListener(mCooperationClickListener);
    	    	
    	    	cooperationButton.setSubTitleUnderLine(true);
    	    	cooperationButton.setTitleUnderLine(false);
    		}else if(mCooperatePostion == ACTIONBAR_TITLE_COOPERATION){
    			if(mCooperationClickListener == null){
    				mCooperationClickListener = new DefaultLinkifySpanClickListener(this, 
    						mTitle != null ? mTitle.toString() : "", mCooperateTypeID);
    			}
    			cooperationButton.setOnClickListener(mCooperationClickListener);
    			
    			cooperationButton.setTitleUnderLine(true);
    			cooperationButton.setSubTitleUnderLine(false);
    		}
    		
    		setActionBarCustomView(mCustomView, mCustomParams);
    		
    		break;
    	case ACTION_BAR_BATCH_EDIT_STYLE:
    		// Same option reset as the OK styles: only the custom view is shown, and logo, home,
    		// up and title are cleared.
    		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_USE_LOGO 
    				| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP 
    				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
    		
    		if(null == mBatchEditLayout){
    			mBatchEditLayout = (ViewGroup)mInflater.inflate(R.layout.vw_actionbar_batch_edit, null);
    		}
    		 
    		View closeButton = mBatchEditLayout.findViewById(R.id.vw_btn_batch_edit_close);
    		closeButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(mBatchButtonClickListener != null){
						mBatchButtonClickListener.OnBatchEditButtonClick(v);
					}
				}
    		});
    		
    		TextImage selectItem = (TextImage)mBatchEditLayout.findViewById(R.id.vw_batch_edit_select);
    		// The icon starts as none-checked. onActionBarListCheckedStateChanged below corrects
    		// it from the current counts.
    		selectItem.setIcon(getResources().getDrawable(R.drawable.batch_edit_none_checked), 2);
    		selectItem.setOnClickListener(mSelectBtnClickListener);
    		
    		// Fills in the counts and the select icon immediately, rather than waiting for the
    		// first check change.
    		onActionBarListCheckedStateChanged();

    		actionBar.setCustomView(mBatchEditLayout);
    		break;
    	default:
    		break;
    	}
    }
    
    /**
     * Batch edit call back interface
     * @param callBack
     */
    public void setActionBarBatchEditCallBack(BatchEditCallBack callBack){
    	mBatchEditCallBack = callBack;
    }
    
    /**
     * Called when the item is checked
     */
    public void onActionBarListCheckedStateChanged(){
    	
    	// Does nothing outside batch edit style or before the batch layout has been inflated.
    	// Callers may invoke it on every check change regardless of the current style.
    	if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE || mBatchEditLayout == null){
    		return;
    	}
    	
    	String strSelected = getResources().getString(R.string.actionbar_selected_prefix);
    	String strTotal = getResources().getString(R.string.actionbar_sub_title_txt);
    	String strItem = getResources().getString(R.string.actionbar_sub_title_item);
    	String strItems = getResources().getString(R.string.actionbar_title_item);
    	
    	TextView titleView = (TextView)mBatchEditLayout.findViewById(R.id.vw_batch_edit_title);
    	
    	int checkedCount = 0;
    	
    	// Without a callback both counts stay 0, so the title shows zero selected of zero items.
    	if(mBatchEditCallBack != null){
    		checkedCount = mBatchEditCallBack.getCheckedItemCount();
    	}
    	
    	StringBuffer buffer = new StringBuffer();
    	
    	buffer.append(checkedCount);
    	
    	// Only counts above 1 use the plural word; 0 and 1 use the singular. For example, 3
    	// checked gives "3" + plural word + selected suffix.
    	if(checkedCount > 1){
    		buffer.append(strItems);
    	}else{
    		buffer.append(strItem);
    	}
    	
    	buffer.append(strSelected);
    	
		titleView.setText(buffer.toString() );
		
		 
		TextView subTitleView = (TextView)mBatchEditLayout.findViewById(R.id.vw_batch_edit_sub_title);
		
		int totalCount = 0;
    	
    	if(mBatchEditCallBack != null){
    		totalCount = mBatchEditCallBack.getCount();
    	}
		
		// Built as total prefix + count + item word, e.g. prefix + "12" + plural word.
		String subTitleText = strTotal + totalCount;
		
		if(totalCount > 1){
			subTitleText += strItems;
		}else{
			subTitleText += strItem;
		}
		
		subTitleView.setText(subTitleText );
		
		TextImage selectItem = (TextImage)mBatchEditLayout.findViewById(R.id.vw_batch_edit_select);
		
		// Same rule as the select button's click listener, so the icon and label always show the
		// action the next click performs. An empty list therefore shows the Deselect All state.
		if(totalCount != checkedCount){
			selectItem.setIcon(getResources().getDrawable(R.drawable.batch_edit_none_checked), 2);
			selectItem.setText(getResources().getString(R.string.batch_edit_select_all));
		}else{
			selectItem.setIcon(getResources().getDrawable(R.drawable.batch_edit_checked), 2);
			selectItem.setText(getResources().getString(R.string.batch_edit_deselect_all));
		}
    }
    
    /**
     * Set action bar title, the value is defined by user
     * 
     * @param title
     * 
     * @see ActionBarTitleStyle
     */
    public final void setActionBarTitle(CharSequence title){
    	mTitle = title;
    	final ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
    	
    	if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE){
    		actionBar.setTitle(title);
    	}else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE
    			|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
    		
    		// These styles are entered only through setActionBarTitleStyle, which creates
    		// mCustomView first.
    		DropListMultiTextButton dropButton = (DropListMultiTextButton)mCustomView;
    		dropButton.setTitle(title);
    		
    		// An existing default listener is dismissed and pointed at the new title. A null or
    		// empty title keeps the old link text; a custom listener is left untouched.
    		if(title != null && title.length() > 0
    				&& mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE
    				&& mCooperatePostion == ACTIONBAR_TITLE_COOPERATION){
    			if(mCooperationClickListener != null && mCooperationClickListener instanceof DefaultLinkifySpanClickListener){
    				DefaultLinkifySpanClickListener listener = (DefaultLinkifySpanClickListener)mCooperationClickListener;
    				listener.dismiss();
    				listener.setLinkifyString(title.toString());
    			}
    		}
    	}else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
    		// Reached only after the arrow style was set, which creates mArrowButton.
    		mArrowButton.setTitle(title);
    	}
    }
    
    /**
     * Set action bar title
     * 
     * @param titleId
     * 
     * @see ActionBarTitleStyle
     */
    public final void setActionBarTitle(int titleId){
    	String title = getString(titleId);
    	setActionBarTitle(title);
    }
	
	/**
     * Set action bar subtitle, the value is defined by user
     * 
     * @param subTitle
     * 
     * @see ActionBarTitleStyle
     */
    public final void setActionBarSubtitle(CharSequence subTitle){
    	mSubTitle = subTitle;
    	final ActionBar actionBar = getActionBar();
        
        if(actionBar == null){
        	throw new RuntimeException("can not getActionBar");
        }
    	
    	if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE){
    		actionBar.setSubtitle(subTitle);
    	}else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE
    			|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
    		DropListMultiTextButton dropButton = (DropListMultiTextButton)mCustomView;
    		dropButton.setSubTitle(subTitle);
    		
    		// Same rule as for the title: only a non-empty subtitle at the subtitle position
    		// re-targets the default listener.
    		if(subTitle != null && subTitle.length() > 0
    				&& mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE
    				&& mCooperatePostion == ACTIONBAR_SUBTITLE_COOPERATION){
    			
    			if(mCooperationClickListener != null && mCooperationClickListener instanceof DefaultLinkifySpanClickListener){
    				DefaultLinkifySpanClickListener clickListener = (DefaultLinkifySpanClickListener)mCooperationClickListener;
    				clickListener.dismiss();
    				clickListener.setLinkifyString(subTitle.toString());
    			}
    		}
    	}else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
    		mArrowButton.setSubTitle(subTitle);
    	}
    }
    
    /**
     * Set action bar subtitle
     * 
     * @param subTitleId
     * 
     * @see ActionBarTitleStyle
     */
    public final void setActionBarSubtitle(int subTitleId){
    	String subtitle = getString(subTitleId);
    	setActionBarSubtitle(subtitle);
    }

    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * Set the cooperation drop list items such as string name, you can attach a string array to this drop list like a spinner.
     * 
     * @param items
     * 
     * @see ActionBarTitleStyle
     */
    public final void setActionBarDropListItems(CharSequence[] items){
    	// Silently ignored outside drop list style or before its button exists.
    	if(mCustomView == null 
    			|| mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
    		return;
    	}
    	
    	DropView dropButton = (DropView)mCustomView;
    	// The wrap mode is applied only here, so setActionBarDropListTextDisplayMode must be
    	// called before the items are set.
    	dropButton.setDropDownTextDisplayMode(this.mActionBarDropListTextWrapContent);
    	dropButton.setItems(items);
    	dropButton.setDropListWidth(ActionBar.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * Using this method can decide if the drop list's text will be wrapped with the button.
     */
    public final void setActionBarDropListTextDisplayMode(boolean wrapContent){
    	mActionBarDropListTextWrapContent = wrapContent;
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * Set the cooperation drop list items by list adapter like a {@link ListView}.
     * 
     * @param adapter
     */
    public final void setActionBarDropListAdapter(ListAdapter adapter){
    	// A null adapter is ignored as well, so the current items stay.
    	if((mCustomView == null 
    			|| mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE) 
    			|| null == adapter){
    		return;
    	}
    	
    	DropView dropButton = (DropView)mCustomView;
    	dropButton.setAdapter(adapter);
    	dropButton.setDropListWidth(ActionBar.LayoutParams.WRAP_CONTENT);
    }

    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * Set the drop down list is multi-selection to mode 
     * @param items the drop list items
     * @param checkedItems the checked items
     * @param listItemAttr If you only use the API to do the drop list is multi-selection,
     *                     it is mandatory to add the multi-selection or the check mark
     *                     to the right of text or the background highlight type.Use the values:
     *                     <p>{@link #ACTION_DROP_LIST_CHECK_MARK_RIGHT} or ACTION_DROP_LIST_BACK_GROUND_ACTIVATED</p>
     *                     If you want add both of them, you can sum! 
     */
    public final void setActionBarDropListMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, int listItemAttr){
    	if(mCustomView == null 
    			|| mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
    		return;
    	}
    	
    	// Bits outside the mask are passed through unchanged. If neither item attribute bit is
    	// set, the check mark is forced on. So 0 becomes 1 and 4 becomes 5, while 2 and 3 stay as
    	// given.
    	if((listItemAttr & ACTION_DROP_LIST_ATTR_MASK) == 0){
    		listItemAttr |= ACTION_DROP_LIST_CHECK_MARK_RIGHT;
    	}
    	
    	DropView dropButton = (DropView)mCustomView;
    	dropButton.setMultiChoiceItems(items, checkedItems, listItemAttr);
    	dropButton.setDropListWidth(ActionBar.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * Set the drop down list is multi-selection to mode 
     * @param items the drop list items
     * @param checkedItems the checked items
     * @param split the split description character sequence
     * @param listItemAttr If you only use the API to do the drop list is multi-selection,
     *                     it is mandatory to add the multi-selection or the check mark
     *                     to the right of text or the background highlight type.Use the values:
     *                     <p>{@link #ACTION_DROP_LIST_CHECK_MARK_RIGHT} or ACTION_DROP_LIST_BACK_GROUND_ACTIVATED</p>
     *                     If you want add both of them, you can sum! 
     */
    public final void setActionBarDropListMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
    		String split, int listItemAttr){
    	if(mCustomView == null 
    			|| mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
    		return;
    	}
    	
    	if((listItemAttr & ACTION_DROP_LIST_ATTR_MASK) == 0){
    		listItemAttr |= ACTION_DROP_LIST_CHECK_MARK_RIGHT;
    	}
    	
    	DropView dropButton = (DropView)mCustomView;
    	dropButton.setMultiChoiceItems(items, checkedItems, split, listItemAttr);
    	dropButton.setDropListWidth(ActionBar.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * Set the drop down list to single-selection mode 
     * @param items the drop list items
     * @param checkedItem the checked item
     */
    public final void setActionBarDropListSingleChoiceItems(CharSequence[] items, int checkedItem){
    	if(mCustomView == null 
    			|| mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
    		return;
    	}
    	
    	DropView dropButton = (DropView)mCustomView;
    	dropButton.setSingleChoiceItems(items, checkedItem);
    	dropButton.setDropListWidth(ActionBar.LayoutParams.WRAP_CONTENT);
    }

    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * @param width the width of this dropListView.
     */
    public final void setActionBarDropListWidth(int width){
    	// Ignored outside drop list style. The width set here is overwritten by the next call that
    	// sets items or an adapter, since those reset it to WRAP_CONTENT.
    	if(mCustomView != null 
    			&& mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
    		DropView dropButton = (DropView)mCustomView;
    		dropButton.setDropListWidth(width);
    	}
    }

    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * @param height the height of this dropListView.
     */
    public final void setActionBarDropListHeight(int height){
    	if(mCustomView != null 
    			&& mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
    		DropView dropButton = (DropView)mCustomView;
    		dropButton.setDropListHeight(height);
    	}
    }

    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * <li>
     * <tt>Notice: </tt>In order to display the dropListView is valid for the special case
     * <br>such as when the drop-down environment has no rice grain, the drop height is very large, the drop down list
     * <br>will block the keyboard or input method that the problem will cause because of the drop list display.</li>
     *  
     * @param height the maximum height of this dropListView
     */
    public final void setActionBarDropListMaximumHeight(int height){
    	if(mCustomView != null 
    			&& mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
    		DropView dropButton = (DropView)mCustomView;
    		dropButton.setMaximumDropListHeight(height);
    	}
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * Set the action bar drop list item click listener, use it like a {@link OnItemClickListener}
     * 
     */
    public final void setActionBarDropListOnItemClickListener(AdapterView.OnItemClickListener listener){
    	if(mCustomView != null 
    			&& mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
    		DropView dropButton = (DropView)mCustomView;
    		dropButton.setOnItemClickListener(listener);
    	}
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_DROP_LIST_TEXT_STYLE} style can use this API</b></p>  
     * sets the background on this view.
     * 
     * @param background the drawable of the background
     */
    public final void setActionBarDropListButtonBackground(Drawable background){
    	if(mCustomView != null 
    			&& mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
    		DropListMultiTextButton dropButton = (DropListMultiTextButton)mCustomView;
    		dropButton.setBackground(background);
    	}
    }
    
    /**
     * Set action bar button click listener, it is only be called if you are using the action OK button or OK and Cancel button title style
     * 
     * <tt>mandatory to implement the"OK button" or "OK and canel button" title style</tt>
     * <p>call when button is pressed</p>
     * 
     * @see ActionBarTitleStyle#ACTION_BAR_OK_BUTTON_STYLE
     * @see ActionBarTitleStyle#ACTION_BAR_OK_CANCEL_BUTTON_STYLE
     */
    public final void setActionBarButtonOnClickListener(OnActionBarButtonClickListener  listener){
    	mActionBarButtonListener = listener;
    }
    
    /**
     * Set action bar button click listener, it is only be called if you are using the batch edit button title style
     * 
     * <tt>mandatory to implement the batch edit title style</tt>
     * <p>call when button is pressed</p>
     * 
     * @see ActionBarTitleStyle#ACTION_BAR_BATCH_EDIT_STYLE
     */
    public final void setActionBarBatchButtonOnClickListener(OnActionBarBatchButtonClickListener  listener){
    	mBatchButtonClickListener = listener;
    }
    
    /**
     * Set action bar button text, it is only be called if you are using the action OK button or OK and Cancel button title style
     * 
     * @see ActionBarTitleStyle#ACTION_BAR_OK_BUTTON_STYLE
     * @see ActionBarTitleStyle#ACTION_BAR_OK_CANCEL_BUTTON_STYLE
     */
    public final void setActionBarButtonText(CharSequence okBtnText, CharSequence cancelBtnText){
    	mOkBtnText = okBtnText;
    	mCancelBtnText = cancelBtnText;
    	
    	// The values are cached either way. They reach the buttons now if an OK style is active;
    	// otherwise they are applied on the next switch to an OK style. Here a null text is
    	// applied as is, whereas the style switch skips null texts.
    	if(mButtons != null && (mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
				|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)){
    		TextImage okButton = (TextImage)mButtons.findViewById(R.id.vw_btn_ok);
    		okButton.setText(mOkBtnText);
    		
    		TextImage cancelButton = (TextImage)mButtons.findViewById(R.id.vw_btn_cancel);
    		cancelButton.setText(mCancelBtnText);
    	}
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_OK_BUTTON_STYLE} or {@link ActionBarTitleStyle#ACTION_BAR_OK_CANCEL_BUTTON_STYLE} style can use this API</b></p>  
     * Set action bar button backgrounds, it is only be called if you are using the action OK button or OK and Cancel button title style
     * 
     * @see ActionBarTitleStyle#ACTION_BAR_OK_BUTTON_STYLE
     * @see ActionBarTitleStyle#ACTION_BAR_OK_CANCEL_BUTTON_STYLE
     */
    public final void setActionBarButtonBackground(Drawable okBtnBackground, Drawable cancelBtnBackground, Drawable devider){
    	mOkBtnBackground = okBtnBackground;
    	mCancelBtnBackground = cancelBtnBackground;
    	mBtnDevider = devider;
    	
    	if(mButtons != null && (mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
				|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)){
    		// Null drawables are skipped, so an existing background or divider stays.
    		if(okBtnBackground != null){
    			TextImage okButton = (TextImage)mButtons.findViewById(R.id.vw_btn_ok);
    			okButton.setBackground(okBtnBackground);
    		}
    		
    		if(cancelBtnBackground != null){
    			TextImage cancelButton = (TextImage)mButtons.findViewById(R.id.vw_btn_cancel);
    			cancelButton.setBackground(cancelBtnBackground);
    		}
    		
    		if(devider != null){
    			mButtons.setDividerDrawable(devider);
    		}
    	}
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_OK_BUTTON_STYLE} or {@link ActionBarTitleStyle#ACTION_BAR_OK_CANCEL_BUTTON_STYLE} style can use this API</b></p>  
     * Set action bar button status, it is only be called if you are using the action OK button or OK and Cancel button title style
     * 
     * @see ActionBarTitleStyle#ACTION_BAR_OK_BUTTON_STYLE
     * @see ActionBarTitleStyle#ACTION_BAR_OK_CANCEL_BUTTON_STYLE 
     */
    public final void setActionBarButtonEnable(boolean okBtnEnable, boolean cancelBtnEnable){
    	mOkBtnEnable = okBtnEnable;
    	mCancelBtnEnable = cancelBtnEnable;
    	
    	// Cached for the next OK style switch; applied to the live buttons only while an OK style
    	// is active.
    	if(mButtons != null && (mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
				|| mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)){
    		View okButton = mButtons.findViewById(R.id.vw_btn_ok);
    		okButton.setEnabled(okBtnEnable);
    		
    		View cancelButton = mButtons.findViewById(R.id.vw_btn_cancel);
    		cancelButton.setEnabled(cancelBtnEnable);
    	}
    }
    
    private void initProgressBar(){
    	ViewGroup parentView = (ViewGroup)getProgressLayout().findViewById(R.id.progress_root);
    	
    	// The cancel button is looked up once. It receives whatever listener is cached at that
    	// moment; later changes go through setProgressCancelListener.
    	if(mImageCancelView == null){
    		mImageCancelView = (ImageButton)findViewById(R.id.actionbar_cancelhandle);
    		mImageCancelView.setOnClickListener(mProgressCancelBtnClickListener);
    	}
    	
    	// Only one of the two bar views is visible at a time. Each is inflated and added to the
    	// progress root once, then only toggled.
    	if(mProgressStyle == ACTIVITY_PROGRESS_STYLE_HORIZONTAL){
    		if(mViewUpdateHandler == null){
	    		mViewUpdateHandler = new Handler() {
	                @Override
	                public void handleMessage(Message msg) {
	                    super.handleMessage(msg);
	
	                    // The style can change between posting and handling, so the handler checks
	                    // it again. A switch to the small style turns a pending refresh into a
	                    // no-op.
	                    if(mProgressStyle != ACTIVITY_PROGRESS_STYLE_HORIZONTAL || mProgressBarHorizontal == null){
	                    	return;
	                    }
	
	                    final int progress = mProgress.getProgress();
	                    final int max = mProgress.getMax();
	                    
	                    if (mProgressNumberFormat != null) {
	                        final String format = mProgressNumberFormat;
	                        // The format receives progress first, then max.
	                        mProgressNumber.setText(String.format(format, progress, max));
	                    } else {
	                        mProgressNumber.setText("");
	                    }

	                    if (mProgressPercentFormat != null) {
	                        // Fraction of max, rendered by the percent format with no decimals.
	                        // For example, progress 45 of max 60 gives 0.75, shown as "75%" in
	                        // bold.
	                        final double percent = (double) progress / (double) max;
	                        final SpannableString tmp = new SpannableString(
	                                mProgressPercentFormat.format(percent));
	                        tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
	                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                        mProgressPercent.setText(tmp);
	                    } else {
	                        mProgressPercent.setText("");
	                    }
	                }
	            };
            
    		}

    		if(mProgressBarHorizontal == null){
    			View view = mInflater.inflate(R.layout.vw_progress_dialog, null);
    			mProgressNumber = (TextView) view.findViewById(R.id.progress_number);
                mProgressPercent = (TextView) view.findViewById(R.id.progress_percent);
                mProgressBarHorizontal = view;
                mProgress = (ProgressBar)view.findViewById(R.id.actionbar_progress_bar);
                
                // Only positive cached values are pushed. Zero or negative leaves the bar at the
                // layout's own max and progress.
                if(mMax > 0){
                	mProgress.setMax(mMax);
                }
                
                if(mProgressVal > 0){
                	mProgress.setProgress(mProgressVal);
                }
                
                initFormats();

    			// Added to the layout only on first creation. Later calls only change visibility.
    			parentView.addView(mProgressBarHorizontal);
    		}

    		mProgressBarHorizontal.setVisibility(View.VISIBLE);
    		
    		if(mProgressBarSmall != null){
    			mProgressBarSmall.setVisibility(View.GONE);
    		}
    		
    		// Schedules the first text refresh so the number and percent match the bar as soon as
    		// it is shown.
    		onProgressChanged();
    	}else{
    		if(null == mProgressBarSmall){
    			View view = mInflater.inflate(R.layout.vw_progress_dialog_nr, null);
    			mProgressHint = (TextView)view.findViewById(R.id.progress_hint);
    			mProgressBarSmall = view;
    			
    			// A hint set before the small bar existed is applied here. Afterwards
    			// setProgressHintText writes to the view directly.
    			if(mProgressHintText != null){
    				mProgressHint.setText(mProgressHintText);
    			}
    			
    			parentView.addView(mProgressBarSmall);
    		}

    		mProgressBarSmall.setVisibility(View.VISIBLE);
    		
    		if(mProgressBarHorizontal != null){
    			mProgressBarHorizontal.setVisibility(View.GONE);
    		}
    	}
    }
    
    private void initFormats() {
        if (mProgressNumberFormat == null) {
            // Default "progress/max" text. The digits after % are minimum field widths, so 30 and
            // 100 give "30/100".
            mProgressNumberFormat = "%1d/%2d";
        }
        if (mProgressPercentFormat == null) {
            mProgressPercentFormat = NumberFormat.getPercentInstance();
            // Whole percentages only, e.g. 0.756 renders as "76%".
            mProgressPercentFormat.setMaximumFractionDigits(0);
        }
    }

    private void onProgressChanged(){
        if(mProgressStyle != ACTIVITY_PROGRESS_STYLE_HORIZONTAL || mViewUpdateHandler == null){
        	return;
        }
        
        // Refreshes are coalesced. Several progress or format changes before the handler runs
        // produce one message, and the handler reads the live bar values when it runs.
        if(!mViewUpdateHandler.hasMessages(0)){
        	mViewUpdateHandler.sendEmptyMessage(0);
        }
    }
    
    /**
     * retrieve the progress bar max value, if the progress bar is not been init, return the local cache value
     */
    public int getProgressMax(){
    	// The live bar value takes precedence. Before the horizontal bar exists, the cached value
    	// is returned.
    	if(mProgress != null){
    		return mProgress.getMax();
    	}else{
    		return mMax;
    	}
    }
    
    /**
     * set the progress bar max value, if you don't call this method and the progress bar is showing, we can't init the progress bar's 
     * max value correctly;
     * 
     * @params max the progress bar max value needs to be set
     * 
     */
    public void setProgressMax(int max){
    	mMax = max;
    	// Before the bar exists, only the cache is updated. initProgressBar applies the cached max
    	// when it inflates the horizontal bar.
    	if(mProgress == null || max == mProgress.getMax()){
    		return;
    	}
    	
    	mProgress.setMax(max);
        onProgressChanged();
    }
    
    /**
     * set the progress bar number format string
     * @param format the progress bar number format string
     */
    public void setProgressNumberFormat(String format){
    	mProgressNumberFormat = format;
		onProgressChanged();
    }
    
    /**
     * set the progress bar percentage format string 
     * @param format a NumberFormat instance
     */
    public void setProgressPercentFormat(NumberFormat format){
    	mProgressPercentFormat = format;
		onProgressChanged();
    }
    
    /**
     * Returns the current progress. 
     * 
     * @return the current progress.
     * 
     * @see #setProgressMax(int)
     */
    public int getProgressValue(){
    	if(mProgress != null){
    		return mProgress.getProgress();
    	}else{
    		return mProgressVal;
    	}
    }
    
    /**
     * Set the current progress. 
     * @param value the new progress.
     */
    public void setProgressValue(int value){
    	mProgressVal = value;
    	
    	// The cached value is always updated. Setting the same value again on a live bar does not
    	// schedule a refresh.
    	if(mProgress == null || value == mProgress.getProgress()){
    		return;
    	}
    	
    	mProgress.setProgress(value);
		onProgressChanged();
    }
    
    /**
     * sets the small progress bar's hint text
     * 
     * @param hint
     */
    public void setProgressHintText(CharSequence hint){
    	mProgressHintText = hint;
    	// Applied now if the small bar exists; otherwise applied when it is inflated.
    	if(mProgressHint != null){
    		mProgressHint.setText(hint);
    	}
    }
    
    /**
     * Set cancel button on click listener
     * 
     * @param listener
     */
    public void setProgressCancelListener(View.OnClickListener listener){
    	mProgressCancelBtnClickListener = listener;
    	// Applied now if the cancel button was already looked up; otherwise it is picked up in
    	// initProgressBar.
    	if(mImageCancelView != null){
    		mImageCancelView.setOnClickListener(listener);
    	}
    }
    
    /**
	 * set progress bar hide
	 */
	public void setProgressBarHide(){
	    getProgressLayout().setVisibility(View.GONE);
	}
	
	/**
	 * set progress bar show
	 */
	public void setProgressBarShow(){
	    getProgressLayout().setVisibility(View.VISIBLE);
	}
    
	/**
	 * <p>set progress bar style
	 * 
	 * @param style the progress style like following define:
	 *                    <li>com.zenlalio.android.base.BaseActivity.ACTIVITY_NO_PROGRESS_BAR</li>
	 *                    <li>com.zenlalio.android.base.BaseActivity.ACTIVITY_PROGRESS_STYLE_SMALL</li>
	 *                    <li>com.zenlalio.android.base.BaseActivity.ACTIVITY_PROGRESS_STYLE_HORIZONTAL</li>
	 *                    </p>
	 * 
	 * @see ACTIVITY_NO_PROGRESS_BAR
	 * @see ACTIVITY_PROGRESS_STYLE_SMALL
	 * @see ACTIVITY_PROGRESS_STYLE_HORIZONTAL 
	 */
	public void setProgressStyle(int style){
		// Repeating the current style does nothing. It does not re-show a layout hidden with
		// setProgressBarHide.
		if(mProgressStyle == style){
			return;
		}

		mProgressStyle = style;
		
		// Any value other than the two bar styles, including ACTIVITY_NO_PROGRESS_BAR, hides the
		// progress layout.
		if(mProgressStyle == ACTIVITY_PROGRESS_STYLE_HORIZONTAL || mProgressStyle == ACTIVITY_PROGRESS_STYLE_SMALL){

			setProgressBarShow();

            // The formats exist from here on whichever bar is chosen, so the format setters always
            // have something to replace.
            initFormats();
            
            initProgressBar();
			
		}else{
			setProgressBarHide();
		}
	}
	
	/**
     * <p>Set the Cooperation Type of the title or the sub title.</p>
     * 
     * @param bCooperatSubTitle if true the sub title will be the cooperation view, otherwise,
     *                          the title will be the cooperation view.
     * @param cooperationType the cooperation type id, must be greater than 0 and less than 14
     */
    public final void setActionBarCooperationType(boolean bCooperatSubTitle, int cooperationType){
    	
    	// The accepted type ids are 1 to 13 inclusive. Anything else throws, and the stored
    	// position and type are left unchanged.
    	if(cooperationType <= 0 || cooperationType >= 14){
    		throw new RuntimeException("cooperationType is a bad value, "
    				+ "please see com.zenlalio.android.cooperation.CooperationConstants for the Type id define.");
    	}
    	
    	mCooperatePostion = bCooperatSubTitle ? ACTIONBAR_SUBTITLE_COOPERATION : ACTIONBAR_TITLE_COOPERATION;
    	mCooperateTypeID = cooperationType;
    	
    	if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
    		DropListMultiTextButton dropButton = (DropListMultiTextButton)mCustomView;
    		if(mCooperatePostion == ACTIONBAR_SUBTITLE_COOPERATION){
    	    	
    	    	// The first call creates and attaches a default listener. Later calls reuse it,
    	    	// dismissing it and switching its type; a custom listener set earlier is left as
    	    	// it is.
    	    	if(mCooperationClickListener == null){
    	    		DefaultLinkifySpanClickListener clickListener = new DefaultLinkifySpanClickListener(this, 
    						mSubTitle != null ? mSubTitle.toString() : "", mCooperateTypeID);

    		    	dropButton.setOnClickListener(clickListener);
    		    	
    		    	mCooperationClickListener = clickListener;
    	    	}else{
    	    		if(mCooperationClickListener instanceof DefaultLinkifySpanClickListener){
	    	    		((DefaultLinkifySpanClickListener)mCooperationClickListener).dismiss();
	    	    		((DefaultLinkifySpanClickListener)mCooperationClickListener).setLinkifyType(mCooperateTypeID);
	    	    	}
    	    	}
    	    	
    	    	dropButton.setSubTitleUnderLine(true);
    		}else{
    			if(mCooperationClickListener == null){
    				DefaultLinkifySpanClickListener clickListener = new DefaultLinkifySpanClickListener(this, 
    						mTitle != null ? mTitle.toString() : "", mCooperateTypeID);

    		    	dropButton.setOnClickListener(clickListener);
    		    	
    		    	mCooperationClickListener = clickListener;
    	    	}else{
    	    		if(mCooperationClickListener instanceof DefaultLinkifySpanClickListener){
	    	    		((DefaultLinkifySpanClickListener)mCooperationClickListener).dismiss();
	    	    		((DefaultLinkifySpanClickListener)mCooperationClickListener).setLinkifyType(mCooperateTypeID);
	    	    	}
    	    	}

    	    	dropButton.setTitleUnderLine(true);
    		}
    	}
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_COOPERATION_STYLE} style can use this API</b></p>  
     * Set the Cooperation onClickListener to custom.If set the cooperation onClickListener by this method,
     * the default you select the cooperation type will be invalid.
     * 
     * <p>You must call this after you called {@link #setActionBarCooperationType(boolean bCooperatSubTitle, int cooperationType) }</p>
     * @param listener
     */
    public final void setActionBarCooperationOnClickListener(View.OnClickListener listener){
    	// A custom listener replaces the default one. setActionBarCooperationType then leaves it
    	// in place because it is not a DefaultLinkifySpanClickListener.
    	mCooperationClickListener = listener;
		if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
    		DropListMultiTextButton dropButton = (DropListMultiTextButton)mCustomView;
    		dropButton.setOnClickListener(listener);
    	}
    }
    
    /**
     * <p><b>Only the {@link ActionBarTitleStyle#ACTION_BAR_ARROW_BUTTON_STYLE} style can use this API</b></p>  
     * Set arrow button listener
     * 
     * @param listener
     */
    public final void setActionBarArrowButtonOnClickListener(View.OnClickListener listener){
    	mArrowButtonClickListener = listener;
    	// The listener is cached and attached when the arrow style is next set.
    	if(mArrowButton != null && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
    		mArrowButton.setOnClickListener(listener);
    	}
    }

    /**
     * A view show two text and an right arrow-bottom icon button
     */
    private class MultiTextArrowButton extends LinearLayout{
        /**
         * The two TextView
         */
        TextView mTextView1;
        TextView mTextView2;
        
        protected Drawable mArrowNormal = null;
        protected Drawable mArrowPressed = null;
        
        /**
         * Placeholder defaults; init replaces both, setting right padding to 0 and bottom padding
         * from a dimension.
         */
        protected int mArrowRightPadding = 3;//the arrow icon padding to the right
        protected int mArrowBottomPadding = 3;// the arrow icon padding to the bottom
        
        public MultiTextArrowButton(Context context){
            this(context, null);
        }
        
        public MultiTextArrowButton(Context context, AttributeSet attrs){
            this(context, attrs, 0);
        }
        
        public MultiTextArrowButton(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
            init(context);
        }
        
        private void init(Context context){
        	 inflate(context, R.layout.multitext_arrow_button, this);
             
             mTextView1 = (TextView)findViewById(R.id.multitexte_arrow_button_text1);
             mTextView2 = (TextView)findViewById(R.id.multitexte_arrow_button_text2);

             setBackgroundResource(R.drawable.actionbar_dropdown_btn_selector);
             setPadding(0, 0, 0, 0);
             
             //Draw the arrow to a pre-fixed position
             mArrowNormal = context.getResources().getDrawable(R.drawable.dropdown_bg_navigation_bottom_normal);
             mArrowPressed = context.getResources().getDrawable(R.drawable.dropdown_bg_navigation_bottom_press);

             mArrowRightPadding = 0;
             mArrowBottomPadding = getResources().getDimensionPixelSize(R.dimen.vw_actionbar_dropdownbtn_arrowbottommargin);
        }
        
        @Override
        protected void dispatchDraw(Canvas canvas) {
        	super.dispatchDraw(canvas);
        	
        	// The arrow is drawn after the children, anchored to the bottom-right corner. For
        	// example, a 200x56 button with a 12x8 arrow, right padding 0 and bottom padding 4
        	// gets bounds (188, 44, 200, 52).
        	int width = this.getWidth();
        	int height = this.getHeight();
        	
        	Drawable arrow = null;
        	
            if(isPressed()){
                arrow = mArrowPressed;
            }else{
                arrow = mArrowNormal;
            }
            
            if(arrow == null){
            	return;
            }
            
            int imgheight = arrow.getIntrinsicHeight();
            // The width comes from the minimum width and the height from the intrinsic height.
            int imgwidth = arrow.getMinimumWidth();
            
            arrow.setBounds(width-imgwidth-mArrowRightPadding, height-imgheight-mArrowBottomPadding, 
            		width-mArrowRightPadding, height-mArrowBottomPadding);
            arrow.draw(canvas);
		}
        
        /**
         * Set the title first text view
         * @param text
         */
        public final void setTitle(CharSequence text){
        	mTextView1.setText(text);
        }
        
        /**
         * Set the sub title second text view, which can be hidden if the input string is null 
         * @param text
         */
        public final void setSubTitle(CharSequence text){
            
            // Null hides the second line. An empty string keeps it visible but blank.
            if(text != null){
                mTextView2.setVisibility(View.VISIBLE);
                mTextView2.setText(text);
            }else{
                mTextView2.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * A listener will be invoked when this activity's state changed. 
     * OnStateChangeListener is used by external user to monitor BaseActivity state.
     * 
     * @see BaseActivity#addOnStateChangeListener(OnStateChangeListener listener)
     * @see BaseActivity#removeOnStateChangeListener(OnStateChangeListener listener)
     * @see BaseActivity#onResume()
     * @see BaseActivity#onPause()
     * 
     */
    public static interface OnStateChangeListener{
    	public static final int STATE_RESUMED = 0x0;
    	public static final int STATE_PAUSED = 0x1;
    	
    	/**
    	 * <p>when the State has been changed, this method will be invoked. 
    	 * <table border="2" width="85%" align="center" cellpadding="5">
	     *     <thead>
	     *         <tr><th>State</th><th>Note</th></tr>
	     *     </thead>
	     *     <tbody>
	     *         <tr><td>STATE_RESUMED</td><td>{@link BaseActivity#onResume()} has been called</td></tr>
	     *         <tr><td>STATE_PAUSED</td><td>{@link BaseActivity#onPause()} has been called</td></tr>
	     *     </tbody>
	     * </table>
	     * 
	     */
    	public void onStateChange(int fromState, int toState);
    }
    
    private ArrayList<OnStateChangeListener> mStateChangeListeners = new ArrayList<OnStateChangeListener>(); 
    /**
     * Add a OnStateChangeListener.
     * This OnStateChangeListener will be invoked when this activity's state changed. 
     *
     * @param listener
     * 
     * @see OnStateChangeListener
     */
	public void addOnStateChangeListener(OnStateChangeListener listener){
		synchronized(mStateChangeListeners){
			// Null is ignored. The same listener can be added twice and is then notified twice per
			// state change.
			if(listener != null){
				mStateChangeListeners.add(listener);
			}
		}
	}
	
	/**
     * Remove a OnStateChangeListener that was previously added with addOnStateChangeListener(). 
     *
     * @param listener The OnStateChangeListener to remove.
     *
     * @see OnStateChangeListener
     */
	public void removeOnStateChangeListener(OnStateChangeListener listener){
		synchronized(mStateChangeListeners){
			if(listener != null){
				// ArrayList.remove(Object) drops only the first matching entry, so a listener
				// added twice needs two removals.
				mStateChangeListeners.remove(listener);
			}
		}
	}
}
