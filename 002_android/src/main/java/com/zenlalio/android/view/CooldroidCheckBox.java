/*
 * Wraps a CompositedCheckBox, taken from getView after setViewResid with the composite_checkbox
 * layout, and forwards text, color, checked state and change listeners to it. A click anywhere on
 * this view toggles the box. setItemKeyListener adds a key listener that flips the state on
 * DPAD-center down and then calls the caller's listener.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.zenlalio.android.R;

/**
 * 包含CheckBox的多选框,通过是否选中check来显示和隐藏checkbox<br>
 * 不需要调用setVisible()函数来显示或隐藏<br>
 * 
 * <pre>
 * 示例:
 * &lt;com.zenlalio.android.view.CooldroidCheckBox
 *              style="@style/ItemLayoutStylePad"
 *              android:id="@+id/item_mulitple_choice_createanothercontact"
 *              android:text="@string/desktop_mulitple_choice_createanothercontact" /&gt;<br>
 * 
 * 项目需知选中状态则调用 mCheckBox = (CooldroidCheckBox)
 *                                   findViewById(R.id.item_mulitple_choice_createanothercontact);<br>
 *                         mCheckBox.setChecked(true);
 * <br>
 * 不需要实时监听选中状态则不用添加OnCheckedChangeListener()<br>
 */
public class CooldroidCheckBox extends BaseOnTouchView {

    CompositedCheckBox mCheckBox;
    /**
     * This holds the caller's key listener, read only inside the wrapper installed by
     * setItemKeyListener.
     */
    OnKeyListener mListener;

    public CooldroidCheckBox(Context context) {
        this(context, null);
    }

    public CooldroidCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    private void internalInit() {
        // The layout id must be set before getView, whose result is cast to CompositedCheckBox.
        setViewResid(R.layout.composite_checkbox);
        mCheckBox = (CompositedCheckBox) getView();
        setToggleBackground(true);

        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mCheckBox.toggle();
            }
        });
    }

    public final CompositedCheckBox getCheckBox() {
        return mCheckBox;
    }

    public final void setText(CharSequence text) {
        mCheckBox.setText(text);
    }

    public final void setText(int resid) {
        mCheckBox.setText(resid);
    }

    public final void setTextColor(int colors) {
        mCheckBox.setTextColor(colors);
    }

    public final void setChecked(boolean newState) {
        mCheckBox.setChecked(newState);
    }

    public final boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        mCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * 设置按键监听，按下确认键时切换选中状态后再交给监听处理
     */
    public final void setItemKeyListener(OnKeyListener l) {
        // A null argument only clears mListener; a wrapper installed earlier stays, keeps toggling
        // and skips the callback.
        mListener = l;
        if (l == null)
            return;
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is consumed, and true is returned whatever the caller's listener
                // returns; other keys and key-up return false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isChecked()) {
                        mCheckBox.setChecked(false);
                    } else {
                        mCheckBox.setChecked(true);
                    }

                    if (mListener != null) {
                        mListener.onKey(v, keyCode, event);
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
