package com.zenlalio.android.scrollcontrol;

/**
 * Do-nothing IEndScroll for callers that need no end-of-scroll action.
 */
public class EndScrollImpl implements IEndScroll {

    /**
     * Will automatically call this method after end to scroll.
     * 
     * @hide
     */
    public void onEndScroll() {
    // do nothing
    }

}
