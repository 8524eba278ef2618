package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The framework's checked text view with the row attributes of CheckedMultiTextView: the side of
 * the check mark and the activated background.
 */
public class CheckedTextView extends android.widget.CheckedTextView {

    /**
     * Bit flags for setCheckedAttribute; without CHECK_MARK_RIGHT the mark goes on the left.
     */
    public static final int CHECK_MARK_RIGHT = 1 << 0;
    public static final int BACK_GROUND_ACTIVATED = 1 << 1;

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheckedAttribute(int checkAttribute) {
        Drawable mark = getCheckMarkDrawable();
        if (mark == null) {
            mark = getCompoundDrawables()[0];
        }
        if ((checkAttribute & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setCheckMarkDrawable(mark);
        } else {
            // The left mark is a compound drawable: it follows the checked state all the same.
            setCheckMarkDrawable(null);
            setCompoundDrawablesWithIntrinsicBounds(mark, null, null, null);
        }
        // The activated background shows the checked state over the whole row.
        if ((checkAttribute & BACK_GROUND_ACTIVATED) == BACK_GROUND_ACTIVATED) {
            setBackgroundResource(34078952);
        }
    }
}
