/*
 * Manages an activity's bottom button bar in one of two modes: an inline button group inflated
 * into the given container, or a floating menu run by FloatMenuController. mBottomButtonType picks
 * the mode. Each per-button call (text, icon, enable, lookup) goes to whichever backend of that
 * mode exists, and does nothing or returns null or false when that backend is not built yet.
 * setButtonCount creates the backend lazily, applies the stored ButtonGroupProcessor and sets how
 * many buttons show, and setBottomButtonType replays it when the mode changes. In general mode a
 * right-hand area can hold a custom view or a default text label, and the bar stays visible while
 * either buttons or that view are present.
 */
package com.zenlalio.android.controller;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.view.ButtonGroup;
import com.zenlalio.android.view.ButtonSpec;
import com.zenlalio.android.view.SlidableViewFlipper;
import com.zenlalio.android.view.TextImage;

/**
 * new ui的通用底部按钮条的按钮布局控制器
 * 
 */
public class ButtonLayoutController extends AbsLayoutController {
    
    private Activity mActivity;
    
    private  ViewGroup mButtonLayout;
    
    private ViewGroup mButtonLeftLayout;
    
    private ViewGroup mButtonRightLayout;
    
    /**
     * View last placed in the right area, or null. setButtonCount reads it to decide whether a
     * zero count hides only the left buttons or the whole bar.
     */
    private View mCustomRightView = null;
    /**
     * 底部按钮条的显示类型
     */
    private BaseActivity.BottomButtonType mBottomButtonType = BaseActivity.BottomButtonType.GENERAL_BUTTON; 
    
    private ButtonGroup mButtonGroup;
    
    /**
     * Created once by initFloatButton and kept after switching back to general mode, where
     * initButtonGroup only hides it.
     */
    private FloatMenuController mFloatMenuController;
    
    /**
     * 浮动菜单的居左显示开关
     */
    private boolean mIsFloatMenuOnLeft=true;
    
    /**
     * Set only by setDefaultButtonRightLayout. While it is null, setButtonRightText inflates the
     * default right layout first.
     */
    private TextView mButtonRightTitleView;
    
    /**
     * 底部按钮条显示的按钮数量
     */
    private int mButtonCount = 0;
    
    /**
     * 专用于底部按钮条的按钮处理
     */
    private ButtonGroupProcessor mButtonProcessor = null;
    
    public ButtonLayoutController(Activity activity,ViewGroup buttonLayout){
        super(activity, buttonLayout);
        
        mActivity = activity;
        mButtonLayout = buttonLayout;
    }
    


    public void initialize(){
        
    }
    
    /**
     * Switches the screen to the inline bar. It hides any floating menu and shows the container,
     * then inflates the group layout only on the first call, because mButtonGroup stays set
     * afterwards. The type is reset to GENERAL_BUTTON only on that first inflation; later calls
     * return before reaching it.
     */
    public void initButtonGroup() {
        if(mFloatMenuController!=null){
            mFloatMenuController.hide();
        }
        mButtonLayout.setVisibility(View.VISIBLE);
        
        if(mButtonGroup!=null){
            return;
        }
        LayoutUtils.setLayout(getLayoutInflater(), mButtonLayout, R.layout.yl_com_nc_btn_group_layout);
        mButtonGroup=(ButtonGroup) mButtonLayout.findViewById(R.id.button_group);
        
        mButtonLeftLayout=(ViewGroup) mButtonLayout.findViewById(R.id.layout_left);
        mButtonRightLayout=(ViewGroup) mButtonLayout.findViewById(R.id.layout_right);
        mBottomButtonType = BaseActivity.BottomButtonType.GENERAL_BUTTON;
    }
    
