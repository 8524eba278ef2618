/*
 * Base horizontal layout for a group of up to five buttons whose titles, icons and click handlers
 * all come from one ButtonGroupProcessor. setProcessor stores the processor, and subclasses then
 * call initTitles, initIcons and initBtnClickListeners, which each read mProcessor, so the
 * processor must be set before those calls. initIcons also records in mIsTextAndIcon whether any
 * icon will show, and subclasses use that flag to pick a layout. The arrays built here are indexed
 * from zero, while the public BUTTON_INDEX constants count from one.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlalio.android.controller.ButtonGroupProcessor;

/**
 * 功能:按钮组的基类,最多支持五个按钮。
 * <p>
 * 用法: 使用时应该由子类来决定使用哪种<strong>具体实现</strong>. 基本使用方法如下：
 * <pre>
 * 第一步: 定义一个<strong>继承于BaseButtonGroup</strong>的ButtonGroup。
 * 第二步: 继承Processor，并实现ButtonGroup需要的<strong>回调</strong>。
 *       func initButtonsTitleByString(): String[]   	设置ButtonGroup按钮名称列表.
 *       func initButtonsTitleByResid(): int[]   	通过资源id设置ButtonGroup按钮名称列表.
 *       func initButtonsIconResId(): int[] 	 获取ButtonGroup按钮图标id.
 *       func initButtonsIconDrawable(): Drawable[] 获取ButtonGroup按钮图标drawable对象.
 *       func onFirstButtonClick(View view): void 	 第一个按钮点击的回调函数.
 *       func onSecondButtonClick(View view): void 	 第二个按钮点击的回调函数.
 *       func onThirdButtonClick(View view): void 	 第三个按钮点击的回调函数.
 *       func onFourthButtonClick(View view): void 	 第四个按钮点击的回调函数.
 *       func onFifthButtonClick(View view): void 	 第五个按钮点击的回调函数.
 * 第三步: 定义一个<strong>成员</strong>ButtonGroup，类型为第一步中定义的ButtonGroup.
 * 第四步: 定义一个<strong>成员</strong>ButtonGroupProcessor，继承于第二步中定义的Processor.
 * 第五步: 调用ButtonGroup.setProcessor(ButtonGroupProcessor处理器)来确定显示ButtonGroup显示内容和点击监听
 * 第六步: 如果需要,使用公用方法<code>setButtonTitle</code>修改按钮名称,
 *       使用公用方法<code>setButtonIcon</code> 修改按钮图标
 * </pre>
 */
public class BaseButtonGroup extends LinearLayout{
    
    /**
     * Upper bound on button slots: every array built here has this length, and longer processor
     * arrays are cut to it.
     */
    public static final int MAX_SUPPORTED_BUTTON_COUNT = 5;
    /**
     * One-based button numbers as callers use them; the matching array slot is the number minus
     * one.
     */
    public static final int BUTTON_INDEX_1 = 0x01;
    public static final int BUTTON_INDEX_2 = 0x02;
    public static final int BUTTON_INDEX_3 = 0x03;
    public static final int BUTTON_INDEX_4 = 0x04;
    public static final int BUTTON_INDEX_5 = 0x05;
    /**
     * Zero-based slot of the first button, used to index the arrays directly.
     */
    protected static final int BUTTON_INDEX_0 = 0x00;
    
    protected ButtonGroupProcessor mProcessor;
    /**
     * True when at least one button will show an icon; initIcons sets it and subclasses read it to
     * choose a layout.
     */
    protected boolean mIsTextAndIcon = true;
    
    /**
     * View ids looked up for slots 0 to 4 in order; only the first MAX_SUPPORTED_BUTTON_COUNT
     * entries are read.
     */
    protected static final int[] GENERAL_BUTTONS_ID = {0x02040053, 0x02040054, 0x02040055, 0x02040056, 0x02040057, 0, 0, 0};

