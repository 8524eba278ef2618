package com.zenlalio.android.common.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A menu panel that the bottom bar's expand button opens and closes (the bottom bar's slide
 * style). It starts closed; the app places it in its layout and fills it with its views.
 */
public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Opens the menu when it is closed, closes it when it is open. */
    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
