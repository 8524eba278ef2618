/*
 * Builds one row inside a TableLayout: a left ImageView, a fixed TextView, an input TextView and a
 * right ImageView, created in that order in a single TableRow. The constructors first run
 * initStyle, which loads widths, paddings and default sizes from numeric resource ids. The
 * three-argument constructor then reads XML attributes into fields, and internalInit builds the
 * children from those fields. Simple setters change both the field and the current child, while
 * width, bold, font-mode and right-drawable setters rebuild the whole row. Clicks on a child and
 * DPAD-center presses go to the shared CopoisitedTextOnClickListener and then to the plain
 * OnClickListener, which receives this view's parent.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.ResourceUtils;

/**
 * 
 * 系统化一行显示的自定义View,包括左、右边的两个ImageView，和中间的两个TextView
 * 多个View集成在一个TableLayout中，可对各个View单独设置属性和事件响应<br>
 * 如果统一设置ClickListener，则调用setClickListener()<br>
 * 
 * 
 */
public class CompositedTextView extends TableLayout {

    /**
     * Position codes passed to addViewToTableRow to pick margin and padding rules; onKeyDown uses
     * the same values 1 to 4 in mOnOkEventFlag to choose a child callback.
     */
    private static final int VIEW_INDEX_1 = 1;
    private static final int VIEW_INDEX_2 = 2;
    private static final int VIEW_INDEX_3 = 3;
    private static final int VIEW_INDEX_4 = 4;

    /**
     * Set through setClickListener; a click on any child calls that child's own callback and then
     * onLayoutClick with the same child view.
     */
    public CopoisitedTextOnClickListener mClickListener = null;

    /**
     * The default 5 matches no numbered case in onKeyDown, so DPAD center reports a layout click
     * on the parent unless setOnOkEvent picks a child.
     */
    private int mOnOkEventFlag = 5;

    private TextView mFixedView; // 固定文本控件
    private TextView mInputView; // 用户输入文本控件

    private ImageView mLeftImage; // 左边的图片控件
    private ImageView mRightImage; // 右边的图片控件

    private ColorStateList mFixedTextColor = null; // 固定文本颜色
    private ColorStateList mInputTextColor = null; // 用户输入文本颜色

    private float mFixedTextSize; // 固定文本尺寸
    private float mInputTextSize; // 用户输入文本尺寸

    private CharSequence mFixedText; // 固定文本
    private CharSequence mInputText; // 用户输入文本

    private Drawable mDrawableLeft; // 左边图标
    private Drawable mDrawableRight; // 右图标


    private int mLeftImageWidth; // 左边图片宽度
    private int mRightImageWidth; // 右图片宽度

    private int mFixedTextWidth; // 固定文本宽度


    private boolean fixTextIsBold = false; // 固定文本是否是加粗字体
    private boolean inputTextIsBold = false; // 输入文本是否是加粗字体

    /**
     * When true, internalInit uses the attribute sizes and gravity; when false it uses the minimum
     * sizes from resources, swaps the default colors and forces the fixed column to its minimum
     * width.
     */
    private boolean isUseBigFont = true; // 是否启用大字体

    private int mInputTextGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

    /**
     * These four values and the padding and margin fields below are filled only by initStyle.
     */
    private float defaultTextFontSize;
    private int defaultTextSizeMin;
    private int defaultFixedTextSizeMin;
    private int defaultFixedTextWidthMin;

    private int mLeftPaddingSize;
    private int mRightPaddingSize;
    private int viewIndex3LeftMargin;
    private int viewIndex3RightPadding;

    /**
     * No attributes are read here, so text, colors and both drawables start null and the row is
     * built with both images hidden.
     */
    public CompositedTextView(Context context) {
        super(context);
        initStyle(context);
        internalInit();
    }

    /**
     * Must run before internalInit, because addViewToTableRow and the size fallbacks read these
     * fields; the right padding simply copies the left one.
     */
    private void initStyle(Context context) {
        defaultTextFontSize = ResourceUtils.getInt(34275329, context);
        mLeftPaddingSize = ResourceUtils.getInt(34275332, context);
        mRightPaddingSize = mLeftPaddingSize;
        mLeftImageWidth = ResourceUtils.getInt(34275333, context);
        mRightImageWidth = ResourceUtils.getInt(34275334, context);

        mFixedTextWidth = ResourceUtils.getInt(34275335, context);
        defaultFixedTextWidthMin = ResourceUtils.getInt(34275336, context);
        defaultFixedTextSizeMin = ResourceUtils.getInt(34275330, context);
        defaultTextSizeMin = ResourceUtils.getInt(34275331, context);

        viewIndex3LeftMargin = ResourceUtils
                .getInt(34275337, context);
        viewIndex3RightPadding = ResourceUtils.getInt(34275338, context);

    }

