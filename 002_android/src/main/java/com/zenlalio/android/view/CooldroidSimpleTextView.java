/*
 * Wraps a CompositedTextView as a simple text control on top of BaseOnTouchView. Setup inflates
 * the composite, applies four padding values read through ResourceUtils, clears its right drawable
 * and turns on background toggling and focus tracking. Text, size, color, gravity, drawable and
 * font calls pass straight through to the composite. Clicks reach two listeners: the plain
 * OnClickListener kept here and the CopoisitedTextOnClickListener held by the composite. One
 * internal listener registered on this view during setup calls both.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.utils.ResourceUtils;

public class CooldroidSimpleTextView extends BaseOnTouchView {
    /**
     * The inflated composite that every delegating method below dereferences; the constructor sets
     * it before any of them can run.
     */
    private CompositedTextView mTextView;

    /**
     * Padding values filled by initStyle and applied to the composite only once, in initialize.
     */
    private int defaultPaddingLeft;

    private int defaultPaddingTop;

    private int defaultPaddingRight;

    private int defaultPaddingBottom;
    
    /**
     * Set by setOnClickListener and called by the internal click handler from initialize; null
     * skips it.
     */
    private OnClickListener mOnClickListener = null;

    public CooldroidSimpleTextView(Context context) {
        this(context, null);
    }

    public CooldroidSimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    /**
     * Loads the four padding values through ResourceUtils with fixed integer keys; it must run
     * before initialize applies the padding.
     */
    private void initStyle(Context aContext) {
        defaultPaddingLeft = ResourceUtils.getInt(34275348,aContext);
        defaultPaddingTop = ResourceUtils.getInt(34275349,aContext);
        defaultPaddingRight = ResourceUtils.getInt(34275350,aContext);
        defaultPaddingBottom = ResourceUtils.getInt(34275351,aContext);
    }

    private void initialize() {
        initStyle(mContext);
        
        // The layout has to be set before getView is read, and that result is cast to
        // CompositedTextView, so a layout with another root type fails with ClassCastException.
        setViewResid(33685528);
        mTextView = (CompositedTextView) getView();

        mTextView.setDrawableRight(null);
        mTextView.setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom);
        
        setDynamicToggleBg(true);// 默认动态绘制背景
        setFocusChangeListener(true);
        // Registered through super because the override below only records the listener. The
        // handler reads both listener fields at click time, so listeners set later are still
        // called, plain listener first.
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

    public final boolean isDynamicToggleBg() {
        return this.isToggleBackground();
    }

    public final void setDynamicToggleBg(boolean isDynamicToggleBg) {
        this.setToggleBackground(isDynamicToggleBg);
    }

    public final void displayBackground() {

    }

    public final void cancelBackground() {

    }

    public final TextView getTextView() {
        return mTextView.getInputView();
    }

    public final CharSequence getText() {
        return mTextView.getInputText();
    }

    public final void setText(CharSequence text) {
        mTextView.setInputText(text);
    }

    public final void setText(int resid) {
        mTextView.setInputText(resid);
    }

    public final void append(CharSequence text) {
        mTextView.append(text);
    }

    public final float getTextSize() {
        return mTextView.getInputTextSize();
    }

    public final void setTextSize(float size) {
        mTextView.setInputTextSize(size);
    }

    public final ColorStateList getTextColor() {
        return mTextView.getInputTextColor();
    }

    public final void setTextColor(ColorStateList color) {
        mTextView.setInputTextColor(color);
    }

    public final void setTextColor(int color) {
        mTextView.setInputTextColor(color);
    }

    public final void refresh() {
        mTextView.refresh();
    }

    public final int getGravity() {
        return mTextView.getInputTextGravity();
    }

    public final void setGravity(int gravity) {
        mTextView.setInputTextGravity(gravity);
    }
    
    public final void setClickListener(CopoisitedTextOnClickListener listener) {
        mTextView.setClickListener(listener);
    }

    /**
     * Does not call super, so the internal handler from initialize stays attached to this view.
     * The listener is also handed to the composite for clicks that the composite receives itself.
     */
    @Override
    public final void setOnClickListener(OnClickListener b) {
        this.mOnClickListener = b;
        mTextView.setOnClickListener(b);
    }

    public final void setDrawableRight(Drawable drawable) {
        mTextView.setDrawableRight(drawable);
    }

    public final void setDrawableRight(int id) {
        mTextView.setDrawableRight(id);
    }

    public final void setDrawableLeft(Drawable drawable) {
        mTextView.setDrawableLeft(drawable);
    }

    public final void setDrawableLeft(int id) {
        mTextView.setDrawableLeft(id);
    }
    
    public final void setIsUseBigFont(boolean isBig){
        mTextView.setIsUseBigFont(isBig);
    }
    
    public void setTextBold(boolean isBold){
        mTextView.setInputTextBold(isBold);
    }
}
