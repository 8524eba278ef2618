package com.zenlalio.android.view.cooperation;

/**
 * Used when no other data pretreater is set. A phone number (type 6) loses the spaces, dashes and
 * parentheses it is written with, so "(0755) 1234-5678" gives "075512345678"; other data is
 * returned unchanged.
 */
public class DefaultLinkedDataPretreater implements LinkedDataPretreater
{
    @Override
    public String pretreat(String linkedData, int cooperationType)
    {
        if (6 == cooperationType && null != linkedData)
        {
            return linkedData.replaceAll("[ ()\\-]", "");
        }
        return linkedData;
    }
}
