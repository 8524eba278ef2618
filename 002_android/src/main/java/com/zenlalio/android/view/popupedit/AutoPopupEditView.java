/*
 * A ScrollView wrapping one AutoPopupEditEx child. It caps its own height at MAX_HEIGHT once the
 * child reaches that height, and it stops taking touches while the child's editor is in edit mode.
 * init links the child back through setScrollView.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class AutoPopupEditView extends ScrollView {
	/**
	 * A pixel value, since it goes straight into a MeasureSpec without density scaling.
	 */
	private final static int MAX_HEIGHT = 120;
	private AutoPopupEditEx mPopupEdit;
	
	public AutoPopupEditView(Context context) {
		super(context);
        init();
	}

	public AutoPopupEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}
	
	public AutoPopupEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();	
	}
	
	private void init() {
		mPopupEdit = (AutoPopupEditEx) getChildAt(0);
		if( mPopupEdit!=null ) 
			mPopupEdit.setScrollView(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int tmpHeightMeasureSpec = heightMeasureSpec;
		int width = widthMeasureSpec;
		int height = MAX_HEIGHT;
		// The child's last laid-out height is used, so the cap takes effect on the first measure
		// after the child has reached 120.
		mPopupEdit = (AutoPopupEditEx) getChildAt(0);
		if (mPopupEdit != null) {
			int contentHeight = mPopupEdit.getHeight();
			if( contentHeight >= MAX_HEIGHT ) {
				tmpHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
				setMeasuredDimension(width, MAX_HEIGHT);
			}
		}
		super.onMeasure(width, tmpHeightMeasureSpec);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false lets touches reach the editor instead of starting a scroll.
		if (mPopupEdit.getEditText().isEditMode()) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The constructors run before the children are added, so getChildAt(0) is null there. Only
		// this call links the inflated child.
		init();
	}

}
