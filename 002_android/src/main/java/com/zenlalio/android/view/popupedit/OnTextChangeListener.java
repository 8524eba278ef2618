package com.zenlalio.android.view.popupedit;

/**
 * Callback of the chip editor's text field. A delete key arrives as ("BackSpace", 0, 0, 0).
 */
public interface OnTextChangeListener {
	public void onTextChanged(CharSequence s, int start, int before, int count);
}
