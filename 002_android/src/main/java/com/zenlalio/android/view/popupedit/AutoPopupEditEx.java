/*
 * A tag-style input field: one inner AutoPopupEdit (always child 0) plus a row-wrapping set of
 * PopupButton children (children 1..n), each paired with a PopupData entry at index child-1. Text
 * typed into the edit is split on a separator and turned into buttons by handleEnterTag and
 * requestLayoutEx. handleBackSpace and refreshLayoutEx remove a selected button and reflow the
 * ones after it. Focus changes call changeShowMode, which switches between showing buttons and
 * showing one plain joined string built by getText(). setText stores a string or lists, and a
 * Timer retries reloadData until the view has a width. Key, touch and focus handlers all share
 * mSelectedButton, the child index of the highlighted button.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.view.edittext.Timer;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout params of the buttons record edges rather than true margins: bottomMargin holds top plus
 * height (rightMargin is later set to left plus width), and the reflow code reads these back as
 * the next row's top and the previous button's end.
 */
public class AutoPopupEditEx extends RelativeLayout{
	private boolean mDebug = false;
	/**
	 * True when the last setText call passed lists, so the timer runs the two-list reloadData
	 * instead of the string one.
	 */
	private boolean mListFlag = false;
	private String mInfor = "";     // the mInfor text show in the edittext.
	
	private static final int POPUP_WIDTH_OFFSET = 20;   // the popupbutton offset.
	/**
	 * Above this many separator pieces, reloadData puts the whole string into the edit as plain
	 * text, and changeShowMode and the focus listener stop switching modes.
	 */
	private static final int MAX_POPUP = 30;
	/**
	 * Retries reloadData until getWidth() is positive, because button placement needs the real
	 * width.
	 */
	private Timer mTimer;
	/**
	 * String given to setText, split by reloadData into buttons.
	 */
	private String     mStrEdit = "";
	private int  mLayoutWidth = 0;
	/**
	 * Read from resources in init and scaled by getWidthEx when the view has no width yet.
	 */
	private int  mDefaultWidth;
	private boolean mFocus = false;                  // if AutoPopupEdit  has focused.
	/**
	 * Piece count from the last reloadData split; compared with MAX_POPUP by getText,
	 * changeShowMode and the focus listener.
	 */
	private int  mPopopCount;
	/**
	 * When true, changeShowMode, the focus listener and handleEnterTag return at once, so the edit
	 * behaves as a plain text field.
	 */
	private boolean mEditSyle = false;
	/**
	 * Used as a regular expression by split and as a replacement string by replaceAll, so regex
	 * metacharacters in it change how text is cut.
	 */
	private String  mSeparatorSign = ";";
	
	/** check the inuput text is have error. */
	private IContentCheck mCheckError;  
	private static final int PAD_RIGHT1 = 50; // the offset between the last button and the eidt-text
	private static final String TAG = "PopupEditEx";
	private boolean debug = false;
	private String  strEdit = "";

	private Context mContext;
	private RelativeLayout.LayoutParams mEditLayoutParam; // the eidt-text layout-params.
	private AutoPopupEdit               mEdit;            // this autopopupedit is a inner eidt.
	/**
	 * Entry i describes the button at child index i+1; additions and removals keep the two in
	 * step.
	 */
	private List<PopupData>             mPopupData;       // data list of the popupbutton.
	private List<PopupButton> 		    mPopupButton;     // list of the popupbuttons.
	private OnPopupEditClickListener    mListener;			
	private OnTextChangeListener        mTextChangeListener;
	private OnPopupChangeListener       mPopupChangeListener;
	private AutoPopupEditView mScrollView = null;
	
	private boolean mDeleteAllButton       = false;
	private boolean mPopButtonShowMode     = true;    // show mode, true means display as the popup button.
	/**
	 * Set by init so the first onLayout records the max button width and collapses to the
	 * joined-text view.
	 */
	private boolean mFirstInitPopButton    = false;   // set it true if repaint the popup button by call onlayout.

	
	private List<String> mPopupInforList;             // infors of the popup buttons, stored by getText() and used by reloadData().
	/**
	 * Info list paired index by index with mShowList; both are kept for the timer-driven list
	 * reload.
	 */
	private List<String> mInforList;
	private List<String> mShowList;
	/**
	 * Child index of the highlighted button: -1 means none, 1..n a button; 0 occurs briefly when
	 * left-arrow moves off the first button.
	 */
	private int         mSelectedButton = -1;
	/**
	 * After a touch, refocuses the edit unless a button ended up selected.
	 */
	private Timer  mUpdateViewThread;
	/**
	 * When true the edit is hidden and the arrow keys move the highlight between buttons through
	 * onKeyDown.
	 */
	private boolean     mReadOnly       = false;

