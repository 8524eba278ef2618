package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A chip grid (PopupButtonGroupLayout) above the PopupEditText that feeds it. Entries picked from
 * the edit's drop-down list come here to be added to or deleted from the grid.
 */
public class CompositedPopupEditText extends LinearLayout {

	private PopupButtonGroupLayout mPopupLayout;

	public CompositedPopupEditText(Context context) {
		this(context, null);
	}

	public CompositedPopupEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPopupLayout = new PopupButtonGroupLayout(context);
		addView(mPopupLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		PopupEditText edit = new PopupEditText(context, this);
		edit.associatePopupButtonLayout(mPopupLayout);
		addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addPopupButtonData(String text, String info) {
		mPopupLayout.addPopupButtonDataInPopupList(text, info);
		mPopupLayout.notifyPopDataChanged();
	}

	/**
	 * @return false when no button holds this text and info
	 */
	public boolean deletePopupButtonData(String text, String info) {
		int count = mPopupLayout.getPopupDataList().size();
		mPopupLayout.deletePopupButtonData(text, info);
		mPopupLayout.notifyPopDataChanged();
		return mPopupLayout.getPopupDataList().size() < count;
	}
}
