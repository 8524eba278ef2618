/*
 * Adds no behaviour; both constructors forward their arguments unchanged to the matching
 * CooldroidEditText constructors.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 输入区域控件
 */
public class CoolroidEditText extends CooldroidEditText {

    public CoolroidEditText(Context context) {
        super(context);
    }

    public CoolroidEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
