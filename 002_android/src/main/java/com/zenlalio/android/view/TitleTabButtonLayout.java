/*
 * Holds up to five buttons that are already children of this layout, finds them by fixed view ids
 * once inflation finishes, and treats them as a single-choice tab strip with 0-based indexes. A
 * private TitleTabButtonSpec keeps the active button array and the text ids; the button count
 * decides how many ids are used, and the remaining slots are hidden. The selected index and the
 * focus state together choose each button's background and text color in setBackground, and every
 * change to the selection or the drawables repaints all buttons. Click listeners built from a
 * TitleTabButtonProcessor are kept in mClickListeners, so a button gaining focus replays its own
 * click.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.ResourceUtils;

/**
 * Desc: 标题下的批量TabButton控件的布局，索引以0开始
 */
public class TitleTabButtonLayout extends LinearLayout {
    // 默认数量
    private static final int DEFAULT_MAX_BUTTON_COUNT = 5;
    /**
     * Count used until setButtonCount changes it; initial runs with this value from
     * onFinishInflate.
     */
    private static final int DEFAULT_BUTTON_COUNT = 2;
    // 默认索引值
    private static final int BUTTON_INDEX_0 = 0;
    private static final int BUTTON_INDEX_1 = 1;
    private static final int BUTTON_INDEX_2 = 2;
    private static final int BUTTON_INDEX_3 = 3;
    private static final int BUTTON_INDEX_4 = 4;

    /**
     * Number of active buttons; a value above DEFAULT_MAX_BUTTON_COUNT can be stored by
     * setButtonCount, but initial then rebuilds nothing.
     */
    private int buttonCount = DEFAULT_BUTTON_COUNT;

    private Drawable drawableUnSelected;
    private Drawable drawableSelected;
    /**
     * Used for any focused button, selected or not; none of the drawable setters replaces it.
     */
    private Drawable drawableSelectedFocus;

    // 选中按钮的索引
    private int selectedOfIndex = 0;

    /**
     * Indexed by button slot 0 to 4; null until a processor is set, which the focus handler checks
     * before replaying a click.
     */
    private View.OnClickListener mClickListeners[];

    /**
     * Created anew on each initial run, so a rebuild drops text ids bound earlier.
     */
    private TitleTabButtonSpec tabBtnSpec;

    public TitleTabButtonLayout(Context context) {
        super(context);
    }

    public TitleTabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化
     */
    private void initial() {
        // Counts of 6 or more leave the current buttons, drawables and spec as they were.
        if (buttonCount > DEFAULT_MAX_BUTTON_COUNT)
            return;
        tabBtnSpec = new TitleTabButtonSpec();
        // Drawables are reloaded from resources here, so a rebuild replaces any custom ones given
        // through the setters below.
        drawableSelected = ResourceUtils.getDrawableById(mContext,
                R.drawable.common_background_title_tab_pressed);
        drawableUnSelected = ResourceUtils.getDrawableById(mContext,
                R.drawable.common_background_title_tab_normal);
        drawableSelectedFocus = ResourceUtils.getDrawableById(mContext,
                R.drawable.common_background_title_tab_pressed_focus);
        initialButton();
    }