    /**
     * 初始化浮动菜单按钮
     * 
     */
    public void initFloatButton(){
        if(mButtonLayout!=null){
            mButtonLayout.setVisibility(View.GONE);
        }
        if(mFloatMenuController!=null){
            return;
        }
        mFloatMenuController = new FloatMenuController(mActivity,mIsFloatMenuOnLeft);
        
        mBottomButtonType = BaseActivity.BottomButtonType.FLOAT_BUTTON;
        
        ActivityLayout activityLayout = (ActivityLayout) mActivity.findViewById(R.id.layout_activity);
        if(null!=activityLayout){
            activityLayout.setFloatMenuController(mFloatMenuController);
        }
    }
    
    /**
     * 修改底部按钮条右侧的布局
     * 
     * @param layoutId 布局资源id
     * @return 底部按钮条右侧的布局，非通用按钮类型时返回null
     */
    public final View setButtonRightLayout(int layoutId){
        
        // Only the general bar has a right area. In float mode nothing is inflated and null is
        // returned.
        if(mBottomButtonType!=BaseActivity.BottomButtonType.GENERAL_BUTTON){
            return null;
        }
        if (mButtonRightLayout == null) {
            initButtonGroup();
        }
        
        // mCustomRightView takes whatever LayoutUtils.setLayout returns. A null result hides the
        // right area, and also the whole bar when no buttons are counted.
        mCustomRightView= LayoutUtils.setLayout(getLayoutInflater(), mButtonRightLayout, layoutId);
        
        if (null != mCustomRightView) {
            setVisible(true);
            mButtonRightLayout.setVisibility(View.VISIBLE);
        }else{
            mButtonRightLayout.setVisibility(View.GONE);
            if (mButtonCount == 0) {
                setVisible(false);
            }
        }
        
        return mCustomRightView;
    }
    
    /**
     * 设置底部按钮条右侧的自定义布局
     * 
     * @param view
     */
    public final View setButtonRightLayout(View view) {
        if (mBottomButtonType != BaseActivity.BottomButtonType.GENERAL_BUTTON) {
            return null;
        }
        if (mButtonRightLayout == null) {
            initButtonGroup();
        }

        // Visibility is decided from the passed view before it is placed. The method returns
        // LayoutUtils.setLayout's result, while mCustomRightView keeps the passed view.
        mCustomRightView = view;

        if (null != mCustomRightView) {
            setVisible(true);
            mButtonRightLayout.setVisibility(View.VISIBLE);
        } else {
            mButtonRightLayout.setVisibility(View.GONE);
            if(mButtonCount == 0){
                setVisible(false);
            }
        }

        return LayoutUtils.setLayout(mButtonRightLayout, view);
    }
    
    /**
     * 设置底部按钮条右侧默认的布局
     */
    private void setDefaultButtonRightLayout(){
        setButtonRightLayout(R.layout.yl_com_nc_btn_group_right);
        // The cast requires the root of the default right layout to be a TextView; any other view
        // type throws ClassCastException here.
        mButtonRightTitleView = (TextView) mCustomRightView;
    }
    
    /**
     * 供外部（所有Activity）调用设置底部按钮条右侧的小bar字符
     * 
     * @param rid 小于等于0时不做处理
     */
    public final void setButtonRightText(int rid){
        if(mBottomButtonType!=BaseActivity.BottomButtonType.GENERAL_BUTTON){
            return;
        }
        
        // Resource ids of 0 or below are ignored, so passing 0 leaves the current text untouched.
        if(rid>0){
            String src = mActivity.getResources().getString(rid);
            setButtonRightText(src);
        }
    }
    /**
     * 设置底部按钮条右侧的小bar字符
     * 
     * @param src 不为null为有效操作，未设置右侧布局时将显示默认的右侧布局
     */
    public final void setButtonRightText(String src){
        if(mBottomButtonType!=BaseActivity.BottomButtonType.GENERAL_BUTTON){
            return;
        }
        
        if(null==src){
            return;
        }
        // Only the default layout sets mButtonRightTitleView, so the first text call inflates it
        // even if a custom right view was set earlier.
        if(mButtonRightTitleView==null){
            setDefaultButtonRightLayout();
        }
        
        try {
            mButtonRightTitleView.setText(src);
        } catch (Resources.NotFoundException nfe) { 
            setViewVisible(mButtonRightTitleView, false);
        }
        
    }
    
    
    
    
    
