package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalio.android.R;

import java.lang.reflect.Method;

/**
 * @Description add text link ability and console for old TextView
 */
public class CooperationTextView extends TextView implements PopupWindow.OnDismissListener
{
    /**
     * Do not link anything.
     */
    public static final int MARK_NONE = 0x00000000;

    /**
     * Mark internet addresses, such as http://www.site.example .
     */
    public static final int MARK_URL = 0x00000001;

    /**
     * Mark both e-mail addresses and web URLs with the scheme mailto:
     */
    public static final int MARK_MAIL = 0x00000002;

    /**
     * Mark anything that looks like a phone number.
     */
    public static final int MARK_TEL = 0x00000004;

    /**
     * Mark all supported link types.
     */
    public static final int MARK_ALL = 0x0000007F;

    /**
     * MARK_ALL covers bits 0 to 6 (0x7F), so this is 0x80, one past every flag.
     */
    public static final int MARK_TOTAL = MARK_ALL + 1;

    /**
     * All link, menu and filter state lives here. Every accessor below delegates to it, so it must
     * exist before any setter runs.
     */
    public BaseCooperationText mCooperation = null;

    public CooperationTextView(Context context)
    {
        super(context);
        init(context);
    }

    public CooperationTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CooperationTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
        // Read after init so mCooperation exists. Layout inflation comes here through the 2-argument
        // constructor; the 1-argument one keeps the helper's defaults. Index 0 is the link type,
        // defaulting to MARK_ALL; index 1 is the filter string and may be null.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);
        mCooperation.setLinkType(a.getInt(0, MARK_ALL));
        mCooperation.setFilterString(a.getString(1));
        // A TypedArray must be recycled after use.
        a.recycle();
    }

    private void init(Context context)
    {
        // Creates the helper only once per view.
        if (null == mCooperation)
        {
            mCooperation = new BaseCooperationText(context, this);
        }

    }

    /**
     * getDeclaredMethod only finds setOnTextClickListener if TextView itself declares it.
     * Otherwise the exception is printed and no listener is set.
     */
    public void setOnTextViewClickListener(View.OnClickListener l)
    {
        try
        {
            Class<?> textViewClass = Class.forName("android.widget.TextView");
            Method method = textViewClass.getDeclaredMethod("setOnTextClickListener", View.OnClickListener.class);
            method.setAccessible(true);
            method.invoke(this, l);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * @return Returns the cooperation type.
     * @see #setCooperationTypeId(int)
     */
    public final int getCooperationTypeId()
    {
        return mCooperation.getCooperationTypeId();
    }

    /**
     * Set the cooperation type of the text.
     *
     * @param typeId the cooperation type int
     */
    public final void setCooperationTypeId(int typeId)
    {
        mCooperation.setCooperationTypeId(typeId);
    }

    /**
     * @return Returns the link type.
     * @see #setLinkType(int)
     */
    public final int getLinkType()
    {
        return mCooperation.getLinkType();
    }

    /**
     * Sets which kinds of content are marked as links, as a combination of the MARK_ flags.
     *
     * @param type the link type
     */
    public final void setLinkType(int type)
    {
        mCooperation.setLinkType(type);
    }

    public final void setLinkifyTextColor(int linkifyTextColor)
    {
        mCooperation.setLinkifyTextColor(linkifyTextColor);
    }

    public final void setLinkifyTextUnderline(boolean isUnderline)
    {
        mCooperation.setLinkifyTextUnderline(isUnderline);
    }

    public final void setLinkifyTextBold(boolean isBold)
    {
        mCooperation.setLinkifyTextBold(isBold);
    }

    public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID ID)
    {
        return mCooperation.getSpanByPatternID(ID);
    }

    /**
     * Coordinate accessors store nothing; the getters always return 0 and the setters ignore their
     * value.
     */
    public int getxTounchCoordinate()
    {
        return 0;
    }

    public void setxTounchCoordinate(int x)
    {

    }

    public int getxCoordinate()
    {
        return 0;
    }

    public void setxCoordinate(int x)
    {
    }

    /**
     * @return the isShowAnim
     */
    public final boolean isShowAnim()
    {
        // Animation is never shown; the setter ignores its value.
        return false;
    }

    /**
     * @param isShowAnim the isShowAnim to set
     */
    public final void setShowAnim(boolean isShowAnim)
    {
        return;
    }

    /**
     * @return the upAdjustDistance
     */
    public final int getUpAdjustDistance()
    {
        // Always 0; the setter ignores its value.
        return 0;
    }

    /**
     * @param upAdjustDistance the upAdjustDistance to set
     */
    public final void setUpAdjustDistance(int upAdjustDistance)
    {
        return;
    }

    /**
     * Forwarded so the helper can react when its popup window closes.
     */
    public void onDismiss()
    {
        mCooperation.onDismiss();
    }

    public final void resetLinks()
    {
        mCooperation.resetLinks();
    }

    public final void cancelLinks()
    {
        mCooperation.cancelLinks();
    }

    /**
     * @param maxLength
     */
    public final void setMaxLength(int maxLength)
    {
        mCooperation.setMaxLength(maxLength);
    }

    /**
     * @return the mFilterString
     */
    public String getFilterString()
    {
        return mCooperation.getFilterString();
    }

    /**
     * Items whose featureId is contained in the filter string are excluded from the menu.
     *
     * @param filterstring the mFilterString to set
     */
    public void setFilterString(String filterstring)
    {
        mCooperation.setFilterString(filterstring);
    }

    /**
     * @return the mLinkedDataPretreater
     */
    public final LinkedDataPretreater getLinkedDataPretreater()
    {
        return mCooperation.getLinkedDataPretreater();
    }

    /**
     * @param linkedDataPretreater the mLinkedDataPretreater to set
     */
    public final void setLinkedDataPretreater(LinkedDataPretreater linkedDataPretreater)
    {
        mCooperation.setLinkedDataPretreater(linkedDataPretreater);
    }

    /**
     * @return the mLinkedTypePretreater
     */
    public final LinkedTypePretreater getLinkedTypePretreater()
    {
        return mCooperation.getLinkedTypePretreater();
    }

    /**
     * @param linkedTypePretreater the mLinkedTypePretreater to set
     */
    public final void setLinkedTypePretreater(LinkedTypePretreater linkedTypePretreater)
    {
        mCooperation.setLinkedTypePretreater(linkedTypePretreater);
    }

    public void setMenuWidth(int width)
    {
        /**
         * do nothing, text view forbid set menu width info
         */
    }

    public final void closeMenu()
    {
        mCooperation.closeMenu();
    }

    public final int getMaxLength()
    {
        return mCooperation.getMaxLength();
    }
}