    public CompositedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyle is used only as the default style attribute when reading the CompositedText
     * attributes; the superclass gets just the AttributeSet.
     */
    public CompositedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initStyle(context);
        // 解析属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompositedText, defStyle, 0);

        mFixedText = a.getText(R.styleable.CompositedText_fixedText);
        // Sizes are read as floats and later applied in SP, and they fall back to
        // defaultTextFontSize when the attribute is absent.
        mFixedTextSize = a.getFloat(R.styleable.CompositedText_fixedTextSize, defaultTextFontSize);
        mFixedTextColor = a.getColorStateList(R.styleable.CompositedText_fixedTextColor);

        mInputText = a.getText(R.styleable.CompositedText_inputText);
        mInputTextSize = a.getFloat(R.styleable.CompositedText_inputTextSize, defaultTextFontSize);
        mInputTextColor = a.getColorStateList(R.styleable.CompositedText_inputTextColor);
        mInputTextGravity = a.getInt(R.styleable.CompositedText_inputTextGravity,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mDrawableLeft = a.getDrawable(R.styleable.CompositedText_drawableLeft);
        mDrawableRight = a.getDrawable(R.styleable.CompositedText_drawableRight);
        // 未设置右图标时使用默认图标
        if (null == mDrawableRight) {
            mDrawableRight = mContext.getResources().getDrawable(34078855);
        }

        // The TypedArray is recycled before the build; every value has already been copied into
        // fields.
        a.recycle();
        internalInit();
    }

