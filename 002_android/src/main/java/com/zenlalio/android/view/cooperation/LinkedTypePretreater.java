package com.zenlalio.android.view.cooperation;

import android.view.Menu;

/**
 * Decides, before the cooperation items of a link are listed, whether they are listed at all.
 */
public interface LinkedTypePretreater
{
    /**
     * @param menu the menu the items go into, or null when they go into a dialog
     * @param linkedData the pretreated linked data
     * @param cooperationType the cooperation type id of the link
     * @return true to list the items, false when the link has been handled here
     */
    boolean pretreat(Menu menu, String linkedData, int cooperationType);
}
