/*
 * Builds the title bar of a calendar dialog as a LinearLayout holding an icon, a title text and
 * two check boxes, one on the left and one on the right. The four child views are looked up once,
 * when inflation finishes, and every setter then forwards its argument to the matching child. The
 * setters can therefore only be used after the layout has been inflated, because until then the
 * fields are still null. The title and both check boxes share one color state list, so their text
 * follows the same state colors.
 */
package com.zenlalio.android.view.picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.utils.ResourceUtils;

class CalendarDialogTitle extends LinearLayout {

    private static final String TAG = "CalendarDialogTitle";

    /**
     * These four fields are bound in onFinishInflate from fixed child ids. They stay null until
     * then, and the inflated layout must contain children of exactly these types or the casts
     * fail.
     */
    private ImageView customizeDialogIcon;
    private TextView customizeDialogTitle;
    private CheckBox left;
    private CheckBox right;

    public CalendarDialogTitle(Context context) {
        this(context, null);
    }

    public CalendarDialogTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarDialogTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This runs after the children of this layout have been inflated, which is the earliest point
     * at which findViewById can find them.
     */
    @Override
    protected void onFinishInflate() {
        // 标题图标、标题文本、左右选项框
        customizeDialogIcon = (ImageView) findViewById(33816635);
        customizeDialogTitle = (TextView) findViewById(33816636);
        left = (CheckBox) findViewById(33816637);
        right = (CheckBox) findViewById(33816638);

        // One ColorStateList is applied to three views, so changing that resource changes the
        // title and both check boxes together.
        ColorStateList color = ResourceUtils.getColorStateListById(mContext, 33882136);

        customizeDialogTitle.setTextColor(color);
        left.setTextColor(color);
        right.setTextColor(color);
    }

    /**
     * 使用资源设置标题区域提示图标
     *
     * @param drawable 提示图标
     */
    public void setIcon(Drawable drawable) {
        customizeDialogIcon.setImageDrawable(drawable);
    }

    /**
     * 使用资源id设置标题区域提示图标
     *
     * @param resid 提示图标的资源id,0表示删除提示图标
     */
    public void setIcon(int resid) {
        customizeDialogIcon.setImageResource(resid);
    }

    /**
     * 设置标题提示图标可视状态
     *
     * @param visibility 可视状态
     */
    public void setIconVisible(int visibility) {
        // Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE;
        // GONE also frees the icon's space in the row.
        customizeDialogIcon.setVisibility(visibility);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(CharSequence title) {
        customizeDialogTitle.setText(title);
    }

    /**
     * 使用id设置标题
     *
     * @param resid 标题id
     */
    public void setTitle(int resid) {
        customizeDialogTitle.setText(resid);
    }

    /**
     * 设置左侧选项框字符串
     *
     * @param lString 左侧字符串
     */
    public void setLeftCheckBoxString(String lString) {
        left.setText(lString);
    }

    /**
     * 设置左侧选项框字符串通过id
     *
     * @param id 左侧选项框字符串id
     */
    public void setLeftCheckBoxString(int id) {
        left.setText(id);
    }

    /**
     * 设置左侧选项框选中状态
     *
     * @param state 左侧选项框选中状态
     */
    public void setLeftCheckBoxChecked(boolean state) {
        // CompoundButton.setChecked notifies the registered OnCheckedChangeListener whenever the
        // state actually changes, so calling this from code also fires the left listener.
        left.setChecked(state);
    }

    /**
     * 判断左侧选项框选中状态
     *
     * @return 左侧选项框选中状态
     */
    public boolean isLeftCheckBoxChecked() {
        return left.isChecked();
    }

    /**
     * 设置左侧选项框可视状态
     *
     * @param state 左侧选项框可视状态
     */
    public void setLeftCheckBoxVisible(int state) {
        left.setVisibility(state);
    }

    /**
     * 设置左侧选项框是否可用
     *
     * @param enable 是否可用
     */
    public void setLeftCheckBoxEnable(boolean enable) {
        left.setEnabled(enable);
    }

    /**
     * 设置左侧选项框选中状态变化监听
     *
     * @param l 选中状态变化监听
     */
    public void setLeftCheckBoxCheckedChangeLisener(CompoundButton.OnCheckedChangeListener l) {
        // Replaces any earlier listener on the left box; passing null removes it.
        left.setOnCheckedChangeListener(l);
    }

    /**
     * 设置右侧选项框字符串
     *
     * @param rString 右侧字符串
     */
    public void setRightCheckBoxString(String rString) {
        right.setText(rString);
    }

    /**
     * 设置右侧选项框字符串通过id
     *
     * @param id 右侧选项框字符串id
     */
    public void setRightCheckBoxString(int id) {
        right.setText(id);
    }

    /**
     * 设置右侧选项框选中状态
     *
     * @param state 右侧选项框选中状态
     */
    public void setRightCheckBoxChecked(boolean state) {
        // As with the left box, a state change made from code here also reaches the right
        // listener.
        right.setChecked(state);
    }

    /**
     * 判断右侧选项框选中状态
     *
     * @return 右侧选项框选中状态
     */
    public boolean isRightCheckBoxChecked() {
        return right.isChecked();
    }

    /**
     * 设置右边选项框可视状态
     *
     * @param state 右侧选项框可视状态
     */
    public void setRightCheckBoxVisible(int state) {
        right.setVisibility(state);
    }

    /**
     * 设置右边选项框是否可用
     *
     * @param enable 是否可用
     */
    public void setRightCheckBoxEnable(boolean enable) {
        right.setEnabled(enable);
    }

    /**
     * 设置右边选项框选中状态变化监听
     *
     * @param l 右侧选项框选中状态变化监听
     */
    public void setRightCheckBoxCheckedChangeLisener(CompoundButton.OnCheckedChangeListener l) {
        right.setOnCheckedChangeListener(l);
    }
}
