package com.zenlalio.android.scrollcontrol;

/**
 * Callback run before a scroll starts, paired with IEndScroll.
 */
public interface IBeginScroll {

    /**
     * Will automatically call this method before start to scroll.
     * 
     * @hide
     */
    public void onBeginScroll();
}