    public final void needMoreButtonTypes(boolean isNeeds){
        
    
    }
    
    
    
    /**
     * 在底部按钮条显示几个按钮
     * 
     * @param count 传0或者负数不显示底部按钮条，否则会显示底部按钮条以及按钮个数
     * 
     */
    public final void setButtonCount(int count){
        
        // An unchanged count returns at once. setBottomButtonType relies on this by zeroing
        // mButtonCount first to force a rebuild.
        if(this.mButtonCount==count){
            return;
        }
        this.mButtonCount = count;
        if(mBottomButtonType==BaseActivity.BottomButtonType.GENERAL_BUTTON){
            initButtonGroup();
            if(count<=0){
                mButtonCount = 0;
                // With a custom right view present, only the left buttons are hidden so the right
                // view stays on screen; otherwise the whole bar is hidden.
                if(this.mCustomRightView!=null){
                    /**
                     * 只是暂时隐藏左侧按钮，未销毁
                     */
                    mButtonLeftLayout.setVisibility(View.GONE);
                }else{
                    setVisible(false);
                }
                
            }else{
                setVisible(true);
                mButtonLeftLayout.setVisibility(View.VISIBLE);
                if(mButtonProcessor!=null){
                    mButtonGroup.setProcessor(mButtonProcessor);
                }
                   
                mButtonGroup.initButtons(mButtonCount);
            }
        }else if(mBottomButtonType==BaseActivity.BottomButtonType.FLOAT_BUTTON){
            
            // After the first call initFloatButton returns early, so here it only hides the inline
            // container again.
            initFloatButton();
            
            if(count<=0){
                mButtonCount = 0;
                // A zero count hides the menu but keeps its buttons and their settings.
                mFloatMenuController.hide();
                
            }else{
                // Set before initButtons so that FloatMenuController's first layout pass also
                // applies titles, icons and listeners from this processor.
                if(mButtonProcessor!=null){
                    mFloatMenuController.setProcessor(mButtonProcessor);
                }
                
                mFloatMenuController.initButtons(mButtonCount);
                mFloatMenuController.show();
            }
        }
    }
    
   

    public void setFloatMenuPosition(boolean bOnLeft) {
        this.mIsFloatMenuOnLeft=bOnLeft;
    }
    
    /**
     * Works only once the float controller exists, which requires float mode plus setButtonCount
     * or initFloatButton; before that it throws. The same holds for the two methods below.
     */
    public void setFloatMenuFold(boolean bFold) {
        if(mFloatMenuController==null){
            throw new RuntimeException("setFloatMenuFold() can be called just the bottombar in " +
                    "FLOAT_BUTTON style and after setButtonCount() had been called!");
        }
        
        if(bFold){
            mFloatMenuController.fold();
        }else{
            mFloatMenuController.unfold();
        }
    }
    
    public boolean isFloatMenuFold() {
        if (mFloatMenuController == null) {
            throw new RuntimeException("isFloatMenuFold() can be called just the bottombar in "
                    + "FLOAT_BUTTON style and after setButtonCount() had been called!");
        }
        
        // Folded is reported as the negation of the controller's unfolded state.
        return (!mFloatMenuController.isUnFold());
    }
    
    public void setFloatMenuStateListener(BaseActivity.OnFloatMenuFoldStateListener listener) {
        if (mFloatMenuController == null) {
            throw new RuntimeException("setFloatMenuStateListener() can be called just the bottombar in "
                    + "FLOAT_BUTTON style and after setButtonCount() had been called!");
        }
        mFloatMenuController.setStateListener(listener);
    }
    
    /**
     * 获取正在显示的底部按钮条的按钮数量
     */
    public int getButtonCount(){
        return mButtonCount;
    }
    
