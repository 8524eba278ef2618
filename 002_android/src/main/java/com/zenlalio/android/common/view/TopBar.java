/*
 * Declares the contract for a top action bar whose content depends on the chosen TopBarStyle: a
 * title and subtitle, a custom view, a full or mini tab bar, a drop list, a cooperation control, a
 * menu, batch-edit controls or an OK/Cancel pair. Batch editing works through BatchCallBack, which
 * the bar asks for item counts and tells to select or clear all items; notifyBatchStateChanged
 * signals that those counts have changed. The OK/Cancel style reports its clicks through
 * ButtonStyleClickListener.
 */
package com.zenlalio.android.common.view;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

import com.zenlalio.android.view.DropView;
import com.zenlalio.android.view.tab.TabBar;

/**
 * action bar 
 */
public interface TopBar {

    enum TopBarStyle {

        TOP_BAR_GONE_STYLE,
        TOP_BAR_NOTMAL_STYLE,
        TOP_BAR_DROP_LIST_STYLE,
        TOP_BAR_TAB_STYLE,
        TOP_BAR_COOPERATION_STYLE,
        TOP_BAR_BATCH_EDIT_STYLE,
        TOP_BAR_OK_CANCEL_BUTTON_STYLE,
        TOP_BAR_CUSTOM_STYLE,
    }
    
    /**
     * Upper bound for action buttons on the top bar; the bottom bar declares its own limit of 4.
     */
    public static final int MAX_ACTION_BUTTON_COUNT = 2;

    void setTopBarStyle(TopBarStyle topBarStyle);

    TopBarStyle getTopBarStyle();

    /**
     * set the background of top bar
     */
    void setBackground(Drawable background);

    void setTopBarTitle(int titleId);

    void setTopBarTitle(CharSequence title);

    void setTopBarSubtitle(int resId);

    void setTopBarSubtitle(CharSequence subtitle);

    /**
     * set custom view of top bar
     */
    void setTopBarCustomView(View view);

    View getTopBarCustomView();

    TabBar getTabBar();

    void setMiniTabBarVisible(boolean visible);

    TabBar getMiniTabBar();

    void setDisplayUpView(boolean display);

    void setUpViewDrawable(Drawable drawable);

    void setUpViewOnClickListener(View.OnClickListener clickListener);

    int getHeight();

    DropView getDropListView();

    void setCooperationOnClickListener(View.OnClickListener onClickListener);

    void setCooperationType(boolean encrypt, int type);

    Menu getMenu();

    void inflateMenu(int menuRes);

    void hide();

    void show();

    void setBatchCallBack(BatchCallBack batchCallBack);

    void setBatchExitListener(View.OnClickListener exitListener);

    void setBatchVisible(boolean isShow);

    void notifyBatchStateChanged();

    void setButtonStyleClickListener(ButtonStyleClickListener listener);

    public interface BatchCallBack {

        void onSelectAllItems();

        void onClearAllItems();

        int getTotalItemCount();

        int getCheckedItemCount();
    }

    /**
     * Receives the clicked view together with ACTION_OK or ACTION_CANCEL, so one listener can
     * serve both buttons.
     */
    public interface ButtonStyleClickListener {
        public static final int ACTION_OK = 0;

        public static final int ACTION_CANCEL = 1;

        void onClick(View v, int action);
    }
}
