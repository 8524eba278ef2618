package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Individual button specification. This class is used to store information about the button.
 */
public final class ButtonSpec {

    /**
     * Set once from the constructor's context; only the int-id setters read from it.
     */
    private final Resources mResources;
    /**
     * A new spec starts clickable, enabled and visible until a setter changes that.
     */
    private boolean clickable = true;
    private boolean enabled = true;
    private boolean visible = true;
    private String label;
    private android.view.View.OnClickListener onClickListener;
    private android.graphics.drawable.Drawable selectBackground;
    private android.graphics.drawable.Drawable unselectBackground;
    private android.graphics.drawable.Drawable selectImage;
    private android.graphics.drawable.Drawable unselectImage;

    /**
     * 无效状态，例如未输入号码，所以导致该按钮无效，可以适当以图片背景提示用户
     */
    private Drawable disclickableBackground;
    /**
     * 无效状态，例如未输入号码，所以导致该按钮无效，可以适当以图片提示用户
     */
    private Drawable disclickableImage;
    /**
     * 被禁用状态，可以用于提示用户
     */
    private Drawable disabledBackground;
    /**
     * 被禁用状态，可以用于提示用户
     */
    private Drawable disabledImage;

    /**
     * 按钮禁用时背景
     */
    public Drawable getDisabledBackground() {
        return disabledBackground;
    }

    /**
     * 设置按钮禁用时背景
     * 
     * @param disabledBackground
     */
    public void setDisabledBackground(Drawable disabledBackground) {
        this.disabledBackground = disabledBackground;
    }

    /**
     * 禁用时图标
     */
    public Drawable getDisabledImage() {
        return disabledImage;
    }

    /**
     * 设置禁用时图标
     */
    public void setDisabledImage(Drawable disabledImage) {
        this.disabledImage = disabledImage;
    }

    /**
     * 无效时背景
     */
    public Drawable getDisclickableBackground() {
        return disclickableBackground;
    }

    /**
     * 设置按钮无效时背景
     * 
     * @param disablebackground
     */
    public void setDisclickableBackground(Drawable disablebackground) {
        this.disclickableBackground = disablebackground;
    }

    /**
     * 无效时图标
     */
    public Drawable getDisclickableImage() {
        return disclickableImage;
    }

    /**
     * 设置按钮无效时图标
     * 
     * @param disclickableImage
     */
    public void setDisclickableImage(Drawable disclickableImage) {
        this.disclickableImage = disclickableImage;
    }

    /**
     * Creates a new {@link ButtonSpec} instance.
     *
     * @param context The context used to load resources.
     */
    public ButtonSpec(Context context) {
        // Resources are captured once here, so every later int-id setter resolves through this
        // same context.
        mResources = context.getResources();
    }

    /**
     * 当前按钮显示文本
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置当前文本
     */
    public void setLabel(String label) {
        // Unlike the int overload, this stores any value as given, including null, so it is the
        // only way to clear the label.
        this.label = label;
    }

    /**
     * 返回当前点击事件监听器
     */
    public android.view.View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * 设置单击事件监听器
     */
    public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
        // Only stored here; this class never attaches the listener to a view.
        this.onClickListener = onClickListener;
    }

    /**
     * 选中状态显示背景图片
     */
    public android.graphics.drawable.Drawable getSelectBackground() {
        return selectBackground;
    }

    /**
     * 选中状态显示背景图片
     */
    public void setSelectBackground(android.graphics.drawable.Drawable selectBackground) {
        this.selectBackground = selectBackground;
    }

    /**
     * 未选中状态显示背景图片
     */
    public android.graphics.drawable.Drawable getUnselectBackground() {
        return unselectBackground;
    }

    /**
     * 未选中状态显示背景图片
     */
    public void setUnselectBackground(android.graphics.drawable.Drawable unselectBackground) {
        this.unselectBackground = unselectBackground;
    }

    /**
     * 选中状态显示图标
     */
    public android.graphics.drawable.Drawable getSelectImage() {
        return selectImage;
    }

    /**
     * 选中状态显示图标
     */
    public void setSelectImage(android.graphics.drawable.Drawable selectImage) {
        this.selectImage = selectImage;
    }

    /**
     * 未选中状态显示图标
     */
    public android.graphics.drawable.Drawable getUnselectImage() {
        return unselectImage;
    }

    /**
     * 未选中状态显示图标
     */
    public void setUnselectImage(android.graphics.drawable.Drawable unselectImage) {
        this.unselectImage = unselectImage;
    }

    /**
     * 当前按钮是否可见
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 设置当前按钮是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 当前按钮是否有效
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置当前按钮是否有效
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 当前按钮是否响应单击
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * 设置当前按钮是否响应单击
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Set the new button label using a resource id.
     *
     * @param legResId The resource id of the button label.
     */
    public void setLabel(int legResId) {
        // Ids of 0 or below are ignored and the current label is kept, so setLabel(0) cannot clear
        // it.
        if (legResId > 0) {
            label = mResources.getString(legResId);
        }
    }

    /**
     * Set the new select background using a resource id.
     *
     * @param drawableResId The resource id of the select drawable.
     */
    public void setSelectBackground(int drawableResId) {
        // A non-positive id leaves the previous drawable untouched; pass null to the Drawable
        // overload to clear it.
        if (drawableResId > 0) {
            selectBackground = mResources.getDrawable(drawableResId);
        }
    }

    /**
     * Set the new unselect background using a resource id.
     *
     * @param drawableResId The resource id of the unselect drawable.
     */
    public void setUnselectBackground(int drawableResId) {
        // Same rule as the other id setters: ids of 0 or below are a no-op.
        if (drawableResId > 0) {
            unselectBackground = mResources.getDrawable(drawableResId);
        }
    }

    /**
     * 设置选中状态图标 Set the new select image using a resource id.
     *
     * @param drawableResId The resource id of the select drawable.
     */
    public void setSelectImage(int drawableResId) {
        // Same rule as the other id setters: ids of 0 or below are a no-op.
        if (drawableResId > 0) {
            selectImage = mResources.getDrawable(drawableResId);
        }
    }

    /**
     * 设置未选中状态图标 Set the new unselect image using a resource id.
     *
     * @param drawableResId The resource id of the unselect drawable.
     */
    public void setUnselectImage(int drawableResId) {
        if (drawableResId > 0) {
            unselectImage = mResources.getDrawable(drawableResId);
        }
    }

    /**
     * 设置按钮禁用时背景（method overload）
     * 
     * @param drawableResId
     */
    public void setDisabledBackground(int drawableResId) {
        // Like the other id overloads, only positive ids replace the stored drawable.
        if (drawableResId > 0) {
            this.disabledBackground = mResources.getDrawable(drawableResId);
        }
    }

    /**
     * 设置按钮禁用时图标（method overload）
     * 
     * @param drawableResId
     */
    public void setDisabledImage(int drawableResId) {
        if (drawableResId > 0) {
            this.disabledImage = mResources.getDrawable(drawableResId);
        }

    }

    /**
     * 设置按钮无效时背景（method overload）
     * 
     * @param drawableResId
     */
    public void setDisclickableBackground(int drawableResId) {
        // Like the other id overloads, only positive ids replace the stored drawable.
        if (drawableResId > 0) {
            this.disclickableBackground = mResources.getDrawable(drawableResId);
        }

    }

    /**
     * 设置按钮无效时图标（method overload）
     * 
     * @param drawableResId
     */
    public void setDisclickableImage(int drawableResId) {
        if (drawableResId > 0) {
            this.disclickableImage = mResources.getDrawable(drawableResId);
        }
    }

}
