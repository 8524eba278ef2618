package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The link side of a text view (CooperationTextView, CooperationEditText, EditTextEx). It watches
 * the text of its host and puts a LinkifySpan over each web address, e-mail address and phone
 * number that the link type asks for (MARK_URL 0x01, MARK_MAIL 0x02, MARK_TEL 0x04, the flags of
 * android.text.util.Linkify), or one over the whole text for MARK_TOTAL 0x80. A click on a span
 * runs a DefaultLinkifySpanClickListener, which lists the cooperation items for the link's data.
 */
public class BaseCooperationText implements TextWatcher
{
    private static final int MARK_NONE = 0x00;

    private static final int MARK_FOUND = 0x07;

    private static final int MARK_TOTAL = 0x80;

    /**
     * The kinds of link: the MARK_ flag that asks for it and the cooperation type of its items. A
     * web address gives its URL as data, an e-mail address its "mailto:" URL, a phone number the
     * number as written, and the whole text (TOTAL) itself, with the host's cooperation type.
     */
    public enum StyleID
    {
        URL(0x01, 7), MAIL(0x02, 7), TEL(0x04, 6), TOTAL(MARK_TOTAL, -1);

        private final int mMark;

        private final int mTypeId;

        StyleID(int mark, int typeId)
        {
            mMark = mark;
            mTypeId = typeId;
        }
    }

    private final Context mContext;

    private final TextView mHost;

    private final List<DefaultLinkifySpanClickListener> mListeners = new ArrayList<DefaultLinkifySpanClickListener>();

    private int mLinkType = MARK_NONE;

    private int mCooperationTypeId = -1;

    private String mFilterString;

    private int mLinkifyTextColor;

    private boolean mLinkifyTextUnderline = true;

    private boolean mLinkifyTextBold = false;

    private int mMaxLength = -1;

    private LinkedDataPretreater mLinkedDataPretreater;

    private LinkedTypePretreater mLinkedTypePretreater;

    public BaseCooperationText(Context context, TextView host)
    {
        mContext = context;
        mHost = host;
        ColorStateList linkColors = host.getLinkTextColors();
        mLinkifyTextColor = null != linkColors ? linkColors.getDefaultColor() : host.getCurrentTextColor();
        // From now on every text the host is given arrives here as an Editable.
        host.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        applyLinks(s);
    }

    /**
     * Scans the host's text again with the current settings.
     */
    public void resetLinks()
    {
        CharSequence text = mHost.getText();
        if (text instanceof Spannable)
        {
            applyLinks((Spannable) text);
        }
        else if (MARK_NONE != mLinkType)
        {
            // Set before this helper watched the host: setting it again makes it an Editable.
            mHost.setText(text);
        }
    }

    /**
     * Removes the links from the current text; the next text, or resetLinks, is linked again.
     */
    public void cancelLinks()
    {
        CharSequence text = mHost.getText();
        if (text instanceof Spannable)
        {
            removeLinks((Spannable) text);
        }
    }

    private void removeLinks(Spannable text)
    {
        for (LinkifySpan span : text.getSpans(0, text.length(), LinkifySpan.class))
        {
            text.removeSpan(span);
        }
        mListeners.clear();
    }

