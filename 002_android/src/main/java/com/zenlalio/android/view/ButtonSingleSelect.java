/*
 * Sets the inherited select mode to SINGLE_MODE after each parent constructor runs, and adds
 * setButtonEnabled as a pass-through to the inherited setButtonEnable.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 单选模式的多按钮布局
 */
public class ButtonSingleSelect extends MultiButtonLayout {

    public ButtonSingleSelect(Context context) {
        super(context);
        internalInit();
    }

    public ButtonSingleSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    private void internalInit() {
        mSelectMode = MultiButtonLayout.SelectMode.SINGLE_MODE;
    }

    public void setButtonEnabled(boolean isEnabled) {
        setButtonEnable(isEnabled);
    }
}
