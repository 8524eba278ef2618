package com.zenlalio.android.controller;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Supplies the titles, icons and click callbacks of a button group (see BaseButtonGroup). Apps
 * extend it and override what their buttons use: the lists default to null (no titles, no
 * icons) and the callbacks do nothing.
 */
public class ButtonGroupProcessor {

    /** Titles as strings; they win over initButtonsTitleByResid. */
    public String[] initButtonsTitleByString() {
        return null;
    }

    /** Titles as string resource ids. */
    public int[] initButtonsTitleByResid() {
        return null;
    }

    /** Icons as drawable resource ids. */
    public int[] initButtonsIconResId() {
        return null;
    }

    /** Icons as drawables; they win over initButtonsIconResId. */
    public Drawable[] initButtonsIconDrawable() {
        return null;
    }

    public void onFirstButtonClick(View view) {
    }

    public void onSecondButtonClick(View view) {
    }

    public void onThirdButtonClick(View view) {
    }

    public void onFourthButtonClick(View view) {
    }

    public void onFifthButtonClick(View view) {
    }
}
