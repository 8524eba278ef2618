/*
 * Hosts a SlidableSwitchButton inflated through LayoutUtils and exposes its on/off state, listener
 * and enabled flag. With the one-argument constructor the inner button is created at once in init.
 * When the view is inflated from XML it is created in onFinishInflate instead. Until one of those
 * runs the field is null, so every method here needs that first.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenlalio.android.utils.LayoutUtils;

public class CooldroidSlidableSwitchButton extends FrameLayout {
    private SlidableSwitchButton slidableSwitchButton;

    public CooldroidSlidableSwitchButton(Context aContext) {
        super(aContext);
        init();
    }

    public CooldroidSlidableSwitchButton(Context aContext, AttributeSet aAttrSet) {
        this(aContext, aAttrSet, 0);
    }

    public CooldroidSlidableSwitchButton(Context aContext, AttributeSet aAttrSet,
                                         int aDefStyle) {
        super(aContext, aAttrSet, aDefStyle);
    }

    private void init() {
        slidableSwitchButton = (SlidableSwitchButton) LayoutUtils.setLayout(mContext, this, 33685541);
    }

    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }
    
    public void setSwitchButtonListener(SlidableSwitchButton.OnSwitchListener aOnSwitchListener) {
        slidableSwitchButton.setOnSwitchListener(aOnSwitchListener);
    }
    
    /**
     * TYPY_ON switches the button on; any other value, null included, switches it off.
     */
    public void setButtonType(SwitchButton.ButtonType aButtonType) {
        if(aButtonType == SwitchButton.ButtonType.TYPY_ON) {
            slidableSwitchButton.setSwitch(true);
        }else {
            slidableSwitchButton.setSwitch(false);
        }
    }
    
    public SwitchButton.ButtonType getSelectButton() {
        boolean isOn = slidableSwitchButton.isOn();
        if(isOn) {
            return SwitchButton.ButtonType.TYPY_ON;
        }else {
            return SwitchButton.ButtonType.TYPY_OFF;
        }
    }

    public boolean isOn() {
        return slidableSwitchButton.isOn();
    }
    
    /**
     * The enabled state is also pushed to the inner button, because enabling or disabling a
     * container does not reach its children on its own.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slidableSwitchButton.setEnabled(enabled);
    }
}
