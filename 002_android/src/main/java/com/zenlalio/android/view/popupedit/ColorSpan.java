/*
 * Colours its text with one fixed colour; since updateDrawState only sets that colour, no
 * underline is drawn, and a click does nothing.
 */
package com.zenlalio.android.view.popupedit;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorSpan extends ClickableSpan {

    private int mColor;

    public ColorSpan(int color) {
        mColor = color;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
    }

}
