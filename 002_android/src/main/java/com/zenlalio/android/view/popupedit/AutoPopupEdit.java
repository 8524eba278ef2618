/*
 * An autocomplete field that works inside an AutoPopupEditEx container. Picking an unchecked
 * dropdown entry adds a pop button to the container and clears the field, and picking a checked
 * entry removes that button. Enter is swallowed on key down. On key up, Enter with text calls the
 * container's handleEnterTag, and a delete key on an empty field or at the cursor start calls
 * handleBackSpace. mLength keeps the length from before the key, so key up can tell whether the
 * field was already empty.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.view.edittext.AutoCompleteTextView;

public class AutoPopupEdit extends AutoCompleteTextView {
	/**
	 * A nonzero value set through setDropDownVerticalOffset is reused by each showDropDown. Zero
	 * means the offset is computed from the container instead.
	 */
	private int mDropDownVerticalOffset = 0; 
	private int mLength = 0;
	private AutoPopupEditEx mParent;
	private OnTextChangeListener mTextChangeListner;
	public AutoPopupEdit(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Only this constructor sets mParent before init, so only it picks up the container's text
	 * listener and enables the item-click actions.
	 */
	public AutoPopupEdit(Context context, AutoPopupEditEx parent) {
		super(context);
		mParent = parent;
		init(context);
	}

	public AutoPopupEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoPopupEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);	
	}
	
	private void init(Context context) {
		setBackgroundColor(0xffffffff);
		if(mParent!=null) 
			mTextChangeListner = mParent.getPoputEditOnTextChangeListener();
		setDropDownDismissedOnCompletion(false);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if( mParent!=null && view!=null) {
					String str = "";
					CheckedLayout textview = (CheckedLayout) view;
					str = textview.getText().toString();
					String splitString = "";
					if (getAdapter() instanceof PopupMultiTextAdapter) {
						splitString = ((PopupMultiTextAdapter)getAdapter()).getSplitString();
					}
					// String.split treats splitString as a regular expression. With ",", the entry
					// "Red,Blue,Green" gives the key "Red" and the info "Green". An empty split
					// string uses the whole text for both.
					String[] words = splitString.length() == 0 ? new String[] { str } : str.split(splitString);
					String info = "";
					if( words.length>=2 ) {
						info = words[words.length-1];
					} else if( words.length==1 ) {
						info = words[0];
					}
					info = info.trim();
					// The second argument false clears the text without starting a new filter
					// pass.
					if(!textview.isChecked()) {
						mParent.addPopButton(words[0], info);
						setText("", false);
						if (mParent.getPopupChangeListener() != null) {
							mParent.getPopupChangeListener().onPopupButtonShow(words[0], info);
						}
					} else 
						mParent.deletePopButton(words[0], info);
				}
			}
		});
	}
	
	public void setPoputEditOnTextChangeListener(OnTextChangeListener listener) {
		mTextChangeListner = listener;
	}

	public AutoPopupEditEx getContainer() {
		return mParent;
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Recorded before the key is applied, so onKeyUp still sees the length before the edit.
		mLength = length();
		if( keyCode == KeyEvent.KEYCODE_ENTER ) { // consume the enter key
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bConsume = super.onKeyUp(keyCode, event);
		/**
		 * To check if pop-up edit consume BACK_SPACE key.
		 * 1. Last time, pop-up edit is without any text;  2. Pressed back key come to the start point of pop up edit;
		 * 3. pop-up edit is not in showing status.
		 */
		if( event.getKeyCode() == KeyEvent.KEYCODE_DEL ) { 
			if( mTextChangeListner!=null ) {
				// The listener hears the delete key on every press, whether or not the container
				// goes on to handle it.
				mTextChangeListner.onTextChanged("BackSpace", 0, 0, 0);
			}
			// The container removes a tag only if the field was empty before the key or the cursor
			// sits at the start, and no dropdown is open.
			if( mParent!=null && ( 0==mLength || 0 == getSelectionStart( )) && !isPopupShowing() ) { 
				mParent.handleBackSpace();
			}
		} else if( (0 < length()) && 
				(event.getKeyCode() == KeyEvent.KEYCODE_ENTER  ||  (bConsume && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER )) ) {
			if( mParent!=null ) {
				mParent.handleEnterTag();
			}
		}
	    // Refreshed so that the next key sees this length as its starting length.
	    mLength = length();
		
		return bConsume;
	}
	
	@Override
	public void setDropDownVerticalOffset(int offset) {
		mDropDownVerticalOffset = offset;
		super.setDropDownVerticalOffset(offset);
	}
	@Override
	public void showDropDown() {
		if(mDropDownVerticalOffset!=0) {
			setDropDownVerticalOffset(mDropDownVerticalOffset);
		} else {
			 // Calling super leaves mDropDownVerticalOffset at zero, so the offset is recomputed
			 // on each show. For example, a container bottom of 200 and a field bottom of 150 move
			 // the dropdown down 50, to the container's bottom.
			 if( mParent!=null )
				 super.setDropDownVerticalOffset(mParent.getBottom()-getBottom());
		}
		super.showDropDown();
	}
}
