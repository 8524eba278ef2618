package com.zenlalio.android.scrollcontrol;

/**
 * Index of the selected child, also used as the default selection.
 */
public interface ISelectIndex {

    /**
     * The position of the subview.
     * <p>
     * This value is used to set the default selected option.
     * 
     * @param ipos
     *            The position of the selected option
     * @hide
     */
    public void onSetSelectIndex(int ipos);

    /**
     * Get the position of the subview.
     * 
     * @return The position of the subview
     * @hide
     */
    public int onGetSelectIndex();
}
