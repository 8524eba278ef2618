/*
 * Callback base with five empty hooks, one per clickable part plus the whole layout, so subclasses
 * override only the ones they need.
 */
package com.zenlalio.android.view;

import android.view.View;

public class CopoisitedTextOnClickListener {
    public void onLeftImageClick(View v) {
    };
    
    public void onRightImageClick(View v) {
    };
    
    public void onLayoutClick(View v) {
    };
    
    public void onFixedTextClick(View v) {
    };
    
    public void onInputTextClick(View v) {
    };
}
