package com.zenlalio.android.scrollcontrol;

/**
 * Plain holder for the selected position; it reads 0 until onSetSelectIndex is called.
 */
public class ISelectIndexImpl implements ISelectIndex {

    private int mSelectID;

    /**
     * The position of the subview.
     * <p>
     * This value is used to set the default selected option.
     * 
     * @param ipos
     *            The position of the selected option
     * @hide
     */
    public void onSetSelectIndex(int ipos) {
        mSelectID = ipos;
    }

    /**
     * Get the position of the subview.
     * 
     * @return The position of the subview
     * @hide
     */
    public int onGetSelectIndex() {
        return mSelectID;
    }
}
