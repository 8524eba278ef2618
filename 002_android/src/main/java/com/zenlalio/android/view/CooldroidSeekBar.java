package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar (the base of CoolroidSeekBar): the framework's seek bar.
 */
public class CooldroidSeekBar extends SeekBar {

    public CooldroidSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CooldroidSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
