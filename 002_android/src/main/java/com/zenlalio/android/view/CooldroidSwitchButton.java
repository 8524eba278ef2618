/*
 * Same wrapper as the slidable variant: it inflates a SlidableSwitchButton through LayoutUtils
 * into this FrameLayout and forwards state, listener and enable calls. It also forwards animation
 * control and the switch-changed trigger. The inner button exists only after init, which runs from
 * the one-argument constructor or from onFinishInflate after XML inflation. Calls made before then
 * would dereference null.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenlalio.android.utils.LayoutUtils;

public class CooldroidSwitchButton extends FrameLayout {
    private SlidableSwitchButton slidableSwitchButton;

    public CooldroidSwitchButton(Context aContext) {
        super(aContext);
        init();
    }

    public CooldroidSwitchButton(Context aContext, AttributeSet aAttrSet) {
        this(aContext, aAttrSet, 0);
    }

    public CooldroidSwitchButton(Context aContext, AttributeSet aAttrSet,
                                         int aDefStyle) {
        super(aContext, aAttrSet, aDefStyle);
    }

    private void init() {
        slidableSwitchButton = (SlidableSwitchButton) LayoutUtils.setLayout(mContext, this, 33685541);
    }

    /**
     * XML inflation reaches this point after the attribute constructors, which do not call init
     * themselves.
     */
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }
    
    public void setSwitchButtonListener(SlidableSwitchButton.OnSwitchListener aOnSwitchListener) {
        slidableSwitchButton.setOnSwitchListener(aOnSwitchListener);
    }
    
    /**
     * TYPY_ON switches on; every other value, null included, switches off.
     */
    public void setButtonType(SwitchButton.ButtonType aButtonType) {
        if(aButtonType == SwitchButton.ButtonType.TYPY_ON) {
            slidableSwitchButton.setSwitch(true);
        }else {
            slidableSwitchButton.setSwitch(false);
        }
    }
    
    public final void setAnimation(boolean mAnimation) {
        slidableSwitchButton.setAnimation(mAnimation);
    }

    public boolean getAnimationEx() {
        return slidableSwitchButton.getAnimationEx();
    }
    
    protected final void runSwtichChanged(boolean needRun) {
        slidableSwitchButton.runSwtichChanged(needRun);
    }
    
    /**
     * Maps the inner boolean back to the two ButtonType values: true gives TYPY_ON, false gives
     * TYPY_OFF.
     */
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
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slidableSwitchButton.setEnabled(enabled);
    }
}
