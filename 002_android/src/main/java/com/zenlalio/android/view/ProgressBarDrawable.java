/*
 * Draws a wrapped progress drawable and centres the current percentage over it as bold text with a
 * blurred outline. Level changes update the text and are passed on to the wrapped drawable, and
 * bounds changes are copied to it. draw paints the wrapped drawable first, then the text, with the
 * outline stroke beneath the fill.
 */
package com.zenlalio.android.view;

import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.zenlalio.android.R;

/**
 *
 * @brief 进度条滚动条背景
 */
public class ProgressBarDrawable extends Drawable {

    // 进度条滚动条
    private Drawable mProgress;

    private Paint mPaint;
    private Paint mOutlinePaint;

    private String mText;
    private float mTextWidth;

    // 进度条滚动条进度文字大小
    private int mPaintTextSize;
    private int mOutPaintWidth;

    private int mPaintColor;
    private int mOutPaintColor;

    public ProgressBarDrawable(Resources res) {
        mProgress = res.getDrawable(R.drawable.common_background_progress_style);
        mText = "";

        mPaintTextSize = res.getInteger(R.integer.prgbar_paint_text_size);
        mOutPaintWidth = res.getInteger(R.integer.prgbar_outline_paint_stroke_width);
        mPaintColor = res.getColor(R.color.paint_color);
        mOutPaintColor = res.getColor(R.color.outline_paint_color);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextSize(mPaintTextSize);

        // Copied after the typeface and size are set so the outline glyphs match the fill; the
        // colours for both paints are applied only in onStateChange.
        mOutlinePaint = new Paint(mPaint);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(mOutPaintWidth);
        mOutlinePaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Level runs from 0 to 10000, so level 4567 gives "45 %"; the width is measured with the
        // outline paint and cached for draw.
        mText = (level / 100) + " %";
        mTextWidth = mOutlinePaint.measureText(mText);
        return mProgress.setLevel(level);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mProgress.setBounds(bounds);
    }

    /**
     * Ignores the state values and reapplies the fixed colours; returning false reports no visual
     * change from the state itself, while invalidateSelf still asks for a redraw.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        mOutlinePaint.setColor(mOutPaintColor);
        mPaint.setColor(mPaintColor);
        invalidateSelf();
        return false;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        mProgress.draw(canvas);

        Rect bound = getBounds();
        // Centres the text horizontally, then shifts it 6 pixels right; y puts the baseline half
        // the text size below the vertical middle, so a height of 40 and a size of 20 give y = 30.
        float x = (bound.width() - mTextWidth) / 2 + 5 + 1;
        float y = (bound.height() + mPaint.getTextSize()) / 2;

        canvas.drawText(mText, x, y, mOutlinePaint);
        canvas.drawText(mText, x, y, mPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }
}
