package com.zenlalio.android.scrollcontrol;

/**
 * Set and read the string value the scroll has selected.
 */
public interface IScrollData {

    /**
     * Get the value selected by the scroll.
     * 
     * @return The value selected by the scroll
     * @hide
     */
    public String onGetScrollData();

    /**
     * Set the value selected by the scroll.
     * 
     * @param str
     *            The string selected in scroll list
     * @hide
     */
    public void onSetScrollData(String str);
}
