/*
 * Wraps a CompositedTextView that combines a left image, a fixed label, an input text and a right
 * image. Each part's text, size, color, width, drawable and click hooks are exposed through
 * one-line delegating methods. Setup inflates the composite and enables background toggling and
 * focus tracking. Touch clicks and unhandled D-pad center presses both feed the same pair of
 * listeners: the plain OnClickListener stored here and the CopoisitedTextOnClickListener held by
 * the composite. displayBackground and cancelBackground drive the selected state inherited from
 * BaseOnTouchView.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CooldroidTextView extends BaseOnTouchView {
    /**
     * Public codes 1 to 5 for the composite's parts; nothing in this class reads them.
     */
    public static final int LEFT_IMAGE = 1;

    public static final int FIXED_VIEW = 2;

    public static final int INPUT_VIEW = 3;

    public static final int RIGHT_IMAGE = 4;

    public static final int TOTAL_LAYOUT = 5;

    /**
     * Created in initialize; every delegating method below dereferences it.
     */
    private CompositedTextView mTextView;
    
    /**
     * Stored by setOnClickListener and called both on view clicks and on D-pad center presses the
     * composite leaves unhandled; null skips it.
     */
    private OnClickListener mOnClickListener = null;

    public CooldroidTextView(Context context) {
        this(context, null);
    }

    public CooldroidTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // The layout must be set before getView, whose result is cast to CompositedTextView.
        setViewResid(33685528);

        mTextView = (CompositedTextView) getView();

        setDynamicToggleBg(true);// 默认动态绘制背景
        setFocusChangeListener(true);
        // Registered through super because the override below only records the listener. This
        // handler looks up both listeners at click time, so ones registered later are still
        // called.
        super.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mOnClickListener != null){
                    mOnClickListener.onClick(v);
                }
                if(mTextView.mClickListener != null){
                    mTextView.mClickListener.onLayoutClick(mTextView);
                }
            }
        
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The composite gets the key first. A D-pad center press counts as a click only if the
        // composite returns false for it.
        boolean tempBoolean = mTextView.onKeyDown(keyCode, event);
        if (!tempBoolean) {
            // Fires the same two listeners as a touch click, in the same order, with this view
            // passed to the plain listener.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if(mOnClickListener != null){
                    mOnClickListener.onClick(this);
                }
                if(mTextView.mClickListener != null){
                    mTextView.mClickListener.onLayoutClick(mTextView);
                }
            }
        }
        // The superclass result is returned whatever the composite returned, so a key the
        // composite handled still reports only what super.onKeyDown says.
        return super.onKeyDown(keyCode, event);
    }

    public final boolean isDynamicToggleBg() {
        return this.isToggleBackground();
    }

    public final void setDynamicToggleBg(boolean isDynamicToggleBg) {
        this.setToggleBackground(isDynamicToggleBg);
    }

    /**
     * Marks the view selected through the base class; cancelBackground clears it the same way.
     */
    public final void displayBackground() {
        setSelectedStatus(true);
    }

    public final void cancelBackground() {
        setSelectedStatus(false);
    }

    /**
     * Returns the whole composite, unlike getInputView, which returns only its input TextView.
     */
    public final CompositedTextView getTextView() {
        return mTextView;
    }

    public final TextView getInputView() {
        return mTextView.getInputView();
    }

    public final CharSequence getFixedText() {
        return mTextView.getFixedText();
    }

    public final void setFixedText(CharSequence text) {
        mTextView.setFixedText(text);
    }

    public final float getFixedTextSize() {
        return mTextView.getFixedTextSize();
    }

    public final void setFixedTextSize(float size) {
        mTextView.setFixedTextSize(size);
    }

    /**
     * 设置固化布局字数 Item中注意调用。<br>
     * 
     * {@link #setFixedTextWidth}<br>
     * {@link #setFixedText}
     * 
     * @param length
     */
    public final void setFixedTextLength(int length) {
        mTextView.setFixedTextLength(length);
    }

    public final ColorStateList getFixedTextColor() {
        return mTextView.getFixedTextColor();
    }

    public final void setFixedTextColor(ColorStateList color) {
        mTextView.setFixedTextColor(color);
    }

    public final CharSequence getInputText() {
        return mTextView.getInputText();
    }

    public final void setInputText(CharSequence text) {
        mTextView.setInputText(text);
    }

    public final float getInputTextSize() {
        return mTextView.getInputTextSize();
    }

    public final void setInputTextSize(float size) {
        mTextView.setInputTextSize(size);
    }

    public final void setInputTextLength(int length) {
        mTextView.setInputTextLength(length);
    }

    public final ColorStateList getInputTextColor() {
        return mTextView.getInputTextColor();
    }

    public final void setInputTextColor(ColorStateList color) {
        mTextView.setInputTextColor(color);
    }

    public final Drawable getDrawableLeft() {
        return mTextView.getDrawableLeft();
    }

    public final void setDrawableLeft(Drawable drawable) {
        mTextView.setDrawableLeft(drawable);
    }

    public final Drawable getDrawableRight() {
        return mTextView.getDrawableRight();
    }

    public final void setDrawableRight(Drawable drawable) {
        mTextView.setDrawableRight(drawable);
    }

    public final void refresh() {
        mTextView.refresh();
    }

    public final int getInputTextGravity() {
        return mTextView.getInputTextGravity();
    }

    public final void setInputTextGravity(int gravity) {
        mTextView.setInputTextGravity(gravity);
    }

    public final void setFixedTextColor(int resid) {
        mTextView.setFixedTextColor(resid);
    }

    public final void setInputTextColor(int resid) {
        mTextView.setInputTextColor(resid);
    }

    public final void setFixedText(int resid) {
        mTextView.setFixedText(resid);
    }

    public final void setInputText(int resid) {
        mTextView.setInputText(resid);
    }

    public final void setDrawableLeft(int resid) {
        mTextView.setDrawableLeft(resid);
    }

    public final void setDrawableRight(int resid) {
        mTextView.setDrawableRight(resid);
    }

    public final TextView getFixedView() {
        return mTextView.getFixedView();
    }

    public final ImageView getLeftImage() {
        return mTextView.getLeftImage();
    }

    public final ImageView getRightImage() {
        return mTextView.getRightImage();
    }

    public final int getFixedTextWidth() {
        return mTextView.getFixedTextWidth();
    }

    public final void setFixedTextWidth(int width) {
        mTextView.setFixedTextWidth(width);
    }

    public final int getLeftImageWidth() {
        return mTextView.getLeftImageWidth();
    }

    public final int getRightImageWidth() {
        return mTextView.getRightImageWidth();
    }

    public final void setLeftImageWidth(int width) {
        mTextView.setLeftImageWidth(width);
    }

    public final void setRightImageWidth(int width) {
        mTextView.setRightImageWidth(width);
    }

    public final void setRightImageClickListener(OnClickListener listener) {
        mTextView.setRightImageClickListener(listener);
    }

    public final void setLeftImageClickListener(OnClickListener listener) {
        mTextView.setLeftImageClickListener(listener);
    }

    public final void append(CharSequence text) {
        mTextView.append(text);
    }

    public final void setClickListener(CopoisitedTextOnClickListener listener) {
        mTextView.setClickListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
        mTextView.setOnClickListener(l);
    }

    public final void setOnOkEvent(int whichLayout) {
        mTextView.setOnOkEvent(whichLayout);
    }

    public final void setPassword() {
        mTextView.setPassword();
    }
    
    public void setIsUseBigFont(boolean isBig){
        mTextView.setIsUseBigFont(isBig);
    }
    
    public void setFixTextBold(boolean isBold){
        mTextView.setFixTextBold(isBold);
    }
    
    public void setInputTextBold(boolean isBold){
        mTextView.setInputTextBold(isBold);
    }
}
