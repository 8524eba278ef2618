package com.zenlalio.android.view.popupedit;

/**
 * Callback of the popup list: the fold arrow of a row was clicked.
 */
public interface OnPopListItemChangeListener {
	/**
	 * @param position index of the row in the data given to the adapter
	 */
	public void onItemChanged(int position);
}
