/*
 * A TextView subclass that adds only a context constructor and no behaviour.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.widget.TextView;

public class ZoomInView extends TextView{

    public ZoomInView(Context context) {
        super(context);
    }
}
