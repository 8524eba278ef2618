package com.zenlalio.android.common.internal.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The animated TabBar of the top bar's tab style: a tab that gets selected fades in.
 */
public class AnimationTabBarImpl extends TabBarImpl {

    private static final long SELECT_ANIMATION_DURATION = 200;

    public AnimationTabBarImpl(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected void onTabViewSelected(View tabView) {
        tabView.setAlpha(0.4f);
        tabView.animate().alpha(1f).setDuration(SELECT_ANIMATION_DURATION);
    }
}
