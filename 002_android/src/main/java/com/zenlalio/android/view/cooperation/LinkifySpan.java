/*
 * Marks a run of text as clickable: each click goes to the listener given at construction, and the
 * text is painted with the set color, fake bold flag and underline flag. The start index, end
 * index and link type are only stored here for callers to read back; neither drawing nor clicking
 * uses them.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkifySpan extends ClickableSpan {
    private View.OnClickListener mListener;
    private boolean mLinkifyTextBold = false;
    private boolean mLinkifyTextUnderline = false;
    private int mEndIndex = 0;
    private int mLinkifyTextColor;
    private int mStartIndex = 0;
    private int mLinkType;

    public LinkifySpan(View.OnClickListener listener, Context context) {
        this.mListener = listener;
    }

    public final View.OnClickListener getOnClickListener() {
        return this.mListener;
    }

    public void setLinkType(int linktype) {
        this.mLinkType = linktype;
    }

    public int getLinkType() {
        return this.mLinkType;
    }

    public final void setLinkifyTextColor(int linkifyTextColor) {
        this.mLinkifyTextColor = linkifyTextColor;
    }

    public final void setLinkifyTextUnderline(boolean linkifyTextUnderline) {
        this.mLinkifyTextUnderline = linkifyTextUnderline;
    }

    public final void setLinkifyTextBold(boolean linkifyTextBold) {
        this.mLinkifyTextBold = linkifyTextBold;
    }

    public int getStartIndex() {
        return this.mStartIndex;
    }

    public void setStartIndex(int startIndex) {
        this.mStartIndex = startIndex;
    }

    public int getEndIndex() {
        return this.mEndIndex;
    }

    public void setEndIndex(int endIndex) {
        this.mEndIndex = endIndex;
    }

    /**
     * A null listener makes the click a no-op instead of throwing.
     */
    public void onClick(View widget) {
        if (null != this.mListener) {
            this.mListener.onClick(widget);
        }
    }

    /**
     * Overrides the paint's values outright, so with no setter calls the color is 0 and both bold
     * and underline are off.
     */
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.mLinkifyTextColor);
        ds.setFakeBoldText(this.mLinkifyTextBold);
        ds.setUnderlineText(this.mLinkifyTextUnderline);
    }
}
