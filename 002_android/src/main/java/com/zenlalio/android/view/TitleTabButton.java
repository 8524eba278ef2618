/*
 * Wraps a TitleTabButtonLayout, obtained from LayoutUtils.setLayout with the tab button layout
 * resource, and exposes it with indexes that start at 1. Each index is reduced by one before it
 * goes down to the layout, and one is added to the selected index coming back. Widths are read
 * from integer resources at construction, applied by button count once the layout exists, and
 * reapplied whenever the count changes. The code-only constructor loads the layout at once, while
 * the XML constructor leaves that to onFinishInflate; every instance method reads mttLayout, so
 * none may run before then.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.ResourceUtils;

/**
 * Desc: 标题下的批量TabButton控件
 * <br/> 对外接口的索引以1开始，不以0开始
 */
public class TitleTabButton extends LinearLayout {

    // 按钮数量
    private static final int BUTTON_COUNT_1 = 1;
    private static final int BUTTON_COUNT_2 = 2;
    private static final int BUTTON_COUNT_3 = 3;

    /**
     * Inner layout that owns the buttons; null until initialLayout runs, and every instance method
     * below dereferences it.
     */
    private TitleTabButtonLayout mttLayout;
	/** 默认宽度 */
    private int defaultWidth;
    /** 一个按钮时宽度 */
    private int singleButtonWidth;
    /** 两个按钮时宽度  */
    private int doubleButtonWidth;
    /** 三个按钮时宽度  */
    private int multiButtonWidth;

    /**
     * Used when created in code: no inflation pass follows, so the layout is loaded here right
     * after the widths are read, since initialButtonStyle needs both.
     */
    public TitleTabButton(Context context) {
        super(context);
        initStyle(context);
        initialLayout();

    }

    /**
     * Used by XML inflation: only the widths are read here; the layout is loaded in
     * onFinishInflate.
     */
    public TitleTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    /**
     * 加载布局
     */
    private void initialLayout(){
    	// Whatever LayoutUtils.setLayout returns must be a TitleTabButtonLayout, or the cast
    	// throws ClassCastException.
    	mttLayout = (TitleTabButtonLayout) LayoutUtils.setLayout(mContext, TitleTabButton.this, R.layout.common_layout_title_tab_button);
        // Widths depend on the count the layout reports, so they can only be applied after
        // mttLayout is set.
        initialButtonStyle();
    }

    /**
     * 初始化样式
     */
    private void initStyle(Context context){
    	// Pixel widths for each button count; defaultWidth serves every count other than 1, 2 and
    	// 3.
    	defaultWidth = ResourceUtils.getInt(R.integer.title_tab_btn_default_width, context);
    	singleButtonWidth = ResourceUtils.getInt(R.integer.title_tab_btn_single_width, context);
    	doubleButtonWidth = ResourceUtils.getInt(R.integer.title_tab_btn_double_width, context);
    	multiButtonWidth = ResourceUtils.getInt(R.integer.title_tab_btn_three_width, context);
    }

    /**
     * 初始化按钮样式
     */
    private void initialButtonStyle(){
    	// Picks one width for all buttons from the count; e.g. count 2 gives doubleButtonWidth to
    	// buttons 1 and 2, while count 4 or 5 falls to defaultWidth.
    	switch(getButtonCount()){
    		case BUTTON_COUNT_1 :
        		setButtonWidth(singleButtonWidth);
    			break;
    		case BUTTON_COUNT_2 :
        		setButtonWidth(doubleButtonWidth);
    			break;
    		case BUTTON_COUNT_3 :
        		setButtonWidth(multiButtonWidth);
    			break;
    		default :
    			setButtonWidth(defaultWidth);
    	}
    }

    @Override
    protected void onFinishInflate() {
        // Loads the layout and applies widths once this view's own inflation is done; before this,
        // mttLayout is null.
        initialLayout();
    	super.onFinishInflate();
    }

