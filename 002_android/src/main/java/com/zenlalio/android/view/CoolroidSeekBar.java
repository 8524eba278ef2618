/*
 * Forwards to the CooldroidSeekBar constructors; the context-only form passes null attributes to
 * the two-argument superclass constructor instead of a context-only one.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通用滑动条
 */
public class CoolroidSeekBar extends CooldroidSeekBar {

    public CoolroidSeekBar(Context context) {
        super(context, null);
    }

    public CoolroidSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolroidSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
