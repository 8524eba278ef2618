/*
 * Wraps a ToggleTitleButtonLayout, obtained from LayoutUtils.setLayout with the toggle button
 * layout resource, and passes 0-based indexes straight through to it. Widths are read from integer
 * resources at construction and applied by button count once the layout is set, then again
 * whenever the count changes. With three or more buttons, the two outer ones share one width and
 * the inner ones another. The code-only constructor loads the layout at once, while the XML
 * constructor leaves it to onFinishInflate; every public method reads mttLayout, so none may run
 * before then.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.ResourceUtils;

/**
 * Desc: 标题下的TabButton控件
 */
public class ToggleTitleButton extends LinearLayout {

    // 按钮数量
    private static final int BUTTON_COUNT_1 = 1;
    private static final int BUTTON_COUNT_2 = 2;

    /**
     * Null until initialLayout runs.
     */
    private ToggleTitleButtonLayout mttLayout;
    /** 一个按钮时宽度 */
    private int singleButtonWidth;
    /** 两个按钮时宽度 */
    private int doubleButtonWidth;
    /** 多个按钮，左右宽度 */
    private int multiButtonSideWidth;
    /** 多个按钮，中间宽度 */
    private int multiButtonCenterWidth;

    /**
     * Created in code: no inflation follows, so the layout is loaded here after the widths are
     * read.
     */
    public ToggleTitleButton(Context context) {
        super(context);
        initStyle(context);
        initialLayout();
    }

    /**
     * Inflated from XML: loading the layout waits for onFinishInflate.
     */
    public ToggleTitleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    /**
     * 加载布局
     */
    private void initialLayout() {
    	// The returned view must be a ToggleTitleButtonLayout, or the cast throws
    	// ClassCastException.
    	mttLayout = (ToggleTitleButtonLayout) LayoutUtils.setLayout(mContext, ToggleTitleButton.this,
                R.layout.common_layout_toggle_title_button);
        initialButtonStyle();
    }

    /**
     * 初始化样式
     */
    private void initStyle(Context context){
    	// Pixel widths: one each for counts 1 and 2, plus a side width and a center width for
    	// three or more.
    	singleButtonWidth = ResourceUtils.getInt(R.integer.toggle_title_btn_count_1_width, context);
    	doubleButtonWidth = ResourceUtils.getInt(R.integer.toggle_title_btn_count_2_width, context);
    	multiButtonSideWidth = ResourceUtils.getInt(R.integer.toggle_title_btn_multi_side_width, context);
    	multiButtonCenterWidth = ResourceUtils.getInt(R.integer.toggle_title_btn_multi_center_width, context);
    }

    /**
     * 初始化按钮样式
     */
    private void initialButtonStyle() {
        // Counts 1 and 2 size all buttons alike; any other count falls to the per-position loop.
        switch (getButtonCount()) {
        	case BUTTON_COUNT_1 :
        		setButtonWidth(singleButtonWidth);
        		break;
        	case BUTTON_COUNT_2 :
        		setButtonWidth(doubleButtonWidth);
        		break;
        	default :
        		// 如果是两个以上按钮，则将按钮分，最左，最右，中间三类设置样式
        		for (int index = 0; index < getButtonCount(); index++) {
        			// Example with four buttons: indexes 0 and 3 get multiButtonSideWidth, and
        			// indexes 1 and 2 get multiButtonCenterWidth; with zero buttons the loop does
        			// nothing.
        			if(0 == index){
        				setButtonWidth(index,multiButtonSideWidth);
        			}
        			// 按钮的索引值从0开始，即texts[0]为第一个
        			else if(getButtonCount() - index == 1){
        				setButtonWidth(index,multiButtonSideWidth);
        			}
        			else{
        				setButtonWidth(index,multiButtonCenterWidth);
        			}
        		}
        }
    }

    @Override
    protected void onFinishInflate() {
        // Loads the layout once this view's inflation is done; mttLayout is null before this.
        initialLayout();
        super.onFinishInflate();
    }

    /**
     * 获得总共多少个按钮数
     *
     * @return 返回按钮数
     */
    public int getButtonCount() {
        return mttLayout.getButtonCount();
    }

    /**
     * 根据多少个按钮,来设置背景大小,如果不要根据背景大小去设置,则该方法不应该使用
     *
     * @param buttonCount
     *            按钮数
     */
    public void setButtonCount(int buttonCount) {
        // Widths are reapplied from whatever count the layout reports afterwards.
        mttLayout.setButtonCount(buttonCount);
        initialButtonStyle();
    }