    public BaseButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initialize is an overridable hook that runs from the constructor, before any subclass
        // field initializers have run.
        initialize();
    }
    
    public BaseButtonGroup(Context context) {
        this(context, null);
    }
    
    /**
     * 功能:初始化功能
     */
    protected void initialize() {
    }

    /**
     * 功能:设置按钮处理器
     * <p>
     */
    public void setProcessor(ButtonGroupProcessor processor) {
        // Only stores the reference; the title, icon and listener arrays are built later by the
        // init methods.
        mProcessor = processor;
    }
    
    /**
     * Builds the title array. A non-null string array from the processor is returned as it is, at
     * any length; otherwise resource ids are resolved into a new five-slot array. With no
     * processor, or with both sources null, the result is five nulls. Example: ids {a, b} where b
     * is missing yields {textA, null, null, null, null}.
     */
    protected String[] initTitles() {
        String[] titles = null;
        boolean isTitleBeSet = false;
        int[] btnResIds = null;
        if (null != mProcessor) {
            titles = mProcessor.initButtonsTitleByString();
            btnResIds = mProcessor.initButtonsTitleByResid();
            // Either source counts as set, but the string titles win below even when ids are also
            // given.
            isTitleBeSet = ((null != btnResIds) || (null != titles));
        }
        if (null != titles) {
            return titles;
        }
        // A fixed five slots let callers index any button without checking the length.
        titles = new String[MAX_SUPPORTED_BUTTON_COUNT];
        if (!isTitleBeSet) {
            return titles;
        }
        if (null != btnResIds) {
            // Ids beyond the fifth are ignored; a shorter array leaves the remaining slots null.
            int length = Math.min(btnResIds.length, MAX_SUPPORTED_BUTTON_COUNT);
            for (int i = 0; i < length; i++) {
                try {
                    titles[i] = getResources().getString(btnResIds[i]);
                } catch (Resources.NotFoundException e) {
                    // A missing resource leaves only that slot empty instead of failing the whole
                    // group.
                    titles[i] = null;
                }
            }
        }
        return titles;
    }
    
    /**
     * Builds the icon array and sets mIsTextAndIcon as a side effect. A Drawable array from the
     * processor wins and marks the group as text-and-icon even if every entry is null. Otherwise
     * resource ids are loaded into a five-slot array and the flag ends true only if at least one
     * loads. No processor returns null; a processor giving neither source returns five nulls with
     * the flag false.
     */
    protected Drawable[] initIcons() {
        Drawable[] icons = null;
        int[] iconId = null;
        boolean isIconSet = false;
        
        if (null == mProcessor) {
            mIsTextAndIcon = false;
            return null;
        }
        
        icons = mProcessor.initButtonsIconDrawable();
        iconId = mProcessor.initButtonsIconResId();
        isIconSet = (icons != null || iconId != null);
        if (null != icons) {
            mIsTextAndIcon = true;
            return icons;
        }
        
        icons = new Drawable[MAX_SUPPORTED_BUTTON_COUNT];
        if (isIconSet) {
            if (iconId == null) {
                return icons;
            }
            int length = Math.min(iconId.length, MAX_SUPPORTED_BUTTON_COUNT);
            // Reset before the loop so the flag reflects only what loads here; example: ids {x, y}
            // where x is missing and y loads ends with true.
            mIsTextAndIcon = false;
            for (int i = 0; i < length; i++) {
                try {
                    icons[i] = getResources().getDrawable(iconId[i]);
                } catch (Resources.NotFoundException e) {
                    icons[i] = null;
                }
                if (icons[i] != null) {
                    mIsTextAndIcon = true;
                }
            }
        }
        if (!isIconSet) {
            mIsTextAndIcon = false;
        }
        return icons;
    }
    
    /**
     * Builds one listener per slot, each forwarding the clicked view to the matching processor
     * callback. The listeners read mProcessor when clicked, not when built, so they call whichever
     * processor is current at that moment. Returns null when there is no processor.
     */
    protected View.OnClickListener[] initBtnClickListeners() {
        if (null == mProcessor){
            return null;
        }
        View.OnClickListener[] btnClickListeners = 
            new View.OnClickListener[MAX_SUPPORTED_BUTTON_COUNT];
        btnClickListeners[0] = new View.OnClickListener() {
            public void onClick(View arg0) {
                mProcessor.onFirstButtonClick(arg0);
            }
        };
        btnClickListeners[1] = new View.OnClickListener() {
            public void onClick(View arg0) {
                mProcessor.onSecondButtonClick(arg0);
            }
        };
        btnClickListeners[2] = new View.OnClickListener() {
            public void onClick(View arg0) {
                mProcessor.onThirdButtonClick(arg0);
            }
        };
        btnClickListeners[3] = new View.OnClickListener() {
            public void onClick(View arg0) {
                mProcessor.onFourthButtonClick(arg0);
            }
        };
        btnClickListeners[4] = new View.OnClickListener() {
            public void onClick(View arg0) {
                mProcessor.onFifthButtonClick(arg0);
            }
        };
        return btnClickListeners;
    }
}
