package com.zenlalio.android.view.popupedit;

/**
 * Checks the text and info of a popup button; false shows the button in its error state.
 */
public interface OnContentCheck {
	public boolean onCheckCorrect(String text, String info);
}
