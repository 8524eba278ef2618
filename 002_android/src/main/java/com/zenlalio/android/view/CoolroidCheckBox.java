/*
 * Adds no behaviour: both constructors pass their arguments straight to the CooldroidCheckBox
 * constructors of the same shape.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Check Box.
 */
public class CoolroidCheckBox extends CooldroidCheckBox {

    public CoolroidCheckBox(Context context) {
        super(context);
    }

    public CoolroidCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
