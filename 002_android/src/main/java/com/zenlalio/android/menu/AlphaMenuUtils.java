/*
 * Applies translucent popup-menu row backgrounds to views. Each method picks a drawable resource
 * from four things: the row's place (whole menu, first, middle or last row), whether the row is
 * selected, whether the focus image set is wanted, and the menu's arrow orientation. Every
 * background method follows the same path: it stores the view's application context, loads the
 * chosen drawable through that context's resources, sets the drawable's alpha from one of three
 * static levels and installs it as the view's background. The alpha levels, the last drawable
 * applied and the last context are static fields shared by every caller. A level changed through a
 * setter therefore reaches only backgrounds applied after that call.
 */
package com.zenlalio.android.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenlalio.android.R;
import com.zenlalio.android.view.MenuHelper;

/**
 * 内容摘要:降低透明度的菜单背景工具类
 */
public final class AlphaMenuUtils {

    /**
     * 菜单背景
     */
    private static Drawable mDrawable;

    /**
     * 菜单Context
     */
    private static Context mContext;

    /**
     * 普通状态下alpha值
     */
    private static int alphaBackground = 0;

    /**
     * 选中状态下alpha值
     */
    private static int alphaSelected = 160;

    /**
     * 获焦状态下alpha值
     */
    private static int alphaFocus = 80;

    /**
     * Private so the class, which holds only static state and static methods, cannot be
     * instantiated. Together with final, this keeps every caller on the one shared set of static
     * fields.
     */
    private AlphaMenuUtils() {
    };

    /**
     * 方法简述:获取菜单背景
     * 
     * @return 菜单背景
     */
    public static Drawable getmDrawable() {
        // Returns the drawable most recently installed by any background method, whichever view it
        // went to. It is null until a method has loaded an image, and a switch that reaches its
        // default branch leaves the previous value in place.
        return mDrawable;
    }

    /**
     * 方法简述:设置菜单背景
     * 
     * @param mDrawable 菜单背景
     */
    public static void setmDrawable(Drawable mDrawable) {
        // Replaces the stored drawable only; no view is touched. The next background call
        // overwrites it with a freshly loaded image.
        AlphaMenuUtils.mDrawable = mDrawable;
    }

    /**
     * 方法简述:获取菜单普通状态下透明度
     * 
     * @return int
     */
    public static int getAlphaBackground() {
        // This level is used for unselected rows in every background method. Drawable.setAlpha
        // treats 0 as invisible and 255 as opaque, so with the default 0 those rows are loaded and
        // installed but drawn fully transparent.
        return alphaBackground;
    }

    /**
     * 方法简述:设置菜单普通状态下透明度
     * 
     * @param mAlphaBackground int
     */
    public static void setAlphaBackground(int mAlphaBackground) {
        // Stored without a range check; setAlpha expects 0 to 255. Views already styled keep the
        // alpha they were given until a background method runs on them again, so call this before
        // applying backgrounds.
        AlphaMenuUtils.alphaBackground = mAlphaBackground;
    }

    /**
     * 方法简述:获取菜单获焦状态下透明度
     * 
     * @return int
     */
    public static int getAlphaFocus() {
        // This level is used for selected rows in the setFocus methods. The default 80 gives
        // 80/255, roughly 31 percent opacity.
        return alphaFocus;
    }

    /**
     * 方法简述:设置菜单获焦状态下透明度
     * 
     * @param mAlphaFocus int
     */
    public static void setAlphaFocus(int mAlphaFocus) {
        // Like the other alpha setters, this affects only focus backgrounds applied after the
        // call. Values outside 0 to 255 are passed to setAlpha unchanged.
        AlphaMenuUtils.alphaFocus = mAlphaFocus;
    }

    /**
     * 方法简述:获取菜单选中状态下透明度
     * 
     * @return int
     */
    public static int getAlphaSelected() {
        // This level is used for selected rows in setTotalBackground, setFirstBackground,
        // setLastBackground and setCenterBackground. The default 160 is about 63 percent opacity,
        // twice the focus level.
        return alphaSelected;
    }

    /**
     * 方法简述:设置菜单选中状态下透明度
     * 
     * @param mAlphaSelected int
     */
    public static void setAlphaSelected(int mAlphaSelected) {
        // Takes effect on the next pressed-state background only; drawables already installed on
        // views keep their old alpha.
        AlphaMenuUtils.alphaSelected = mAlphaSelected;
    }

