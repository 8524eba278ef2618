/*
 * Drop-down button with a title and an optional subtitle, each in its own inflated TextView. init
 * also sets the arrow drawables and arrow paddings inherited from DropView, and reads a
 * left-padding dimension. Before each show, showDropList uses that padding to place and size the
 * list, then delegates to DropView.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DropListMultiTextButton extends DropView {
    private static final String TAG = "DropListMultiTextButton";
    TextView mTextView1;
    TextView mTextView2;
    private int mLeftPadding = 0;
    /**
     * Reused on every showDropList call to receive this view's window coordinates.
     */
    private int[] mLocation = new int[2];

    public DropListMultiTextButton(Context context) {
        this(context, null);
    }

    public DropListMultiTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropListMultiTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        inflate(context, 33685508, this);
        mTextView1 = (TextView) findViewById(33816598);
        mTextView2 = (TextView) findViewById(33816599);
        setBackgroundResource(34078959);

        mArrowNormal = context.getResources().getDrawable(34078818);
        mArrowPressed = context.getResources().getDrawable(34078819);
        mArrowRightPadding = 0;
        mArrowBottomPadding = 5;

        mLeftPadding = context.getResources().getDimensionPixelOffset(34144327);
    }

    @Override
    public void showDropList() {
        getLocationInWindow(mLocation);

        // align the drop list with the left padding instead of this view's position
        int Xoffset = mLeftPadding - mLocation[0];
        // Example: the view is at x=200 with width 100 and the left padding is 16. The offset is
        // 16-200=-184, and the minimum width is 200-16+100=284, so the list runs from x=16 to
        // x=300.
        setPopWindowAddtionalXOffset(Xoffset);
        setMinimumDropListWidth(mLocation[0] - mLeftPadding + getWidth());
        // An unset property reads as 0 and leaves the list height unchanged.
        if (SystemProperties.getInt("yulong.multiwindow.open", 0) > 0) {
        	setDropListWrapContentHeight();
        }
        super.showDropList();
    }

    public final void setTitle(CharSequence txt) {
        mTextView1.setText(txt);
    }

    public final void setTitleSize(float size) {
        mTextView1.setTextSize(size);
    }

    public final void setTitleUnderLine(boolean bUnderLine) {
        mTextView1.getPaint().setUnderlineText(bUnderLine);
    }

    public final void setSubTitle(CharSequence txt) {
        // Only null hides the subtitle; an empty string keeps it visible but blank.
        if (null != txt) {
            mTextView2.setVisibility(View.VISIBLE);
            mTextView2.setText(txt);
        } else {
            mTextView2.setVisibility(View.GONE);
        }
    }

    public final void setSubTitleSize(float size) {
        mTextView2.setTextSize(size);
    }

    public final void setSubTitleUnderLine(boolean bUnderLine) {
        mTextView2.getPaint().setUnderlineText(bUnderLine);
    }
}
