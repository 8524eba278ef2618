/*
 * Adds no behaviour; both constructors forward their arguments unchanged to the matching
 * CooldroidTextView constructors.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通用标签类
 */
public class CoolroidTextView extends CooldroidTextView {

    public CoolroidTextView(Context context) {
        super(context);
    }

    public CoolroidTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