    // ======================================================================
    // 公共操作
    // ======================================================================
    /**
     * 获得总共多少个按钮数
     * @return 返回按钮数
     */
    public int getButtonCount(){
    	return mttLayout.getButtonCount();
    }

    /**
     * 根据多少个按钮,来设置背景大小,如果不要根据背景大小去设置,则该方法不应该使用
     * @param buttonCount 按钮数
     */
    public void setButtonCount(int buttonCount){
    	// The layout ignores counts of zero or less, and widths are reapplied in either case from
    	// whatever count it then holds.
    	mttLayout.setButtonCount(buttonCount);
    	initialButtonStyle();
    }

    /**
     * 取得具体按钮
     * @param index 索引,从1开始
     * @return 返回控件Button
     */
    public Button getButton(int index){
    	// 对外索引以1开始，内部以0开始
    	index--;
    	// Example: getButton(1) asks the layout for index 0; getButton(0) asks for -1 and gets
    	// null back, since the layout's lookup is bounds-checked.
    	return mttLayout.getButton(index);
    }

    /**
     * 设置按钮文字
     * @param texts 资源id的数组
     */
    public void setButtonTexts(int[] texts){
    	// Ids are bound in the layout's 0-based order, so texts[0] labels button 1; entries beyond
    	// the count are not used.
    	mttLayout.setButtonTexts(texts);
    }

    /**
     * 获得按钮的具体文字
     * @return 返回资源id的数组
     */
    public int[] getButtonTexts(){
    	return mttLayout.getButtonTexts();
    }

    /**
     * 设置按钮文字
     * @param index 索引
     * @param text 文本
     */
    public void setButtonText(int index, CharSequence text){
    	Button b = getButton(index);
    	// Out-of-range indexes give null and are skipped silently; the same check guards the other
    	// per-index setters below.
    	if(null != b){
    		b.setText(text);
    	}
    }

    /**
     * 设置按钮的文字
     * @param texts 字符串的数组
     */
    public void setButtonTexts(String[] texts){
    	// Walks 1-based indexes and reads texts[index - 1]; with count 3 and a two-element array,
    	// buttons 1 and 2 change and button 3 keeps its text, and a null array changes nothing.
    	for(int index=1; index <= mttLayout.getButtonCount(); index++){
    		int position = index - 1;
    		if(null != texts && position < texts.length){
    			setButtonText(index, texts[position]);
    		}
    	}
    }

    /**
     * 设置按钮的宽度
     * @param index 索引
     * @param pixels 具体宽度,单位为pixels
     */
    public void setButtonWidth(int index, int pixels){
    	Button b = getButton(index);
    	if(null != b){
    		((Button)b).setWidth(pixels);
    	}
    }

    /**
     * 设置按钮的宽度
     * @param pixels 具体宽度,单位为pixels
     */
    public void setButtonWidth(int pixels){
    	// Same width for every current button; initialButtonStyle goes through here after each
    	// count change.
    	for(int index=1; index <= mttLayout.getButtonCount(); index++){
    		setButtonWidth(index, pixels);
    	}
    }

	/**
	 * 设置字体的大小
	 * @param index 索引
	 * @param size 字体的大小.单位为sp
	 */
	public void setTextSize(int index, int size){
		Button b = getButton(index);
		if(null != b){
			((Button)b).setTextSize(size);
		}
	}

	/**
	 * 设置所有字体的大小
	 * @param size 字体大小,单位为sp
	 */
	public void setTextSize(int size){
		// Applies to buttons 1 through the count, each via the per-index setter.
		for(int index=1; index <= mttLayout.getButtonCount(); index++){
			setTextSize(index, size);
		}
	}

