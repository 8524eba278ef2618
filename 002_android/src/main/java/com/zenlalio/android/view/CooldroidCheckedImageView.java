package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * Check flag of the multiple-choice list rows: an image that is Checkable, so a state_checked
 * selector (or the list's choice mode) shows its state.
 */
public class CooldroidCheckedImageView extends ImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked,
    };

    private boolean mChecked;

    public CooldroidCheckedImageView(Context context) {
        super(context);
    }

    public CooldroidCheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CooldroidCheckedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
