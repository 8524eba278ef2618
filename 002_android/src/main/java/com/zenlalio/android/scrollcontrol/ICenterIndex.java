package com.zenlalio.android.scrollcontrol;

/**
 * Set and read the center position index as a pair.
 */
public interface ICenterIndex {

    /**
     * Get the holding position of the center.
     * 
     * @return The holding position of the center
     * @hide
     */
    public int onGetCenterIndex();

    /**
     * Set the holding position of the center.
     * 
     * @param index
     *            The holding position of the center
     * @hide
     */
    public void onSetCenterIndex(int index);
}
