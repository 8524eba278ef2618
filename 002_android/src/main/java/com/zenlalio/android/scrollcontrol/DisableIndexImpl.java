package com.zenlalio.android.scrollcontrol;

import java.util.List;

/**
 * Keeps the given list by reference; it is null until set.
 */
public class DisableIndexImpl implements IDisableIndex {

    private List<Integer> mList;

    /**
     * Set the position to disable to scroll into.
     * 
     * @param list
     *            The position list
     * @hide
     */
    public void onSetDisableIndex(List<Integer> list) {
        mList = list;
    }

    /**
     * Get the position to disable to scroll into.
     * 
     * @return The position list
     * @hide
     */
    public List<Integer> onGetDisableIndex() {
        return mList;
    }
}
