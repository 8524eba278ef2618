/*
 * Single-method callback that receives one string value.
 */
package com.zenlalio.android.view.popupedit;

public interface OnPopupEditClickListener {
	public void onClick(String value);
}
