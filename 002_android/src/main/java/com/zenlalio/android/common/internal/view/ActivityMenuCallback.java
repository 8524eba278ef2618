package com.zenlalio.android.common.internal.view;

import android.app.Activity;
import android.view.MenuItem;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;

/**
 * Hands the items picked in a bar's menu to the activity, as its options menu would:
 * onMenuItemSelected, and from there onOptionsItemSelected.
 */
class ActivityMenuCallback implements MenuBuilder.Callback {
    private final Activity mActivity;

    ActivityMenuCallback(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return mActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
