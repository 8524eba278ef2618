/*
 * A CheckBox that, from every constructor, replaces its background and button image with fixed
 * drawable resources, so it looks the same however it is created.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CompositedCheckBox extends CheckBox {

    public CompositedCheckBox(Context context) {
        super(context);
        internalInit();
    }

    public CompositedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public CompositedCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        internalInit();
    }
    
    public void initialize() {
    }

    private void internalInit() {
        int highlightResourceId;
        int checkBoxResourceId;
        highlightResourceId = 34078961;
        checkBoxResourceId = 34078960;
        // The background resource goes on first and then the button drawable; the second call does
        // not undo the first.
        setBackgroundResource(highlightResourceId);
        setButtonDrawable(checkBoxResourceId);
    }
}
