package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress bar (the base of CoolroidProgressBar): the framework's progress bar.
 */
public class CooldroidProgressBar extends ProgressBar {

    public CooldroidProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CooldroidProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
