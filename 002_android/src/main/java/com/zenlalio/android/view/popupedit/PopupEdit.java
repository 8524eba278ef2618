/*
 * An EditTextEx that can belong to a PopupEditEx container. It takes its paint and background
 * colors from resources and returns its own PopupEditableInputConnection to the input method. The
 * container link exists only when it is passed to the constructor.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.zenlalio.android.R;
import com.zenlalio.android.view.edittext.EditTextEx;

import java.util.ArrayList;
import java.util.List;

public class PopupEdit extends EditTextEx {
	private PopupEditEx mParent;
	private Paint mPaint;
	private List<Integer> mListIndex;
	
	public PopupEdit(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Only this constructor links the container, so getContainer returns null for views built any
	 * other way.
	 */
	public PopupEdit(Context context, PopupEditEx parent) {
		super(context);
		mParent = parent;
		init(context);
	}
	
	public PopupEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Long clicks are turned off only for views inflated through this constructor.
		setLongClickable(false);
		init(context);
	}
	
	public PopupEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init(Context context) {
		mPaint = new Paint();
		mPaint.setColor(context.getResources().getColor(R.color.popup_edit_paint_color));
		mListIndex = new ArrayList<Integer>();
		// mListIndex starts with a single entry, 0.
		mListIndex.add(0);
		
		setBackgroundColor(context.getResources().getColor(R.color.popup_edit_background));
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The default EditText connection setup is bypassed, so the editor options, private
        // options and input type are copied into outAttrs by hand. This lets the keyboard see the
        // same settings as a normal field.
        InputConnection ic = new PopupEditableInputConnection(this);
        outAttrs.imeOptions = getImeOptions();
        outAttrs.privateImeOptions = getPrivateImeOptions();
        outAttrs.inputType = getInputType();
        return ic;
	}

	public PopupEditEx getContainer() {
		return mParent;
	}
	
}
