/*
 * An EditText built on RichEdit that hands link marking, link styling, filter strings and menu
 * handling to a BaseCooperationText. The method that first needs that object creates it, and
 * setLinkType marks the text as a link and makes it read-only. Once marked as a link, the view
 * changes three interactions. Focus arriving outside touch mode selects the first link. A long
 * press on text that is entirely one link, or whose type is MARK_TOTAL, selects all instead of
 * building a menu, and the release that ends that press is not passed on. Several coordinate,
 * animation and distance accessors are inert: their setters store nothing and their getters return
 * constants.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

import com.zenlalio.android.view.cooperation.BaseCooperationText;
import com.zenlalio.android.view.cooperation.LinkedDataPretreater;
import com.zenlalio.android.view.cooperation.LinkedTypePretreater;
import com.zenlalio.android.view.cooperation.LinkifySpan;

/**
 * 增强型EditText。
 */
public class EditTextEx extends RichEdit {

    /**
     * No style flag.
     */
    public static final int MARK_NONE = 0x00000000;

    /**
     * Style Flag for URL.
     */
    public static final int MARK_URL = 0x00000001;
    /**
     * Style Flag for mail.
     */
    public static final int MARK_MAIL = 0x00000002;
   
    /**
     * Style flag for telephone number.
     */
    public static final int MARK_TEL = 0x00000004;
    /**
     * Style Flag for ALL.
     */
    public static final int MARK_ALL = 0x0000007f;
    /**
     * Lies outside the seven bits of MARK_ALL and is tested by equality rather than as a bit in
     * onCreateContextMenu; flags such as MARK_URL and MARK_MAIL combine by OR, for example 0x01 |
     * 0x02 = 0x03.
     */
    public static final int MARK_TOTAL = 0x00000080;

    /**
     * Object of cooperation with base text.
     */
    public BaseCooperationText mCooperation = null;

    /**
     * Construct the EditTextEx.
     */
    public EditTextEx(Context context) {
        super(context);
    }

    /**
     * @param context
     * @param attrs
     *        AttributeSet is an abstraction for a collection over attributes found in a tag.
     */
    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context
     * @param attrs
     *        AttributeSet is an abstraction for a collection over attributes found in a tag.
     * @param defStyle
     *        DefStyle is definestyle.
     */
    public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Whether a link type has been set on this text.
     */
    private boolean mIsLink = false;

    /**
     * Set when a long press took the select-all path, so that onTouchEvent swallows exactly the
     * next ACTION_UP.
     */
    private boolean mIsLongClickInLinke = false;

    /**
     * Like every delegating method below, creates the cooperation object when mCooperation is
     * null; because the field is public, setting it to null makes the next call start from a fresh
     * object without earlier settings.
     */
    public final void cancelLinks() {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.cancelLinks();
    }

    public final void closeMenu() {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.closeMenu();
    }

    public final int getCooperationTypeId() {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        return mCooperation.getCooperationTypeId();
    }

    /**
     * Nothing in this class stores the values given to setUpAdjustDistance, setxCoordinate,
     * setxTounchCoordinate or setShowAnim, so these getters always return 0 or false.
     */
    public final int getUpAdjustDistance() {
        return 0;
    }

    public String getFilterString() {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        return mCooperation.getFilterString();
    }

    public final LinkedDataPretreater getLinkedDataPretreater() {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        return mCooperation.getLinkedDataPretreater();
    }

    public final LinkedTypePretreater getLinkedTypePretreater() {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        return mCooperation.getLinkedTypePretreater();
    }

    public final int getLinkType() {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        return mCooperation.getLinkType();
    }

