package com.zenlalio.android.scrollcontrol;

/**
 * Plain holder for the selected string; it is null until onSetScrollData is called.
 */
public class IScrollDataImpl implements IScrollData {

    private String mStrData;

    /**
     * Get the value selected by the scroll.
     * 
     * @return The value selected by the scroll
     * @hide
     */
    public String onGetScrollData() {
        return mStrData;
    }

    /**
     * Set the value selected by the scroll.
     * 
     * @param str
     *            The string selected in scroll list
     * @hide
     */
    public void onSetScrollData(String str) {
        mStrData = str;
    }
}
