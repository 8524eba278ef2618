package com.zenlalio.android.view.cooperation;

/**
 * Turns the text of a link into the data that its cooperation items receive.
 */
public interface LinkedDataPretreater
{
    /**
     * @param linkedData the text of the link
     * @param cooperationType the cooperation type id of the link
     * @return the data for the items; callers treat null as ""
     */
    String pretreat(String linkedData, int cooperationType);
}
