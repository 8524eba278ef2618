/*
 * Abstract tab-activity base that splits its screen into title, body and button areas, all run
 * through one ActivityController. onCreate creates the controller and runs the
 * beforeSetContentView hook. It then lets the controller build the content view, caches the three
 * area controllers and the title view, and finally calls afterSetContentView. Almost every other
 * method forwards to the controller. The ones that install a body, title or button view also keep
 * the returned view in mBodyView, mTitleView or mButtonView, so the plain getters can return it
 * later without asking the controller again.
 */
package com.zenlalio.android.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.controller.ActivityController;
import com.zenlalio.android.controller.BodyLayoutController;
import com.zenlalio.android.controller.ButtonLayoutController;
import com.zenlalio.android.controller.TitleLayoutController;
import com.zenlalio.android.extend.TabActivityEx;

public abstract class AbsTabActivity extends TabActivityEx {

	/**
	 * 该Activity的TitleLayout的控制器
	 */
	protected TitleLayoutController mTitleLayoutController;

	/**
	 * 该Activity的BodyLayout的控制器
	 */
	protected BodyLayoutController mBodyLayoutController;
	
	/**
	 * 该Activity的ButtonLayout的控制器
	 */
	protected ButtonLayoutController mButtonLayoutController;

	/**
	 * The one controller every layout call goes through; it is assigned at the start of onCreate,
	 * so any forwarding method called before super.onCreate would dereference null.
	 */
	private ActivityController mActivityController;
	
	/**
	 * Cached results of the setBody/Title/ButtonLayout calls; mBodyView and mButtonView stay null
	 * until a subclass installs a view, while mTitleView is seeded in onCreate.
	 */
	protected View mBodyView;
	protected View mTitleView;
	protected View mButtonView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Created first because both hooks and every later step go through it.
		mActivityController = new ActivityController(this);
		
		// Runs before setupContentView, for work that must precede the content view;
		// mTitleLayoutController and the other two area fields are still null here.
		beforeSetContentView(savedInstanceState);
		
		mActivityController.setupContentView(savedInstanceState);
		
		// The three area fields are assigned only here, after setupContentView, so code in
		// beforeSetContentView cannot use them.
		mTitleLayoutController = mActivityController.getTitleLayoutController();

		mBodyLayoutController = mActivityController.getBodyLayoutController();

		mButtonLayoutController = mActivityController.getButtonLayoutController();
		
		// Seeds mTitleView from the title controller, so getTitleView returns a view even when no
		// subclass calls setTitleLayout; the body and button views get no such default.
		mTitleView = mTitleLayoutController.getTitleView();

