package com.zenlalio.android.view.popupedit;

/**
 * Callback of PopupButtonGroupLayout: given a piece of a split string, the listener decides what
 * is added in its place.
 */
public interface OnBindPopupDataListener {
	public void onBindPopupData(String text, String info);
}