    /**
     * 方法简述:为菜单设置背景
     * 
     * @param menu 菜单
     * @param selected 按钮是否被选中
     * @param orientation 菜单位置
     */
    public static void setTotalBackground(View menu, boolean selected,
            MenuHelper.ArrowOrientation orientation) {
        // Uses the *_total images. Every arrow position has its own image in both states, and the
        // four None variants share one. A null menu throws here. mContext keeps this view's
        // application context until the next call replaces it.
        mContext = menu.getContext().getApplicationContext();
        // The selected flag picks both the image family (normal or pressed) and the alpha
        // (alphaBackground or alphaSelected). The orientation then picks the arrow variant within
        // that family.
        if (!selected) {
            // Switching on an enum throws NullPointerException when orientation is null. Any
            // constant not listed falls to default, which leaves the view's background and
            // mDrawable unchanged even though mContext was already replaced.
            switch (orientation) {
                case Left_Up:
                    // Every case repeats the same load, set-alpha and install sequence. A new
                    // orientation therefore needs all three lines, not just a new resource id.
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_left_up_total);
                    // With the default alphaBackground of 0, this image is loaded but not visible.
                    // For example, setTotalBackground(view, false, Left_Up) installs
                    // normal_left_up_total at alpha 0; raising alphaBackground first is what makes
                    // unselected rows show.
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_left_down_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Up:
                    mDrawable = mContext.getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_normal_center_up_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Up:
                    mDrawable = mContext.getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_normal_right_up_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_normal_right_down_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_normal_center_down_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        } else {
            // The pressed branch mirrors the normal one case for case, swapping normal images for
            // pressed ones and alphaBackground for alphaSelected. With the defaults, a pressed
            // whole-menu image shows at 160 of 255.
            switch (orientation) {
                case Left_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_left_up_total);
                    // Alpha is set on the freshly loaded drawable each time, so the current
                    // alphaSelected is read at call time rather than when the class loaded.
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_pressed_left_down_total);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Up:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_pressed_center_up_total);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_right_up_total);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_pressed_right_down_total);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_pressed_center_down_total);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_total);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 方法简述:为菜单设置获焦状态背景
     * 
     * @param menu 菜单
     * @param selected 按钮是否被选中
     * @param orientation 菜单位置
     */
    public static void setFocusTotalBackground(View menu, boolean selected,
            MenuHelper.ArrowOrientation orientation) {
        // The static mContext is overwritten on every call, so it always belongs to the view most
        // recently styled by any method in this class. A null menu throws before anything else
        // changes.
        mContext = menu.getContext().getApplicationContext();
        // The unselected branch is identical to setTotalBackground's, using normal total images at
        // alphaBackground. Only the selected branch differs.
        if (!selected) {
            switch (orientation) {
                case Left_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_left_up_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_left_down_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Up:
                    mDrawable = mContext.getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_normal_center_up_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Up:
                    mDrawable = mContext.getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_normal_right_up_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_normal_right_down_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_normal_center_down_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_total);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        } else {
            // Here selected means focused: the focus total images are used at alphaFocus (default
            // 80) instead of pressed images at alphaSelected (default 160). A focused whole menu
            // is therefore half as opaque as a pressed one.
            switch (orientation) {
                case Left_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_left_up_total);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_focus_left_down_total);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Up:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_focus_center_up_total);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_right_up_total);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_focus_right_down_total);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.common_popup_menu_focus_center_down_total);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    // The four None variants fall through to one case and share the arrowless
                    // focus_total image, the same grouping as the normal branch above.
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_total);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 方法简述:为第一行菜单设置背景
     * 
     * @param menu 菜单
     * @param selected 按钮是否被选中
     * @param orientation 菜单位置
     */
    public static void setFirstBackground(View menu, boolean selected,
            MenuHelper.ArrowOrientation orientation) {
        // For the first row, only the three upward orientations get an arrow image of their own.
        // Every downward orientation and all four None cases use the plain top image, normal_up or
        // pressed_up.
        mContext = menu.getContext().getApplicationContext();
        if (!selected) {
            switch (orientation) {
                case Left_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_left_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    // Left_Down maps to the plain normal_up image, not to an arrow image.
                    // Right_Down, Center_Down and the None cases below do the same; for example,
                    // setFirstBackground(view, false, Right_Down) ends at normal_up with alpha 0
                    // by default.
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_center_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_right_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        } else {
            // The pressed branch keeps the same mapping at alphaSelected. The upward arrows get
            // pressed_left_up, pressed_center_up or pressed_right_up, and every other listed
            // orientation gets pressed_up.
            switch (orientation) {
                case Left_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_left_up);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_up);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_center_up);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_right_up);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_up);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_up);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_up);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 方法简述:为第一行菜单设置获焦状态下背景
     * 
     * @param menu 菜单
     * @param selected 按钮是否被选中
     * @param orientation 菜单位置
     */
    public static void setFocusFirstBackground(View menu, boolean selected,
            MenuHelper.ArrowOrientation orientation) {
        // Unselected handling is the same as in setFirstBackground. Focus images replace the
        // pressed ones only when selected is true.
        mContext = menu.getContext().getApplicationContext();
        if (!selected) {
            switch (orientation) {
                case Left_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_left_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_center_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_right_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_up);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        } else {
            // For a focused first row, the upward arrows get focus_left_up, focus_center_up or
            // focus_right_up, and all other listed orientations get focus_up, each at alphaFocus.
            switch (orientation) {
                case Left_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_left_up);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_up);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_center_up);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_right_up);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_up);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_up);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_up);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 方法简述:为末行菜单设置背景
     * 
     * @param menu 菜单
     * @param selected 按钮是否被选中
     * @param orientation 菜单位置
     */
    public static void setLastBackground(View menu, boolean selected,
            MenuHelper.ArrowOrientation orientation) {
        // Mirror of setFirstBackground for the bottom row. Here the downward orientations get
        // arrow images, while the upward and None orientations share the plain down image.
        mContext = menu.getContext().getApplicationContext();
        if (!selected) {
            switch (orientation) {
                // Left_Up, Center_Up and Right_Up fall through to one case and load normal_down,
                // the same image the None cases load further down.
                case Left_Up:
                case Center_Up:
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_left_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_right_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_center_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        } else {
            // In the pressed branch, at alphaSelected, Left_Down and Right_Down load their own
            // arrow images. The remaining listed cases share the plain pressed_down image.
            switch (orientation) {
                case Left_Up:
                case Center_Up:
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_down);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_left_down);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_right_down);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_pressed_down);
                    mDrawable.setAlpha(alphaSelected);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 方法简述:为末行菜单设置获焦状态下背景
     * 
     * @param menu 菜单
     * @param selected 按钮是否被选中
     * @param orientation 菜单位置
     */
    public static void setFocusLastBackground(View menu, boolean selected,
            MenuHelper.ArrowOrientation orientation) {
        // Unselected handling matches setLastBackground exactly. Only a selected row switches to
        // focus images at alphaFocus.
        mContext = menu.getContext().getApplicationContext();
        if (!selected) {
            switch (orientation) {
                case Left_Up:
                case Center_Up:
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_left_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_right_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_center_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_normal_down);
                    mDrawable.setAlpha(alphaBackground);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        } else {
            // For a focused last row, Left_Down, Right_Down and Center_Down each have their own
            // focus image. The upward and None orientations share focus_down.
            switch (orientation) {
                case Left_Up:
                case Center_Up:
                case Right_Up:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_down);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Left_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_left_down);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Right_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_right_down);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case Center_Down:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_center_down);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                case None_Down:
                case None_Up:
                case None_Center:
                case None:
                    mDrawable = mContext.getResources().getDrawable(
                            R.drawable.common_popup_menu_focus_down);
                    mDrawable.setAlpha(alphaFocus);
                    menu.setBackgroundDrawable(mDrawable);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 方法简述:为中间菜单设置背景
     * 
     * @param menu 菜单
     * @param selected 按钮是否被选中
     */
    public static void setCenterBackground(View menu, boolean selected) {
        // Middle rows take no orientation. Only the selected flag chooses between normal_center at
        // alphaBackground and pressed_center at alphaSelected.
        mContext = menu.getContext().getApplicationContext();
        if (!selected) {
            mDrawable = mContext.getResources().getDrawable(
                    R.drawable.common_popup_menu_normal_center);
            mDrawable.setAlpha(alphaBackground);
            menu.setBackgroundDrawable(mDrawable);
        } else {
            mDrawable = mContext.getResources().getDrawable(
                    R.drawable.common_popup_menu_pressed_center);
            mDrawable.setAlpha(alphaSelected);
            menu.setBackgroundDrawable(mDrawable);
        }
    }
    
    /**
     * 方法简述:为中间菜单设置获焦状态下背景
     * 
     * @param menu 菜单
     * @param selected 按钮是否被选中
     */
    public static void setFocusCenterBackground(View menu, boolean selected) {
        // Focus counterpart of setCenterBackground. Unselected rows are identical, and selected
        // rows load focus_center at alphaFocus; with the defaults, a focused middle row shows at
        // 80 of 255 while a pressed one from setCenterBackground shows at 160.
        mContext = menu.getContext().getApplicationContext();
        if (!selected) {
            mDrawable = mContext.getResources().getDrawable(
                    R.drawable.common_popup_menu_normal_center);
            mDrawable.setAlpha(alphaBackground);
            menu.setBackgroundDrawable(mDrawable);
        } else {
            mDrawable = mContext.getResources().getDrawable(
                    R.drawable.common_popup_menu_focus_center);
            mDrawable.setAlpha(alphaFocus);
            menu.setBackgroundDrawable(mDrawable);
        }
    }
}