    /**
     * 取得具体按钮
     *
     * @param index
     *            索引,从0开始
     * @return 返回控件Button
     */
    public Button getButton(int index) {
        // Unlike TitleTabButton there is no offset: index 0 is the first button.
        return mttLayout.getButton(index);
    }

    /**
     * 设置按钮文字
     *
     * @param texts
     *            资源id的数组
     */
    public void setButtonTexts(int[] texts) {
        mttLayout.setButtonTexts(texts);
    }

    /**
     * 获得按钮的具体文字
     *
     * @return 返回资源id的数组
     */
    public int[] getButtonTexts() {
        return mttLayout.getButtonTexts();
    }

    /**
     * 设置按钮文字
     *
     * @param index
     *            索引
     * @param text
     *            文本
     */
    public void setText(int index, CharSequence text) {
        Button b = getButton(index);
        // If the layout returns null for this index the call is skipped; the other per-index
        // setters do the same.
        if (null != b) {
            b.setText(text);
        }
    }

    /**
     * 设置按钮的宽度
     *
     * @param index
     *            索引
     * @param pixels
     *            具体宽度,单位为pixels
     */
    public void setButtonWidth(int index, int pixels) {
        Button b = getButton(index);
        if (null != b) {
            b.setWidth(pixels);
        }
    }

    /**
     * 设置按钮的宽度
     *
     * @param pixels
     *            具体宽度,单位为pixels
     */
    public void setButtonWidth(int pixels) {
        // Loops from 0 to count - 1, each through the per-index setter.
        for (int index = 0; index < mttLayout.getButtonCount(); index++) {
            setButtonWidth(index, pixels);
        }
    }

    /**
     * 设置字体的大小
     *
     * @param index
     *            索引
     * @param size
     *            字体的大小.单位为sp
     */
    public void setTextSize(int index, int size) {
        Button b = getButton(index);
        if (null != b) {
            b.setTextSize(size);
        }
    }

    /**
     * 设置所有字体的大小
     *
     * @param size
     *            字体大小,单位为sp
     */
    public void setTextSize(int size) {
        for (int index = 0; index < mttLayout.getButtonCount(); index++) {
            setTextSize(index, size);
        }
    }

    /**
     * 设置字体颜色，通过ColorStateList的SID进行设置
     *
     * @param index
     *            索引
     * @param colorStateListSID
     *            ColorStateList的SID。例如：R.color.xxx
     */
    public void setTextColorStateList(int index, int colorStateListSID) {
        Button b = getButton(index);
        if (null != b) {
            // Resolved on each call; an unknown id makes getColorStateList throw
            // Resources.NotFoundException.
            b.setTextColor(b.getContext().getResources()
                    .getColorStateList(colorStateListSID));
        }
    }

    /**
     * 设置所有字体颜色，通过ColorStateList的SID进行设置
     *
     * @param colorStateListSID
     *            ColorStateList的SID。例如：R.color.xxx
     */
    public void setTextColorStateList(int colorStateListSID) {
        for (int index = 0; index < mttLayout.getButtonCount(); index++) {
            setTextColorStateList(index, colorStateListSID);
        }
    }

    /**
     * 设置按钮的文字颜色
     *
     * @param index
     *            索引
     * @param color
     *            颜色int
     */
    public void setTextColor(int index, int color) {
        Button b = getButton(index);
        if (null != b) {
            b.setTextColor(color);
        }
    }

    /**
     * 设置所有按钮的文字颜色
     *
     * @param color
     *            颜色int
     */
    public void setTextColor(int color) {
        for (int index = 0; index < mttLayout.getButtonCount(); index++) {
            setTextColor(index, color);
        }
    }

    /**
     * 设置按钮处理器
     *
     * @param processor
     *            处理器
     */
    public void setButtonProcessor(ToggleTitleButtonLayout.ToggleTitleButtonProcessor processor) {
        // Passed straight to the layout, which decides how clicks reach the processor.
        mttLayout.setToggleTitleButtonProcessor(processor);
    }

	/**
	 * 设置按钮是否可用
	 *
	 * @param index
	 *            索引
	 * @param enable
	 *            是否可用
	 */
	public void setButtonEnable(int index, boolean enable) {
		Button b = getButton(index);
		if (null != b) {
			b.setEnabled(enable);
		}
	}

	/**
	 * 设置所有按钮是否可用
	 *
	 * @param enable
	 *            是否可用
	 */
	public void setButtonEnable(boolean enable) {
		// Enables or disables every button from 0 to count - 1.
		for (int index = 0; index < mttLayout.getButtonCount(); index++) {
			setButtonEnable(index, enable);
		}
	}
}