    /**
     * Rebuilds the whole row from the stored fields, and every layout setter calls it. New child
     * views are created each time, so state set directly on the old children is lost: appended
     * text, max width and ellipsizing, password mode, small-font gravity from setInputTextGravity, and
     * listeners from setLeftImageClickListener or setRightImageClickListener. References returned
     * by getInputView and the other getters no longer point at the shown children.
     */
    private void internalInit() {
        // Clearing first lets every setter call this again without stacking a second row.
        removeAllViews();

        // Column 2 is the third child, the input view; it takes the leftover width and is the
        // column that shrinks when the row is too wide.
        setColumnShrinkable(2, true);
        setColumnStretchable(2, true);

        TableRow tr = new TableRow(mContext);
        TableRow.LayoutParams rParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        tr.setLayoutParams(rParams);

        mLeftImage = new ImageView(mContext);
        mLeftImage.setImageDrawable(mDrawableLeft);
        addViewToTableRow(tr, mLeftImage, mLeftImageWidth, VIEW_INDEX_1);

        mFixedView = new TextView(mContext);
        mFixedView.setText(mFixedText);
        mFixedView.setSingleLine();
        // The two modes use swapped default colors: big font takes the fixed-color resource for
        // the fixed text, and small font takes the input-color resource for it.
        if (isUseBigFont) {
            if (null != mFixedTextColor) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor(getColorStateListById(R.color.composite_fixed_text_color));
            }
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFixedTextSize);
            mFixedView.setGravity(Gravity.LEFT);
        } else {
            if (null != mFixedTextColor) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor(getColorStateListById(R.color.composite_input_text_color));
            }
            mFixedView.setGravity(Gravity.RIGHT);
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFixedTextSizeMin);

            mFixedTextWidth = defaultFixedTextWidthMin;
        }

        // The fake-bold flag is written on every rebuild, so the children always match
        // fixTextIsBold and inputTextIsBold.
        if (fixTextIsBold) {
            TextPaint tp = mFixedView.getPaint();
            tp.setFakeBoldText(true);
        } else {
            TextPaint tp = mFixedView.getPaint();
            tp.setFakeBoldText(false);
        }

        addViewToTableRow(tr, mFixedView, mFixedTextWidth, VIEW_INDEX_2);

        mInputView = new TextView(mContext);
        mInputView.setText(mInputText);
        if (isUseBigFont) {
            if (null != mInputTextColor) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(getColorStateListById(R.color.composite_input_text_color));
            }
            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mInputTextSize);
            mInputView.setGravity(mInputTextGravity);
        } else {
            if (null != mInputTextColor) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(getColorStateListById(R.color.composite_fixed_text_color));
            }

            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSizeMin);
            mInputView.setGravity(Gravity.LEFT);
        }

        // The input view is the only child that keeps a background; addViewToTableRow clears it on
        // the other three.
        mInputView.setBackgroundResource(R.drawable.composite_text_item_bg);

        if (inputTextIsBold) {
            TextPaint tp = mInputView.getPaint();
            tp.setFakeBoldText(true);
        } else {
            TextPaint tp = mInputView.getPaint();
            tp.setFakeBoldText(false);
        }

        // The width stays WRAP_CONTENT here; the stretchable column 2 set above gives this view
        // the remaining space.
        addViewToTableRow(tr, mInputView, LayoutParams.WRAP_CONTENT, VIEW_INDEX_3);

        mRightImage = new ImageView(mContext);
        mRightImage.setImageDrawable(mDrawableRight);
        addViewToTableRow(tr, mRightImage, mRightImageWidth, VIEW_INDEX_4);

        // Listeners are attached only after all four children exist, because each anonymous
        // listener refers to its own child field.
        initClickListener();

        // Each image is hidden when it has no drawable, and the fixed text when it is empty; the
        // input view is always shown.
        if (null == mDrawableLeft) {
            setVisible(mLeftImage, false);
        } else {
            setVisible(mLeftImage, true);
        }

        if (TextUtils.isEmpty(mFixedText)) {
            setVisible(mFixedView, false);
        } else {
            setVisible(mFixedView, true);
        }

        if (null == mDrawableRight) {
            setVisible(mRightImage, false);
        } else {
            setVisible(mRightImage, true);
        }

        // The row is added to the table last, after all its children and listeners are in place.
        addView(tr);
    }

    /**
     * Both text views change size, gravity and default color with the mode, so the row is rebuilt.
     */
    public void setIsUseBigFont(boolean useBigSize) {
        isUseBigFont = useBigSize;
        internalInit();
    }

    /**
     * 在TableRow中添加View，设置宽度和margin
     * 
     * @param tr
     *            TableRow
     * @param viewToAdd
     *            需要添加的视图
     * @param width
     *            viewToAdd宽度的宽度
     * @param posView
     *            指示是什么视图
     */
    private void addViewToTableRow(TableRow tr, View viewToAdd, int width, int posView) {
        // Margins and paddings depend on which neighbors are present. For example, with no left
        // drawable and mLeftPaddingSize 10, the fixed text gets left padding 13. The input view
        // gets right padding viewIndex3RightPadding only when there is no right image, and 0
        // otherwise.
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        switch (posView) {
        case VIEW_INDEX_1:
            if (mDrawableLeft != null) {
                params.leftMargin = 0;
            }
            LayoutUtils.setPaddingLeft(viewToAdd, mLeftPaddingSize);
            break;
        case VIEW_INDEX_2:
            if (mDrawableLeft == null) {
                params.leftMargin = 0;
                LayoutUtils.setPaddingLeft(viewToAdd, mLeftPaddingSize + 3);
            } else {
                LayoutUtils.setPaddingLeft(viewToAdd, mLeftPaddingSize);
            }
            LayoutUtils.setPaddingRight(viewToAdd, mRightPaddingSize);
            break;
        case VIEW_INDEX_3:
            params.leftMargin = viewIndex3LeftMargin;
            if (mDrawableRight == null) {
                LayoutUtils.setPaddingLeft(viewToAdd, mLeftPaddingSize);
                LayoutUtils.setPaddingRight(viewToAdd, viewIndex3RightPadding);
            } else {
                LayoutUtils.setPaddingLeft(viewToAdd, mLeftPaddingSize);
                LayoutUtils.setPaddingRight(viewToAdd, 0);
            }
            break;
        case VIEW_INDEX_4:
            params.rightMargin = 0;
            viewToAdd.setPadding(0, 0, 0, 0);
            LayoutUtils.setPaddingLeft(viewToAdd, 0);
            LayoutUtils.setPaddingRight(viewToAdd, 0);
            break;
        default:
            break;
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        viewToAdd.setLayoutParams(params);
        // Every child except the input view loses its background drawable, so only the input view
        // shows composite_text_item_bg.
        if (posView != VIEW_INDEX_3) {
            viewToAdd.setBackgroundDrawable(null);
        }
        tr.addView(viewToAdd);
    }

    /**
     * 初始化各个View的点击监听动作
     */
    private void initClickListener() {
        // All four listeners follow the same order: the specific callback, then onLayoutClick,
        // then mOnClickListener.
        mLeftImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (null != mClickListener) {
                    mClickListener.onLeftImageClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    // The path goes child to TableRow to this layout to its parent, so
                    // mOnClickListener receives the container that holds this view, not the view
                    // itself.
                    View parent = (View) v.getParent().getParent().getParent();
                    mOnClickListener.onClick(parent);
                }
            }
        });

        mFixedView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (null != mClickListener) {
                    mClickListener.onFixedTextClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    View parent = (View) v.getParent().getParent().getParent();
                    mOnClickListener.onClick(parent);
                }
            }
        });

        mInputView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (null != mClickListener) {
                    mClickListener.onInputTextClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    View parent = (View) v.getParent().getParent().getParent();
                    mOnClickListener.onClick(parent);
                }
            }
        });

        mRightImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (null != mClickListener) {
                    mClickListener.onRightImageClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    View parent = (View) v.getParent().getParent().getParent();
                    mOnClickListener.onClick(parent);
                }
            }
        });

    }

    /**
     * This field is not registered on the layout itself, so only child clicks and the DPAD-center
     * default branch ever call it.
     */
    public OnClickListener mOnClickListener = null;

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    public final CharSequence getFixedText() {
        return mFixedText;
    }

    /**
     * 设置固定文本
     * 
     * @param text
     */
    public final void setFixedText(CharSequence text) {
        // There is no rebuild here, so the child is updated in place and hidden when the text is
        // empty, as internalInit does.
        mFixedText = text;
        mFixedView.setText(text);
        if (TextUtils.isEmpty(mFixedText)) {
            setVisible(mFixedView, false);
        } else {
            setVisible(mFixedView, true);
        }
    }

    /**
     * 设置固定文本
     * 
     * @param stringRes
     */
    public final void setFixedText(int stringRes) {
        // Ids of zero or below are ignored, so the current text stays.
        if (stringRes > 0) {
            setFixedText(mContext.getString(stringRes));
        }
    }

    /**
     * 设置固定文本的显示长度, 超过部分用...
     */
    public final void setFixedTextLength(int length) {
        // This affects only the current child; the next rebuild drops both the max width and the
        // ellipsizing.
        mFixedView.setMaxWidth(length);
        mFixedView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public final float getFixedTextSize() {
        return mFixedTextSize;
    }

    /**
     * 设置固定文本的尺寸
     * 
     * @param newSize
     */
    public final void setFixedTextSize(float newSize) {
        // TextView.setTextSize(float) uses SP, the same unit internalInit applies. After a rebuild
        // the stored value counts only in big-font mode.
        mFixedTextSize = newSize;
        mFixedView.setTextSize(newSize);
    }

    public final ColorStateList getFixedTextColor() {
        return mFixedTextColor;
    }

    /**
     * 重载setFixedTextColor
     * 
     * @param color
     */
    public final void setFixedTextColor(ColorStateList color) {
        // The color is kept for rebuilds; in both font modes a stored color takes precedence over
        // the default resource colors.
        mFixedTextColor = color;
        mFixedView.setTextColor(mFixedTextColor);
    }

    public final CharSequence getInputText() {
        return mInputText;
    }

    /**
     * 设置用户输入文本
     * 
     * @param text
     */
    public final void setInputText(CharSequence text) {
        // The field is kept in step with the child so that a rebuild shows the same text.
        mInputText = text;
        mInputView.setText(text);
    }

    /**
     * 重载setInputText功能
     * 
     * @param stringRes
     */
    public final void setInputText(int stringRes) {
        if (stringRes > 0) {
            setInputText(mContext.getString(stringRes));
        }
    }

    /**
     * 设置用户输入文本的显示长度
     * 
     * @param length
     */
    public final void setInputTextLength(int length) {
        mInputView.setMaxWidth(length);
        mInputView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public final float getInputTextSize() {
        return mInputTextSize;
    }

    /**
     * 设置用户输入文本的尺寸
     * 
     * @param newSize
     */
    public final void setInputTextSize(float newSize) {
        mInputTextSize = newSize;
        mInputView.setTextSize(mInputTextSize);
    }

    public final ColorStateList getInputTextColor() {
        return mInputTextColor;
    }

    /**
     * 重载setInputTextColor()
     * 
     * @param color
     */
    public final void setInputTextColor(ColorStateList color) {
        mInputTextColor = color;
        mInputView.setTextColor(mInputTextColor);
    }

    public final Drawable getDrawableLeft() {
        return mDrawableLeft;
    }

    /**
     * 设置左边的ImageView图标
     * 
     * @param d
     */
    public final void setDrawableLeft(Drawable d) {
        // There is no rebuild, so the fixed view keeps the left padding that addViewToTableRow
        // chose for the earlier drawable state.
        mDrawableLeft = d;
        mLeftImage.setImageDrawable(mDrawableLeft);
        if (null == mDrawableLeft) {
            setVisible(mLeftImage, false);
        } else {
            setVisible(mLeftImage, true);
        }
    }

    public final void setDrawableLeft(int resId) {
        if (resId > 0) {
            setDrawableLeft(mContext.getResources().getDrawable(resId));
        }
    }

    public final Drawable getDrawableRight() {
        return mDrawableRight;
    }

    /**
     * 左边图标添加点击事件
     * 
     * @param onClickListener
     */
    public final void setLeftImageClickListener(OnClickListener onClickListener) {
        // This replaces the fan-out listener set by initClickListener, so left-image clicks stop
        // reaching mClickListener and mOnClickListener; a rebuild restores the fan-out.
        if (null != onClickListener) {
            mLeftImage.setClickable(true);
            mLeftImage.setOnClickListener(onClickListener);
        } else {
            mLeftImage.setClickable(false);
            mLeftImage.setOnClickListener(null);
        }
    }

    /**
     * 设置最右边的ImageView的图标
     * 
     * @param dr
     */
    public final void setDrawableRight(Drawable dr) {
        // The input view's right padding depends on whether there is a right drawable, so this
        // setter ends with a rebuild that recreates the image from the stored field.
        mDrawableRight = dr;
        mRightImage.setImageDrawable(mDrawableRight);
        if (null == mDrawableRight) {
            setVisible(mRightImage, false);
        } else {
            setVisible(mRightImage, true);
        }
        internalInit();
    }

    public final void setDrawableRight(int resId) {
        if (resId > 0) {
            setDrawableRight(mContext.getResources().getDrawable(resId));
        }
    }

    /**
     * 最右边图标添加点击事件
     * 
     * @param onClickListener
     */
    public final void setRightImageClickListener(OnClickListener onClickListener) {
        if (null != onClickListener) {
            mRightImage.setClickable(true);
            mRightImage.setOnClickListener(onClickListener);
        } else {
            mRightImage.setClickable(false);
            mRightImage.setOnClickListener(null);
        }
    }

    /**
     * 重新绘制
     */
    public final void refresh() {
        // Only asks for a new layout and a redraw; no child views are rebuilt.
        requestLayout();
        invalidate();
    }

    /**
     * 设置各个子View共用的点击监听
     * 
     * @param listener
     */
    public final void setClickListener(CopoisitedTextOnClickListener listener) {
        mClickListener = listener;
    }

    public final void setOnOkEvent(int whoseEvent) {
        // Values 1 to 4 send DPAD center to the left image, fixed text, input text or right image
        // callback; any other value reports a layout click.
        mOnOkEventFlag = whoseEvent;
    }

    public final int getInputTextGravity() {
        return mInputTextGravity;
    }

    /**
     * The int is passed to getColorStateListById, so it must be a color resource id; values of
     * zero or below are ignored.
     */
    public final void setFixedTextColor(int stringRes) {
        if (stringRes > 0) {
            setFixedTextColor(getColorStateListById(stringRes));
        }
    }

    public final void setInputTextColor(int stringRes) {
        if (stringRes > 0) {
            setInputTextColor(getColorStateListById(stringRes));
        }
    }

    /**
     * 设置输入框的对齐方式<br>
     * Gravity.LEFT 左对齐 Gravity.CENTER
     * 居中对齐<br>
     * 其他值 右对齐<br>
     * 
     * @param gravity
     */
    public final void setInputTextGravity(int gravity) {
        // Only exact Gravity.LEFT or Gravity.CENTER are matched. For example, Gravity.LEFT |
        // Gravity.TOP (3 | 48 = 51) falls to the default and gives right alignment. A rebuild
        // reuses the stored value only in big-font mode.
        switch (gravity) {
        case Gravity.LEFT:
            mInputTextGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            break;
        case Gravity.CENTER:
            mInputTextGravity = Gravity.CENTER;
            break;
        default:
            mInputTextGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            break;
        }
        mInputView.setGravity(mInputTextGravity);
    }

    public final ColorStateList getColorStateListById(int stringRes) {
        return mContext.getResources().getColorStateList(stringRes);
    }

    public final void setLayoutTouch(OnTouchListener listener) {
    }

    public final TextView getInputView() {
        return mInputView;
    }

    public final TextView getFixedView() {
        return mFixedView;
    }

    public final ImageView getLeftImage() {
        return mLeftImage;
    }

    public final ImageView getRightImage() {
        return mRightImage;
    }

    /**
     * 设置View的可见性
     * 
     * @param view
     *            View对象
     * @param visible
     *            布尔变量，true则可见，false则不可见
     */
    private void setVisible(View view, boolean visible) {
        // Visibility changes go through LayoutUtils.setViewVisible.
        LayoutUtils.setViewVisible(view, visible);
    }

    // 以下是对布局中的一些长度进行外部设置和返回的接口

    public final int getFixedTextWidth() {
        return mFixedTextWidth;
    }

    /**
     * Zero or negative widths become WRAP_CONTENT; for example, 0 gives a fixed column as wide as
     * its text. In small-font mode the rebuild replaces the stored width with
     * defaultFixedTextWidthMin.
     */
    public final void setFixedTextWidth(int fixedTextWidth) {
        mFixedTextWidth = fixedTextWidth;
        if (mFixedTextWidth <= 0) {
            mFixedTextWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    public final int getLeftImageWidth() {
        return mLeftImageWidth;
    }

    public final int getRightImageWidth() {
        return mRightImageWidth;
    }

    /**
     * Same rule as the fixed width: zero or below means WRAP_CONTENT, followed by a full rebuild.
     */
    public final void setLeftImageWidth(int leftImageWidth) {
        mLeftImageWidth = leftImageWidth;
        if (mLeftImageWidth <= 0) {
            mLeftImageWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    public final void setRightImageWidth(int rightImageWidth) {
        mRightImageWidth = rightImageWidth;
        if (mRightImageWidth <= 0) {
            mRightImageWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    /**
     * Only the current child is changed; mInputText is not updated, so getInputText and any
     * rebuild use the text from before the append.
     */
    public final void append(CharSequence text) {
        mInputView.append(text);
    }

    /**
     * Applies to the current input view only, so a later rebuild shows plain text again.
     */
    public final void setPassword() {
        mInputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setFixTextBold(boolean fixTextIsBold) {
        this.fixTextIsBold = fixTextIsBold;
        internalInit();
    }

    public void setInputTextBold(boolean inputTextIsBold) {
        this.inputTextIsBold = inputTextIsBold;
        internalInit();
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {

        // Cases 1 to 4 have no break. When mClickListener is null, control falls through to the
        // default branch, where mOnClickListener can still handle the key. Numbered cases call
        // only the child callback, not onLayoutClick.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            switch (mOnOkEventFlag) {
            case 1: {
                if (null != mClickListener) {
                    mClickListener.onLeftImageClick(mLeftImage);
                    return true;
                }
            }
            case 2: {
                if (null != mClickListener) {
                    mClickListener.onFixedTextClick(mFixedView);
                    return true;
                }
            }
            case 3: {
                if (null != mClickListener) {
                    mClickListener.onInputTextClick(mInputView);
                    return true;
                }
            }
            case 4: {
                if (null != mClickListener) {
                    mClickListener.onRightImageClick(mRightImage);
                    return true;
                }
            }
            default: {
                boolean isHandled = false;
                if (null != mClickListener) {
                    mClickListener.onLayoutClick((View) getParent());
                    isHandled = true;
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((View) getParent());
                    isHandled = true;
                }
                if (isHandled) {
                    return true;
                }
            }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