    public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID styleID) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        return mCooperation.getSpanByPatternID(styleID);
    }

    public int getxCoordinate() {
        return 0;

    }

    public int getxTounchCoordinate() {
        return 0;
    }

    public final boolean isShowAnim() {
        return false;
    }

    public void onDismiss() {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.onDismiss();
    }

    public final void resetLinks() {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.resetLinks();
    }

    public final void setCooperationTypeId(int cooperationTypeId) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.setCooperationTypeId(cooperationTypeId);
    }

    public void setFilterString(String filterstring) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.setFilterString(filterstring);
    }

    public final void setLinkedDataPretreater(LinkedDataPretreater linkedDataPretreater) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.setLinkedDataPretreater(linkedDataPretreater);
    }

    public final void setLinkedTypePretreater(LinkedTypePretreater linkedTypePretreater) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.setLinkedTypePretreater(linkedTypePretreater);
    }

    public final void setLinkifyTextBold(boolean linkifyTextBold) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.setLinkifyTextBold(linkifyTextBold);
    }

    public final void setLinkifyTextColor(int linkifyTextColor) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.setLinkifyTextColor(linkifyTextColor);
    }

    public final void setLinkifyTextUnderline(boolean linkifyTextUnderline) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.setLinkifyTextUnderline(linkifyTextUnderline);
    }

    /**
     * Besides storing the type, this makes the text read-only and marks it as a link, and nothing
     * in this class clears that mark; invalidate redraws the new link styling.
     */
    public final void setLinkType(int linkType) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(getContext(),
                    this);
        }
        mCooperation.setLinkType(linkType);
        this.setReadOnly(true);
        this.invalidate();
        mIsLink = true;
    }

    /**
     * Behaves exactly like the superclass, but being final stops subclasses from changing it.
     */
    @Override
    public final void setMaxLength(int maxLength) {
        super.setMaxLength(maxLength);
    }

    /**
     * Accepts a width but keeps nothing, and the same holds for the setters that follow.
     */
    public void setMenuWidth(int menuWidth) {
    };

    public final void setShowAnim(boolean showAnim) {
    };

    public final void setUpAdjustDistance(int upAdjustDistance) {
    };

    public void setxCoordinate(int xCoordinate) {
    };

    public void setxTounchCoordinate(int xTounchCoordinate) {
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release that ends a select-all long press is dropped; the flag is cleared first
        // so later releases reach the superclass.
        if(MotionEvent.ACTION_UP == event.getAction()) {
            if(mIsLongClickInLinke) {
                mIsLongClickInLinke = false;
                return false;
            }
        }
        boolean isNormalTouchEvent = super.onTouchEvent(event);
        return isNormalTouchEvent;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        
        // Runs only for link text focused by key or trackball navigation, not by touch.
        if(focused && mIsLink && !isInTouchMode()) {
            Editable text = getText();

            LinkifySpan[] linkifySpans = text.getSpans(0, text.length(),
                    LinkifySpan.class);
            // Link text that currently has no spans leaves the selection alone.
            if(linkifySpans.length < 1)
                return;
            int start = linkifySpans[0].getStartIndex();
            int end = linkifySpans[0].getEndIndex();

            // Select the link that starts first in the text
            for(int i = 0; i < linkifySpans.length; i++) {
                // Keeps the span with the smallest start, and on equal starts the one found first;
                // for spans starting at 12 and 3, the selection covers the span starting at 3.
                if (start > linkifySpans[i].getStartIndex()) {
                    start = linkifySpans[i].getStartIndex();
                    end = linkifySpans[i].getEndIndex();
                }
            }
            setSelection(start, end);
        }
        
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        // Text that is not a link always gets the normal context menu.
        if (mIsLink) {
            
            Editable text = getText();
            LinkifySpan[] linkifySpans = text.getSpans(0, text.length(),
                    LinkifySpan.class);
             // Select-all applies when a single span covers the whole text, or when the link type
             // is MARK_TOTAL; for text of length 20, one span from 0 to 20 qualifies, while a span
             // from 0 to 10 gets the normal menu.
             if((linkifySpans.length == 1) && (linkifySpans[0].getStartIndex()==0) && (linkifySpans[0].getEndIndex()==text.length()
                            ) 
                            || getLinkType() == MARK_TOTAL) {
                // Focus is requested before selecting, since this path is reached from a touch
                // long press and the view must be focusable in touch mode for requestFocus to
                // succeed.
                setFocusableInTouchMode(true);
                requestFocus();

                // The inherited selection and scroll flags are reset before canSelectAll runs, and
                // no menu entries are added on this path.
                mbSelEndFlag = false;
                mbSelStartFlag = false;

                mScrollEdit = false;
                mIsLongClickInLinke = true;

                canSelectAll();
            } else {
                // Cleared here so an ACTION_UP after an ordinary context menu is not swallowed.
                mIsLongClickInLinke = false;
                super.onCreateContextMenu(menu);
            }
        } else {
            mIsLongClickInLinke = false;
            super.onCreateContextMenu(menu);
        }
    }

}
