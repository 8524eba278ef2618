package com.zenlalio.android.view.popupedit;

/**
 * Callback of the chip editors: a popup button was shown (added) or deleted.
 */
public interface OnPopupChangeListener {
	/**
	 * @param text the text of the new button
	 * @param info its hidden info
	 */
	public void onPopupButtonShow(String text, String info);

	/**
	 * @param index index of the button among the buttons, before it was removed
	 */
	public void onPopupButtonDeleted(String text, String info, int index);
}
