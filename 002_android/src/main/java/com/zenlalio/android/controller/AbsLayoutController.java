/*
 * Base class that wraps one ViewGroup of an Activity and forwards layout, padding, gravity,
 * background and visibility changes on it to LayoutUtils. Subclasses get the activity, the
 * container and a LayoutInflater, which the constructor obtains from the activity once.
 */
package com.zenlalio.android.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.utils.LayoutUtils;

public abstract class AbsLayoutController {

    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    private ViewGroup mViewGroup;

    protected AbsLayoutController(Activity activity, ViewGroup viewGroup) {
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity = activity;
        mViewGroup = viewGroup;
    }

    public final ViewGroup getViewGroup() {
        return mViewGroup;
    }

    public final LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public final Activity getActivity() {
        return mActivity;
    }

    /**
     * Fills the wrapped container from a layout resource through LayoutUtils, using the inflater
     * from the constructor, and returns the resulting view.
     */
    public final View setLayout(int resid) {
        return LayoutUtils.setLayout(mLayoutInflater, mViewGroup, resid);
    }

    public void setGravity(int gravity) {
        LayoutUtils.setGravity(mViewGroup, gravity);
    }

    public void setBackground(Drawable background) {
        LayoutUtils.setBackground(mViewGroup, background);
    }

    public void setBackground(int resid) {
        LayoutUtils.setBackground(mViewGroup, resid);
    }

    public void setBackgroundByArgb(int resid) {
        LayoutUtils.setBackgroundByArgb(mViewGroup, resid);
    }

    public void setBackgroundByColor(int resid) {
        // Unlike the other background setters, this one also passes the activity to LayoutUtils.
        LayoutUtils.setBackgroundByColor(mActivity, mViewGroup, resid);
    }

    public final View setLayout(View view) {
        return LayoutUtils.setLayout(mViewGroup, view);
    }

    public final void setPadding(int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
            int viewSpacingBottom) {
        LayoutUtils.setPadding(mViewGroup, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    /**
     * Hiding defaults to View.GONE. The three-argument form lets callers choose another state for
     * the hidden case, such as View.INVISIBLE, which keeps the view's space.
     */
    public final void setViewVisible(View view, boolean visible) {
        setViewVisible(view, visible, View.GONE);
    }

    public final void setViewVisible(View view, boolean visible, int gone_state) {
        LayoutUtils.setViewVisible(view, visible, gone_state);
    }

    /**
     * Toggles the wrapped container itself rather than a given child view.
     */
    public final void setVisible(boolean visible) {
        setVisible(visible, View.GONE);
    }

    public final void setVisible(boolean visible, int gone_state) {
        LayoutUtils.setViewVisible(mViewGroup, visible, gone_state);
    }
}