    /**
     * 初始化按钮
     */
    private void initialButton() {
        // Array sized to the count, so getButton returns null for any index at or past it.
        tabBtnSpec.setButtons(new Button[buttonCount]);
        for (int index = 0; index < buttonCount; index++) {
            buildButton(index);
            // Styled as each button is built, using the current selectedOfIndex.
            setBackground(index);
            // The focus listener goes on before any click listener exists; it reads
            // mClickListeners only when focus arrives, so a processor set later still takes
            // effect.
            setFocusChangedListener(index, true);
        }

        // The same five ids buildButton uses, in slot order.
        int[] ids = {R.id.title_tab_button_0, R.id.title_tab_button_1, R.id.title_tab_button_2,
                R.id.title_tab_button_3, R.id.title_tab_button_4};
        // Hides the slots past the count: with count 2, ids 2, 3 and 4 go GONE, and ids the layout
        // lacks are skipped; growing the count later makes them visible again through buildButton.
        for (int index = buttonCount; index < DEFAULT_MAX_BUTTON_COUNT; index++) {
            View b = findViewById(ids[index]);
            if (null != b) {
                b.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 构造具体按钮
     *
     * @param index
     *            按钮的索引
     */
    private void buildButton(int index) {
        Button b = null;
        // Each index maps to a fixed view id, and the layout must contain every id below the
        // count, since a missing one throws at setVisibility. initialButton hides the buttons past
        // the count. Indexes above 4 do nothing.
        switch (index) {
        case BUTTON_INDEX_0:
            b = (Button) findViewById(R.id.title_tab_button_0);
            tabBtnSpec.setButton(index, b);
            b.setVisibility(View.VISIBLE);
            break;
        case BUTTON_INDEX_1:
            b = (Button) findViewById(R.id.title_tab_button_1);
            tabBtnSpec.setButton(index, b);
            b.setVisibility(View.VISIBLE);
            break;
        case BUTTON_INDEX_2:
            b = (Button) findViewById(R.id.title_tab_button_2);
            tabBtnSpec.setButton(index, b);
            b.setVisibility(View.VISIBLE);
            break;
        case BUTTON_INDEX_3:
            b = (Button) findViewById(R.id.title_tab_button_3);
            tabBtnSpec.setButton(index, b);
            b.setVisibility(View.VISIBLE);
            break;
        case BUTTON_INDEX_4:
            b = (Button) findViewById(R.id.title_tab_button_4);
            tabBtnSpec.setButton(index, b);
            b.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 按钮的背景设置
     *
     * @param index
     */
    public void setBackground(int index) {
        // Focus picks the background and selection picks the text color, which comes from one of
        // the two tab_btn color resources.
        Button b = getButton(index);
        if (b != null) {
            // Example: selectedOfIndex 1 and button 0 focused gives button 0 the focus drawable
            // with the unselected color, and button 1 the selected drawable with the selected
            // color.
            if (selectedOfIndex == index && b.isFocused()) {// 聚焦选中
                b.setBackgroundDrawable(drawableSelectedFocus);
                b.setTextColor(getContext().getResources().getColor(
                        R.color.tab_btn_selected_color));

            } else if (selectedOfIndex == index && !b.isFocused()) {// 不聚焦选中
                b.setBackgroundDrawable(drawableSelected);
                b.setTextColor(getContext().getResources().getColor(
                        R.color.tab_btn_selected_color));

            } else if (selectedOfIndex != index && b.isFocused()) {// 聚焦不选中
                b.setBackgroundDrawable(drawableSelectedFocus);
                b.setTextColor(getContext().getResources().getColor(
                        R.color.tab_btn_unselected_color));

            } else if (selectedOfIndex != index && !b.isFocused()) {// 不聚焦不选中
                b.setBackgroundDrawable(drawableUnSelected);
                b.setTextColor(getContext().getResources().getColor(
                        R.color.tab_btn_unselected_color));
            }
        }
    }

    /**
     * 变更选定时的背景风格
     *
     * @param resId
     *            背景
     */
    public void setSelectedDrawable(int resId) {
        drawableSelected = ResourceUtils.getDrawableById(mContext, resId);
        // Repaints all current buttons at once; the new drawable is replaced again if
        // setButtonCount later rebuilds.
        setBackgroundController();
    }

    /**
     * 变更选定时的背景风格
     *
     * @param draw
     *            Drawable
     */
    public void setSelectedDrawable(Drawable draw) {
        drawableSelected = draw;
        setBackgroundController();
    }

    /**
     * 变更非选定时的背景风格
     *
     * @param resId
     *            背景
     */
    public void setUnSelectedDrawable(int resId) {
        drawableUnSelected = ResourceUtils.getDrawableById(mContext, resId);
        setBackgroundController();
    }

    /**
     * 变更非选定时的背景风格
     *
     * @param draw
     *            Drawable
     */
    public void setUnSelectedDrawable(Drawable draw) {
        drawableUnSelected = draw;
        setBackgroundController();
    }

    /**
     * 获得选择索引
     *
     * @return 返回索引
     */
    public int getSelectedIndex() {
        // Can lie outside 0 to count - 1, since setSelectedIndex stores any value.
        return selectedOfIndex;
    }

    /**
     * 获得选择的按钮
     *
     * @return 返回选择的按钮.如果为NULL,则说明没有选择
     */
    public Button getSelectedButton() {
        // Null when the selected index has no button, e.g. after an out-of-range setSelectedIndex;
        // tabBtnSpec must already exist, so inflation has to have finished.
        return tabBtnSpec.getButton(selectedOfIndex);
    }

    /**
     * 选择某个索引
     *
     * @param selectedIndex
     *            索引
     */
    public void setSelectedIndex(int selectedIndex) {
        // Stored without a range check; if no button has this index, all are painted as
        // unselected.
        this.selectedOfIndex = selectedIndex;
        setBackgroundController();
    }

    /**
     * 设置所有按钮的背景
     */
    public void setBackgroundController() {
        // Iterates up to buttonCount; getButton returns null past the array, and setBackground
        // skips those.
        for (int index = 0; index < buttonCount; index++) {
            setBackground(index);
        }
    }

    /**
     * 绑定按钮文字,辅助函数
     *
     * @param index
     *            索引
     */
    private void bindButtonText(int index) {
        Button b = tabBtnSpec.getButton(index);
        // -1 marks a missing text id, either because there is no array or because it is shorter
        // than the count, and leaves that button's text unchanged.
        int text = tabBtnSpec.getText(index);
        if (b != null && text != -1) {
            b.setText(text);
        }
    }

    /**
     * 绑定按钮文字支配器
     */
    private void bindButtonTextController() {
        for (int index = 0; index < buttonCount; index++) {
            bindButtonText(index);
        }
    }

    /**
     * 获得总共多少个按钮数
     *
     * @return 返回按钮数
     */
    public int getButtonCount() {
        return buttonCount;
    }

    /**
     * 设置多少个按钮
     *
     * @param buttonCount
     *            按钮的多少个数,必须大于0,不大于最大的个数
     */
    public void setButtonCount(int buttonCount) {
        // Zero or negative counts are ignored entirely; any positive count calls initial, which
        // rebuilds only for counts up to five.
        if (buttonCount > 0) {
            this.buttonCount = buttonCount;
            initial();
        }
    }

    /**
     * 取得具体按钮
     *
     * @param index
     *            索引,从0开始
     * @return 返回控件Button
     */
    public Button getButton(int index) {
        // Null for negative indexes or for ones at or past the built array's length.
        return tabBtnSpec.getButton(index);
    }

    /**
     * 设置按钮文字
     *
     * @param texts
     *            资源id的数组
     */
    public void setButtonTexts(int[] texts) {
        // The array is kept by reference, not copied, and bound at once to the current buttons; a
        // one-element array with two buttons labels only button 0.
        tabBtnSpec.setTexts(texts);
        bindButtonTextController();
    }

    /**
     * 获得按钮的具体文字
     *
     * @return 返回资源id的数组
     */
    public int[] getButtonTexts() {
        return tabBtnSpec.getTexts();
    }

    /**
     * 设置按钮的单击处理器
     *
     * @param processor
     *            处理器
     */
    public void setTitleTabButtonProcessor(TitleTabButtonProcessor processor) {
        // The listener array is reset first, so listeners from an earlier processor no longer fire
        // on focus; with a null processor no new listeners are installed, and buttons keep
        // whatever click listeners they already had.
        initOnClickListeners();
        for (int index = 0; index < buttonCount; index++) {
            setButtonOnClick(index, processor);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Child views are present once inflation finishes, so the id lookups in buildButton can
        // only find them from here on.
        initial();
        super.onFinishInflate();
    }

    /**
     * 处理按钮聚焦
     *
     * @param position
     *            索引号
     * @param isListen
     *            是否监听
     */
    public void setFocusChangedListener(int position, boolean isListen) {
        // position must have a button: a null here makes setOnFocusChangeListener throw
        // NullPointerException.
        final Button b = tabBtnSpec.getButton(position);
        if (isListen) {
            b.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus first runs the stored click listener, which selects this
                    // button and repaints all of them, then gives this button the focus drawable
                    // and the selected color.
                    if (hasFocus) {// 聚焦触发单击
                        // Found by identity at focus time rather than captured, so a button
                        // dropped by a later rebuild gets -1 and fires no click.
                        int buttonIndex = getButtonIndex(b);
                        if (mClickListeners != null && buttonIndex >= 0
                                && mClickListeners[buttonIndex] != null)
                            mClickListeners[buttonIndex].onClick(b);
                        b.setBackgroundDrawable(drawableSelectedFocus);
                        b.setTextColor(getContext().getResources().getColor(
                                R.color.tab_btn_selected_color));
                    } else {
                        // Losing focus restores what setBackground would give: the selected
                        // drawable and color for the selected button, and the normal ones
                        // otherwise.
                        if (b == getSelectedButton()) {
                            b.setBackgroundDrawable(drawableSelected);
                            b.setTextColor(getContext().getResources().getColor(
                                    R.color.tab_btn_selected_color));
                        } else {
                            b.setBackgroundDrawable(drawableUnSelected);
                            b.setTextColor(getContext().getResources().getColor(
                                    R.color.tab_btn_unselected_color));
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据Button获取索引
     *
     * @param b
     *            Button
     * @return 索引
     */
    private int getButtonIndex(Button b) {
        // Compares references over the active buttons only; -1 when the button is absent.
        for (int index = 0; index < buttonCount; index++) {
            if (b == tabBtnSpec.getButton(index)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 设置按钮的单击
     *
     * @param index
     * @param processor
     */
    private void setButtonOnClick(final int index,
            final TitleTabButtonProcessor processor) {
        Button b = tabBtnSpec.getButton(index);
        // The button's existing click listener stays in place when there is no button or no
        // processor.
        if (b == null || processor == null)
            return;
        // Each slot's listener sets the selection before calling the processor, so the processor
        // already sees the new selected index; e.g. a click on slot 2 selects 2, then calls
        // onThirdButtonClick.
        switch (index) {
        case BUTTON_INDEX_0:
            mClickListeners[0] = new OnClickListener() {
                @Override
                public void onClick(View v) {
                	setSelectedIndex(BUTTON_INDEX_0);
                    processor.onFirstButtonClick(v);
                }
            };
            // Stored as well as installed, so the focus handler can replay the same click.
            b.setOnClickListener(mClickListeners[0]);

            break;
        case BUTTON_INDEX_1:
            mClickListeners[1] = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(BUTTON_INDEX_1);
                    processor.onSecondButtonClick(v);
                }
            };
            b.setOnClickListener(mClickListeners[1]);
            break;
        case BUTTON_INDEX_2:
            mClickListeners[2] = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(BUTTON_INDEX_2);
                    processor.onThirdButtonClick(v);
                }
            };
            b.setOnClickListener(mClickListeners[2]);
            break;
        case BUTTON_INDEX_3:
            mClickListeners[3] = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(BUTTON_INDEX_3);
                    processor.onFourthButtonClick(v);
                }
            };
            b.setOnClickListener(mClickListeners[3]);
            break;
        case BUTTON_INDEX_4:
            mClickListeners[4] = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(BUTTON_INDEX_4);
                    processor.onFifthButtonClick(v);
                }
            };
            b.setOnClickListener(mClickListeners[4]);
            break;
        }
    }

    /**
     * 初始化按钮的事件监听器
     */
    public void initOnClickListeners() {
        // Five slots, one per possible button; setButtonOnClick writes into this array, so it has
        // to exist first.
        mClickListeners = new OnClickListener[] { null, null, null, null, null };
    }

    /**
     * 按钮单击处理器
     */
    public static class TitleTabButtonProcessor {
        /**
         * Every method is an empty default; subclasses override only the buttons they use.
         */
        public void onFirstButtonClick(View view) {
        }

        public void onSecondButtonClick(View view) {
        }

        public void onThirdButtonClick(View view) {
        }

        public void onFourthButtonClick(View view) {
        }

        public void onFifthButtonClick(View view) {
        }
    }

    /**
     * 按钮规格
     */
    private class TitleTabButtonSpec {
        /**
         * Replaced by setButtons on each rebuild; slots stay null until setButton fills them.
         */
        private Button mButtons[];
        private int texts[];

        /**
         * 获得Button
         *
         * @param index
         *            索引
         * @return 返回Button
         */
        public Button getButton(int index) {
            Button b = null;
            // Bounds-checked lookup: a null array or an out-of-range index yields null rather than
            // throwing.
            if (mButtons != null && index >= 0 && mButtons.length > index) {
                b = mButtons[index];
            }
            return b;
        }

        /**
         * 设置索引Button
         *
         * @param index
         * @param b
         */
        public void setButton(int index, Button b) {
            // Writes out of range are dropped silently.
            if (mButtons != null && index >= 0 && mButtons.length > index) {
                mButtons[index] = b;
            }
        }

        /**
         * 设置全部的所有Button
         *
         * @param mButtons
         *            Button数组
         */
        public void setButtons(Button mButtons[]) {
            this.mButtons = mButtons;
        }

        /**
         * 获取索引上的文字资源
         *
         * @param index
         *            索引
         * @return 资源SID
         */
        public int getText(int index) {
            int text = -1;
            // -1 signals no text id, so a stored value of -1 is treated the same as an absent one.
            if (texts != null && index >= 0 && texts.length > index) {
                text = texts[index];
            }
            return text;
        }

        /**
         * 获得所有文字资源的资源数组
         *
         * @return 返回资源数组
         */
        public int[] getTexts() {
            return texts;
        }

        /**
         * 设置文字资源数组
         */
        public void setTexts(int texts[]) {
            this.texts = texts;
        }
    }

    public static int getMaxButtonCount() {
        // Matches the five view ids that buildButton knows.
        return DEFAULT_MAX_BUTTON_COUNT;
    }
}
