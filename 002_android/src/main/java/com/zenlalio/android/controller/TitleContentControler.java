/*
 * Fills the title content area with one of three predefined layouts, chosen by a style code. A
 * static table maps each style constant to its layout resource. setStyle resolves a style through
 * this table, inflates the layout with the inherited setLayout and keeps the resulting view.
 * Unknown or non-positive styles fall back to the plain text title, so getStyle reports the style
 * actually applied.
 */
package com.zenlalio.android.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * TitleContentLayout控制器类，负责对TitleContentLayout的内容填充，即对标题进行填充+++++++对所有Activity的Title进行填充的控制器
 * 
 */
public class TitleContentControler extends AbsLayoutController {
    /**
     * Map类型的静态成员变量：titleContentMaps，key表示标题类型TITLE_CONTENT_STYLE，value表示对应的layout资源ID
     */
    private static Map<Integer, Integer> titleContentMaps = new HashMap<Integer, Integer>();
    /** 静态成员变量：Title中放纯文本 */
    public static final int TITLE_CONTENT_STYLE_TEXT = 1;
    /** 静态成员变量：Title中放两行文本或文字+按钮 */
    public static final int TITLE_CONTENT_STYLE_TWO_LINES_TEXT = 2;
    /** 静态成员变量：Title中放按钮 */
    public static final int TITLE_CONTENT_STYLE_BUTTONS = 3;

    /**
     * 静态代码块
     */
    static {
        // Filled once when the class loads; setStyle only reads it.
        titleContentMaps.put(TITLE_CONTENT_STYLE_TEXT,
                R.layout.common_layout_title_content_text);
        titleContentMaps.put(TITLE_CONTENT_STYLE_TWO_LINES_TEXT,
                R.layout.common_layout_title_2_lines);
        titleContentMaps.put(TITLE_CONTENT_STYLE_BUTTONS,
                R.layout.common_layout_title_buttons);
    }

    private View mTitleContentView;
    private int mLayoutId = 0;
    /**
     * Holds the resolved style, not the raw argument; after setStyle it is always one of the three
     * table keys.
     */
    private int mStyle = 0;

    /**
     * TitleContentControler类的构造函数
     * 
     * @param activity
     *            : 当前的activity
     * @param root
     *            ，ViewGroup类型
     */
    public TitleContentControler(Activity activity, ViewGroup root) {
        // Style 0 is not in the table, so this constructor builds the plain text title.
        this(activity, root, 0);
    }

    /**
     * TitleContentControler类的构造函数
     * 
     * @param activity
     *            : 当前的activity
     * @param root
     *            ，ViewGroup类型
     * @param style
     *            ，Title的类型：纯文本、增加2行文字或按钮或纯按钮等
     */
    public TitleContentControler(Activity activity, ViewGroup root, int style) {
        super(activity, root);

        setStyle(style);
    }

    /**
     * 设置Title的类型style
     * 
     * @param style
     */
    public final void setStyle(int style) {
        // Resetting first means a failed lookup cannot leave the previous style's values behind.
        // For example, style 2 yields the two-line layout, while 0 or 9 falls through to the text
        // layout.
        mLayoutId = 0;
        mStyle = 0;

        if (style > 0 && titleContentMaps.containsKey(style)) {
            mStyle = style;
            mLayoutId = titleContentMaps.get(mStyle);
        }
        if (mLayoutId <= 0) {
            mStyle = TITLE_CONTENT_STYLE_TEXT;
            mLayoutId = R.layout.common_layout_title_content_text;
        }
        if (mLayoutId > 0) {
            // The view returned by setLayout is stored so that getTitleContentView can hand it to
            // callers.
            mTitleContentView = setTitleContentLayout(mLayoutId);
            mTitleContentView.setSelected(true);
        }
    }

    /**
     * 获取Title的类型style
     * 
     * @return int类型的mStyle
     */
    public final int getStyle() {
        return mStyle;
    }

    /**
     * 获取TitleContentLayout视图
     * 
     * @return View类型的Title内容的视图
     */
    public final View getTitleContentView() {
        return mTitleContentView;
    }

    /**
     * 在TitleContentLayout中对layout布局的设定
     * 
     * @param resId 布局的资源ID
     * @return View布局
     */
    protected final View setTitleContentLayout(int resId) {
        // Subclasses can load a custom layout or view through these methods instead of a
        // predefined style; neither method updates mStyle or mTitleContentView.
        return setLayout(resId);
    }

    /**
     * 在TitleContentLayout中对layout视图的设定
     * 
     * @param view 加载好的view视图
     * @return view视图
     */
    protected final View setTitleContentLayout(View view) {
        return setLayout(view);
    }
}