    /**
     * 设置底部按钮条的按钮处理方案
     * 
     */
    public final void setButtonGroupProcessor(ButtonGroupProcessor processor){
        // A null or repeated processor is ignored. If both backends exist, only the one of the
        // current mode receives it now; the other gets it from setButtonCount later.
        if(processor==null||mButtonProcessor==processor){
            return;
        }
        this.mButtonProcessor = processor;
        if(mBottomButtonType==BaseActivity.BottomButtonType.GENERAL_BUTTON&&null!=mButtonGroup){
            mButtonGroup.setProcessor(processor);
        }else if(mBottomButtonType==BaseActivity.BottomButtonType.FLOAT_BUTTON&&null!=mFloatMenuController){
            mFloatMenuController.setProcessor(processor);
        }
    }
    
    /**
     * 设置底部button条的显示类型
     * 
     * @param bottomButtonTypes
     */
    public final void setBottomButtonType(BaseActivity.BottomButtonType bottomButtonTypes) {
        // Changing the mode with buttons showing replays setButtonCount with the same count. For
        // example, GENERAL with 3 buttons switched to FLOAT: the count drops to 0, then
        // setButtonCount(3) passes the equality check, takes the float branch, hides the inline
        // container and builds three float items. With no buttons only the type changes.
        if(this.mBottomButtonType!=bottomButtonTypes){
            this.mBottomButtonType=bottomButtonTypes;
            if(mButtonCount>0){
                int currentBtnCount = mButtonCount;
                /**
                 * 先设为0，再设为currentBtnCount起强制重新设置buttongroup类型的作用
                 */
                mButtonCount = 0;
                setButtonCount(currentBtnCount);
            }
        }
    }
    
    /**
     * 获取底部button条的显示类型
     */
    public final BaseActivity.BottomButtonType getBottomButtonType() {
        return this.mBottomButtonType;
    }
    
    
    /**
     * 获取指定按钮显示对象，传入1表示第一个按钮，2表示第二个，以此类推
     * 
     * @param index
     * @return 对应的按钮，不存在时返回null
     */
    public final View getButton(int index){
        View result=null;
        // The 1-based index is passed through unchanged. The result is null when the backend of
        // the current mode is not built.
        switch (mBottomButtonType) {
        case GENERAL_BUTTON:
            if(null!=mButtonGroup){
                result= mButtonGroup.getButton(index);
            }
            break;
        case FLOAT_BUTTON:
            if(mFloatMenuController!=null){
                result= mFloatMenuController.getButton(index);
            }
            break;
        default:
            break;
        }
        return result;
    }
    
    public void setHintBubbleVisible(boolean isVisible) {
    }
    
    public void setHintBubbleText(String text) {
    }
    
    public void setHintBubbleText(int count) {
    }
    
    public void releaseHintBubble() {
    }

    /**
     * 设置按钮文本内容，传入1表示第一个按钮，2表示第二个，以此类推
     * @param index 1-based position
     * @param title button title text.
     */
    public final void setButtonText(int index,String title){
        // Like every per-button setter below, the call is dropped when the current mode's backend
        // does not exist, so setButtonCount must run first.
        if(mBottomButtonType==BaseActivity.BottomButtonType.GENERAL_BUTTON&&null!=mButtonGroup){
            mButtonGroup.setButtonTitle(index, title);
        }else if(mBottomButtonType==BaseActivity.BottomButtonType.FLOAT_BUTTON&&null!=mFloatMenuController){
            mFloatMenuController.setButtonTitle(index, title);
        }
    }
    
    /**
     * 设置按钮文本内容，传入1表示第一个按钮，2表示第二个，以此类推
     * 
     * @param index 1-based position
     * @param resid
     */
    public final void setButtonText(int index, int resid) {
        if(mBottomButtonType==BaseActivity.BottomButtonType.GENERAL_BUTTON&&null!=mButtonGroup){
            mButtonGroup.setButtonTitle(index, resid);
        }else if(mBottomButtonType==BaseActivity.BottomButtonType.FLOAT_BUTTON&&null!=mFloatMenuController){
            mFloatMenuController.setButtonTitle(index, resid);
        }
    }
    
