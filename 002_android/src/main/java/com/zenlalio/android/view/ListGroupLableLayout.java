/*
 * A RelativeLayout that inflates group_text_layout into itself and exposes a left and a right
 * label. Callers set or read their text and text colors through it.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.R;

public class ListGroupLableLayout extends RelativeLayout {

    private static final String TAG = "ListGroupLableLayout";

    TextView mLeftLableTextView, mRightLableTextView;

    public ListGroupLableLayout(Context context) {
        this(context, null);
    }

    public ListGroupLableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation happens once whichever constructor is
     * used.
     */
    public ListGroupLableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every setter and getter below relies on this layout holding views with groupLeftTextView and
     * groupRightTextView as ids.
     */
    private void init(Context context) {
        inflate(context, R.layout.group_text_layout, this);
        mLeftLableTextView = (TextView) findViewById(R.id.groupLeftTextView);
        mRightLableTextView = (TextView) findViewById(R.id.groupRightTextView);
    }

    public final void setLeftLableText(CharSequence text) {
        mLeftLableTextView.setText(text);
    }

    public final void setRightLableText(CharSequence text) {
        mRightLableTextView.setText(text);
    }

    public final ColorStateList getLeftLableTextColor() {
        return mLeftLableTextView.getTextColors();
    }

    public final ColorStateList getRightLableTextColor() {
        return mRightLableTextView.getTextColors();
    }

    public final void setLeftLableTextColor(ColorStateList color) {
        mLeftLableTextView.setTextColor(color);
    }

    public final void setRightLableTextColor(ColorStateList color) {
        mRightLableTextView.setTextColor(color);
    }

}
