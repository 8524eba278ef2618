/*
 * Drop-down button whose label is one inflated TextView. The three-argument constructor reads
 * text, text color, text size with its unit, and gravity from the XML attributes and passes them
 * to init, which inflates the layout, applies them and sets the background. The public setters
 * forward straight to that TextView, so they work only after init has assigned it. mGravity is
 * shared: the constructor may overwrite it, init applies it, and setGravity keeps it in step.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zenlalio.android.utils.LogUtil;

public class DropListButton extends DropView {
    private static final String TAG = "DropListButton";
    TextView mTextView;
    int mGravity = Gravity.CENTER_VERTICAL;

    public DropListButton(Context context) {
        this(context, null);
    }

    public DropListButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropListButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(
                attrs, com.android.internal.R.styleable.TextView, defStyle, 0);

        CharSequence text = null;
        ColorStateList textcolor = null;
        int textSize = 0;
        int textSizeUnit = 0;

        // Only attributes that actually appear in the XML or style are visited, so absent ones
        // keep the defaults declared above.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            switch (index) {
            case 2: // textSize
                TypedValue typeValue = new TypedValue();
                final boolean ret = a.getValue(index, typeValue);
                if (ret) {
                    // The unit is pulled out of the packed complex value so the size can be
                    // reapplied in its original unit; for example "14sp" gives the scaled-pixel
                    // unit and a size of 14, while 14.5sp is truncated to 14.
                    textSizeUnit = (typeValue.data >> TypedValue.COMPLEX_UNIT_SHIFT)
                            & TypedValue.COMPLEX_UNIT_MASK;
                    textSize = (int) TypedValue.complexToFloat(typeValue.data);
                }
                break;
            case 5: // textColor
                textcolor = a.getColorStateList(index);
                break;
            case 18: // text
                text = a.getText(index);
                break;
            case 10: // gravity
                // If the value cannot be read as an integer, -1 is stored and later applied as the
                // gravity.
                mGravity = a.getInt(index, -1);
                break;
            }
        }
        // The TypedArray must not be touched after recycling, so every value is copied out first.
        a.recycle();

        init(context, text, textcolor, textSize, textSizeUnit);
    }

    private void init(Context context, CharSequence text, ColorStateList textcolor, int textSize,
            int textSizeUnit) {
        inflate(context, 33685506, this);
        mTextView = (TextView) findViewById(33816595);
        mTextView.setText(text);
        if (null != textcolor) {
            mTextView.setTextColor(textcolor);
        }
        // A size of 0, from an absent attribute or a value below 1 after truncation, keeps the
        // size the inflated layout already has.
        if (textSize > 0) {
            mTextView.setTextSize(textSizeUnit, textSize);
        }
        mTextView.setGravity(mGravity);
        setBackgroundResource(34078964);
    }

    public final void setText(CharSequence txt) {
        mTextView.setText(txt);
    }

    public final void setTitle(CharSequence txt) {
        setText(txt);
    }

    public final CharSequence getText() {
        return mTextView.getText();
    }

    /**
     * The TextView interprets this single-argument size in scaled pixels.
     */
    public final void setTextSize(float size) {
        mTextView.setTextSize(size);
    }

    public final void setTitleSize(float size) {
        setTextSize(size);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        mTextView.setTextColor(colors);
    }
    
    @Override
    public void setGravity(int gravity) {
        // The value is stored even while mTextView is still null, so a call before init is picked
        // up when init applies mGravity.
        if (mGravity != gravity) {
            mGravity = gravity;
            if (null != mTextView) {
                mTextView.setGravity(gravity);
            }
        }
    }
    
    public void setLines(int lines) {
        // A count of 1 switches to single-line mode, which also stops wrapping; any other count
        // fixes the height to that many lines.
        if (lines == 1) {
            mTextView.setSingleLine(true);
        } else {
            mTextView.setLines(lines);
        }

        LogUtil.d(TAG, "User call setLines(" + lines + ")");
    }
    
    public void setEllipsize(TextUtils.TruncateAt where){
    	mTextView.setEllipsize(where);
    }
}
