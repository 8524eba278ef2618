package com.zenlalio.android.view.popupedit;

/**
 * Mutable pair of display text and info string behind one popup button.
 */
public class PopupData {

	private String mStrText;

	private String mStrInfor;
	
	public PopupData(String text,String infor) 
	{
		super();
		this.mStrText = text;
		this.mStrInfor = infor;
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
}
