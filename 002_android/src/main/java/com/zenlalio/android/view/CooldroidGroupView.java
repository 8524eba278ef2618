/*
 * Shows a row of two labels inside one RelativeLayout. A single-line left title is pinned to the
 * left edge and a right label to the right edge, both vertically centred and styled from the same
 * background and text appearance. The setters forward text, colour, size and ellipsizing to the
 * matching child, and most of them write a debug log first. The right label starts without padding
 * and receives it only once it is given non-empty text.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;

public class CooldroidGroupView extends RelativeLayout {

    private static final String TAG = "CooldroidGroupView";

    private TextView mLeftTextView;
    private TextView mRightTextView;

    /**
     * Horizontal padding in pixels from a single dimension resource. It is used by the left label
     * from the start and by the right label once it has text.
     */
    private int mPadding;

    public CooldroidGroupView(Context context) {
        this(context, null);
        
    }

    public CooldroidGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        
    }

    public CooldroidGroupView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        setBackgroundResource(34078829);
        
        mPadding = context.getResources().getDimensionPixelOffset(34144283);
        
        mLeftTextView = new TextView(context);
        mLeftTextView.setBackgroundResource(34079021);
        mLeftTextView.setTextAppearance(context, 34340877);
        mLeftTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mLeftTextView.setPadding(mPadding, 0, mPadding, 0);
        mLeftTextView.setSingleLine();
        
        // limit the left title width for theme style 1
        int styleId = ResourceUtils.getThemeResourceStyle(context);
        // For theme style 1, the left title is capped at the screen width minus a reserved right
        // margin. For example, a 1080 px screen with a 200 px margin allows at most 880 px.
        if (styleId == 1) {
            int rightMaginWidth = context.getResources().getDimensionPixelOffset(34144284);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int maxWidth = dm.widthPixels - rightMaginWidth;

            mLeftTextView.setMaxWidth(maxWidth);
        }

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mLeftTextView, lp);

        mRightTextView = new TextView(context);
        mRightTextView.setBackgroundResource(34079021);
        mRightTextView.setTextAppearance(context, 34340877);
        mRightTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The right label starts with zero padding, so an empty label adds no extra room beside
        // the title.
        mRightTextView.setPadding(0, 0, 0, 0);
        
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mRightTextView, lp);
        
    }

    public void setLeftText(CharSequence text) {
        LogUtil.d(TAG, "setLeftText:" + text);
        mLeftTextView.setText(text);
    }

    public void setRightText(CharSequence text) {
        LogUtil.d(TAG, "setRightText:" + text);
        mRightTextView.setText(text);
        // Padding is added only for non-empty text. An empty or null text leaves whatever padding
        // the label already has.
        if (!TextUtils.isEmpty(text)) {
            mRightTextView.setPadding(mPadding, 0, mPadding, 0);
        }
    }
    
    public CharSequence getLeftText() {
        return mLeftTextView.getText();
    }
    
    public CharSequence getRightText() {
        return mRightTextView.getText();
    }

    public void setLeftTextColor(int color) {
        LogUtil.d(TAG, "setLeftTextColor:" + color);
        mLeftTextView.setTextColor(color);
    }

    public void setLeftTextColor(ColorStateList colors) {
        LogUtil.d(TAG, "setLeftTextColor:" + colors);
        mLeftTextView.setTextColor(colors);
    }

    public void setRightTextColor(int color) {
        LogUtil.d(TAG, "setRightTextColor:" + color);
        mRightTextView.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList colors) {
        LogUtil.d(TAG, "setRightTextColor:" + colors);
        mRightTextView.setTextColor(colors);
    }

    public void setLeftTextSize(int unit, float size) {
        LogUtil.d(TAG, "setLeftTextSize: unit=" + unit + ", size=" + size);
        mLeftTextView.setTextSize(unit, size);
    }

    public void setRightTextSize(int unit, float size) {
        LogUtil.d(TAG, "setRightTextSize: unit=" + unit + ", size=" + size);
        mRightTextView.setTextSize(unit, size);
    }

    public void setLeftTextEllipsize(TextUtils.TruncateAt where) {
        mLeftTextView.setEllipsize(where);
    }
}
