/*
 * A CheckedTextView subclass whose three constructors each set composite_progress_bar as its
 * check-mark drawable through setCheckMarkDrawable, after the superclass constructor has run.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlalio.android.R;

public class CooldroidCheckedTextView extends CheckedTextView {

    public CooldroidCheckedTextView(Context context) {
        super(context);
        internalInit();
    }

    public CooldroidCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public CooldroidCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        internalInit();
    }

    // 使用自定义的选中标记图标
    private void internalInit() {
        setCheckMarkDrawable(R.drawable.composite_progress_bar);
    }

    public void initialize() {

    }
}
