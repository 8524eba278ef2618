/*
 * Adds nothing to CooldroidCheckedImageView; each of the three constructors forwards its context,
 * attributes and default style unchanged to the matching superclass constructor.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class CoolroidCheckedImageView extends CooldroidCheckedImageView {

    public CoolroidCheckedImageView(Context context) {
        super(context);
    }

    public CoolroidCheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolroidCheckedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
