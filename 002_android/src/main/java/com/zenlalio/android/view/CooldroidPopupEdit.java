/*
 * Builds a compound input row from a white RelativeLayout inflated from a layout resource. The
 * layout holds a left button, a right button and an AutoPopupEditEx, and all three are exposed as
 * public fields once a constructor has run. Both constructors call init, which sets up the
 * listeners on the popup edit. onLayout later recomputes how far below the field its drop-down
 * appears.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.view.popupedit.AutoPopupEditEx;
import com.zenlalio.android.view.popupedit.OnPopupChangeListener;
import com.zenlalio.android.view.popupedit.OnTextChangeListener;

public class CooldroidPopupEdit extends LinearLayout {
    public android.widget.Button mLeftBtn = null;
    public AutoPopupEditEx mPopupEdit = null;
    public android.widget.Button mRightBtn = null;

    private Context mContext;
    private RelativeLayout mChild = null;

    public CooldroidPopupEdit(Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    public CooldroidPopupEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.init();
    }

    private void init() {
        // Clearing first leaves the inflated child as the only view in this layout.
        this.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this layout as root with attachToRoot false lets its layout parameters be
        // generated from this parent, while the view itself is added explicitly below.
        mChild = (RelativeLayout) inflater.inflate(R.layout.common_layout_cooldroid_popupedit, this,
                false);
        mChild.setBackgroundColor(Color.WHITE);
        addView(mChild);

        mLeftBtn = (android.widget.Button) mChild.findViewById(R.id.BtnLeft);
        mRightBtn = (android.widget.Button) mChild.findViewById(R.id.ImgBtnRight);
        mPopupEdit = (AutoPopupEditEx) mChild.findViewById(R.id.AutoPopupEdit);
        mPopupEdit.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        mPopupEdit.setPoputEditOnTextChangeListener(new OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        mPopupEdit.getEditText().setPrivateImeOptions("IME_YLIME_NUMBER");
        mPopupEdit.setPopupChangeListener(new OnPopupChangeListener() {
            @Override
            public void onPopupButtonShow(String address, String text) {
                // When the popup edit reports no text, the address is written into the edit field.
                if (text.equals("")) {
                    mPopupEdit.setInforTextOnEditText(address);
                }
            }

            @Override
            public void onPopupButtonDeleted(String address, String text, int index) {
                Log.e("AutoPopupEditEx", "deletedText info = " + text);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // If the left button reaches lower than the edit text, the offset is 5 plus the gap
        // between their bottoms, so bottoms of 60 and 50 give 15. Otherwise it is 5 plus the edit
        // text's bottom, so a bottom of 50 gives 55.
        int dovAdd = 0;
        if (mLeftBtn.getBottom() > mPopupEdit.getEditText().getBottom()) {
            dovAdd += (5 + (mLeftBtn.getBottom() - mPopupEdit.getEditText().getBottom()));
        } else {
            dovAdd += (5 + mPopupEdit.getEditText().getBottom());
        }
        mPopupEdit.setDropDownVerticalOffset(dovAdd);
    }
}
