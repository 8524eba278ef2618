/*
 * Edit field that turns typed or picked text into chips in an associated PopupButtonGroupLayout.
 * Pressing Enter splits the typed text with mSplit into chips and clears the field. Picking a
 * drop-down row adds or removes that row's chip depending on its checked state, going through the
 * CompositedPopupEditText when one is given. associatePopupButtonLayout must be called first,
 * since the built-in paths do nothing without the layout. Touches inside the drop-down are
 * forwarded to its window, and touches outside close it.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewRootImpl;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.edittext.AutoCompleteTextView;

import java.lang.reflect.Method;

public class PopupEditText extends AutoCompleteTextView {

	private AdapterView.OnItemClickListener mCustomOnItemClickListener;

	private PopupButtonGroupLayout mPopupLayout;

	private String mSplit = ";";

	private CompositedPopupEditText mCompositedEdit;

	/**
	 * Runs when a chip's left area is tapped. The text still being typed becomes chips first, then
	 * the field is replaced with the chip's info and the cursor moves to its end.
	 */
	private OnEditPopupTextListener mDefaultEditPopupTextLister = new OnEditPopupTextListener() {
		
		@Override
		public void onEditPopupText(String deletedText , String infoText) {
			if (mPopupLayout != null) {
				mPopupLayout.addPopupButtonDataWithSplitString(PopupEditText.this.getText().toString(), mSplit);
				mPopupLayout.notifyPopDataChanged();
				setText("", false);
			}
			StringBuilder builder = new StringBuilder();
			builder.append(infoText);
			setText(builder.toString());
			Spannable text = getText();
			Selection.setSelection(text, text.length());
		}
	};

	public PopupEditText(Context context) {
		super(context);
		init(context);
	}
	
	public PopupEditText(Context context,CompositedPopupEditText parent)
	{
		super(context);
		init(context);
		mCompositedEdit = parent;
	}

	public PopupEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PopupEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		setDropDownDismissedOnCompletion(false);
		// Its rows keep their checked state, which a pick below reads.
		((ListView) getPopupWindow().getContentView()).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mCustomOnItemClickListener != null) {
					mCustomOnItemClickListener.onItemClick(parent, view, position, id);
				} else {
					if (view != null && mPopupLayout != null) {
						String str = "";
						if (view instanceof CheckedLayout) {
							CheckedLayout checkView = (CheckedLayout) view;
							str = checkView.getText();
							String splitString = "";
							if (getAdapter() instanceof PopupMultiTextAdapter) {
								splitString = ((PopupMultiTextAdapter) getAdapter())
										.getSplitString();
							}
							
							// Example with split ";": a row "Item;42" gives chip text "Item" and
							// info "42", and "A;B;C" gives text "A" and info "C". A row without
							// the separator uses its whole text for both.
							String []words = str.split(splitString);
							String info = "";
							if (words.length >= 2) {
								info = words[words.length - 1];
							} else if (words.length == 1) {
								info = words[0];
							}
							info = info.trim();
							int androidSdkVersion = android.os.Build.VERSION.SDK_INT;
							boolean isAndroid41HighVersion = androidSdkVersion >= 16;
							boolean isItemChecked = checkView.isChecked();
							// On API 16 and later the state read is inverted, so there a row
							// reading checked is added and one reading unchecked is removed; below
							// 16 it is the other way round.
							if (isAndroid41HighVersion) {
								isItemChecked = !isItemChecked;
							}
							if (!isItemChecked) {
								if (mCompositedEdit != null) {
									mCompositedEdit.addPopupButtonData(words[0],
											info);
								} else {
									mPopupLayout.addPopupButtonDataInPopupList(words[0],
											info);
									mPopupLayout.notifyPopDataChanged();
								}
							} else {
								// When the composite edit reports no deletion, the chip is removed
								// from this layout directly.
								if (mCompositedEdit != null) {
									if (!mCompositedEdit.deletePopupButtonData(words[0],
											info)) {
										mPopupLayout.deletePopupButtonData(words[0], info);
										mPopupLayout.notifyPopDataChanged();
									}
								} else {
									mPopupLayout.deletePopupButtonData(words[0], info);
									mPopupLayout.notifyPopDataChanged();
								}
							}
							setText("", false);
						}
					}
				}
			}
		});
	}

	public void setSplitString(String split) {
		mSplit = split;
	}

	public void setPopupListAdapterOnClickListener(
			AdapterView.OnItemClickListener listener) {
		mCustomOnItemClickListener = listener;
	}

	public void associatePopupButtonLayout(PopupButtonGroupLayout popupLayout) {
		mPopupLayout = popupLayout;
		if (mPopupLayout != null)
		{
			mPopupLayout.setEditPopupTextListener(this.mDefaultEditPopupTextLister);
		}
	}
	
	OnEditPopupTextListener getOnEditPopupTextLister()
	{
		return mDefaultEditPopupTextLister;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Enter is consumed on key down, so only onKeyUp acts on it.
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
       
        boolean bConsume = super.onKeyUp(keyCode, event);
        // Enter acts whether or not super consumed the key up; D-pad center acts only when it did.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || (bConsume && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
        	if (this.getText().length() > 0 && mPopupLayout != null) {
				mPopupLayout.addPopupButtonDataWithSplitString(getText()
						.toString(), mSplit);
				mPopupLayout.notifyPopDataChanged();
				setText("", false);
			}
        	if (getPopupWindow() != null && isPopupWindowShowing()) {

				getPopupWindow().dismiss();
			}
        }
        return bConsume;
    }
	
	@Override
    protected boolean dispatchPointerToPopupWindow(MotionEvent event) 
	{
    	int[] location = new int[2];
    	Rect popViewRect = new Rect();
    	// Example: a popup root at screen (100, 400), sized 300 by 200, and a touch at (150, 450).
    	// The touch lies inside, is shifted to (50, 50) and goes to the popup's window, and true
    	// is returned. A touch outside the rectangle dismisses the popup and returns false.
    	if (isPopupShowing()) {
			PopupWindow popUp = getPopupWindow();
			if (popUp != null) {
				View popView = popUp.getContentView();
		    	View rootView = popView.getRootView();
		    	rootView.getLocationOnScreen(location);
		    	int popViewWidth = rootView.getWidth();
		    	int popViewHight = rootView.getHeight();
		    	popViewRect.set(location[0], location[1], 
		    			location[0]+popViewWidth, location[1]+popViewHight);
		    	if (popViewRect.contains((int)event.getX(), (int)event.getY())) 
		    	{
		    		event.offsetLocation(-(float)location[0], -(float)location[1]);
		    		ViewRootImpl viewRoot = null;
		    		ViewParent parent = rootView.getParent();
		    		if (parent instanceof ViewRootImpl)
		    		{
		    			viewRoot = (ViewRootImpl) parent;
		    		}
		    		if (viewRoot != null)
		    		{
		    			viewRootImplDispatchPointer(viewRoot, event, false);
		    		}
		    		return true;
				}
			}
			if (popUp != null) {
				popUp.dismiss();
			}
		}
    	return false;
    }
	
	/**
	 * Calls ViewRootImpl's non-public enqueueInputEvent through reflection, so the event is queued
	 * on the popup's own window; any failure is only logged.
	 */
	void viewRootImplDispatchPointer(ViewRootImpl root, InputEvent event, boolean sendDone)
	{
		try 
		{
			Method method = ViewRootImpl.class.getDeclaredMethod("enqueueInputEvent", InputEvent.class);
			method.setAccessible(true);
			method.invoke(root, event);
		} 
		catch (Exception e) 
		{
			LogUtil.v("PopupEditText", "call ViewRootImpl_enqueueInputEvent() failed");
		}
	}
}
