/*
 * Callbacks for an EditTextInScroll: before and after it hides itself, on focus changes, and on
 * key presses.
 */
package com.zenlalio.android.scrollcontrol;

import android.graphics.Rect;
import android.view.KeyEvent;

public interface EditInScrollListener {
    public void onBeforeGone();
    public void onAfterGone();
    public void onFocusChanged (boolean gainFocus, int direction, Rect previouslyFocusedRect);
    public boolean onKeyDown (int keyCode, KeyEvent event);
}
