/*
 * Declares the contract for a bottom action bar: a style switch, a menu that can be inflated, an
 * attached sliding menu, show and hide with optional animation, and motion driven by page-scroll
 * offsets.
 */
package com.zenlalio.android.common.view;

import android.view.Menu;

import com.zenlalio.android.common.view.slide.SlidingMenu;

public interface BottomBar {

    enum BottomBarStyle {
        BOTTOM_BAR_NORMAL_STYLE,
        BOTTOM_BAR_SLIDE_STYLE,
    }
    
    public static final int MAX_ACTION_BUTTON_COUNT = 4;
    
    void setBottomBarStyle(BottomBarStyle bottomBarStyle);

    int getHeight();

    Menu getMenu();

    void inflateMenu(int menuRes);

    void attachSlidingMenu(SlidingMenu slidingMenu);

    void hide();

    void show();

    void show(boolean needAnimation);

    void hide(boolean needAnimation);

    void animateOnPageScroll(float positionOffset);

    void animateOnPageScroll(float positionOffset, boolean scrollToLeft);
}
