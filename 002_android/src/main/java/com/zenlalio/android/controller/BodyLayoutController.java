/*
 * Body-area controller that adds an initialize hook, empty by default, to the base container
 * wrapper.
 */
package com.zenlalio.android.controller;

import android.app.Activity;
import android.view.ViewGroup;

public class BodyLayoutController extends AbsLayoutController {

    public BodyLayoutController(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    /** for override **/
    public void initialize() {
    }
}
