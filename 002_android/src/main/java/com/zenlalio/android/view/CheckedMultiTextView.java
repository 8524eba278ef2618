/*
 * A RelativeLayout row that inflates a two-line layout, splits one string into those two
 * TextViews, highlights a search string in each line, and draws a check mark plus an optional
 * full-size activated background. The checked flag reaches the drawables through the view's
 * drawable state: setChecked refreshes the state, onCreateDrawableState adds state_checked, and
 * drawableStateChanged pushes the result onto both drawables and redraws. onDraw resets the
 * padding on every pass so the check mark has room on the side that mCheckableAttr selects.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.view.popupedit.ColorSpan;

public class CheckedMultiTextView extends RelativeLayout implements Checkable {

    private TextView firstTextView;
    private TextView secondTextView;
    /**
     * Bit flags built from CHECK_MARK_RIGHT and BACK_GROUND_ACTIVATED; without CHECK_MARK_RIGHT
     * the mark goes on the left, and without BACK_GROUND_ACTIVATED the activated drawable is never
     * drawn.
     */
    private int mCheckableAttr;
    public static final int CHECK_MARK_RIGHT = 1 << 0;
    public static final int BACK_GROUND_ACTIVATED = 1 << 1;

    private Drawable mCheckMarkDrawable;
    private int mCheckMarkResource;
    /**
     * Padding as it stood right after inflation; onDraw works from these saved values, so the
     * padding does not grow on each redraw.
     */
    private int mOrigPaddingLeft;
    private int mOrigPaddingRight;
    private int mBasePadding;
    private int mCheckMarkWidth;
    private int mHighlightColor;
    private Drawable mActivatedDrawable;
    private String mText;

    public String getText() {
        return mText;
    }

    /**
     * Splits on the last occurrence of the separator, which is a tab when slipperStr is null, and
     * uses the same highlight string on both lines. For example "Alice\tBob" becomes first "Alice"
     * and second "Bob". If the separator is the final character, as in "Alice\t", the whole text,
     * separator included, goes to the first line and the second line is cleared.
     */
    public void setText(String mText, String str, String slipperStr) {
        String slipper = "\t";
        if (slipperStr != null) {
            slipper = slipperStr;
        }
        String first, second;
        int length = 0, index = 0, start = 0, end = 0;
        this.mText = mText;
        length = mText.length();
        if (mText.contains(slipper)) {
            end = mText.lastIndexOf(slipper);
            if ((end + 1) == length) {
                setFirstLineText(mText, str);
                setSecondLineText("", "");
            } else {
                // end + 1 steps over one character, which is the whole of the default tab
                // separator.
                start = end + 1;
                first = mText.substring(index, end);
                second = mText.substring(start);
                setFirstLineText(first, str);
                setSecondLineText(second, str);
            }
        } else {
            setFirstLineText(mText, str);
            setSecondLineText("", "");
        }
    }

    public void setCheckedAttribute(int checkAttribute) {
        mCheckableAttr = checkAttribute;
    }

    /**
     * Colors only the first match, found with indexOf; EXCLUSIVE_EXCLUSIVE keeps text inserted at
     * either edge of the match uncolored. If the layout has no first_line view, the text is built
     * but not shown.
     */
    public void setFirstLineText(String mText, String str) {
        SpannableString sp = new SpannableString(mText);
        int start = 0, end = 0;
        if (str != null && mText.contains(str)) {
            start = mText.indexOf(str);
            end = start + str.length();
            sp.setSpan(new ColorSpan(mHighlightColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (firstTextView != null) {
            firstTextView.setText(sp);
        }
    }

    /**
     * Works like setFirstLineText on the second_line view; an empty string yields an empty line
     * with no span.
     */
    public void setSecondLineText(String mText, String str) {
        int start = 0, end = 0;
        SpannableString sp = new SpannableString(mText);

        if (str != null && mText.contains(str)) {
            start = mText.indexOf(str);
            end = start + str.length();
            sp.setSpan(new ColorSpan(mHighlightColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (null != secondTextView) {
            secondTextView.setText(sp);
        }
    }

    private boolean mChecked;

    public CheckedMultiTextView(Context context) {
        this(context, null);
    }

    public CheckedMultiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of steps matters: the layout id and flags are read first, then the layout is
     * inflated into this view, and only then are the line views found and the padding captured.
     */
    public CheckedMultiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set before reading so that a.getInt falls back to a right-side check mark when the
        // attribute is absent.
        mCheckableAttr = CHECK_MARK_RIGHT;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.YLCheckedTextView, defStyle, 0);
        int layoutId = a.getResourceId(0, 33685554);
        mCheckableAttr = a.getInt(1, mCheckableAttr);
        a.recycle();
        inflate(context, layoutId, this);
        mHighlightColor = getContext().getResources().getColor(33882124);
        firstTextView = (TextView) findViewById(com.zenlalio.android.R.id.first_line);
        secondTextView = (TextView) findViewById(com.zenlalio.android.R.id.second_line);
        mOrigPaddingLeft = getPaddingLeft();
        mOrigPaddingRight = getPaddingRight();
        mBasePadding = getContext().getResources().getDimensionPixelSize(34144273);

        // A second attribute set gives the check mark (index 1), the activated background (index
        // 12) and the initial checked state (index 0). Each drawable falls back to a fixed
        // resource when its attribute is missing.
        a = context.obtainStyledAttributes(attrs,
                com.android.internal.R.styleable.CheckedTextView, defStyle, 0);
        Drawable d = a.getDrawable(1);
        if (d == null) {
            Drawable diy_d = context.getResources().getDrawable(34078960);
            if (diy_d != null) {
                setCheckMarkDrawable(diy_d);
            }
        } else {
            setCheckMarkDrawable(d);
        }
        Drawable activatedDrawable = a.getDrawable(12);
        if (activatedDrawable == null) {
            Drawable drawable = context.getResources().getDrawable(34078952);
            if (drawable != null) {
                setActivatedDrawable(drawable);
            }
        } else {
            setActivatedDrawable(activatedDrawable);
        }
        boolean checked = a.getBoolean(0, false);
        setChecked(checked);
        // ViewGroups skip onDraw by default; without this, neither the check mark nor the
        // activated background would be painted.
        setWillNotDraw(false);
        a.recycle();
    }

    /**
     * Clears the callback on the old drawable so it can no longer invalidate this view. The new
     * drawable is put into the checked state and then into the view's current state.
     */
    public void setActivatedDrawable(Drawable d) {
        if (mActivatedDrawable != null) {
            mActivatedDrawable.setCallback(null);
            unscheduleDrawable(mActivatedDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            d.setState(CHECKED_STATE_SET);
            d.setState(getDrawableState());
        }
        mActivatedDrawable = d;
    }

    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked,
    };

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes only on a real change; refreshDrawableState leads to onCreateDrawableState and
        // then drawableStateChanged.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public void setCheckMarkDrawable(int resid) {
        // A repeated non-zero id is ignored, while 0 always clears the check mark.
        if (resid != 0 && resid == mCheckMarkResource) {
            return;
        }

        mCheckMarkResource = resid;

        Drawable d = null;
        if (mCheckMarkResource != 0) {
            d = getResources().getDrawable(mCheckMarkResource);
        }
        setCheckMarkDrawable(d);
    }

    public void setCheckMarkDrawable(Drawable d) {
        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setCallback(null);
            unscheduleDrawable(mCheckMarkDrawable);
        }

        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            d.setState(CHECKED_STATE_SET);
            // The width is measured while the drawable is in the checked state and before the real
            // state is restored, so it is the width of the checked image.
            mCheckMarkWidth = d.getIntrinsicWidth();
            d.setState(getDrawableState());
        }

        mCheckMarkDrawable = d;

        // The width feeds the padding used in onDraw, so the view needs a new layout.
        requestLayout();
    }

    protected void onDraw(Canvas canvas) {
        int top, right, bottom, left;
        int drawableheidth, drawableTop;
        // Drawn before the check mark so the mark appears on top of it.
        if ((mCheckableAttr & BACK_GROUND_ACTIVATED) == BACK_GROUND_ACTIVATED) {
            if (mActivatedDrawable != null) {
                mActivatedDrawable.setBounds(0, 0, getWidth(), getHeight());
                mActivatedDrawable.draw(canvas);
            }
        }

        final Drawable checkMarkDrawable = mCheckMarkDrawable;
        if (checkMarkDrawable != null) {
            top = getPaddingTop();
            bottom = getPaddingBottom();
            // Reserve room for the check mark on the side where it is drawn
            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                left = mOrigPaddingLeft;
                // Example: a 40px mark, 16px original right padding and 8px base padding give 64px
                // right padding, which keeps the children clear of the mark.
                right = mCheckMarkWidth + mOrigPaddingRight + mBasePadding;
            } else {
                right = mOrigPaddingRight;
                left = mCheckMarkWidth + mOrigPaddingLeft + mBasePadding;
            }
            super.setPadding(left, top, right, bottom);
            super.onDraw(canvas);
            drawableheidth = checkMarkDrawable.getIntrinsicHeight();
            // Centers the mark vertically: a 100px-high view with a 40px mark gives a top of 30.
            drawableTop = (getHeight() - drawableheidth) / 2;
            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                // Example: width 720, mark 40, original right padding 16 gives bounds from 664 to
                // 704, inside the original padding.
                checkMarkDrawable.setBounds(getWidth() - mCheckMarkWidth - mOrigPaddingRight,
                        drawableTop, getWidth() - mOrigPaddingRight, drawableTop + drawableheidth);
            } else {
                checkMarkDrawable.setBounds(mOrigPaddingLeft, drawableTop, mCheckMarkWidth
                        + mOrigPaddingLeft, drawableTop + drawableheidth);
            }
            checkMarkDrawable.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so state_checked can be merged without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int[] myDrawableState = getDrawableState();
        if (mActivatedDrawable != null) {
            mActivatedDrawable.setState(myDrawableState);
        }
        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setState(myDrawableState);
        }
        // Redraws so the new drawable states become visible.
        invalidate();
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        // The checked flag is added only when the superclass did not already populate the event.
        if (!populated) {
            event.setChecked(mChecked);
        }
        return populated;
    }
}
