/*
 * Builds an activity screen from one inflated frame that is split into title, body, button and
 * progress areas; each of the first three is driven by its own layout controller. setupContentView
 * must run first, because it inflates the frame hidden, looks up the areas, and creates and
 * initializes the controllers, and every other method dereferences those fields. The frame becomes
 * the activity's content and is made visible only when setBodyLayout is called, so filling the
 * body is the step that displays the screen. Styling calls for the title, body, buttons and the
 * whole frame go to the matching controller or to LayoutUtils.
 */
package com.zenlalio.android.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.utils.LayoutUtils;

public class ActivityController {

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private ViewGroup mTotalLayout;
    private ViewGroup mBodyLayout;
    private ViewGroup mButtonLayout;
    private ViewGroup mTitleLayout;
    private ViewGroup mProgressLayout;

    private BodyLayoutController mBodyLayoutController;
    private ButtonLayoutController mButtonLayoutController;
    private TitleLayoutController mTitleLayoutController;

    public ActivityController(Activity activity) {
        this.mActivity = activity;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void setupContentView(Bundle savedInstanceState, int layoutId) {
        // Inflated without a parent and kept GONE, so nothing appears until setBodyLayout installs
        // and shows it.
        mTotalLayout = (ViewGroup) mLayoutInflater.inflate(33685529, null, false);
        mTotalLayout.setVisibility(View.GONE);

        mTitleLayout = (ViewGroup) mTotalLayout.findViewById(33816666);
        mBodyLayout = (ViewGroup) mTotalLayout.findViewById(33816673);
        mButtonLayout = (ViewGroup) mTotalLayout.findViewById(33816669);

        // Each controller is initialized right after it is constructed, before any layout is
        // placed in its area.
        mTitleLayoutController = new TitleLayoutController(mActivity, mTitleLayout);
        mTitleLayoutController.initialize();

        mProgressLayout = (ViewGroup) mTotalLayout.findViewById(33816670);

        mBodyLayoutController = new BodyLayoutController(mActivity, mBodyLayout);
        mBodyLayoutController.initialize();
        
        mButtonLayoutController = new ButtonLayoutController(mActivity, mButtonLayout);
        mButtonLayoutController.initialize();

        // A positive id fills the body now but does not call setContentView; the one-argument
        // overload passes 0 to skip this step.
        if (layoutId > 0) {
            mBodyLayoutController.setLayout(layoutId);
        }
    }

    public final void setupContentView(Bundle savedInstanceState) {
        setupContentView(savedInstanceState, 0);
    }

    /**
     * Returns the progress container as found in the frame; no controller wraps it.
     */
    public final ViewGroup getProgressBarLayout() {
        return mProgressLayout;
    }

    /**
     * Both setTitleLayout overloads return null without touching the title area; content for that
     * area has to go through getTitleLayoutController.
     */
    public final View setTitleLayout(int resid) {
    	return null;
    }

    public final View setTitleLayout(View view) {
    	return null;
    }

    public final void setTitleLayoutVisible(boolean visible) {
        mTitleLayoutController.setVisible(visible);
    }

    /**
     * These title padding and gravity setters have empty bodies, so calls to them change nothing.
     */
    public final void setTitleLayoutPadding(int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {
    }

    public final void setTitleLayoutGravity(int gravity) {

    }

    public final void setTitleLayoutBackground(int resid) {
        mTitleLayoutController.setBackground(resid);
    }

    public final void setTitleLayoutBackground(Drawable background) {
        mTitleLayoutController.setBackground(background);
    }

    public final void setTitleLayoutBackgroundByColor(int resid) {
        mTitleLayoutController.setBackgroundByColor(resid);
    }

    public final void setTitleLayoutBackgroundByArgb(int resid) {
        mTitleLayoutController.setBackgroundByArgb(resid);
    }

    /**
     * Places the body content, then sets the whole frame as the activity's content view and makes
     * it visible. Calling it again repeats setContentView with the same frame.
     */
    public final View setBodyLayout(int resid) {
        View view = mBodyLayoutController.setLayout(resid);

        mActivity.setContentView(mTotalLayout);
        mTotalLayout.setVisibility(View.VISIBLE);
        return view;
    }

    public final View setBodyLayout(View view) {
        view = mBodyLayoutController.setLayout(view);

        mActivity.setContentView(mTotalLayout);
        mTotalLayout.setVisibility(View.VISIBLE);
        return view;
    }

    public final void setBodyLayoutVisible(boolean visible) {
        mBodyLayoutController.setVisible(visible);
    }

    public final void setBodyLayoutPadding(int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {
        mBodyLayoutController.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                viewSpacingBottom);
    }

    public final void setBodyLayoutGravity(int gravity) {
        mBodyLayoutController.setGravity(gravity);
    }

    public final void setBodyLayoutBackground(int resid) {
        mBodyLayoutController.setBackground(resid);
    }

    public final void setBodyLayoutBackground(Drawable background) {
        mBodyLayoutController.setBackground(background);
    }

    public final void setBodyLayoutBackgroundByArgb(int argb) {
        mBodyLayoutController.setBackgroundByArgb(argb);
    }

    public final void setBodyLayoutBackgroundByColor(int resid) {
        mBodyLayoutController.setBackgroundByColor(resid);
    }

    /**
     * Unlike setBodyLayout, filling the button area neither installs nor shows the frame; it stays
     * hidden until a body layout is set.
     */
    public final View setButtonLayout(int resid) {
        return mButtonLayoutController.setLayout(resid);
    }

    public final View setButtonLayout(View view) {
        return mButtonLayoutController.setLayout(view);
    }

    public final void setButtonLayoutVisible(boolean visible) {
        mButtonLayoutController.setVisible(visible);
    }

    public final void setButtonLayoutPadding(int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {
        mButtonLayoutController.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                viewSpacingBottom);
    }

    public final void setButtonLayoutGravity(int gravity) {
        mButtonLayoutController.setGravity(gravity);
    }

    public final void setButtonLayoutBackground(int resid) {
        mButtonLayoutController.setBackground(resid);
    }

    public final void setButtonLayoutBackground(Drawable background) {
        mButtonLayoutController.setBackground(background);
    }

    public final void setButtonLayoutBackgroundByColor(int resid) {
        mButtonLayoutController.setBackgroundByColor(resid);
    }

    public final void setButtonLayoutBackgroundByArgb(int argb) {
        mButtonLayoutController.setBackgroundByArgb(argb);
    }

    public final ViewGroup getBodyLayout() {
        return mBodyLayout;
    }

    public final ViewGroup getButtonLayout() {
        return mButtonLayout;
    }

    /**
     * Always returns null; the title container can be reached through
     * getTitleLayoutController().getViewGroup().
     */
    public final ViewGroup getTitleLayout() {
        return null;
    }

    public final TitleLayoutController getTitleLayoutController() {
        return mTitleLayoutController;
    }

    public final BodyLayoutController getBodyLayoutController() {
        return mBodyLayoutController;
    }

    public final ButtonLayoutController getButtonLayoutController() {
        return mButtonLayoutController;
    }
    
    /**
     * Delegates to ButtonLayoutController, so the count reflects whatever that controller tracks
     * for the button area.
     */
    public int getButtonCount() {
        return mButtonLayoutController.getButtonCount();
    }

    /**
     * 设置全局页面的背景
     */
    public final void setTotalLayoutBackground(Drawable background) {
        // Styles the outer frame that holds all the areas rather than a single area; an area's own
        // background is drawn over it wherever that background is not transparent.
        LayoutUtils.setBackground(mTotalLayout, background);
    }

    /**
     * 设置全局页面的背景
     */
    public final void setTotalLayoutBackground(int resid) {
        LayoutUtils.setBackground(mTotalLayout, resid);
    }

    /**
     * 设置全局页面的背景
     */
    public final void setTotalLayoutBackgroundByArgb(int resid) {
        LayoutUtils.setBackgroundByArgb(mTotalLayout, resid);
    }

    /**
     * 设置全局页面的背景
     */
    public final void setTotalLayoutBackgroundByColor(int resid) {
        // This variant also needs the activity, which LayoutUtils receives alongside the frame.
        LayoutUtils.setBackgroundByColor(mActivity, mTotalLayout, resid);
    }
}
