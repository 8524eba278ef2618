/*
 * Adds no behaviour; both constructors pass their context and attributes unchanged to the matching
 * CooldroidSimpleTextView constructors.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class CoolroidSimpleTextView extends CooldroidSimpleTextView {

    public CoolroidSimpleTextView(Context context) {
        super(context);
    }

    public CoolroidSimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
