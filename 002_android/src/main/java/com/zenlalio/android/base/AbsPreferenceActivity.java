/*
 * Gives preference screens a base that splits the window into title, body and button areas,
 * created and configured through an ActivityController built for this activity in onCreate. The
 * order there is: superclass creation, controller construction, the beforeSetContentView hook,
 * content-view setup, copying the three area controllers into protected fields, seeding the title
 * view, then the afterSetContentView hook. Public setters forward visibility, padding, gravity and
 * background changes to the controller. The layout-installing setters also cache the returned View
 * in mTitleView, mBodyView or mButtonView for the matching getters. These calls dereference the
 * controller, so they must follow onCreate.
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
import com.zenlalio.android.extend.PreferenceActivityEx;

public abstract class AbsPreferenceActivity extends PreferenceActivityEx {
    /**
     * Assigned in onCreate only after setupContentView, so it is null during beforeSetContentView.
     */
    protected BodyLayoutController mBodyLayoutController;

    protected ButtonLayoutController mButtonLayoutController;

    /**
     * Written only by setBodyLayout; onCreate leaves it null.
     */
    protected View mBodyView;

    protected TitleLayoutController mTitleLayoutController;

    /**
     * Written only by setButtonLayout; null until that call.
     */
    protected View mButtonView;

    /**
     * Seeded from the title controller in onCreate, then replaced by every setTitleLayout call.
     */
    protected View mTitleView;

    /**
     * Backs almost every public method below. Because it is set in onCreate, calling those methods
     * earlier dereferences null.
     */
    private ActivityController mActivityController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass's creation step runs first, before any controller work begins.
        super.onCreate(savedInstanceState);
        
        // Built before the first hook, so beforeSetContentView can reach it through the setters
        // even though the area controller fields are still unset.
        mActivityController = new ActivityController(this);

        // Runs before content-view setup; the protected controller fields and mTitleView are not
        // assigned yet.
        beforeSetContentView(savedInstanceState);
        // The getters and the second hook all come after this call, so they only see the
        // controller after setup.
        mActivityController.setupContentView(savedInstanceState);
        mTitleLayoutController = mActivityController.getTitleLayoutController();
        mBodyLayoutController = mActivityController.getBodyLayoutController();
        mButtonLayoutController = mActivityController
                .getButtonLayoutController();
        // Only the title view is seeded; body and button views stay null until their setters run.
        mTitleView = mTitleLayoutController.getTitleView();

        // Runs after every field above is assigned, making it a point where subclasses can install
        // and style areas.
        afterSetContentView(savedInstanceState);
    }
    
    /**
     * Empty default; subclasses override it only if they need work before setup.
     */
    protected void beforeSetContentView(Bundle savedInstanceState){
        
    }

    protected void afterSetContentView(Bundle savedInstanceState){
        
    }

    /**
     * 设置内容布局
     * 
     * @param resId
     *            layout文件的id
     * @return 内容布局的View对象
     */
    public final View setBodyLayout(int resId) {
        // Keeps the controller's returned view so getBodyView returns the same object later.
        mBodyView = mActivityController.setBodyLayout(resId);
        return mBodyView;
    }

    /**
     * 设置内容布局
     * 
     * @param view
     *            要作为内容布局的View
     * @return 内容布局的View对象
     */
    public final View setBodyLayout(View view) {
        // Same caching behaviour as the id overload.
        mBodyView = mActivityController.setBodyLayout(view);
        return mBodyView;
    }

    /**
     * 设置标题布局
     * 
     * @param resId
     *            layout文件的id
     * @return 标题布局的View对象
     */
    public View setTitleLayout(int resId) {
        // The only layout setter that is not final, so subclasses may override it. An override
        // that skips this body leaves mTitleView unchanged.
        mTitleView = mActivityController.setTitleLayout(resId);
        return mTitleView;
    }

    /**
     * 设置标题布局
     * 
     * @param view
     *            要作为标题布局的View
     * @return 标题布局的View对象
     */
    public final View setTitleLayout(View view) {
        // Overwrites the title view seeded in onCreate.
        mTitleView = mActivityController.setTitleLayout(view);
        return mTitleView;
    }

    /**
     * 设置标题布局的可见性
     * 
     * @param isVisible
     *            true设置为可见， false设置为不可见
     */
    public final void setTitleLayoutVisible(boolean isVisible) {
        mActivityController.setTitleLayoutVisible(isVisible);
    }

    /**
     * 设置标题布局的内边距
     * 
     * @param viewSpacingLeft
     *            距左边的距离
     * @param viewSpacingTop
     *            距上边的距离
     * @param viewSpacingRight
     *            距右边的距离
     * @param viewSpacingBottom
     *            距底边的距离
     */
    public final void setTitleLayoutPadding(int viewSpacingLeft,
            int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        // Forwarded unchecked, in left, top, right, bottom order.
        mActivityController.setTitleLayoutPadding(viewSpacingLeft,
                viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    /**
     * 设置 标题布局的对齐方式
     * 
     * @param gravity
     *            Gravity中的对齐方式
     */
    public final void setTitleLayoutGravity(int gravity) {
        mActivityController.setTitleLayoutGravity(gravity);
    }

    /**
     * 设置标题布局的背景资源
     * 
     * @param resid
     *            图片id
     */
    public final void setTitleLayoutBackground(int resid) {
        mActivityController.setTitleLayoutBackground(resid);
    }

    /**
     * 设置标题布局的Drawable
     * 
     * @param drawable
     *            Drawable对象
     */
    public final void setTitleLayoutBackground(Drawable drawable) {
        mActivityController.setTitleLayoutBackground(drawable);
    }

    /**
     * 设置标题布局的背景色
     * 
     * @param argb
     *            argb色值
     */
    public final void setTitleLayoutBackgroundByArgb(int argb) {
        // Packed ARGB int, unlike the ByColor variant, which takes a colour resource id.
        mActivityController.setTitleLayoutBackgroundByArgb(argb);
    }

    /**
     * 设置内容布局的可见性
     * 
     * @param isVisible
     *            true设置为可见， false设置为不可见
     */
    public final void setBodyLayoutVisible(boolean isVisible) {
        mActivityController.setBodyLayoutVisible(isVisible);
    }

    /**
     * 设置内容布局的内边距
     * 
     * @param viewSpacingLeft
     *            距左边的距离
     * @param viewSpacingTop
     *            距上边的距离
     * @param viewSpacingRight
     *            距右边的距离
     * @param viewSpacingBottom
     *            距底边的距离
     */
    public final void setBodyLayoutPadding(int viewSpacingLeft,
            int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        mActivityController.setBodyLayoutPadding(viewSpacingLeft,
                viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    /**
     * 设置 内容布局的对齐方式
     * 
     * @param gravity
     *            Gravity中的对齐方式
     */
    public final void setBodyLayoutGravity(int gravity) {
        // The gravity flag is forwarded without validation in this class.
        mActivityController.setBodyLayoutGravity(gravity);
    }

    /**
     * 设置内容布局的背景资源
     * 
     * @param resid
     *            图片id
     */
    public final void setBodyLayoutBackground(int resid) {
        mActivityController.setBodyLayoutBackground(resid);
    }

    /**
     * 设置内容布局的Drawable
     * 
     * @param drawable
     *            Drawable对象
     */
    public final void setBodyLayoutBackground(Drawable drawable) {
        mActivityController.setBodyLayoutBackground(drawable);
    }

    /**
     * 设置内容布局的背景色
     * 
     * @param argb
     *            argb色值
     */
    public final void setBodyLayoutBackgroundByArgb(int argb) {
        mActivityController.setBodyLayoutBackgroundByArgb(argb);
    }

    /**
     * 设置按钮布局
     * 
     * @param resId
     *            layout文件的id
     * @return 按钮布局的View对象
     */
    public final View setButtonLayout(int resId) {
        // Caches the result for getButtonView, the same way setBodyLayout does.
        mButtonView = mActivityController.setButtonLayout(resId);
        return mButtonView;
    }

    /**
     * 设置按钮布局
     * 
     * @param view
     *            要作为按钮布局的View
     * @return 按钮布局的View对象
     */
    public final View setButtonLayout(View view) {
        mButtonView = mActivityController.setButtonLayout(view);
        return mButtonView;
    }

    /**
     * 设置按钮布局的可见性
     * 
     * @param isVisible
     *            true设置为可见， false设置为不可见
     */
    public final void setButtonLayoutVisible(boolean isVisible) {
        mActivityController.setButtonLayoutVisible(isVisible);
    }

    /**
     * 设置按钮布局的内边距
     * 
     * @param viewSpacingLeft
     *            距左边的距离
     * @param viewSpacingTop
     *            距上边的距离
     * @param viewSpacingRight
     *            距右边的距离
     * @param viewSpacingBottom
     *            距底边的距离
     */
    public final void setButtonLayoutPadding(int viewSpacingLeft,
            int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        mActivityController.setButtonLayoutPadding(viewSpacingLeft,
                viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    /**
     * 设置 按钮布局的对齐方式
     * 
     * @param gravity
     *            Gravity中的对齐方式
     */
    public final void setButtonLayoutGravity(int gravity) {
        mActivityController.setButtonLayoutGravity(gravity);
    }

    /**
     * 设置按钮布局的背景资源
     * 
     * @param resid
     *            图片id
     */
    public final void setButtonLayoutBackground(int resid) {
        mActivityController.setButtonLayoutBackground(resid);
    }

    /**
     * 设置按钮布局的Drawable
     * 
     * @param drawable
     *            Drawable对象
     */
    public final void setButtonLayoutBackground(Drawable drawable) {
        mActivityController.setButtonLayoutBackground(drawable);
    }

    /**
     * 设置按钮布局的背景色
     * 
     * @param argb
     *            argb色值
     */
    public final void setButtonLayoutBackgroundByArgb(int argb) {
        mActivityController.setButtonLayoutBackgroundByArgb(argb);
    }

    /**
     * 得到内容的真实布局
     * 
     * @return 内容的真实布局
     */
    public final ViewGroup getBodyLayout() {
        // Asked from the controller on each call, while getBodyView returns the cached view from
        // setBodyLayout.
        return mActivityController.getBodyLayout();
    }

    /**
     * 得到 按钮的真实布局
     * 
     * @return 按钮的真实布局
     */
    public final ViewGroup getButtonLayout() {
        return mActivityController.getButtonLayout();
    }

    /**
     * 得到 标题的真实布局
     * 
     * @return 标题的真实布局
     */
    public final ViewGroup getTitleLayout() {
        return mActivityController.getTitleLayout();
    }

    public final TitleLayoutController getTitleLayoutController() {
        // The copy made in onCreate; null before setupContentView has finished there.
        return mTitleLayoutController;
    }

    public final BodyLayoutController getBodyLayoutController() {
        return mBodyLayoutController;
    }

    public final ButtonLayoutController getButtonLayoutController() {
        return mButtonLayoutController;
    }

    /**
     * 得到按钮的个数
     * 
     * @return 按钮的数量
     */
    public final int getButtonCount() {
        // Nothing is counted in this class; each call asks the controller.
        return mActivityController.getButtonCount();
    }

    public final View getBodyView() {
        // Null until setBodyLayout has been called.
        return mBodyView;
    }

    public final View getTitleView() {
        // The seeded title view, or the latest setTitleLayout result.
        return mTitleView;
    }

    public final View getButtonView() {
        // Null until setButtonLayout has been called.
        return mButtonView;
    }

    /**
     * 设置内容布局的背景颜色
     * 
     * @param colorResid
     *            颜色资源id
     */
    public final void setBodyLayoutBackgroundByColor(int colorResid) {
        // Takes a colour resource id, in contrast to setBodyLayoutBackgroundByArgb's packed value.
        mActivityController.setBodyLayoutBackgroundByColor(colorResid);
    }

    /**
     * 设置按钮布局的背景颜色
     * 
     * @param colorResid
     *            颜色资源id
     */
    public final void setButtonLayoutBackgroundByColor(int colorResid) {
        mActivityController.setButtonLayoutBackgroundByColor(colorResid);
    }

    /**
     * 设置标题布局的背景颜色
     * 
     * @param colorResid
     *            颜色资源id
     */
    public final void setTitleLayoutBackgroundByColor(int colorResid) {
        mActivityController.setTitleLayoutBackgroundByColor(colorResid);
    }

    /**
     * 设置总布局的Drawable
     * 
     * @param drawable
     *            Drawable对象
     */
    public final void setTotalLayoutBackground(Drawable drawable) {
        // Aimed at the total layout instead of the title, body or button area.
        mActivityController.setTotalLayoutBackground(drawable);
    }

    /**
     * 设置总布局的背景资源
     * 
     * @param resId
     *            图片id
     */
    public final void setTotalLayoutBackground(int resId) {
        mActivityController.setTotalLayoutBackground(resId);
    }

    /**
     * 设置总布局的背景色
     * 
     * @param argb
     *            argb色值
     */
    public final void setTotalLayoutBackgroundByArgb(int argb) {
        // Expects a packed ARGB value rather than a colour resource id.
        mActivityController.setTotalLayoutBackgroundByArgb(argb);
    }

    /**
     * 设置总布局的背景颜色
     * 
     * @param colorResid
     *            颜色资源id
     */
    public final void setTotalLayoutBackgroundByColor(int colorResid) {
        mActivityController.setTotalLayoutBackgroundByColor(colorResid);
    }

    public final View getTitleContentView() {
        // Reads through mTitleLayoutController, so it works only after onCreate has copied that
        // field.
        return mTitleLayoutController.getTitleContentView();
    }
}
