/*
 * An input field that sits on a ScrollControl and hands typed text to it. On focus loss while
 * visible and with the scroll idle, or on Enter or D-pad center, it pads a one-character entry
 * with a leading zero, passes it to the scroll's setSelect and hides itself, calling the
 * listener's onBeforeGone and onAfterGone around the hide. Up and down keys step the scroll, and
 * Back hides the field without committing. The listener also sees every focus change and every key
 * before the field handles it.
 */
package com.zenlalio.android.scrollcontrol;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextInScroll extends EditText {
    /**
     * Prefix for single-character entries, so "7" is committed as "07".
     */
    private final static String STRING_0 = "0";

    /**
     * Optional; every callback is guarded by a null check.
     */
    private EditInScrollListener mListener = null;
    private ScrollControl mParentScroll = null;

    public EditTextInScroll(Context context) {
        super(context);
    }

    public EditTextInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextInScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParentScroll(ScrollControl scrollctrl) {
        mParentScroll = scrollctrl;
    }

    public ScrollControl getParentScroll() {
        return mParentScroll;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        setInputType(InputType.TYPE_NULL);  // 防止弹出键盘
        
        // Text is committed only on focus loss while the scroll is idle; while it is moving, the
        // field stays shown. Hiding the field (Back, Enter) takes its focus too, and commits nothing.
        if (!focused && getVisibility() == View.VISIBLE && mParentScroll != null
                && !mParentScroll.isScrolling()) {
            String strSelected = getText().toString();
            // Only length 1 is padded; "12" and an empty string pass unchanged.
            if (strSelected.length() == 1) {
                strSelected = STRING_0 + strSelected;
            }
            mParentScroll.setSelect(strSelected);
            if (mListener != null) {
                mListener.onBeforeGone();
            }
            setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onAfterGone();
            }
        }
        // Called on every focus change, after any commit and hide above.
        if (mListener != null) {
            mListener.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener sees each key first, but its return value is ignored, so it cannot consume
        // a key.
        if (mListener != null) {
            mListener.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            // Back hides the field without committing its text and consumes the key.
            case KeyEvent.KEYCODE_BACK:
                if (mListener != null) {
                    mListener.onBeforeGone();
                }
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onAfterGone();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT :
            case KeyEvent.KEYCODE_DPAD_RIGHT :

                // Left and right are swallowed while the scroll moves; when it is idle they fall
                // through to EditText handling.
                if (mParentScroll != null && mParentScroll.isScrolling()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN :
                // Up and down are consumed even when no scroll is attached.
                if (mParentScroll != null) {
                    mParentScroll.moveNext();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP :
                if (mParentScroll != null) {
                    mParentScroll.movePrevious();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER :
            case KeyEvent.KEYCODE_ENTER:
                // While the scroll is moving, Enter is consumed but nothing is committed or
                // hidden.
                if (mParentScroll != null && !mParentScroll.isScrolling()) {
                    String strSelected = getText().toString();
                    if (strSelected.length() == 1) {
                    	strSelected = STRING_0 + strSelected;
                    }
                    mParentScroll.setSelect(strSelected);
                    if (mListener != null) {
                        mListener.onBeforeGone();
                    }
                    setVisibility(View.GONE);
                    
                    if (mListener != null) {
                        mListener.onAfterGone();
                    }
                }
                return true;

        }
        // Keys not handled above, including left and right when idle, get the normal EditText
        // behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Set EditInScrollListener to the view.
     * 
     * @param listener
     *            The view of the listener
     * @hide
     */
    public void setEditTextInScrollListener(EditInScrollListener listener) {
        mListener = listener;
    }

    /**
     * Get EditInScrollListener of the view.
     * 
     * @return The EditInScrollListener of the view
     * @hide
     */
    public EditInScrollListener getEditTextInScrollListener() {
        return mListener;
    }
}
