package com.zenlalio.android.scrollcontrol;

/**
 * Callback run after a scroll ends; EndScrollImpl does nothing.
 */
public interface IEndScroll {

    /**
     * Will automatically call this method after end to scroll.
     * 
     * @hide
     */
    public void onEndScroll();
}