    /**
     * 设置指定位置按钮显示icon,传入1表示第一个按钮，2表示第二个，以此类推
     * @param index 1-based position
     * @param drawable
     */
    public final void setButtonIcon(int index,Drawable drawable){
        if(mBottomButtonType==BaseActivity.BottomButtonType.GENERAL_BUTTON&&null!=mButtonGroup){
            mButtonGroup.setButtonIcon(index, drawable);
            
        }else if(mBottomButtonType==BaseActivity.BottomButtonType.FLOAT_BUTTON&&null!=mFloatMenuController){
            mFloatMenuController.setButtonIcon(index, drawable);
        }
    }
    
    /**
     * 设置指定位置按钮显示icon,传入1表示第一个按钮，2表示第二个，以此类推
     * 
     * @param index 1-based position
     * @param resid
     */
    public final void setButtonIcon(int index, int resid){
        if(mBottomButtonType==BaseActivity.BottomButtonType.GENERAL_BUTTON&&null!=mButtonGroup){
            mButtonGroup.setButtonIcon(index, resid);
        }else if(mBottomButtonType==BaseActivity.BottomButtonType.FLOAT_BUTTON&&null!=mFloatMenuController){
            mFloatMenuController.setButtonIcon(index, resid);
        }
    }
    
    /**
     * 激活或禁用，传入1表示第一个按钮，2表示第二个，以此类推
     * @param index 1-based position
     * @param isEnable 为boolean.TRUE是激活
     */
    public final void setButtonEnable(int index, boolean isEnable){
        if(mBottomButtonType==BaseActivity.BottomButtonType.GENERAL_BUTTON&&null!=mButtonGroup){
            mButtonGroup.setButtonEnable(index, isEnable);
        }else if(mBottomButtonType==BaseActivity.BottomButtonType.FLOAT_BUTTON&&null!=mFloatMenuController){
            mFloatMenuController.setButtonEnable(index, isEnable);
        }
    }
    /**
     * 如果index对应的按钮存才且可用，返回true，否则返回false
     * 
     * @param index 索引，传入1表示第一个按钮，2表示第二个，以此类推
     */
    public final boolean getButtonEnable(int index){
        boolean benable=false;
        if(mBottomButtonType==BaseActivity.BottomButtonType.GENERAL_BUTTON&&null!=mButtonGroup){
            benable=mButtonGroup.getButtonEnable(index);
        }else if(mBottomButtonType==BaseActivity.BottomButtonType.FLOAT_BUTTON&&null!=mFloatMenuController){
            benable=mFloatMenuController.getButtonEnable(index);
        }
        
        return benable;
    }
    
    public void setSelectedButton(int index) {
    }

    /**
     * 按规格设置按钮（可见、可用、标题、点击监听），传入1表示第一个按钮，2表示第二个，以此类推
     */
    public final void setButtonSpec(int index, ButtonSpec buttonSpec) {
        // A missing button or spec is ignored. Visibility and enabled state are always applied.
        // The label is applied only to TextImage buttons, and the listener only when non-null, so
        // an earlier listener survives a spec without one.
        View button = getButton(index);
        if (button == null || buttonSpec == null) {
            return;
        }
        button.setVisibility(buttonSpec.isVisible() ? View.VISIBLE : View.GONE);
        button.setEnabled(buttonSpec.isEnabled());
        if (buttonSpec.getLabel() != null && button instanceof TextImage) {
            ((TextImage) button).setText(buttonSpec.getLabel());
        }
        if (buttonSpec.getOnClickListener() != null) {
            button.setOnClickListener(buttonSpec.getOnClickListener());
        }
    }

    /**
     * The bottom bar has no sliding pages, so there is no slide to report.
     */
    public void setOnSlideChangeListener(SlidableViewFlipper.OnSlideChangeListener listener) {
    }
    
    /**
     * 获取通用格式的底部按钮条对象
     */
    public final View getBottomButtonGroup(){
        // Null until the inline group is inflated; it stays set after switching to float mode.
        return mButtonGroup;
    }
    
    public final ViewGroup getButtonLayout(){
        return mButtonLayout;
    }

}