	/**
	 * Does not call init(), so mEdit, the lists and the timers stay null until init() is called.
	 */
	public AutoPopupEditEx(Context context) {
		super(context);
		mContext = context;
	}
	/**
	 * The only constructor that builds the inner edit and the timers.
	 */
	public AutoPopupEditEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();	
	}
	/**
	 * Like the one-argument constructor, leaves init() to the caller.
	 */
	public AutoPopupEditEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		mContext = context;
	}
	
	/**
	 * Must run before any other method, since nearly all of them dereference mEdit, mPopupData or
	 * the timers.
	 */
	public void init() {
		mDefaultWidth = getContext().getResources().getInteger(R.integer.popup_edit_default_width);
		mFirstInitPopButton = true;
		mEdit = new AutoPopupEdit(mContext, this);
		mEdit.setPrivateImeOptions("IME_YLIME_NUMBER");
		
		mPopupData = new ArrayList<PopupData>();
		mPopupButton = new ArrayList<PopupButton>();
		// The edit starts full width at the left edge; later placement only rewrites the margins
		// of this same object and reapplies it with updateViewLayout.
		mEditLayoutParam = 
			new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mEditLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addView(mEdit, mEditLayoutParam);
		setVerticalScrollBarEnabled(true);
		mPopupInforList = new ArrayList<String>();
		mPopupInforList.clear();
		mEdit.setLines(1);
		mEdit.setHorizontallyScrolling(true);
		// Gaining focus shows the buttons with an empty edit after them, and losing it commits
		// pending text and shows the joined string.
		mEdit.setOnFocusChangeListener( new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if( mEditSyle ) return;        // edit style is on, return
				if( mPopopCount > MAX_POPUP ) return;  // more than 30, as pure edit style
				mFocus = hasFocus;
				if (hasFocus) {
					changeShowMode(true);
				} else {
					changeShowMode(false);
				}
			}
		});
		
		/**
		 * the width may still be 0 when setText() is called,
		 * so retry reloadData() until the view has been laid out.
		 */
		mTimer = new Timer(new Runnable() {
			// setText may run before layout, so with no width yet the task re-arms itself rather
			// than placing buttons against a zero width.
			public void run() {
				if( getWidth() > 0 ) {
					if( mListFlag ) {
						reloadData(mShowList, mInforList);
					} else {
						reloadData();
					}
				}else {
					mTimer.startTimer(1);
				}
			}
		});
		// Runs after a touch so a tap on blank space focuses the edit, while a tap that selected a
		// button leaves focus alone.
		mUpdateViewThread = new Timer(new Runnable() {
			public void run() {
				synchronized (mEdit) {
					if( mSelectedButton == -1){
						requestFocus();
						mEdit.requestFocus();
						updateViewLayout(mEdit, mEditLayoutParam);
					}
					
				}
			}
		});
		
		
		mEdit.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Arrow keys only move between buttons when the edit is empty or the caret is at
				// position 0; otherwise they move the caret normally.
				if( mEdit.getText().length() > 0 && mEdit.getSelectionStart() > 0 ) return false;

				if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT && 0 == event.getAction() ) {
					// With nothing selected, left-arrow highlights the last button; with three
					// buttons the child count is 4, so mSelectedButton becomes 3.
					if( mSelectedButton <= 0 ) {
						mSelectedButton = getChildCount()-1;
					}else if( 1 == (mSelectedButton--) ) {
						((PopupButton)getChildAt(1)).setButtonFocus(false);
						return false;
					}
					
					// The button to the right of the new selection loses its highlight, so only
					// one is lit. Scrolling to its top minus one button height keeps the row above
					// it in view.
					if (getChildCount() > 1 && mSelectedButton > 0 && mSelectedButton < getChildCount()) {
						((PopupButton)getChildAt(mSelectedButton)).setButtonFocus(true);
						if(mSelectedButton+1<getChildCount()) {
							((PopupButton)getChildAt(mSelectedButton+1)).setButtonFocus(false);
						}
						if( mScrollView != null  ) {
							PopupButton btn = (PopupButton)getChildAt(mSelectedButton);
							mScrollView.scrollTo(0, btn.getTop()-btn.getHeight());
						}
						return true;
					}
				}else if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && 0 == event.getAction() ) {
					// Right-arrow moves the highlight one button on; moving past the last button
					// sets -1 so focus returns to the edit.
					if( mSelectedButton > 0 && mSelectedButton < getChildCount()){
						((PopupButton)getChildAt(mSelectedButton)).setButtonFocus(false);
						mSelectedButton++;
						if(mSelectedButton<getChildCount()) {
							((PopupButton)getChildAt(mSelectedButton)).setButtonFocus(true);
						}else {
							mSelectedButton = -1;
						}
						return true;
					}else{
						// A right-arrow press with no selection clears any stale index and lets
						// the edit handle the key.
						mSelectedButton = -1;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Called when the focus state of this view changes.
	 * If mReadOnly is true, focus the first PopupButton on gaining focus,
	 * and clear the selected button's focus on losing it.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if(gainFocus && mReadOnly) {		
			// In read-only mode gaining focus always highlights the first button (child 1).
			mSelectedButton = 1;
			if(getChildCount()>1){
				PopupButton btn = (PopupButton)getChildAt(mSelectedButton);
				if( btn != null ){
					btn.setButtonFocus(true);
					if( mScrollView != null ) {
						mScrollView.scrollTo(0, ((PopupButton)getChildAt(mSelectedButton)).getTop()-btn.getHeight() );
					}
				}
			}
		}else if(mReadOnly && mPopupButton.size()>=mSelectedButton && mSelectedButton>0){
			mPopupButton.get(mSelectedButton-1).setButtonFocus(false);
		}
	}
	
	/**
	 * If mReadOnly is true, respond to the left and right keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Outside read-only mode the edit's own key listener handles arrows, so this layout just
		// passes keys on.
		if(!mReadOnly) 
			return super.onKeyDown(keyCode, event);
		
		// Same selection walk as the edit's key listener, for read-only mode where the edit is
		// hidden and keys reach this layout.
		if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT && 0 == event.getAction() ) {
			if( mSelectedButton <= 0 ) {
				mSelectedButton = getChildCount()-1;
			}else if( 1 == (mSelectedButton--) ) {
				((PopupButton)getChildAt(1)).setButtonFocus(false);
				// Leaving the first button returns the key to normal handling so focus can move
				// out of the view.
				return super.onKeyDown(keyCode, event);
			}
			
			if (getChildCount() > 1 && mSelectedButton > 0 && mSelectedButton < getChildCount()) {
				((PopupButton)getChildAt(mSelectedButton)).setButtonFocus(true);
				if(mSelectedButton+1<getChildCount()) {
					((PopupButton)getChildAt(mSelectedButton+1)).setButtonFocus(false);
				}
										
				if( mScrollView != null && mSelectedButton>0&& mSelectedButton<getChildCount()) {
					PopupButton btn = (PopupButton)getChildAt(mSelectedButton);
					mScrollView.scrollTo(0, btn.getTop()-btn.getHeight());
				}
				return true;
			}
		}else if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && 0 == event.getAction() ) {
			if( mSelectedButton > 0 && mSelectedButton < getChildCount()){
				((PopupButton)getChildAt(mSelectedButton)).setButtonFocus(false);
				mSelectedButton++;
				if(mSelectedButton<getChildCount()) {
					((PopupButton)getChildAt(mSelectedButton)).setButtonFocus(true);
				}else {
					mSelectedButton = -1;
				}
				
				if( mScrollView != null  && mSelectedButton>0&& mSelectedButton<getChildCount()){
					PopupButton btn = (PopupButton)getChildAt(mSelectedButton);
					if( btn != null )
						mScrollView.scrollTo(0, btn.getTop()-btn.getHeight());
				}
				
				// Moving past the last button reports the key as unhandled so focus can leave the
				// view.
				if( mSelectedButton==-1 ) {
					return false;
				}
				return true;
			}else{
				mSelectedButton = -1;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Works only on the first layout pass after init, when getWidth() is valid.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(mFirstInitPopButton) {
			// Caps every button's width at this view's width, through a static setter on
			// PopupButton.
			PopupButton.setPopupMaxWidth(getWidth());
			changeShowMode(false);
			mFirstInitPopButton = false;
		}
	}
	
	protected void onAttachedToWindow() { 
		super.onAttachedToWindow(); 
	} 
	/**
	 * Removes the focus listener, so later focus changes no longer switch between buttons and
	 * joined text.
	 */
	public void setDisableFoucsChangeMode(){
		mEdit.setOnFocusChangeListener(null);
	}
	public boolean isShowingAsPopButton(){
		return mPopButtonShowMode;
	}
	
	/** show it or not */
	public void changeShowMode(boolean showetStyle) {

		// Same two guards as the focus listener, so direct calls also leave edit style and
		// oversized content alone.
		if( mEditSyle ) return;        // edit style is on, return
		if( mPopopCount > MAX_POPUP )    return;   // more than 30, as pure edit style
		
		// mPopButtonShowMode starts true, so the first call after init with false performs the
		// collapse.
		if (showetStyle == mPopButtonShowMode)
			return;
		mPopButtonShowMode = showetStyle;
		if (mPopButtonShowMode) {
			mEdit.setLines(1);
			mEdit.setHorizontallyScrolling(true);
			// Button mode places the empty edit after the last button, or on the next row when
			// that button ends within PAD_RIGHT1 of the right edge.
			mEdit.launchInputMethod();
			for (int i = 1; i < getChildCount(); i++) {
				View ButtonView = getChildAt(i);
				if (ButtonView != null){
					ButtonView.setVisibility(View.VISIBLE);
				}
			}
			if( mPopupData != null && mPopupData.size() > 0 ) {
				View lastView = getChildAt(getChildCount()-1);
				RelativeLayout.LayoutParams lastLayoutParams = (RelativeLayout.LayoutParams) lastView.getLayoutParams();
				// Wrap test: with width 480 and PAD_RIGHT1 50, a last button at left 300 and width
				// 140 ends at 440 ≥ 430, so the edit drops to the next row.
				if (lastLayoutParams.leftMargin + lastLayoutParams.width >= getWidthEx()-PAD_RIGHT1) {
					mEditLayoutParam.leftMargin = 0;
					mEditLayoutParam.rightMargin = LayoutParams.WRAP_CONTENT;
					mEditLayoutParam.topMargin = lastLayoutParams.bottomMargin + mEdit.getPaddingTop();
					mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
				}else{
					mEditLayoutParam.leftMargin = mPopupData.get(mPopupData.size() - 1).getPopupRight();
					// A button on the first row has topMargin 0, so the edit is raised by its own
					// top padding to line up with it.
					if( lastLayoutParams.topMargin == 0 ) {
						mEditLayoutParam.topMargin = mPopupData.get(mPopupData.size() - 1).getPopupTop()-mEdit.getPaddingTop() ;
						
					}else{
						mEditLayoutParam.topMargin = mPopupData.get(mPopupData.size() - 1).getPopupTop();
					}
					if( mEditLayoutParam.topMargin < 0 ) {
						mEditLayoutParam.topMargin = 0;
					}
					
					mEditLayoutParam.rightMargin = LayoutParams.FILL_PARENT;
					mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
				}
				if(mDebug) {
					Log.d(TAG, "mEditLayoutParam.leftMargin = "
							+ mEditLayoutParam.leftMargin);
					Log.d(TAG, "mEditLayoutParam.topMargin = "
							+ mEditLayoutParam.topMargin);
					Log.d(TAG, "mEditLayoutParam.width()  = "
							+ mEditLayoutParam.width);
					Log.d(TAG, "mEditLayoutParam.bottomMargin  = "
							+ mEditLayoutParam.bottomMargin);
					Log.d(TAG, "mEdit.getHeight()  = "
							+ mEdit.getHeight());
				}
				// Callbacks are disabled while clearing, so the joined text shown in text mode is
				// not reported as a text change.
				mEdit.setDisableCallback(true);
				mEdit.setText("");
				mEdit.setDisableCallback(false);
				updateViewLayout(mEdit, mEditLayoutParam);
		        mEdit.setFocusable(true);	
			}else{
				// With no buttons the edit spans the width minus its left padding from the
				// top-left corner.
				mEditLayoutParam.leftMargin = 0;
				mEditLayoutParam.topMargin = 0;
				mEditLayoutParam.width = getWidth() - mEdit.getPaddingLeft();
				updateViewLayout(mEdit, mEditLayoutParam);
				mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
			}
		} else {
			// Read-only views never collapse to joined text.
			if(mReadOnly) return;
			// Pending typed text is committed as buttons first, so getText() below includes it.
			if(mEdit.getText().length()!=0){
				handleEnterTag();
			}
			mEdit.hideInputMethod();
			for (int i = 1; i < getChildCount(); i++) {
				// Every child from index 1 is cast to PopupButton, which relies on child 0 being
				// the only other child.
				PopupButton ButtonView = (PopupButton) getChildAt(i);
				ButtonView.setVisibility(View.GONE);
			}
			mEdit.setVisibility(View.VISIBLE);
			mEditLayoutParam.setMargins(0, 0, 0, 0);
			updateViewLayout(mEdit, mEditLayoutParam);
			mEdit.setDisableCallback(true);
			// getText() appends the edit's text only while mFocus is true, and the focus listener
			// has already set it false, so only button texts and separators are shown.
			mEdit.setText(getText());
			mEdit.setSelection(mEdit.getText().length());
			mEdit.setDisableCallback(false);
		}
	}
	/**
	 * Returns the laid-out width, or before layout an estimate from mDefaultWidth by density: high
	 * uses it as is, medium takes 2/3 and others 4/9; a value of 450 gives 450, 300 or 200.
	 */
	private int getWidthEx(){
		int retVal = getWidth();
		if (retVal <= 0) {
			// not laid out yet, estimate the width from the screen density.
			int dpitype = getContext().getResources().getDisplayMetrics().densityDpi;
			if(dpitype==DisplayMetrics.DENSITY_HIGH){
				retVal=mDefaultWidth;
			}else if(dpitype==DisplayMetrics.DENSITY_MEDIUM){
				retVal=(mDefaultWidth*2/3);
			}else{
				retVal=(mDefaultWidth*4/9);
			}
		}
		
		return retVal;
	}
	
	// two strings as the input.if infor is null, ittext value is as infor.
	public void addPopButton( String ittext,String infor){
		// A null infor copies the visible text, so each button's info is the matching piece of the
		// same string.
		if(ittext==null) return;
		if( infor == null)    infor = ittext;
		
		// With buttons already present, switches to button mode first so the edit is placed after
		// them.
		if( mPopupData.size()>0){
			changeShowMode(true);
		}
		// Newlines, carriage returns and spaces are stripped from the shown text, and commas
		// become the separator. infor is split unchanged, so addPopButton("a, b;c", null) gives
		// texts a, b, c with infos "a, b", "c" and "".
		ittext = ittext.replaceAll("\n", "");
		ittext = ittext.replaceAll("\r", "");
		ittext = ittext.replaceAll(" ","");
		
		ittext = ittext.replaceAll(",", mSeparatorSign);  
		String [] texts = ittext.split(mSeparatorSign);
		String [] infos = infor.split(mSeparatorSign);
		for( int i = 0; i < texts.length; i++ ) {
			String  itstr = texts[i];
			// Empty pieces from doubled separators add no button, but infos stays indexed by the
			// piece's position in texts.
			if(itstr==null || itstr.equals("") || itstr.length() == 0)     continue;
			PopupButton buttonView = new PopupButton(mContext, mEdit.getTextSize(), itstr);
			buttonView.setBackgroundResource(R.drawable.common_popupedit_normal);
			String infrTmp = "";
			if( infos.length > i ) {
				infrTmp = infos[i];
			}
			// Must run before addView, because it reads the last child as the previous button when
			// working out the wrap position.
			handlButtonPosByText(itstr, infrTmp);
			int iWidth = mPopupData.get(mPopupData.size() - 1).getPopupWidth();
			// Long texts are clamped to the usable width minus PAD_RIGHT1, so one button always
			// fits on a row.
			if (iWidth > getWidthEx() - PAD_RIGHT1)
				iWidth = getWidthEx() - PAD_RIGHT1;
			
			// Button height is the edit's text size rounded plus POPUP_WIDTH_OFFSET, so a size of
			// 30.4 gives 50.
			RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(iWidth,
					Math.round(mEdit.getTextSize()) + POPUP_WIDTH_OFFSET);
			buttonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			
			int iTemp = mPopupData.size() - 1;
			// First-row buttons sit at top 0; later rows use the top worked out by PopupData.
			// bottomMargin stores the button's bottom edge.
			if( mPopupData.get(iTemp).getLineNum() == 0) {
				buttonLayoutParam.setMargins(mPopupData.get(iTemp).getPopupLeft(),0,RelativeLayout.LayoutParams.WRAP_CONTENT,buttonLayoutParam.height);
			}else{
				buttonLayoutParam.setMargins(mPopupData.get(iTemp).getPopupLeft(), mPopupData.get(iTemp).getPopupTop(),RelativeLayout.LayoutParams.WRAP_CONTENT,
						mPopupData.get(iTemp).getPopupTop()+buttonLayoutParam.height);
			}
			addView(buttonView, buttonLayoutParam);
			mPopupButton.add(buttonView);
			// compute the layout of the edittext and redraw it.
			View lastView = getChildAt(getChildCount()-1);
			RelativeLayout.LayoutParams lastLayoutParams = (RelativeLayout.LayoutParams) lastView.getLayoutParams();
			RelativeLayout.LayoutParams lastLastLayoutParams = lastLayoutParams;
			if (getChildCount() - 2 > 0) {
				View lastLastView = getChildAt(getChildCount()-2);
				lastLastLayoutParams = (RelativeLayout.LayoutParams) lastLastView.getLayoutParams();
			}
			// After each button the edit moves to the gap after it, or to the start of the next
			// row when the button reaches the wrap threshold.
			if (lastLayoutParams.leftMargin + lastLayoutParams.width >= getWidthEx()-PAD_RIGHT1) {
				mEditLayoutParam.leftMargin = 0;
				mEditLayoutParam.rightMargin = LayoutParams.WRAP_CONTENT;
				mEditLayoutParam.topMargin = lastLayoutParams.topMargin + lastLayoutParams.height + mEdit.getPaddingTop();
				mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
			}else{
				mEditLayoutParam.setMargins(lastLayoutParams.leftMargin + lastLayoutParams.width,
						lastLayoutParams.topMargin,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
			}
			updateViewLayout(mEdit, mEditLayoutParam);
		}
	}
	
	public void deleteAllPopButton() {
		// Stops handleBackSpace from reporting each removal to mPopupChangeListener.
		mDeleteAllButton = true;
		int iOldSize = mPopupData.size();
		// Deletes index 0 once per original entry, since each removal shifts the rest left.
		for(int i=0; i<iOldSize; i++) {
			deletePopButton(0);
		}
		mSelectedButton = -1;
		mDeleteAllButton = false;
	}
	
	public void deletePopButton( String ittext, String infor ){
		
		if( ittext.equals("") && infor.equals("") ) return; 
		int nIndex = -1;
        ittext = ittext.replaceAll("\n", "");
        ittext = ittext.replaceAll("\r", "");
        ittext = ittext.replaceAll(" ","");
        
        // Searches from the end, so with duplicate text and info the last matching button is
        // removed.
        for( int i = mPopupData.size() - 1; i >= 0; i-- ) {
        	String itStr = mPopupData.get(i).getStrText();
        	String infoStr = mPopupData.get(i).getInforText();
        	if( ittext.equals(itStr) && infor.equals(infoStr) ) {
        		nIndex = i;
        		break;
        	}
        }
        
        // The deleted index is compared against the data, and the child count check keeps
        // handleBackSpace from only selecting.
        if( nIndex < 0 || nIndex >= mPopupData.size() || getChildCount()<=1) {
        	return; 
		}
		int selectIndex = mSelectedButton;
		// Selecting the target child first makes handleBackSpace take its delete branch, which
		// resets the selection to -1.
		mSelectedButton = nIndex + 1;
		handleBackSpace();
		// A deleted selected button clears the selection; when the selection lay before the
		// deleted one, the old index is put back because earlier children do not shift.
		if( nIndex + 1 == selectIndex) {
			mSelectedButton = -1;
		}else if(nIndex + 1 < selectIndex) {
			mSelectedButton--;
		}else {
			mSelectedButton = selectIndex;
		}
	}
	public void deletePopButton( int i ) {
		if( i < 0 || i >= mPopupData.size() || getChildCount()<=1) {
        	return; 
		}
		
		// Same as the text overload, but i is a zero-based index into mPopupData.
		int selectIndex = mSelectedButton;
		mSelectedButton = i + 1;
		handleBackSpace();
		if( i + 1 == selectIndex) {
			mSelectedButton = -1;
		}else if(i + 1 < selectIndex) {
			mSelectedButton--;
		}else {
			mSelectedButton = selectIndex;
		}
	}
	
	/**
	 * Turns the edit text into buttons, then clears the edit and mInfor. Text that fails the
	 * content check stays in the edit. The listener sees the unstripped text once it is known not
	 * to be blank.
	 */
	public void handleEnterTag() {
		// The content check sees the raw text; on rejection the text stays in the edit and no
		// button is made.
		if( mCheckError != null && !mCheckError.onCheckCorrect(mEdit.getText().toString())) {
			return;
		}
		
		if( mEditSyle ) return; 
		if (debug)
			Log.d(TAG, "mSelectedButton = " + mSelectedButton);
		
		String ittext = mEdit.getText().toString();
        ittext = ittext.replaceAll("\n", "");
        ittext = ittext.replaceAll("\r", "");
        ittext = ittext.replaceAll(" ","");
		// The stripped copy only serves the blank test; requestLayoutEx splits the edit's own
		// text.
		if( ittext.length()==0 || ittext.equals("") ) {
			return;
		}
		if( mPopupChangeListener != null ) {
			mPopupChangeListener.onPopupButtonShow(mEdit.getText().toString(), mInfor);
		}
		// Buttons are made from mInfor before it is cleared, so piece i of the text takes piece i
		// of mInfor.
		requestLayoutEx();
		// Clearing with callbacks disabled keeps the text-change listener from seeing the emptied
		// edit.
		mEdit.setDisableCallback(true);
		mEdit.setText("");
		mEdit.setDisableCallback(false);
		mInfor = "";
		if(mReadOnly) {
			mEdit.setVisibility(View.GONE);
		}
	}
		
	public void handleBackSpace() {
		// Backspace takes two steps: with nothing selected it only highlights the last button, and
		// a second backspace then deletes it.
		if( 0 >= mSelectedButton && getChildCount() > 1 ) {
			mSelectedButton = getChildCount()-1;
			((PopupButton)getChildAt(mSelectedButton)).setButtonFocus(true);
		}else if( getChildCount() > 1 ) {
			// The listener receives the button's text, info and zero-based index before any state
			// is removed.
			if( mPopupChangeListener != null && !mDeleteAllButton) {
				mPopupChangeListener.onPopupButtonDeleted( 
							mPopupData.get(mSelectedButton-1).getStrText(), 
							mPopupData.get(mSelectedButton-1).getInforText(),
							(mSelectedButton-1));
			}
			// Keeps the list saved by getText() aligned with the remaining buttons.
			if( (mSelectedButton-1) >= 0 && (mSelectedButton-1)<mPopupInforList.size()) {
				mPopupInforList.remove(mSelectedButton-1);
			}
			
			// refreshLayoutEx removes the child and its data and resets mSelectedButton to -1.
			refreshLayoutEx();
			if( mScrollView != null ) {
				mScrollView.requestLayout();
			}
		}
		if(mReadOnly) {
			mEdit.setVisibility(View.GONE);
		}
		if(debug)
			showButtonInfo();
	}
	
	/**
	 * Builds buttons from the edit's current text without stripping spaces or line breaks; it
	 * differs from addPopButton only in its source and in not switching show mode.
	 */
	private void requestLayoutEx() {
		String ittext = mEdit.getText().toString();
		ittext = ittext.replaceAll(",", mSeparatorSign);
		String [] texts = ittext.split(mSeparatorSign);
		
		// mInfor is split with the same separator, so "x;y" gives info x to the first piece and y
		// to the second.
		String [] infos = mInfor.split(mSeparatorSign);
		for( int i = 0; i < texts.length; i++ ) {
			String  itstr = texts[i];
			if( itstr == null || itstr.equals("") || itstr.length() == 0)     continue;
			
			PopupButton buttonView = new PopupButton(mContext, mEdit.getTextSize(), itstr);
			buttonView.setBackgroundResource(R.drawable.common_popupedit_normal);
			String slabelText = "";
			if( infos.length > i ) {
				slabelText = infos[i];
			}
			
			// Registers the data before addView for the same reason as in addPopButton.
			handlButtonPosByText(itstr, slabelText);
			int iWidth = mPopupData.get(mPopupData.size() - 1).getPopupWidth();
			if (iWidth > getWidthEx() - PAD_RIGHT1)
				iWidth = getWidthEx() - PAD_RIGHT1;
			
			RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(iWidth,
					Math.round(mEdit.getTextSize()) + POPUP_WIDTH_OFFSET);
			buttonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			int iTemp = mPopupData.size() - 1;

			if( mPopupData.get(iTemp).getLineNum() == 0) {
				buttonLayoutParam.setMargins(mPopupData.get(iTemp).getPopupLeft(),0,RelativeLayout.LayoutParams.WRAP_CONTENT,buttonLayoutParam.height);
			}else{
				buttonLayoutParam.setMargins(mPopupData.get(iTemp).getPopupLeft(), mPopupData.get(iTemp).getPopupTop(),RelativeLayout.LayoutParams.WRAP_CONTENT,
						mPopupData.get(iTemp).getPopupTop()+buttonLayoutParam.height);
			}
			addView(buttonView, buttonLayoutParam);
			mPopupButton.add(buttonView);
			
			View lastView = getChildAt(getChildCount()-1);
			RelativeLayout.LayoutParams lastLayoutParams = (RelativeLayout.LayoutParams) lastView.getLayoutParams();
			
			RelativeLayout.LayoutParams lastLastLayoutParams = lastLayoutParams;
			if (getChildCount() - 2 > 0) {
				View lastLastView = getChildAt(getChildCount()-2);
				lastLastLayoutParams = (RelativeLayout.LayoutParams) lastLastView.getLayoutParams();
			}
			if (lastLayoutParams.leftMargin + lastLayoutParams.width >= getWidthEx() -PAD_RIGHT1) {
				mEditLayoutParam.leftMargin = 0;
				mEditLayoutParam.rightMargin = LayoutParams.WRAP_CONTENT;
				mEditLayoutParam.topMargin = lastLayoutParams.topMargin + lastLayoutParams.height + mEdit.getPaddingTop();
				mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
			}else{
				mEditLayoutParam.setMargins(lastLayoutParams.leftMargin + lastLayoutParams.width,
						lastLayoutParams.topMargin,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();				
			}
			updateViewLayout(mEdit, mEditLayoutParam);
		}		 
	}
	
	private void refreshLayoutEx() {
		if(debug)
			Log.d(TAG, "refreshLayoutEx begin: mSelectedButton = "+mSelectedButton);
		// Needs a selected button index; without one it does nothing.
		if( mSelectedButton <= 0 || mSelectedButton > getChildCount() )
			return;
		View view = getChildAt(mSelectedButton);
		if( view instanceof PopupButton ) {
			view.setVisibility(View.GONE);
		}
		// Removing the last button: the edit takes its place at that left and top, with top
		// clamped to 0 or more.
		if (mSelectedButton + 1 >= getChildCount()) {
			int topMargin = ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
			if(topMargin<0) topMargin = 0;
			mEditLayoutParam.setMargins(
					((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin,
					topMargin,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
			
			// View and data are removed at matching indexes, child mSelectedButton and entry
			// mSelectedButton-1.
			removeViewAt(mSelectedButton);
	        mPopupData.remove(mSelectedButton-1);
	        updateViewLayout(mEdit, mEditLayoutParam);
	        mSelectedButton = -1;
			// Recomputes left, top and line numbers from the remaining children before the edit is
			// placed.
			computeButtonInfo();
					
			// With no buttons left the edit returns to the top-left corner.
			if( getChildCount() == 1 ) {			
				mEditLayoutParam.leftMargin = 0;
				mEditLayoutParam.topMargin = 0;
				mEditLayoutParam.bottomMargin = LayoutParams.WRAP_CONTENT;
				mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();				
			}else if( getChildCount() >= 2) { 
				View mButton = getChildAt(getChildCount()-1);
				RelativeLayout.LayoutParams lastButtonLayout = (RelativeLayout.LayoutParams) mButton.getLayoutParams();
				// Uses the measured width of the new last button, and only moves the edit beside
				// it when it ends before the wrap threshold.
				if (lastButtonLayout.leftMargin + mButton.getWidth() < getWidth()-PAD_RIGHT1) {
					mEditLayoutParam.setMargins(lastButtonLayout.leftMargin + lastButtonLayout.width,
							lastButtonLayout.topMargin,
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
				}
			}	
			updateViewLayout(mEdit, mEditLayoutParam);
			if(debug)
				showButtonInfo();
			return;
		}
		
		// Removing a middle button: the next button takes the removed one's slot, and each later
		// button is laid after its left neighbour.
		View childView = getChildAt(mSelectedButton + 1);
		View selectedView = getChildAt(mSelectedButton);
		// the first child's layout.
		RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) childView.getLayoutParams();
		RelativeLayout.LayoutParams selectedParams = (RelativeLayout.LayoutParams) selectedView.getLayoutParams();
		childParams.leftMargin = selectedParams.leftMargin;
		childParams.topMargin = selectedParams.topMargin;
		childParams.rightMargin = childParams.leftMargin+childView.getWidth();
		childParams.bottomMargin = childParams.topMargin+childView.getHeight();
		// If the moved button would reach the right edge, it wraps to the next row, just below the
		// removed button's bottom.
		if (childParams.rightMargin >= getWidth()) {
			childParams.leftMargin = 0;
			childParams.topMargin = selectedView.getBottom()+mEdit.getPaddingTop();
			childParams.rightMargin = childParams.leftMargin+childView.getWidth();
			childParams.bottomMargin = childParams.topMargin+childView.getHeight();	
		}
		
		// the rest children's layout.
		for (int i = mSelectedButton + 2; i < getChildCount(); i++) {
			childView = getChildAt(i);
			RelativeLayout.LayoutParams child = (RelativeLayout.LayoutParams) childView.getLayoutParams();
			RelativeLayout.LayoutParams last = (RelativeLayout.LayoutParams) getChildAt(i-1).getLayoutParams();
			
			// Each later button starts where its neighbour's width ends and wraps to a new row
			// below that neighbour's recorded bottom. The selected child is still in place during
			// this loop, so child i-1 is the shifted neighbour, not a stale one.
			child.leftMargin = last.leftMargin + last.width;
			child.topMargin = last.topMargin;
			child.rightMargin = child.leftMargin+childView.getWidth();
			child.bottomMargin = child.topMargin+childView.getHeight();
			if ( child.leftMargin + child.width >= getWidth()) {
				child.leftMargin = 0;
				child.topMargin = last.bottomMargin+mEdit.getPaddingTop();
				child.rightMargin = child.leftMargin+childView.getWidth();
				child.bottomMargin = child.topMargin+childView.getHeight();	
			}	
		}
		
		// Edit placement repeats the wrap rule from addPopButton against the reflowed last button.
		View mButton = getChildAt(getChildCount()-1);
		RelativeLayout.LayoutParams lastButtonLayout = (RelativeLayout.LayoutParams) mButton.getLayoutParams();
		if (lastButtonLayout.leftMargin + lastButtonLayout.width >= getWidth()-PAD_RIGHT1) {
			mEditLayoutParam.leftMargin = 0;
			mEditLayoutParam.topMargin =  lastButtonLayout.bottomMargin+mEdit.getPaddingTop();
			mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
		}else{
			mEditLayoutParam.setMargins(lastButtonLayout.leftMargin + lastButtonLayout.width,
										lastButtonLayout.topMargin,
										LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();
		}
		updateViewLayout(mEdit, mEditLayoutParam);
		
		// The view is removed only after reflow, because the loop above reads the removed button's
		// params.
		removeViewAt(mSelectedButton);
        mPopupData.remove(mSelectedButton-1);
        
        mSelectedButton = -1;
		computeButtonInfo();
		requestLayout();
		if(debug)
			Log.d(TAG, "refreshLayoutEx end: mSelectedButton = "+mSelectedButton);
	}
	
	// compute the left and top in the popupdata, and the line number in the data.
	private void computeButtonInfo() {
		int iNum = -1, iRight = getChildCount();
		for (int i = 1; i < iRight; i++) {
			RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) getChildAt(
					i).getLayoutParams();
			if (layoutparams.leftMargin == 0) {
				iNum++;
			}
			mPopupData.get(i - 1).setPopupLeftEx(layoutparams.leftMargin);
			mPopupData.get(i - 1).setPopupTop(layoutparams.topMargin);
			mPopupData.get(i - 1).setLineNum(iNum);
		}
	}
	
	private void handlButtonPosByText( String itstr , String lableText ){
		PopupData data = new PopupData(mEdit, itstr);
		data.setInforText(lableText);    
		int iLeft = 0, iTop = mEdit.getPaddingTop();
		data.setPopupTop(iTop);
		// The first button starts at left 0 at the edit's top padding; later ones inherit the
		// previous line number and start at its right edge. setPopupLeft gets the width and the
		// last child so PopupData can decide on a wrap.
		if (mPopupData.size() > 0) {
			iLeft = mPopupData.get(mPopupData.size() - 1).getPopupRight();
			iTop = mPopupData.get(mPopupData.size() - 1).getPopupTop();
			data.setLineNum(mPopupData.get(mPopupData.size() - 1).getLineNum());
			data.setPopupLeft(iLeft, getWidthEx(), getChildAt(getChildCount() - 1));
			
		}
		mPopupData.add(data);
	}
	
	/**
	 * Logs the data for each button, using child count minus one as the button count.
	 */
	private void showButtonInfo() {
		for( int i = 0; i < (getChildCount()-1); i++) {
			Log.i(TAG, "mPopupData.get("+i+")" +".getPopupTop()= "+mPopupData.get(i).getPopupTop());
			Log.i(TAG, "mPopupData.get(i).getPopupLeft() = "+mPopupData.get(i).getPopupLeft());
			Log.d(TAG, "mPopupData.get(i).getPopupRight() = "+mPopupData.get(i).getPopupRight());
			Log.e(TAG, "mPopupData.get(i).getStrText() = ["+mPopupData.get(i).getStrText()+"]");
			Log.w(TAG, "mPopupData.get(i).getLineNum() = "+mPopupData.get(i).getLineNum());
		}
	}
	
	
	/**
	 * Same as handlButtonPosByText but takes the edit text and mInfor, clears mInfor, and uses
	 * getWidth() with no fallback estimate.
	 */
	private void handlButtonPos() {
		String itstr = mEdit.getText().toString();
		PopupData data = new PopupData(mEdit, itstr);
		data.setInforText(mInfor);  // set the mInfor.
		mInfor = "";  // clear the mInfor.
		int iLeft = 0, iTop = mEdit.getPaddingTop();
		data.setPopupTop(iTop);
		if (mPopupData.size() > 0) {
			iLeft = mPopupData.get(mPopupData.size() - 1).getPopupRight();
			iTop = mPopupData.get(mPopupData.size() - 1).getPopupTop();
			
			if(debug) {
				Log.d(TAG, "getEditWidth " + (mPopupData.size() - 1) + ".iLeft = "
						+ iLeft);
				
				Log.d(TAG, "getEditWidth.iTop = " + iTop);
			}
			
			data.setLineNum(mPopupData.get(mPopupData.size() - 1).getLineNum());
			data.setPopupLeft(iLeft, getWidth(), getChildAt(getChildCount() - 1));
		}
		mPopupData.add(data);
	}
	
	public AutoPopupEdit getEditText() {
		return mEdit;
	}

	public int getPopupWidth() {
		return mLayoutWidth;
	}

	public void setPopupWidth(int width) {
		mLayoutWidth = width;
	}
		
	/**
	 * Always returns true, so this layout consumes every gesture that reaches it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			for( int i = 0; i < getChildCount(); i++ ) {	
				View view = getChildAt(i);
				if( view instanceof PopupButton ) {
					// The hit test converts to the button's own coordinates by subtracting its
					// left and top. A tap on the lit button clears it and a tap on another moves
					// the highlight there.
					if(((PopupButton)view).getButtonRect().contains(x - view.getLeft(), y - view.getTop())) {
						boolean hasFocus =((PopupButton)view).getButtonFocus();
						if( hasFocus == false ) {
							mSelectedButton = i;
						}else{
							mSelectedButton = -1;
						}
						((PopupButton)view).setButtonFocus(!hasFocus);
						
					}else {
						((PopupButton)view).setButtonFocus(false);
					}
				}
			}
			// Runs after the touch so the edit is refocused when the tap left no button selected.
			mUpdateViewThread.startTimer( 100 );
		}
		// On release, a selected button reports its text; the index is a child index, so the data
		// entry is one lower.
		if( event.getAction() == MotionEvent.ACTION_UP &&  
				mPopupData != null && mPopupData.size() > 0 ) {
			if( mSelectedButton > 0 && mListener != null )
				mListener.onClick(mPopupData.get(mSelectedButton - 1).getStrText());
		}
		return true;
	}
	
	public void setInputType( int type ){
		if( mEdit != null ) {
			mEdit.setInputType(type);
		}
	}
	
	public void setSeparatorSign(String sign) {
		mSeparatorSign = sign;
	}
	
	public String getText() {
		strEdit = "";
		// Above MAX_POPUP the content lives as plain text in the edit, so it is returned as is.
		if( mPopopCount > MAX_POPUP ) {
			return mEdit.getText().toString();
		}
		
		// Rebuilds mPopupInforList in button order so a later reloadData can give back each
		// button's info.
		mPopupInforList.clear();
		for (int i = 1; i < getChildCount(); i++) {
			if( mPopupData != null && mPopupData.size() > 0 && i<=mPopupData.size()) {
				strEdit += mPopupData.get(i - 1).getStrText();
				strEdit += mSeparatorSign;
				mPopupInforList.add(mPopupData.get(i-1).getInforText());
			}
		}
		// Pending edit text is included only while focused: buttons a and b with c typed give
		// "a;b;c" focused and "a;b;" otherwise.
		if(mFocus) {
			strEdit += mEdit.getText();
		}
		return strEdit;
	}
	public boolean isFocus() {
		return mFocus;
	}
	
	public String getTextEx() {
		strEdit = "";
		for (int i = 1; i < getChildCount(); i++) {
			if( mPopupData != null && mPopupData.size() > 0 ) {
				// Buttons with info are written as text<info>, so buttons a (info x) and b (no
				// info) give "a<x>;b;".
				if( mPopupData.get(i - 1).getInforText() != null 
						&&  !mPopupData.get(i - 1).getInforText().equals("")) {
					strEdit += mPopupData.get(i - 1).getStrText();
					strEdit += ("<");
					strEdit +=mPopupData.get(i-1).getInforText();
					strEdit += (">");
					strEdit += mSeparatorSign;
				}else {
					strEdit += mPopupData.get(i - 1).getStrText();
					strEdit += mSeparatorSign;	
				}
			}
		}
		if(mFocus) {
			strEdit += mEdit.getText();
		}
		return strEdit;
	}
	
	/**
	 * Only stores the string; the timer builds the buttons once the view has a width.
	 */
	public void setText(String text) {
		mListFlag = false;
		mStrEdit = text;
		mTimer.startTimer(1);
	}
	
	/**
	 * Hides the edit, so only buttons show and onKeyDown's arrow handling applies.
	 */
	public void setReadOnly() {
		mReadOnly = true;
		mEdit.setVisibility(View.GONE);
	}
	public void setText(String text,String infor) {
		mListFlag = false;
		mStrEdit = text;
		mInfor = infor;
		mTimer.startTimer(1);
	}
	
	/**
	 * The list flag is set before validation; empty, null or unequal-length lists return without
	 * starting the timer.
	 */
	public void setText( List<String> strShowList, List<String> strInforList ){
		mListFlag = true;
		mEdit.setFocusable(true);
		if( strShowList == null || strInforList == null || strShowList.size() <= 0
				|| strShowList.size() != strInforList.size() ) 
			return;
		
		mShowList = strShowList;
		mInforList = strInforList;
		mTimer.startTimer(1);
	}
	
	public void append(String text,String infor) {
		mListFlag = false;
		mEdit.setText(text);
		mInfor = infor;
		int iCount = mPopupData.size();
		// Info pieces go to buttons in order, then the last new button's info is replaced by the
		// whole infor: append("a;b", "x;y") gives a info x and b info "x;y".
		handleEnterTag();
		// No new buttons means the content check or the blank test rejected the text, so no info
		// is set.
		if(mPopupData!=null && mPopupData.size()>iCount) {
			mPopupData.get(mPopupData.size()-1).setInforText(infor);
			mInfor = "";
		}
	}
	
	private void reloadData() {  
		// An empty string leaves the current buttons untouched.
		if( mStrEdit.length() == 0 ){
			return;
		}
		// Removes every button child but keeps the edit at index 0.
		while(getChildCount()>1) {
			removeViewAt(1);
		}
		mPopupData.clear();
		mPopupButton.clear();
		// A single space clears all buttons and resets the edit to the top-left.
		if( mStrEdit.length()==1 && mStrEdit.equals(" ")){
			mEditLayoutParam.leftMargin = 0;
			mEditLayoutParam.topMargin = 0;
			mEditLayoutParam.bottomMargin = mEditLayoutParam.topMargin+mEdit.getHeight();	
			return;
		}

		// The count includes empty pieces from doubled separators, so "a;;b" counts 3.
		mPopopCount = mStrEdit.split(mSeparatorSign).length;
		Log.d(TAG, "mPopopCount = "+mPopopCount);
		if( mPopopCount > MAX_POPUP ) {
			mEdit.setText(mStrEdit);
			
		}else {
			for (int i = 0; i < mStrEdit.split(mSeparatorSign).length; i++) {
				String strEdit = mStrEdit.split(mSeparatorSign)[i];
				if(strEdit==null || strEdit.equals("") || strEdit.length() == 0)    continue;
				String strInfo = "";
				// Infos come by index from the list that the last getText() saved.
				if( mPopupInforList.size() > i ) {
					strInfo = mPopupInforList.get(i);
				}
				
				// Each piece goes through the normal commit path, so the content check and
				// mPopupChangeListener apply to reloaded text as well.
				mInfor = strInfo;
				mEdit.setText(strEdit);
				handleEnterTag();
			}
			// Cleared so the saved infos are used for one reload only.
			mPopupInforList.clear();	
		}
		mEdit.requestFocus();
	}
		
	/**
	 * The edit is re-added right away so it stays child 0. Info i goes to the last button that
	 * show string i adds; a string that the content check rejects adds none and gets no info.
	 */
	private void reloadData( List<String> strShowList, List<String> strInforList) {
		// The list variant clears every child and adds the edit back, while the string variant
		// removes only the buttons.
		removeAllViews();
		addView(mEdit, mEditLayoutParam);
		mPopupData.clear();
		mPopupButton.clear();
		for( int i = 0; i < strShowList.size(); i++) {
			String strEdit = strShowList.get(i);
			int iCount = mPopupData.size();
			mEdit.setText(strEdit);
			handleEnterTag();
			if( mPopupData != null && mPopupData.size() > iCount ) {
				mPopupData.get(mPopupData.size()-1).setInforText(strInforList.get(i));
			}
		}
	}
	
	public void setPopupEditOnClickListener(
				OnPopupEditClickListener listener) {
		mListener = listener;
	}

	public void setPoputEditOnTextChangeListener(
			OnTextChangeListener listener) {
		mTextChangeListener = listener;
		// Forwards the listener to the inner edit, which reports the changes.
		mEdit.setPoputEditOnTextChangeListener(mTextChangeListener);
	}
	public OnTextChangeListener getPoputEditOnTextChangeListener() {
		return mTextChangeListener;
	}
	
	public void setPopupEditCheckContent( IContentCheck checkcontent ) {
		mCheckError = checkcontent;
	}
	
	/**
	 * Needs a selected button: mSelectedButton is a child index, so -1 gives index -2 and List.get
	 * throws.
	 */
	public String getInforText(){
		if( mPopupData != null && mPopupData.size() > 0 ) {
			return mPopupData.get(mSelectedButton-1).getInforText();
		}
		return "";
	}
	
	/**
	 * Same precondition as getInforText(): a button must be selected.
	 */
	public void setInforText(String strInfor ){
		if( mPopupData != null && mPopupData.size() > 0 ) {
			mPopupData.get(mSelectedButton-1).setInforText(strInfor);
		}
	}
	public void setInforTextOnLastButton(String strInfor ){
		if( mPopupData != null && mPopupData.size() > 0 ) {
			mPopupData.get(mPopupData.size()-1).setInforText(strInfor);
		}
	}
	public void setInforTextOnEditText(String strInfor ){
		mInfor = strInfor;
	}
	
	/**
	 * iPosition is one-based like a child index; 0 or less makes List.get throw.
	 */
	public void setInforText( String strInfor, int iPosition) {
		if( mPopupData != null && mPopupData.size() > 0 && iPosition <= mPopupData.size() ) {
			mPopupData.get(iPosition-1).setInforText(strInfor);
		}
	}
	
	public String getInforText(int iPosition) {
		if( mPopupData != null && mPopupData.size() > 0 && iPosition <= mPopupData.size() ) {
			return mPopupData.get(iPosition-1).getInforText();
		}
		return "";
	}
	
	public List<PopupData> getPopupData(){
		return mPopupData;
	}
	
	public void  setPopupChangeListener(OnPopupChangeListener listener){
		mPopupChangeListener = listener;
	}
	
	public OnPopupChangeListener getPopupChangeListener(){
		return mPopupChangeListener;
	}
	public void setAdapter(ArrayAdapter<String> adapter) {
		mEdit.setAdapter(adapter);
	}
	
	public void setAdapter(CursorAdapter adapter){
		mEdit.setAdapter(adapter);
	}		
	public void setAdapter(PopupMultiTextAdapter adapter){
		mEdit.setAdapter(adapter);
	}
	
	public void setDropDownWidth(int width){
		mEdit.setDropDownWidth(width);
	}
	
	public void setDropDownHeight(int height){
		mEdit.setDropDownHeight(height);
	}
	
	public void setDropUpHeight(int height){
		mEdit.setDropUpHeight(height);
	}
	
	/**
	 * Every key event first moves focus to the inner edit, so its key listener sees arrow and
	 * delete keys before normal dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		mEdit.requestFocus();
		return super.dispatchKeyEvent(event);
	}

	public AutoPopupEditView getScrollView() {
		return mScrollView;
	}

	public void setScrollView(AutoPopupEditView mScrollView) {
		this.mScrollView = mScrollView;
	}
	
	public void setDropDownVerticalOffset(int mOffset){
		mEdit.setDropDownVerticalOffset(mOffset);
	}

	public int getDropDownVerticalOffset(){
		return mEdit.getDropDownVerticalOffset();
	}
	
	public void setDropDownHorizontalOffset(int mOffset){
		mEdit.setDropDownHorizontalOffset(mOffset);
	}
	
	public int getDropDownHorizontalOffset(){
		return mEdit.getDropDownHorizontalOffset();
	}
	
	public void setThreshold(int threshold){
		mEdit.setThreshold(threshold);
	}
}
