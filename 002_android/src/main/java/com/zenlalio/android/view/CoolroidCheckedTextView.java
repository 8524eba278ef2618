/*
 * Adds nothing to CooldroidCheckedTextView; each of its three constructors forwards the context,
 * attributes and default style unchanged to the superclass constructor with the same parameters.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 复选框选择效果
 */
public class CoolroidCheckedTextView extends CooldroidCheckedTextView {

    public CoolroidCheckedTextView(Context context) {
        super(context);
    }

    public CoolroidCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolroidCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
