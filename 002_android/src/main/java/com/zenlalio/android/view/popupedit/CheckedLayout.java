/*
 * A RelativeLayout row that works as a Checkable item: it inflates a child layout with two text
 * lines, an image and a mark view, and draws a check-mark drawable next to that content.
 * setChecked stores the flag and refreshes the drawable state. onCreateDrawableState then adds
 * state_checked, and drawableStateChanged pushes the new state to the check-mark and activated
 * drawables and redraws. onDraw widens the padding on one side by the mark's width and paints the
 * mark there, centred vertically. setText splits a string at its last separator into the two lines
 * and highlights a search substring in each with ColorSpan.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.view.TextImage;

public class CheckedLayout extends RelativeLayout implements Checkable {

    private TextView firstTextView;
    private TextView secondTextView;
    /**
     * The padding from construction time is kept so that onDraw always adds the mark width to this
     * base; reading getPaddingLeft in onDraw would add the width again on every frame.
     */
    private int mOrigPaddingLeft;
    private int mOrigPaddingRight;
    /**
     * Bit flags: when CHECK_MARK_RIGHT is set, the mark is drawn at the right edge, otherwise at
     * the left. The default of 1 places it on the right.
     */
    private int mCheckableAttr = 1;
    private Drawable mCheckMarkDrawable;
    private Drawable mActivatedDrawable;
    private int mCheckMarkResource;
    /**
     * The check mark's intrinsic width, measured while in the checked state; onDraw uses it both
     * for the extra padding and for the mark's bounds.
     */
    private int mCheckMarkWidth;
    public static final int CHECK_MARK_RIGHT = 1;
    public static final int BACK_GROUND_ACTIVATED =2;
    private boolean mChecked;
    private TextImage mImageView;
    private ImageView mMarkView;
    private String mText;
    private int mHighlightColor;

    public CheckedLayout(Context context) {
        this(context, null);
    }

    public CheckedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, 33685566, this);

        mHighlightColor = getContext().getResources().getColor(33882124);

        firstTextView = (TextView) findViewById(33816749);
        secondTextView = (TextView) findViewById(33816750);
        mImageView = (TextImage) findViewById(33816770);
        mMarkView = (ImageView) findViewById(33816771);

        // These must be read after inflation and before any onDraw, since onDraw replaces the
        // padding with widened values.
        mOrigPaddingLeft = getPaddingLeft();
        mOrigPaddingRight = getPaddingRight();

        Drawable d = context.getResources().getDrawable(34078960);
        if (d != null) {
            setCheckMarkDrawable(d);
        }

        Drawable act = getResources().getDrawable(34078952);
        if (act != null) {
            setActivatedDrawable(act);
        }

        // mChecked already starts false, so this call changes nothing and does not refresh the
        // drawable state.
        setChecked(false);

        // Layouts skip onDraw by default; without this the check mark would never be painted.
        setWillNotDraw(false);
    }

    public void setActivatedDrawable(Drawable actDrawable) {
        // Detaches the previous drawable so it no longer sends invalidate or scheduling callbacks
        // to this view.
        if (mActivatedDrawable != null) {
            mActivatedDrawable.setCallback(null);
            unscheduleDrawable(mActivatedDrawable);
        }

        if (actDrawable != null) {
            actDrawable.setCallback(this);
            actDrawable.setVisible(getVisibility() == VISIBLE, false);
            // The final setState replaces the checked state with the view's real current state, so
            // the drawable shows checked only if the row is checked.
            actDrawable.setState(CHECKED_STATE_SET);
            actDrawable.setState(getDrawableState());
        }

        mActivatedDrawable = actDrawable;
    }

    public TextImage getTextImageView() {
        return mImageView;
    }

    public ImageView getMarkView() {
        return mMarkView;
    }

    public TextView getFirstTextView() {
        return firstTextView;
    }

    public TextView getSecondTextView() {
        return secondTextView;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public void setCheckMarkDrawable(int resid) {
        // A repeat of the same non-zero resource returns early and keeps the current drawable; 0
        // always falls through and clears the mark.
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
            // The drawable is put in the checked state before its width is read, so the stored
            // width is that of the checked image; the next setState restores the real state.
            d.setState(CHECKED_STATE_SET);
            mCheckMarkWidth = d.getIntrinsicWidth();
            d.setState(getDrawableState());
        }

        mCheckMarkDrawable = d;

        // The mark width changes the padding, so a new layout pass is requested.
        requestLayout();
    }

    public void setFirstLineText(String text, String stripText) {
        SpannableString ss = new SpannableString(text);
        int firstIndex = 0;
        int lastIndex = 0;

        // Only the first match is coloured. For text "alice" and stripText "li", indexOf gives 1
        // and the span covers 1 to 3. An empty stripText matches at 0 and gives a zero-length
        // span, and text must not be null.
        if (stripText != null && text.contains(stripText)) {
            firstIndex = text.indexOf(stripText);
            lastIndex = firstIndex + stripText.length();
            ss.setSpan(new ColorSpan(mHighlightColor), firstIndex, lastIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (firstTextView != null) {
            firstTextView.setText(ss);
        }
    }

    public void setSecondLineText(String text, String stripText) {
        SpannableString ss = new SpannableString(text);
        int firstIndex = 0;
        int lastIndex = 0;

        if (stripText != null && text.contains(stripText)) {
            firstIndex = text.indexOf(stripText);
            lastIndex = firstIndex + stripText.length();
            ss.setSpan(new ColorSpan(mHighlightColor), firstIndex, lastIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (secondTextView != null) {
            secondTextView.setText(ss);
        }
    }

    public String getText() {
        return mText;
    }

    /**
     * Splits at the last separator, tab when separator is null. For "Alice\t123", end is 5, so the
     * first line is "Alice" and the second is "123", which starts one character past the
     * separator. If the separator is the last character, the whole text goes on the first line.
     * mText keeps the unsplit string.
     */
    public void setText(String text, String stripText, String separator) {
        String seg = separator;
        int start = 0;
        int end = 0;
        int segStart = 0;
        int len = 0;

        mText = text;
        if (separator == null) {
            seg = "\t";
        }
        len = text.length();
        if (text.contains(seg)) {
            end = text.lastIndexOf(seg);
            // A trailing separator would leave an empty second part, so the text stays whole on
            // the first line and the second line is cleared.
            if (end + 1 == len) {
                setFirstLineText(text, stripText);
                setSecondLineText("", "");
            } else {
                segStart = end + 1;
                String first = text.substring(start, end);
                String second = text.substring(segStart);

                setFirstLineText(first, stripText);
                setSecondLineText(second, stripText);
            }
        } else {
            setFirstLineText(text, stripText);
            setSecondLineText("", "");
        }
    }

    public void setCheckedAttribute(int attr) {
        mCheckableAttr = attr;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable checkMarkDrawable = mCheckMarkDrawable;
        if (checkMarkDrawable != null) {
            int left = mOrigPaddingLeft;
            int top = getPaddingTop();
            int right = mOrigPaddingRight;
            int bottom = getPaddingBottom();

            // For example, with the mark on the right, a width of 32 and an original right padding
            // of 10, the right padding becomes 42 and the mark fills the last 32 pixels of the
            // view.
            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                right = (mCheckMarkWidth + mOrigPaddingRight);
            } else {
                left = (mCheckMarkWidth + mOrigPaddingLeft);
            }

            // The padding is set before super.onDraw so the children and the background are drawn
            // with the space for the mark reserved.
            super.setPadding(left, top, right, bottom);

            super.onDraw(canvas);

            final int height = checkMarkDrawable.getIntrinsicHeight();

            // Center the check mark vertically within the whole view
            int y = (getHeight() - height) / 2;

            // Bounds use the view's full width and height rather than the padded area, so the mark
            // sits flush against the chosen edge.
            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                checkMarkDrawable.setBounds(getWidth() - mCheckMarkWidth, y, getWidth(), y + height);
            } else {
                checkMarkDrawable.setBounds(0, y, mCheckMarkWidth, y + height);
            }
            checkMarkDrawable.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to append state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final int[] myDrawableState = getDrawableState();

        if (mActivatedDrawable != null) {
            mActivatedDrawable.setState(myDrawableState);
        }

        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setState(myDrawableState);
        }

        // Redraws so the drawables show their new state at once.
        invalidate();
    }

    /**
     * Adds the checked state to the event when the standard implementation did not populate it.
     *
     * @param event the populated AccessibilityEvent instance
     * @return whether the standard implementation populated the event
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        final boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        if (!populated) {
            event.setChecked(mChecked);
        }
        return populated;
    }

    /**
     * A one-element state set used to put drawables in the checked state.
     */
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
}
