/*
 * Callback telling a listener that zoom-in was turned on or off for a TextViewEx.
 */
package com.zenlalio.android.view.edittext;

public interface IOnZoomInListener {
    void onZoomInEnable(TextViewEx tv,boolean enable);
}
