package com.zenlalio.android.view.popupedit;

/**
 * Callback of PopupButtonGroupLayout: a button was added from the popup list.
 */
public interface OnAddPopDataInPopupListListener {
	public void onPopupButtonAdded(String text, String info);
}
