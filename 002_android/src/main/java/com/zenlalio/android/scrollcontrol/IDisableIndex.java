package com.zenlalio.android.scrollcontrol;

import java.util.List;

/**
 * Positions of child views marked as disabled for scrolling into.
 */
public interface IDisableIndex {

    /**
     * The disabled subview positions in the list.
     * 
     * @return the position array disabled
     * @hide
     */
    public List<Integer> onGetDisableIndex();

    /**
     * The disabled subview positions in the list.
     * 
     * @param list
     *            the position array disabled
     * @hide
     */
    public void onSetDisableIndex(List<Integer> list);
}
