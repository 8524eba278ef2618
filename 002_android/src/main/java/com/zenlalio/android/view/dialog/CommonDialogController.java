/*
 * Builds and drives the content of a CommonDialog. Setters called before installContent only store
 * values in fields. installContent then inflates the three-button layout, and setupView applies
 * the stored message, the button set, the title and any custom view, in that order. After
 * installation the same setters also update the live views. The button type selects a preset set
 * of labels, or asks the DialogListener for them in the custom case. Each button click first calls
 * the listener's callback for that position and then dismisses or cancels the dialog.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.R;

import java.io.IOException;
import java.io.InputStream;

public class CommonDialogController {
    
    private static final int BUTTON_INDEX_1 = 1;

    private static final int BUTTON_INDEX_2 = 2;

    private static final int BUTTON_INDEX_3 = 3;

    private static final int BUTTON_COUNT_0 = 0;

    private static final int BUTTON_COUNT_1 = 1;

    private static final int BUTTON_COUNT_2 = 2;

    private static final int BUTTON_COUNT_3 = 3;

    private static final int MAX_BUTTON_COUNT = 3;
    
    /**
     * Label sizes applied by autoSetFontSize: 21 for four-character labels, 20 for three-character
     * ones.
     */
    private static final int AUTO_FONTSIZE_1 = 21;
    
    private static final int AUTO_FONTSIZE_2 = 20;
    
    /**
     * Each length pair means three bytes per character: 3 characters in 9 bytes, or 4 in 12 bytes.
     */
    private static final int CHINASIM_LENGTH_3 = 3;
    
    private static final int CHINASIM_TOTAL_LENGTH_3 = 9;
    
    private static final int CHINASIM_LENGTH_4 = 4;
    
    private static final int CHINASIM_TOTAL_LENGTH_4 = 12; 

    protected TextView mMessageView;

    protected TextView mTitleView;

    private Drawable mMessageIcon;

    private ImageView mMessageIconView;

    private ImageView mIconView;
    
    private CommonDialogScrollView mScrollView;

    private Button mBtn1;

    private Button mBtn2;

    private Button mBtn3;

    private View mView;

    private Window mWindow;

    private CharSequence mTitle;

    private CharSequence mMessage;
    
    private CommonDialog.DialogListener mDialogListener;
    
    /**
     * When true, setupView applies the four spacing values below as padding on the custom frame.
     */
    private boolean mViewSpacingSpecified = false;

    private int mViewSpacingLeft;

    private int mViewSpacingTop;

    private int mViewSpacingRight;

    private int mViewSpacingBottom;

    private CommonDialog mDialog;

    /**
     * Width and height given to the custom view's LayoutParams; -1 equals
     * ViewGroup.LayoutParams.MATCH_PARENT, so the view fills the frame unless a size is passed.
     */
    private int customViewHeight = -1;

    private int customViewWidth = -1;

    private int mButtonType;

    /**
     * A custom title icon resource is used only when this is above zero; otherwise setupTitle
     * keeps the default icon.
     */
    private int mIconId = -1;

    private int mIconType;

    protected CommonDialogController(Context context, Window window, CommonDialog dialog) {
        mWindow = window;
        mDialog = dialog;
        // A default listener is installed so that button clicks, back presses and auto-dismiss
        // always have a target.
        mDialogListener = new CommonDialog.DialogListener();
    }

    /**
     * Window features must be requested before setContentView. The custom view must be set before
     * this call, because the input-method flag depends on whether any view in it can take text
     * input.
     */
    protected void installContent() {
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        if (mView == null || !canTextInput(mView)) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        mWindow.setContentView(R.layout.common_dialog_3_buttons);
        setupView();
    }

    /**
     * A null listener is replaced by a default one, so the dialog never calls through null.
     */
    public final void setDialogListener(CommonDialog.DialogListener dialogListener) {
        mDialogListener = dialogListener;
       if(null == mDialogListener) {
           mDialogListener = new CommonDialog.DialogListener();
       }
    }
    
    /**
     * Read only in setupButton, so the type must be set before installContent to take effect.
     */
    public final void setButtonType(int buttonType){
        mButtonType = buttonType;
    }
    
    /**
     * Types 1 to 4 leave the title icon alone. Any other type calls setTitleIcon(0), which stores
     * 0 and hides the icon if it is already installed.
     */
    public final void setIconType(int iconType){
        mIconType = iconType;
        setTitleIcon();
    }


    /**
     * Before installation this only stores the text for setupContent. After installation it also
     * shows the message view and updates its text.
     */
    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
        	mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(message);
        }
    }
    
    public void setMessage(int resId){
        String message = mWindow.getContext().getResources().getString(resId);
        setMessage(message);
    }
    
    public void setMessageSize(float messagesize){
    	if (mMessageView != null) {
    		mMessageView.setTextSize(messagesize);
    	}
    }
    
    public void setMessageColor(int messagecolor){
        if (mMessageView != null) {
        	mMessageView.setTextColor(messagecolor);
        }
    }

    public void setMessageIcon(Drawable messageIcon) {
        mMessageIcon = messageIcon;
        if (mMessageIconView != null) {
        	mMessageIconView.setVisibility(View.VISIBLE);
            mMessageIconView.setImageDrawable(messageIcon);
        }
    }
    
    /**
     * Decodes the raw resource stream into a BitmapDrawable. The stream is closed in the finally
     * block even if decoding throws, and a failure while closing is ignored.
     */
    public void setMessageIcon(int resId){
        Resources res = mWindow.getContext().getResources();
        InputStream is = null;
        try {
            is = res.openRawResource(resId);
            mMessageIcon = new BitmapDrawable(is);
            if (mMessageIconView != null) {
            	mMessageIconView.setVisibility(View.VISIBLE);
                mMessageIconView.setImageDrawable(mMessageIcon);
            }
        }finally {
            if (null != is) {
                try {
                    is.close();
                    is = null;
                } catch (IOException e) {
                    is = null;
                }
            }
        }
    }

    /**
     * Type table: 1 yes/no, 2 yes/no/cancel, 4 ok/cancel, 5 abort/retry/ignore, 6 retry/cancel, 8
     * no buttons, 7 labels from the listener. Any other value, including 0 and 3, gives a single
     * OK. A label passed with true becomes a button that cancels rather than dismisses the dialog.
     */
    private void setupButton() {
        mBtn1 = (Button)mWindow.findViewById(R.id.dialog_button_1);
        mBtn2 = (Button)mWindow.findViewById(R.id.dialog_button_2);
        mBtn3 = (Button)mWindow.findViewById(R.id.dialog_button_3);
        
        switch(mButtonType){
            case 1:
                setButton(BUTTON_INDEX_1, R.string.button_yes_text,false);
                setButton(BUTTON_INDEX_2, R.string.button_no_text,false);
                setButtonVisible(BUTTON_COUNT_2);
                break;
            case 2:
                setButton(BUTTON_INDEX_1, R.string.button_yes_text,false);
                setButton(BUTTON_INDEX_2, R.string.button_no_text,false);
                setButton(BUTTON_INDEX_3, R.string.button_cancel_text,true);
                setButtonVisible(BUTTON_COUNT_3);
                break;
            case 4:
                setButton(BUTTON_INDEX_1, R.string.button_ok_text,false);
                setButton(BUTTON_INDEX_2, R.string.button_cancel_text,true);
                setButtonVisible(BUTTON_COUNT_2);
                break;
            case 5:
                setButton(BUTTON_INDEX_1, R.string.button_abort_text,false);
                setButton(BUTTON_INDEX_2, R.string.button_retry_text,false);
                setButton(BUTTON_INDEX_3, R.string.button_ignore_text,false);
                setButtonVisible(BUTTON_COUNT_3);
                break;
            case 6:
                setButton(BUTTON_INDEX_1, R.string.button_retry_text,false);
                setButton(BUTTON_INDEX_2, R.string.button_cancel_text,true);
                setButtonVisible(BUTTON_COUNT_2);
                break;
            case 8:
                setButtonVisible(BUTTON_COUNT_0);
                break;
            case 7:
            	// custom buttons: count and titles come from the listener
            	int buttoncount = mDialogListener.setButtonCount();
            	int[] btnTitleResIds = mDialogListener.setButtonsTitleByResid();
            	int btnTitleLength = 0;
            	if(null != btnTitleResIds) {
            		btnTitleLength = btnTitleResIds.length;
            	}
            	
            	// A listener count outside 1 to 3 falls back to the number of titles. For example,
            	// a count of 0 with two titles gives two buttons.
            	if(buttoncount <= 0 || buttoncount > MAX_BUTTON_COUNT) {
            		buttoncount = btnTitleLength ;
            	}
            	
            	// The cancel index is zero-based and is compared with the loop index. Titles
            	// beyond the count are skipped; for example, count 2 with three titles labels only
            	// buttons 1 and 2.
            	if(buttoncount > 0 && buttoncount <= MAX_BUTTON_COUNT && null != btnTitleResIds) {
            		int cancelBtnIndex = mDialogListener.setCancelBtnIndex();
            		
            		if(btnTitleLength > buttoncount){
            			btnTitleLength = buttoncount;
            		}
            		for(int i = 0; i < btnTitleLength; i++) {
            			// Button positions are one-based, hence i + 1.
            			setButton(i + 1, btnTitleResIds[i], cancelBtnIndex == i) ;
            			autoSetFontSize(i + 1, btnTitleResIds[i]);
            		}
            	}
                // Runs even when no titles were set, so the visible buttons follow the count
                // alone.
                setButtonVisible(buttoncount);
            	break;
            default: 
                setButton(BUTTON_INDEX_1, R.string.button_ok_text,false);
                setButtonVisible(BUTTON_COUNT_1);
                break;
                
        }
    }

    @SuppressWarnings("deprecation")
	private void setupView() {
        // Content goes first so that mMessage and mView are known before the title decides whether
        // its divider is hidden.
        LinearLayout contentPanel = (LinearLayout)mWindow.findViewById(R.id.contentPanel);
        setupContent(contentPanel);
        setupButton();

        LinearLayout topPanel = (LinearLayout)mWindow.findViewById(R.id.topPanel);
        boolean hasTitle = setupTitle(topPanel);

        if (mView != null) {
            FrameLayout custom = (FrameLayout)mWindow.findViewById(R.id.custom);
            // The custom view is added with the stored width and height, which default to -1
            // (MATCH_PARENT).
            custom.addView(mView, new ViewGroup.LayoutParams(customViewWidth, customViewHeight));
            if (mViewSpacingSpecified) {
                custom.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight,
                        mViewSpacingBottom);
            }
        } else {
            // With no custom view, the whole custom panel is hidden.
            mWindow.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }

        if (hasTitle) {
            // The title divider is hidden whenever a message or a custom view follows the title.
            if (mMessage != null || mView != null) {
                View divider = mWindow.findViewById(R.id.titleDivider);
                divider.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("deprecation")
	private void setupContent(LinearLayout contentPanel) {

        // Each view is looked up in the inflated window, so this must run after setContentView.
        mScrollView = (CommonDialogScrollView)mWindow.findViewById(R.id.scrollView_1);
        mScrollView.setFocusable(false);
        mMessageView = (TextView)mWindow.findViewById(R.id.message);
        mMessageIconView = (ImageView)mWindow.findViewById(R.id.message_icon);

        if (mMessageView == null) {
            mScrollView.setVisibility(View.GONE);
        } else {
        	mScrollView.setMessageView(mMessageView);
            // The scrolling movement method lets long message text scroll inside the view.
            if (mMessage != null) {
                mMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
                mMessageView.setText(mMessage);
                if (mMessageIcon != null) {
                    mMessageIconView.setImageDrawable(mMessageIcon);
                } else {
                    // With a message but no icon, the icon view is hidden and also removed from
                    // the scroll view.
                    mMessageIconView.setVisibility(View.GONE);
     
                    mScrollView.removeView(mMessageIconView);
                }
            } else {
                // With no message, the content panel is hidden, and both the message and icon
                // views are removed from the scroll view.
                LinearLayout lineLayout = (LinearLayout)mWindow.findViewById(R.id.contentPanel);
                lineLayout.setVisibility(View.GONE);
                mMessageView.setVisibility(View.GONE);

                mScrollView.removeView(mMessageView);
                mScrollView.removeView(mMessageIconView);
                mScrollView.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("deprecation")
	private boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle = true;
        // TextUtils.isEmpty treats both null and "" as no title; in that case the template and
        // icon are hidden and false is returned.
        boolean hasTextTitle = !TextUtils.isEmpty(mTitle);
        mIconView = (ImageView)mWindow.findViewById(R.id.icon);
        if (hasTextTitle) {
        	mTitleView = (TextView)mWindow.findViewById(R.id.title);
        	mTitleView.setMovementMethod(ScrollingMovementMethod.getInstance());
            mTitleView.setText(mTitle);
            mIconView.setImageResource(R.drawable.common_image_icon_normal);
            // Without a positive custom icon id, the title takes the icon's padding and the
            // default icon stays visible.
            if(mIconId>0){
               mIconView.setImageResource(mIconId);
            }else{
            	mTitleView.setPadding(mIconView.getPaddingLeft(), mIconView.getPaddingTop(), 
            			mIconView.getPaddingRight(), mIconView.getPaddingBottom());
                mIconView.setVisibility(View.VISIBLE);
            }
            
        } else {
            View titleTemplate = mWindow.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
            mIconView.setVisibility(View.GONE);
            hasTitle = false;
        }

        return hasTitle;
    }

    /**
     * Before installation this only stores the id for setupTitle. After installation a positive id
     * replaces the image and zero or below hides the icon.
     */
    public void setTitleIcon(int resId) {
        mIconId = resId;
        if (mIconView != null) {
            if(resId>0){
            	mIconView.setImageResource(mIconId);
            }else{
            	mIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * mTitleView is looked up only when a title existed at install time, so a later call updates
     * the shown text only in that case.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;

        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
    
    public void setTitleSize(float titlesize){
        if (mTitleView != null) {
            mTitleView.setTextSize(titlesize);
        }
    }
    
    public void setTitleColor(int titleColor){
        if (mTitleView != null) {
            mTitleView.setTextColor(titleColor);
        }
    }

    /**
     * Depth-first search that scans the children from last to first; it returns true if the view
     * itself or any descendant reports itself as a text editor.
     */
    private boolean canTextInput(View v) {
        boolean result = false;
        View viewTmp = v;
        if (viewTmp.onCheckIsTextEditor()) {
            result = true;
        } else if (viewTmp instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)viewTmp;
            int i = vg.getChildCount();
            while (i > 0) {
                i--;
                viewTmp = vg.getChildAt(i);
                if (canTextInput(viewTmp)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Clears the spacing flag but keeps any earlier width and height, which start at -1.
     */
    public void setAddView(View view) {
        mView = view;
        mViewSpacingSpecified = false;
    }

    public void setAddView(View view, int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom, int viewWidth, int viewHeight) {
        mView = view;
        mViewSpacingSpecified = true;
        mViewSpacingLeft = viewSpacingLeft;
        mViewSpacingTop = viewSpacingTop;
        mViewSpacingRight = viewSpacingRight;
        mViewSpacingBottom = viewSpacingBottom;
        customViewWidth = viewWidth;
        customViewHeight = viewHeight;
    }
    
    /**
     * whichButton is one-based (1 to 3); any other value throws. Each listener calls the listener
     * callback for its position and then either dismisses the dialog or cancels it. Cancelling
     * also triggers the dialog's cancel listener before it is dismissed.
     */
    private void setButton(int whichButton, int resId, boolean isCancelBtn) {
        switch (whichButton) {
            case BUTTON_INDEX_1:
                mBtn1.setText(resId);
                if(!isCancelBtn) {
                	mBtn1.setOnClickListener(new View.OnClickListener() {
                		public void onClick(View view) {
                			mDialogListener.onFirstButtonClick(view);
                			mDialog.dismiss();
                		}
                	});
                }else {
                	mBtn1.setOnClickListener(new View.OnClickListener() {
                		public void onClick(View view) {
                			mDialogListener.onFirstButtonClick(view);
                			mDialog.cancel();
                		}
                	});
                }
                break;

            case BUTTON_INDEX_2:
                mBtn2.setText(resId);
                if(!isCancelBtn) {
                	mBtn2.setOnClickListener(new View.OnClickListener() {
                		public void onClick(View view) {
                			mDialogListener.onSecondButtonClick(view);
                			mDialog.dismiss();
                		}
                	});
                } else {
                	mBtn2.setOnClickListener(new View.OnClickListener() {
                		public void onClick(View view) {
                			mDialogListener.onSecondButtonClick(view);
                			mDialog.cancel();
                		}
                	});
                }
                break;

            case BUTTON_INDEX_3:
                mBtn3.setText(resId);
                if(!isCancelBtn) {
                	mBtn3.setOnClickListener(new View.OnClickListener() {
                		public void onClick(View view) {
                			mDialogListener.onThirdButtonClick(view);
                			mDialog.dismiss();
                		}
                	});
                } else {
                	mBtn3.setOnClickListener(new View.OnClickListener() {
                		public void onClick(View view) {
                			mDialogListener.onThirdButtonClick(view);
                			mDialog.cancel();
                		}
                	});
                }
                break;

            default:
                throw new IllegalArgumentException("");
        }
    }
    
    /**
     * Count 1 hides buttons 2 and 3, count 2 hides button 3 and count 0 hides all three. Any other
     * count leaves the layout's visibility as it is.
     */
    private void setButtonVisible(int buttonCount) {
        if (buttonCount == BUTTON_COUNT_1) {
            mBtn2.setVisibility(View.GONE);
            mBtn3.setVisibility(View.GONE);
        } else if (buttonCount == BUTTON_COUNT_2) {
            mBtn3.setVisibility(View.GONE);
        } else if (buttonCount == BUTTON_COUNT_0) {
        	mBtn1.setVisibility(View.GONE);
            mBtn2.setVisibility(View.GONE);
            mBtn3.setVisibility(View.GONE);
		}
    }
    
    private void setTitleIcon(){
        switch(mIconType){
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                setTitleIcon(0);
                break;
        }
        
    }
    
    /**
     * Forwards to the listener, which is never null.
     */
    public final void onAutoDismiss() {
    	mDialogListener.onAutoDismiss();
    }
    
    public final void onBackClick(){
    	mDialogListener.onBackClick();
    }
    
    /**
     * Compares the label's byte length in the platform default charset with its character count. A
     * 4-character label of 12 bytes gets size 21, and a 3-character label of 9 bytes gets size 20;
     * any other label keeps its size.
     */
    void autoSetFontSize(int index, int resid){
    	String btnStr = mDialog.getContext().getResources().getString(resid);
    	if(CHINASIM_TOTAL_LENGTH_4  ==  btnStr.getBytes().length && CHINASIM_LENGTH_4 == btnStr.length()){
    		setButtonFontSize(index, AUTO_FONTSIZE_1);
    	}
    	
    	if(CHINASIM_TOTAL_LENGTH_3  ==  btnStr.getBytes().length && CHINASIM_LENGTH_3 == btnStr.length()){
    		setButtonFontSize(index, AUTO_FONTSIZE_2);
    	}
    }
    /**
     * Indexes are one-based; values outside 1 to 3 match no case and change nothing.
     * TextView.setTextSize(float) takes the size in sp units.
     */
    public void setButtonFontSize(int index, float fontsize){
    	 if (index > MAX_BUTTON_COUNT && index <= 0){
    	     return;
    	 }
    	 
    	 switch (index) {
    	     case BUTTON_INDEX_1:
             	 if (mBtn1 != null) {
             		mBtn1.setTextSize(fontsize);
           		 }
                 break;
             case BUTTON_INDEX_2:
             	 if (mBtn2 != null) {
             		mBtn2.setTextSize(fontsize);
           		 }
                 break;
             case BUTTON_INDEX_3:
             	 if (mBtn3 != null) {
             		mBtn3.setTextSize(fontsize);
           		 }
                 break;
    	 }
    }
    
    /**
     * set the necessary FOCUS to a button
     * @param index
     */
    public void setButtonFocus(int index) {
		if (index > MAX_BUTTON_COUNT && index <= 0){
		    return;
		}
		
		// Buttons are null until installContent has run, so an earlier call requests no focus.
		switch (index) {
		    case BUTTON_INDEX_1:
				if (mBtn1 != null) {
				  mBtn1.requestFocus();
				}
		        break;

		    case BUTTON_INDEX_2:
				if (mBtn2 != null) {
				  mBtn2.requestFocus();
				}
		        break;

		    case BUTTON_INDEX_3:
				if (mBtn3 != null) {
				  mBtn3.requestFocus();
				}
		        break;
		
		}
	}
}
