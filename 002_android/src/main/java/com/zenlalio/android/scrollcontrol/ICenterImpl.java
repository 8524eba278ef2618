package com.zenlalio.android.scrollcontrol;

/**
 * Plain holder for the center index; it reads 0 until set.
 */
public class ICenterImpl implements ICenterIndex {

    private int index;

    /**
     * Get the holding option of the center.
     * 
     * @return The holding position of the center.
     * @hide
     */
    public int onGetCenterIndex() {
        return index;
    }

    /**
     * Set the holding option of the center.
     * 
     * @param index
     *            The holding position of the center
     * @hide
     */
    public void onSetCenterIndex(int index) {
        this.index = index;
    }
}
