/*
 * Empty click callbacks for a composite field's parts and whole layout, so a subclass overrides
 * only the callbacks it needs.
 */
package com.zenlalio.android.view;

import android.view.View;

/**
 * 组合视图中各子元素的点击事件
 */
public class CompositedTextOnClickListener {

    public void onLeftImageClick(View v) {

    }

    public void onRightImageClick(View v) {

    }

    public void onLayoutClick(View v) {

    }

    public void onFixedTextClick(View v) {

    }

    public void onInputTextClick(View v) {

    }
}
