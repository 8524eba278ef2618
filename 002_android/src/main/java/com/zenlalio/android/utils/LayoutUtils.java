package com.zenlalio.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Static helpers that fill a ViewGroup with one layout and set the group's padding, gravity,
 * background and visibility.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * Replaces the children of parent with the layout layoutId and returns the inflated view.
     */
    public static View setLayout(Context context, ViewGroup parent, int layoutId) {
        return setLayout(LayoutInflater.from(context), parent, layoutId);
    }

    public static View setLayout(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        return setLayout(parent, inflater.inflate(layoutId, parent, false));
    }

    /**
     * Replaces the children of parent with view and returns view.
     */
    public static View setLayout(ViewGroup parent, View view) {
        parent.removeAllViews();
        parent.addView(view);
        return view;
    }

    public static void setViewVisible(View view, boolean visible) {
        setViewVisible(view, visible, View.GONE);
    }

    /**
     * goneState is the visibility used when visible is false.
     */
    public static void setViewVisible(View view, boolean visible, int goneState) {
        view.setVisibility(visible ? View.VISIBLE : goneState);
    }

    public static void setPaddingLeft(View view, int left) {
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingRight(View view, int right) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), right, view.getPaddingBottom());
    }

    public static void setPadding(ViewGroup group, int left, int top, int right, int bottom) {
        group.setPadding(left, top, right, bottom);
    }

    /**
     * Only the groups that place their children by gravity take it.
     */
    public static void setGravity(ViewGroup group, int gravity) {
        if (group instanceof LinearLayout) {
            ((LinearLayout) group).setGravity(gravity);
        } else if (group instanceof RelativeLayout) {
            ((RelativeLayout) group).setGravity(gravity);
        }
    }

    public static void setBackground(ViewGroup group, Drawable background) {
        group.setBackground(background);
    }

    public static void setBackground(ViewGroup group, int resId) {
        group.setBackgroundResource(resId);
    }

    public static void setBackgroundByArgb(ViewGroup group, int argb) {
        group.setBackgroundColor(argb);
    }

    public static void setBackgroundByColor(Context context, ViewGroup group, int colorId) {
        group.setBackgroundColor(context.getResources().getColor(colorId));
    }
}
