/*
 * Forwards to the CooldroidProgressBar constructors; the one-argument form calls the two-argument
 * superclass constructor with null attributes rather than a one-argument one.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通用进度条构件
 */
public class CoolroidProgressBar extends CooldroidProgressBar {

    public CoolroidProgressBar(Context context) {
        super(context, null);
    }

    public CoolroidProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolroidProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
