package com.zenlalio.android.view.popupedit;

/**
 * Callback of PopupButtonGroupLayout: the left part of a button was tapped, so its text and info
 * go back to the editor before the button is deleted.
 */
public interface OnEditPopupTextListener {
	public void onEditPopupText(String deletedText, String infoText);
}
