package com.zenlalio.android.common.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlalio.android.view.DropListMultiTextButton;

/**
 * The title of the top bar's drop-list style: a title and a subtitle that open a drop-down list.
 */
public class TopBarDropView extends DropListMultiTextButton {

    public TopBarDropView(Context context) {
        super(context);
    }

    public TopBarDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