		// Called last, so an override can rely on all three area controllers and the seeded title
		// view.
		afterSetContentView(savedInstanceState);
	}

	protected void beforeSetContentView(Bundle savedInstanceState) {
		
	}

	protected void afterSetContentView(Bundle savedInstanceState) {

	}
	
	/**
	 * Stores whatever the controller returns, so each call replaces the view that getBodyView
	 * reports.
	 */
	public final View setBodyLayout(int resId) {

		mBodyView = mActivityController.setBodyLayout(resId);
		
		return mBodyView;
	}
	
	public final View setBodyLayout(View view) {

		mBodyView = mActivityController.setBodyLayout(view);
		
		return mBodyView;
	}
	
	/**
	 * Unlike the other layout setters this one is not final; an override must still assign
	 * mTitleView if getTitleView is to report the installed view.
	 */
	public View setTitleLayout(int resId) {

		mTitleView = mActivityController.setTitleLayout(resId);
		
		return mTitleView;
	}
	
	public final View setTitleLayout(View view) {

		mTitleView = mActivityController.setTitleLayout(view);
		
		return mTitleView;
	}
	
	/**
	 * The visibility, padding, gravity and background methods for each area forward their
	 * arguments unchanged and keep no state in this class.
	 */
	public final void setTitleLayoutVisible(boolean isVisible) {

		mActivityController.setTitleLayoutVisible(isVisible);
	}
	
	public final void setTitleLayoutPadding(int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		
		mActivityController.setTitleLayoutPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
	}
	
	public final void setTitleLayoutGravity(int gravity) {
		
		mActivityController.setTitleLayoutGravity(gravity);
	}
	
	public final void setTitleLayoutBackground(int resid) {

		mActivityController.setTitleLayoutBackground(resid);
	}
	
	public final void setTitleLayoutBackground(Drawable drawable) {
		
		mActivityController.setTitleLayoutBackground(drawable);
	}

	public final void setTitleLayoutBackgroundByArgb(int argb) {

		mActivityController.setTitleLayoutBackgroundByArgb(argb);
	}
	
	public final void setBodyLayoutVisible(boolean isVisible) {

		mActivityController.setBodyLayoutVisible(isVisible);
	}
	
	public final void setBodyLayoutPadding(int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {

		mActivityController.setBodyLayoutPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
	}
	
	public final void setBodyLayoutGravity(int gravity) {
		
		mActivityController.setBodyLayoutGravity(gravity);
	}
	
	public final void setBodyLayoutBackground(int resid) {

		mActivityController.setBodyLayoutBackground(resid);
	}
	
	public final void setBodyLayoutBackground(Drawable drawable) {

		mActivityController.setBodyLayoutBackground(drawable);
	}

	public final void setBodyLayoutBackgroundByArgb(int argb) {

		mActivityController.setBodyLayoutBackgroundByArgb(argb);
	}
	
	public final View setButtonLayout(int resId) {

		mButtonView = mActivityController.setButtonLayout(resId);
		
		return mButtonView;
	}
	
	public final View setButtonLayout(View view) {

		mButtonView = mActivityController.setButtonLayout(view);
		
		return mButtonView;
	}

	public final void setButtonLayoutVisible(boolean isVisible) {

		mActivityController.setButtonLayoutVisible(isVisible);
	}
	
	public final void setButtonLayoutPadding(int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		
		mActivityController.setButtonLayoutPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
	}
	
	public final void setButtonLayoutGravity(int gravity) {
		
		mActivityController.setButtonLayoutGravity(gravity);
	}
	
	public final void setButtonLayoutBackground(int resid) {

		mActivityController.setButtonLayoutBackground(resid);
	}
	
	public final void setButtonLayoutBackground(Drawable drawable) {

		mActivityController.setButtonLayoutBackground(drawable);
	}

	public final void setButtonLayoutBackgroundByArgb(int argb) {

		mActivityController.setButtonLayoutBackgroundByArgb(argb);
	}
	
	/**
	 * Asks the controller for the area container on every call, unlike getBodyView, which returns
	 * the view cached by setBodyLayout.
	 */
	public final ViewGroup getBodyLayout() {

		return mActivityController.getBodyLayout();
	}
	
	public final int getButtonCount() {
	
		return mActivityController.getButtonCount();
	}
	
	public final ViewGroup getButtonLayout() {
	
		return mActivityController.getButtonLayout();
	}
	
	public final ViewGroup getTitleLayout() {

		return mActivityController.getTitleLayout();
	}
	
	/**
	 * Return the fields cached in onCreate; they are null if called before onCreate has run.
	 */
	public final TitleLayoutController getTitleLayoutController() {
		
		return mTitleLayoutController;
	}
	
	public final BodyLayoutController getBodyLayoutController() {
		
		return mBodyLayoutController;
	}
	
	public final ButtonLayoutController getButtonLayoutController() {
		
		return mButtonLayoutController;
	}
	
	public final View getBodyView (){
		return mBodyView;
	}
	
	public final View getTitleView (){
		return mTitleView;
	}
	
	public final View getButtonView (){
		return mButtonView;
	}

	public final void setBodyLayoutBackgroundByColor(int colorResid) {
		mActivityController.setBodyLayoutBackgroundByColor(colorResid);
	}
	
	public final void setButtonLayoutBackgroundByColor(int colorResid) {
		mActivityController.setButtonLayoutBackgroundByColor(colorResid);
	}
	
	public final void setTitleLayoutBackgroundByColor(int colorResid) {
		mActivityController.setTitleLayoutBackgroundByColor(colorResid);
	}
	
	public final void setTotalLayoutBackground(Drawable drawable) {
		mActivityController.setTotalLayoutBackground(drawable);
	}
	
	public final void setTotalLayoutBackground(int resId) {
		mActivityController.setTotalLayoutBackground(resId);
	}
	
	public final void setTotalLayoutBackgroundByArgb(int argb) {
		mActivityController.setTotalLayoutBackgroundByArgb(argb);
	}
	
	public final void setTotalLayoutBackgroundByColor(int colorResid) {
		mActivityController.setTotalLayoutBackgroundByColor(colorResid);
	}
	
	/**
	 * Reads through the title controller instead of a cached field, so it reflects whatever that
	 * controller currently holds.
	 */
	public final View getTitleContentView() {
		
		return mTitleLayoutController.getTitleContentView();
	}
}