    private void applyLinks(Spannable text)
    {
        removeLinks(text);
        if (0 != (mLinkType & MARK_TOTAL))
        {
            if (text.length() > 0)
            {
                addLink(text, StyleID.TOTAL, 0, text.length(), text.toString());
            }
        }
        else
        {
            SpannableString found = new SpannableString(text.toString());
            if (Linkify.addLinks(found, mLinkType & MARK_FOUND))
            {
                for (URLSpan url : found.getSpans(0, found.length(), URLSpan.class))
                {
                    int start = found.getSpanStart(url);
                    int end = found.getSpanEnd(url);
                    String data = url.getURL();
                    if (data.startsWith("tel:"))
                    {
                        addLink(text, StyleID.TEL, start, end, found.subSequence(start, end).toString());
                    }
                    else
                    {
                        addLink(text, data.startsWith("mailto:") ? StyleID.MAIL : StyleID.URL, start, end, data);
                    }
                }
            }
        }
        // As with android:autoLink, text that can be edited keeps its own movement.
        if (!mListeners.isEmpty() && !mHost.onCheckIsTextEditor())
        {
            mHost.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void addLink(Spannable text, StyleID styleID, int start, int end, String data)
    {
        DefaultLinkifySpanClickListener listener = new DefaultLinkifySpanClickListener(mContext, data,
                StyleID.TOTAL == styleID ? mCooperationTypeId : styleID.mTypeId);
        listener.setFilterString(mFilterString);
        listener.setLinkedDataPretreater(mLinkedDataPretreater);
        listener.setLinkedTypePretreater(mLinkedTypePretreater);
        mListeners.add(listener);

        LinkifySpan span = new LinkifySpan(listener, mContext);
        span.setLinkType(styleID.mMark);
        span.setStartIndex(start);
        span.setEndIndex(end);
        span.setLinkifyTextColor(mLinkifyTextColor);
        span.setLinkifyTextUnderline(mLinkifyTextUnderline);
        span.setLinkifyTextBold(mLinkifyTextBold);
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @return the first link of the given kind in the host's text, or null
     */
    public LinkifySpan getSpanByPatternID(StyleID styleID)
    {
        CharSequence text = mHost.getText();
        if (text instanceof Spanned)
        {
            for (LinkifySpan span : ((Spanned) text).getSpans(0, text.length(), LinkifySpan.class))
            {
                if (span.getLinkType() == styleID.mMark)
                {
                    return span;
                }
            }
        }
        return null;
    }

    /**
     * Closes the item list of any link that shows one.
     */
    public void closeMenu()
    {
        for (DefaultLinkifySpanClickListener listener : mListeners)
        {
            listener.dismiss();
        }
    }

    /**
     * The host's popup window has closed. The item lists are dialogs, which close on their own,
     * so nothing is left to do.
     */
    public void onDismiss()
    {
    }

    public int getLinkType()
    {
        return mLinkType;
    }

    public void setLinkType(int linkType)
    {
        mLinkType = linkType;
        resetLinks();
    }

    public int getCooperationTypeId()
    {
        return mCooperationTypeId;
    }

    public void setCooperationTypeId(int cooperationTypeId)
    {
        mCooperationTypeId = cooperationTypeId;
        resetLinks();
    }

    public String getFilterString()
    {
        return mFilterString;
    }

    public void setFilterString(String filterString)
    {
        mFilterString = filterString;
        resetLinks();
    }

    public void setLinkifyTextColor(int linkifyTextColor)
    {
        mLinkifyTextColor = linkifyTextColor;
        resetLinks();
    }

    public void setLinkifyTextUnderline(boolean linkifyTextUnderline)
    {
        mLinkifyTextUnderline = linkifyTextUnderline;
        resetLinks();
    }

    public void setLinkifyTextBold(boolean linkifyTextBold)
    {
        mLinkifyTextBold = linkifyTextBold;
        resetLinks();
    }

    public LinkedDataPretreater getLinkedDataPretreater()
    {
        return mLinkedDataPretreater;
    }

    public void setLinkedDataPretreater(LinkedDataPretreater linkedDataPretreater)
    {
        mLinkedDataPretreater = linkedDataPretreater;
        resetLinks();
    }

    public LinkedTypePretreater getLinkedTypePretreater()
    {
        return mLinkedTypePretreater;
    }

    public void setLinkedTypePretreater(LinkedTypePretreater linkedTypePretreater)
    {
        mLinkedTypePretreater = linkedTypePretreater;
        resetLinks();
    }

    /**
     * @return the maximum length set, or -1 when the text has none
     */
    public int getMaxLength()
    {
        return mMaxLength;
    }

    public void setMaxLength(int maxLength)
    {
        mMaxLength = maxLength;
        mHost.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }
}