	/**
	 * 设置字体颜色，通过ColorStateList的SID进行设置
	 * @param index 索引
	 * @param colorStateListSID ColorStateList的SID。例如：R.color.xxx
	 */
	public void setTextColorStateList(int index, int colorStateListSID){
		Button b = getButton(index);
		// Resolved through the button's own resources on each call; an id that does not exist
		// makes getColorStateList throw Resources.NotFoundException.
		if(null != b){
			((Button)b).setTextColor(b.getContext().getResources().getColorStateList(colorStateListSID));
		}
	}

	/**
	 * 设置所有字体颜色，通过ColorStateList的SID进行设置
	 * @param colorStateListSID ColorStateList的SID。例如：R.color.xxx
	 */
	public void setTextColorStateList(int colorStateListSID){
		for(int index=1; index <= mttLayout.getButtonCount(); index++){
			setTextColorStateList(index, colorStateListSID);
		}
	}

	/**
	 * 设置按钮的文字颜色
	 * @param index 索引
	 * @param color 颜色int
	 */
	public void setTextColor(int index, int color){
		Button b = getButton(index);
		if(null != b) {
			((Button)b).setTextColor(color);
		}
	}

	/**
	 * 设置所有按钮的文字颜色
	 * @param color 颜色int
	 */
	public void setTextColor(int color){
		for(int index=1; index <= mttLayout.getButtonCount(); index++){
			setTextColor(index, color);
		}
	}

	/**
	 * 设置按钮是否可用
	 * @param index 索引
	 * @param enable 是否可用
	 */
	public void setButtonEnable(int index, boolean enable){
		Button b = getButton(index);
		if(null != b){
			((Button)b).setEnabled(enable);
		}
	}

	/**
	 * 设置所有按钮是否可用
	 * @param enable 是否可用
	 */
	public void setButtonEnable(boolean enable){
		for(int index=1; index <= mttLayout.getButtonCount(); index++){
			setButtonEnable(index, enable);
		}
	}

    /**
     * 设置选择的 TAB BUTTON
     * @param selectedIndex 索引
     */
	public void setSelectedIndex(int selectedIndex) {
    	// 对外索引以1开始，内部以0开始
    	selectedIndex--;
    	// No range check here or in the layout: an index outside 1 to the count leaves every
    	// button styled as unselected.
    	mttLayout.setSelectedIndex(selectedIndex);
	}

    /**
     * 获得选择索引
     * @return 返回索引,从1开始
     */
    public int getSelectedIndex() {
    	// Example: layout index 0 is returned as 1.
    	int outerIndex = mttLayout.getSelectedIndex();
    	// 对外索引以1开始，内部以0开始
    	outerIndex ++;
        return outerIndex;
    }

    /**
     * 设置按钮处理器
     * @param processor 处理器
     */
    public void setButtonProcessor(TitleTabButtonLayout.TitleTabButtonProcessor processor){
        // Replaces any earlier processor; button 1 calls onFirstButtonClick, button 2
        // onSecondButtonClick, and so on up to button 5.
        mttLayout.setTitleTabButtonProcessor(processor);
    }

	/**
	* 获得按钮的最大个数
	* @return 按钮的最大个数
	*/
	public static int getMaxButtonCount() {
		// Static, so it needs no instance; the limit is the layout's five button slots.
		return TitleTabButtonLayout.getMaxButtonCount();
	}

	/**
	 * 变更选定时的背景风格
	 * @param resId 背景
	 */
	public void setSelectedDrawable(int resId) {
	    // Changes only the non-focused selected background; focused buttons keep the layout's
	    // focus drawable.
	    mttLayout.setSelectedDrawable(resId);
	}

	public void setSelectedDrawable(Drawable draw) {
	    mttLayout.setSelectedDrawable(draw);
	}

	/**
	 * Background for unselected buttons without focus; all buttons are repainted immediately.
	 */
	public void setUnSelectedDrawable(int resId) {
	    mttLayout.setUnSelectedDrawable(resId);
	}

	public void setUnSelectedDrawable(Drawable draw) {
	    mttLayout.setUnSelectedDrawable(draw);
	}
}
