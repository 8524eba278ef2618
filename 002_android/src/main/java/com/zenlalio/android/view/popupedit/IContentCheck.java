package com.zenlalio.android.view.popupedit;

/**
 * Content check interface, the implementation is the port to check the content.
 */
public interface IContentCheck {
	/**
	 * Check it is correct, get return value to check.
	 * @param content
	 * @return The return value correspond the check of the object.
	 */
	public boolean onCheckCorrect(String content);
}
