/*
 * Handles a click on a linkified span by showing a single-choice dialog of cooperation actions for
 * the span's data. A click runs the data through the data pretreater, asks the type pretreater
 * whether a menu is wanted, copies the cached items for the style id, drops excluded ones and
 * builds matching display strings. For style 6 it may prepend a disabled caller-location row and
 * looks up contact names and ids. It then titles the dialog with those names and turns the
 * join-contact item into a contact-details lookup. Choosing a row either opens contact details or
 * runs the item's action with the pretreated data.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenlalio.android.R;
import com.zenlalio.android.cooperation.CooperationItemBean;
import com.zenlalio.android.cooperation.CooperationUtils;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DefaultLinkifySpanClickListener implements View.OnClickListener
{
    /**
     * Kept so that onClick can ignore clicks while it is showing and dismiss() can close it.
     */
    private AlertDialog dialog = null;

    private Context mContext;

    private String mLinkifiedData;

    private int mStyleID;

    /**
     * When non-null it occupies dialog row 0, which shifts every action row down by one.
     */
    private String mCallerAddrString = null; // location of the phone number, shown as the first item

    private ArrayList<CharSequence> mItemString = null; // item strings of menu

    /**
     * Filled together with mPhoneID, so the name at position n belongs to mPhoneID.get(n). The
     * contact chooser relies on this pairing.
     */
    private ArrayList<String> mPhoneDisplayName = null; // name of phone owner

    private ArrayList<Long> mPhoneID = null;

    private DefaultLinkedTypePretreater mDefaultLinkedTypePretreater = null;

    private LinkedTypePretreater mLinkedTypePretreater = null;

    private LinkedDataPretreater mLinkedDataPretreater = null;

    private DefaultLinkedDataPretreater mDefaultLinkedDataPretreater = new DefaultLinkedDataPretreater();

    /**
     * Only read from resources when the default locale is Chinese with country CN; otherwise it
     * stays false and no location row is shown.
     */
    private boolean mHasAddAdscription = false;

    private String char_append = ","; // separator between display names

    private String mFilterString;

    public DefaultLinkifySpanClickListener(Context context, String linkifiedData, int styleID)
    {
        this.mLinkifiedData = linkifiedData;
        this.mStyleID = styleID;
        mContext = context;

        String temp = mContext.getResources().getString(R.string.yl_public_cooperation_append_char);
        // The resource text is padded with one space on each side and used as the separator in
        // appendDispayName.
        char_append = " " + temp + " ";

        String language = java.util.Locale.getDefault().getLanguage();
        if (java.util.Locale.CHINESE.getLanguage().equals(language)
                && java.util.Locale.getDefault().getCountry().equals("CN"))
        {
            mHasAddAdscription = mContext.getResources().getBoolean(R.bool.yl_feature_phone_adscription);
        }

        // Always null at this point, so a default type pretreater is always created here.
        if (null == mDefaultLinkedTypePretreater)
        {
            mDefaultLinkedTypePretreater = new DefaultLinkedTypePretreater(mContext);
        }
    }

    public void setLinkifyString(String linkifiedData)
    {
        this.mLinkifiedData = linkifiedData;
        // A caller location is looked up only for style 6 with the location feature enabled; every
        // other case clears it, so no extra row appears.
        if (6 == mStyleID)
        {
            if (mHasAddAdscription)
            {
                mCallerAddrString = Adscription.getAdscription(mContext, mLinkifiedData);
            }
            else
            {
                mCallerAddrString = null;
            }
        }
        else
        {
            mCallerAddrString = null;
        }

    }

    public void setLinkifyType(int styleID)
    {
        // Recomputes the location only when the style actually changes and data has already been
        // set.
        if (this.mStyleID != styleID)
        {
            this.mStyleID = styleID;
            if (null != mLinkifiedData)
            {
                setLinkifyString(this.mLinkifiedData);
            }
        }

    }

    public void setFilterString(String filterString)
    {
        this.mFilterString = filterString;
    }

    public void setLinkedDataPretreater(LinkedDataPretreater linkedDataPretreater)
    {
        mLinkedDataPretreater = linkedDataPretreater;
    }

    public void setLinkedTypePretreater(LinkedTypePretreater linkedTypePretreater)
    {
        mLinkedTypePretreater = linkedTypePretreater;
    }

    public void dismiss()
    {
        if (null != dialog && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    private String processLinkedData()
    {
        String result = null;
        if (null != mLinkedDataPretreater)
        {
            result = mLinkedDataPretreater.pretreat(mLinkifiedData, mStyleID);
        }
        else
        {
            result = mDefaultLinkedDataPretreater.pretreat(mLinkifiedData, mStyleID);
        }
        if (TextUtils.isEmpty(result))
        {
            result = "";
        }
        return result;
    }

    /**
     * Joins the non-empty names and appends the raw data in parentheses. For names ["A", null,
     * "B"] and separator " / ", the buffer becomes " / A / B(555)" and cutting the leading
     * separator gives "A / B(555)". With no non-empty name the buffer stays empty and "" is
     * returned.
     */
    private String appendDispayName(ArrayList<String> names)
    {
        if (names.isEmpty())
        {
            return "";
        }
        int maplen = names.size();
        StringBuffer retResult = new StringBuffer();
        for (int i = 0; i < maplen; i++)
        {
            String n = names.get(i);
            if (null != n && n.length() > 0)
            {
                retResult.append(char_append);
                retResult.append(n);
            }
        }
        if (retResult.length() > char_append.length())
        {
            retResult.append("(");
            retResult.append(mLinkifiedData);
            retResult.append(")");
            return retResult.substring(char_append.length(), retResult.length());
        }
        return "";
    }

    private void lookupTelephoneDetails(Long ids)
    {
        Intent intents = new Intent("com.zenlalio.android.contacts.action.CONTACTDETAIL");
        // The contact id is passed as a Long extra under "contact_id".
        intents.putExtra("contact_id", ids);
        mContext.startActivity(intents);

    }

    public void onClick(View widget)
    {
        // Together with the isShowing check, this stops repeated taps from stacking a second
        // dialog.
        synchronized (this)
        {
            if (null != dialog && dialog.isShowing())
            {
                return;
            }
            final String linkedData = processLinkedData();

            if (null == mLinkedTypePretreater)
            {
                mLinkedTypePretreater = mDefaultLinkedTypePretreater;
            }

            // No Menu exists here, so null is passed. A false result means the pretreater handled
            // the data itself, and no dialog is shown.
            if (mLinkedTypePretreater.pretreat(null, linkedData, mStyleID))
            {
                final List<CooperationItemBean> cachedItemBeans = CooperationDataCache.getItemByTypeId(mContext,
                        mStyleID);

                // With no cached items for this style nothing is shown.
                if (null == cachedItemBeans)
                {
                    return;
                }
                // Excluded items are removed from this copy, not from the cached list, and beans
                // may have their feature id and names rewritten (type 6 only, which is not cached).
                final List<CooperationItemBean> cooperationItemBeans = new ArrayList<CooperationItemBean>(
                        cachedItemBeans);
                // Kept by hand because the loop below removes elements while iterating.
                int itemcount = cooperationItemBeans.size();

                if (null == mItemString)
                {
                    mItemString = new ArrayList<CharSequence>();
                }
                else
                {
                    mItemString.clear();
                }

                // Defaults to the raw data, not the pretreated string.
                String titletext = mLinkifiedData;

                if (6 == mStyleID)
                {
                    if (mHasAddAdscription)
                    {
                        if (null == mCallerAddrString)
                        {
                            // Filled lazily from the pretreated data if setLinkifyString did not
                            // already compute it.
                            mCallerAddrString = Adscription.getAdscription(mContext, linkedData);
                        }
                        if (null != mCallerAddrString)
                            mItemString.add(mCallerAddrString);
                    }

                    if (mPhoneDisplayName == null)
                    {
                        mPhoneDisplayName = new ArrayList<String>();
                    }
                    else
                    {
                        mPhoneDisplayName.clear();
                    }

                    if (mPhoneID == null)
                    {
                        mPhoneID = new ArrayList<Long>();
                    }
                    else
                    {
                        mPhoneID.clear();
                    }

                    // Fills both lists for the raw number; an empty result leaves the join-contact
                    // item unchanged.
                    Adscription.getDisplayNameAndIDForNumber(mContext, mLinkifiedData, mPhoneDisplayName, mPhoneID);
                    titletext = appendDispayName(mPhoneDisplayName);
                    // Without any matched names the title falls back to the raw data.
                    if (titletext.isEmpty())
                    {
                        titletext = mLinkifiedData;
                    }

                }

                for (int i = 0; i < itemcount; i++)
                {
                    CooperationItemBean detailBean = cooperationItemBeans.get(i);

                    if (CooperationUtils.isExcluded(detailBean, mFilterString))
                    {
                        // Removing shifts the next item into position i, so both the count and i
                        // are decremented to examine it. For example, with [a, b, c] and b
                        // excluded at i=1, the list becomes [a, c], the count becomes 2 and the
                        // next pass checks c at i=1.
                        cooperationItemBeans.remove(detailBean);
                        itemcount--;
                        i--;
                    }
                    else
                    {
                        // mPhoneDisplayName is only filled on a style-6 click, so other styles
                        // never rewrite this item.
                        if (detailBean.getFeatureId().equals("JOIN_CONTACT_TEL") && null != mPhoneDisplayName
                                && !mPhoneDisplayName.isEmpty())
                        {
                            detailBean.setFeatureId("LOOKUP_TEL_DETAILS");
                            detailBean.setDisplayName(mContext.getResources().getString(
                                    R.string.yl_public_cooperation_lookupdetails));
                            detailBean.setDisplayNameEn(mContext.getResources().getString(
                                    R.string.yl_public_cooperation_lookupdetails_en));
                            detailBean.setDisplayNameTaiWan(mContext.getResources().getString(
                                    R.string.yl_public_cooperation_lookupdetails_tw));
                        }
                        // mItemString stays in the same order as the filtered beans after the
                        // optional location row, which the index mapping in the dialog listener
                        // depends on.
                        mItemString.add(CooperationUtils.getMenuDisplayName(detailBean));
                    }
                }

                // A textViewResourceId of 0 makes ArrayAdapter treat the whole row layout as the
                // TextView.
                MyAdapter adapter = new MyAdapter(mContext, R.layout.yl_framework_select_dialog_singlechoice_item, 0,
                        mItemString);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(titletext);

                builder.setAdapter(adapter, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        int index = which;
                        // With a location row, row 0 does nothing and the rest shift down; for
                        // example, row 2 maps to bean index 1.
                        if (null != mCallerAddrString)
                        {
                            if (which == 0)
                            {
                                return;
                            }
                            else
                            {
                                index = which - 1;
                            }

                        }

                        CooperationItemBean detailBean = cooperationItemBeans.get(index);
                        if (detailBean.getFeatureId().equals("LOOKUP_TEL_DETAILS"))
                        {
                            // A single matching contact opens directly; several contacts first
                            // show a chooser built from the names.
                            if (mPhoneDisplayName.size() == 1)
                            {
                                lookupTelephoneDetails(mPhoneID.get(0));
                            }
                            else
                            {
                                AlertDialog.Builder choose = new AlertDialog.Builder(mContext);
                                choose.setTitle(mContext.getResources().getString(
                                        R.string.yl_public_cooperation_dialogtelephone_title));
                                choose.setItems(
                                        mPhoneDisplayName.toArray(new CharSequence[mPhoneDisplayName.size()]),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1)
                                            {
                                                lookupTelephoneDetails(mPhoneID.get(arg1));
                                            }
                                        });
                                choose.show();
                            }
                        }
                        else
                        {
                            // The action receives the pretreated data rather than the raw link
                            // text.
                            CooperationUtils.executeAction(mContext, detailBean, linkedData);
                        }
                    }
                });
                dialog = builder.create();
                dialog.show();
            }
        }
    }

    private final class MyAdapter extends ArrayAdapter<CharSequence>
    {

        public MyAdapter(Context context, int resource, int textViewResourceId, List<CharSequence> objects)
        {
            super(context, resource, textViewResourceId, objects);
        }

        // The caller location item at the top is shown disabled.
        @Override
        public boolean isEnabled(int position)
        {
            // Row 0 is disabled only while a caller location is present.
            if (null != mCallerAddrString && 0 == position)
            {
                return false;
            }
            return true;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = super.getView(position, convertView, parent);
            // Mirrors isEnabled on the row view so that the disabled location row also looks
            // disabled.
            v.setEnabled(isEnabled(position));
            return v;
        }

    }
}
