package com.zenlalio.android.view.popupedit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.R;

/**
 * Mutable pair of display text and info string behind one popup button. The chip editors
 * (AutoPopupEditEx) also keep here where the button sits: its width, left and top and its line.
 */
public class PopupData {

	private String mStrText;

	private String mStrInfor;

	private int mPopupWidth;

	private int mPopupLeft;

	private int mPopupTop;

	private int mLineNum;
	
	public PopupData(String text,String infor) 
	{
		super();
		this.mStrText = text;
		this.mStrInfor = infor;
	}

	/**
	 * The button is as wide as PopupButton needs to draw the whole text in the edit's font: the
	 * text width plus the chip background's intrinsic width.
	 */
	public PopupData(TextView edit, String text)
	{
		this(text, "");
		mPopupWidth = (int) Math.ceil(edit.getPaint().measureText(text)) + edit.getResources()
				.getDrawable(R.drawable.common_popupedit_normal).getIntrinsicWidth();
	}

	public String getText() 
	{
		return mStrText;
	}

	public String getInfor()
	{
		return mStrInfor;
	}
	
	public void setText(String text)
	{
		this.mStrText = text;
	}
	
	public void setInfor(String infor)
	{
		this.mStrInfor = infor;
	}

	public String getStrText()
	{
		return getText();
	}

	public String getInforText()
	{
		return getInfor();
	}

	public void setInforText(String infor)
	{
		setInfor(infor);
	}

	public int getPopupWidth()
	{
		return mPopupWidth;
	}

	public int getPopupLeft()
	{
		return mPopupLeft;
	}

	public int getPopupRight()
	{
		return mPopupLeft + mPopupWidth;
	}

	public int getPopupTop()
	{
		return mPopupTop;
	}

	public void setPopupTop(int top)
	{
		mPopupTop = top;
	}

	public int getLineNum()
	{
		return mLineNum;
	}

	public void setLineNum(int num)
	{
		mLineNum = num;
	}

	public void setPopupLeftEx(int left)
	{
		mPopupLeft = left;
	}

	/**
	 * Places the button at left, on the line of lastChild (the button before it). A button that
	 * would pass maxWidth starts the next line at 0, below lastChild.
	 */
	public void setPopupLeft(int left, int maxWidth, View lastChild)
	{
		mPopupLeft = left;
		ViewGroup.MarginLayoutParams last = null;
		if (lastChild != null && lastChild.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			last = (ViewGroup.MarginLayoutParams) lastChild.getLayoutParams();
		}
		if (last == null) {
			return;
		}
		if (left > 0 && left + mPopupWidth > maxWidth) {
			mPopupLeft = 0;
			mPopupTop = last.topMargin + last.height;
			mLineNum++;
		} else if (mLineNum > 0) {
			mPopupTop = last.topMargin;
		}
	}
}
