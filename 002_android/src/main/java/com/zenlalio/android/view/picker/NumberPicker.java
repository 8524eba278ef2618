package com.zenlalio.android.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The framework's number picker with the pickers' own value listener (it gets this class), the
 * two-digit formatter, a second line of text under the selected value (the day pickers show its
 * weekday there) and a call that commits typed text.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public static final Formatter TWO_DIGIT_FORMATTER = getTwoDigitFormatter();

    private String[] mSecondDisplayedValues;
    private final Paint mSecondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSecondPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
            : new android.widget.NumberPicker.OnValueChangeListener() {
                public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                    listener.onValueChange(NumberPicker.this, oldVal, newVal);
                }
            });
    }

    /** One text a value from the min value on; null clears them. */
    public void setSecondDisplayedValues(String[] values) {
        mSecondDisplayedValues = values;
        invalidate();
    }

    /** Takes the text typed into the picker as its value. */
    public void completeInputText() {
        clearFocus();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int index = getValue() - getMinValue();
        if (mSecondDisplayedValues != null && index < mSecondDisplayedValues.length) {
            mSecondPaint.setTextSize(getTextSize() / 2);
            mSecondPaint.setColor(getTextColor());
            canvas.drawText(mSecondDisplayedValues[index], getWidth() / 2f,
                getHeight() / 2f + getTextSize(), mSecondPaint);
        }
    }
}
