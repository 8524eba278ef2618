package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Switch button with two kinds of status.
 * 
 */
public class SwitchButton extends ButtonSingleSelect {
    
    /** Switch Listener to handle click event **/
    public static class SwitchButtonListener {
        /**
         * Subclass and override only the callbacks needed; both do nothing by default.
         */
        public void onBtnClick(View view) {
        }
        
        public void offBtnClick(View view) {
        }
    }
    
    public enum ButtonType {
        /**
         * Index 0 is on and index 1 is off. Texts and click listeners follow the same order.
         */
        TYPY_OFF, TYPY_ON;
    }
    
    private SwitchButtonListener mSwitchButtonListener = null;
    
    private View.OnClickListener offBtnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            if (null != mSwitchButtonListener) {
                mSwitchButtonListener.offBtnClick(view);
            }
        }
    };
    
    private View.OnClickListener onBtnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            if (null != mSwitchButtonListener) {
                mSwitchButtonListener.onBtnClick(view);
            }
        }
    };
    
    private MultiButtonLayout.MultiButtonListener switchMultiButtonListener = null;
    
    public SwitchButton(Context context) {
        super(context);
        internalInit();
    }
    
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }
    
    @Override
    protected void initialize() {
        super.initialize();
        mBtnHeight = getContext().getResources().getDimensionPixelSize(34144308);
        mDrawableLeftSelected = getDrawableById(34078956);
        // Left and right use the same drawable, so both buttons look alike in each state.
        mDrawableRightSelected = getDrawableById(34078956);
        mDrawableLeftUnselected = getDrawableById(34078957);
        mDrawableRightUnselected = getDrawableById(34078957);
        this.setBackgroundResource(34078854);
    }
    
    private void internalInit() {
        switchMultiButtonListener = new MultiButtonLayout.MultiButtonListener();
        
        // On text first, then off text, matching the button indices.
        switchMultiButtonListener.setBtnTextResids(new int[] {34209805,
                34209806 });
        
        switchMultiButtonListener
                .setBtnOnClickListener(new View.OnClickListener[] {onBtnClickListener, offBtnClickListener });
        
        // if no argument, default to on button
        setSelectButton(ButtonType.TYPY_ON);
    }
    
    /**
     * To set the specified switch button(On or Off) as selected.
     * 
     * @param type
     *            - Indicate which button to be set selected.
     */
    public void setSelectButton(ButtonType type) {
        // type must not be null, because switching on a null enum throws NullPointerException.
        switch (type) {
            case TYPY_ON:
                switchMultiButtonListener.setSelectedBtnIndex(0);
                break;
            case TYPY_OFF:
            default:
                switchMultiButtonListener.setSelectedBtnIndex(1);
                break;
        }
        
        // The shared listener is registered again so the new index takes effect.
        this.setMultiBtnListener(switchMultiButtonListener);
        return;
    }
    
    /**
     * To retrieve the selected button(On or Off).
     * 
     * @return TYPY_OFF - If Off button was selected TYPY_ON - If On button was
     *         selected
     */
    public ButtonType getSelectButton() {
        // Any index other than 0 is reported as off.
        if (0 == getSelectedBtnIndex()) {
            // the first button is selected
            return ButtonType.TYPY_ON;
            
        } else {
            // the second button is selected
            return ButtonType.TYPY_OFF;
        }
    }
    
    public final void setSwitchButtonListener(SwitchButtonListener listener) {
        mSwitchButtonListener = listener;
    }
    
    /**
     * Set the texts of two buttons .
     * 
     * @param resIds
     *            - An array which including the resource ids of two
     *            buttontexts.
     *            You should provide two resource ids within this array.
     */
    public final void setBtnTextResids(int[] resIds) {
        // Needs exactly two ids, on first; the listener is registered again to apply them.
        switchMultiButtonListener.setBtnTextResids(resIds);
        
        this.setMultiBtnListener(switchMultiButtonListener);
    }
}
