/*
 * Builds a one-row table that holds, in order, a left image, a fixed label, an editable input and
 * a right image; only the input's column stretches and shrinks. Settings come from XML attributes
 * or constructor defaults, plus integer resources loaded by initStyle, and are kept in fields.
 * internalInit turns those fields into newly created child views. Most setters update both the
 * field and the live child, but the width, font-mode and bold setters rebuild the whole row, which
 * drops anything applied only to the old children. Clicks on any child are forwarded to two
 * optional listeners held in fields. initStyle must run before the fields are filled and before
 * internalInit, because both read its values.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.edittext.EditTextEx;

public class CompositedEditText extends TableLayout {

    private TextView mFixedView;

    private EditTextEx mInputView;

    private ImageView mLeftImage;

    private ImageView mRightImage;

    private CharSequence mFixedText;

    /**
     * Size in sp. It is used only while isUseBigFont is true; otherwise defaultTextFontSizeMin is
     * used.
     */
    private float mFixedTextSize;

    private ColorStateList mFixedTextColor = null;

    /**
     * This text is written back into the input on every rebuild. Only setInputText and the
     * constructors change it, so a rebuild replaces whatever the user has typed with this value.
     */
    private CharSequence mInputText;

    private CharSequence mInputHintText;

    /**
     * Size in sp. It is used only while isUseBigFont is true; otherwise defaultInputFontSizeMin is
     * used.
     */
    private float mInputTextSize;

    private ColorStateList mInputTextColor = null;

    private Drawable mDrawableLeft;

    private Drawable mDrawableRight;

    private int mInputTextGravity;

    private int mInputType;

    private int mImeOptions;

    /**
     * Defaults to -1. A negative value clears every input filter instead of setting a length
     * limit.
     */
    private int mInputMaxLength;

    private float defaultTextFontSize;

    private float defaultTextFontSizeMin;

    private float defaultInputFontSizeMin;

    private int paddingSize;

    /**
     * A shared empty array passed to setFilters so that no filter, and so no length limit, stays
     * on the input.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    /**
     * Uses the same defaults that the attribute constructor falls back to. No fixed text or
     * drawables are set, so the label and both images are passed to setVisible as hidden.
     */
    public CompositedEditText(Context context) {
        super(context);
        initStyle(context);
        mFixedTextSize = defaultTextFontSize;
        mInputTextSize = defaultTextFontSize;
        mInputType = InputType.TYPE_CLASS_TEXT;
        mImeOptions = EditorInfo.IME_ACTION_NEXT;
        mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        mInputMaxLength = -1;
        internalInit();
    }

    public CompositedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These are one-based positions that addViewToTableRow uses to pick padding rules. TableLayout
     * columns are zero-based, so column VIEW_INDEX_2 is the third child, the input view.
     */
    private static final int VIEW_INDEX_1 = 1;

    private static final int VIEW_INDEX_2 = 2;

    private static final int VIEW_INDEX_3 = 3;

    private static final int VIEW_INDEX_4 = 4;

    /**
     * Paddings for the input view. addViewToTableRow chooses among them by which neighbouring
     * children are present.
     */
    private int viewIndex3LeftMargin;

    private int viewIndex3LeftOffset;

    private int viewIndex3RightPadding;

    /**
     * defStyle goes only to obtainStyledAttributes, as the default style attribute; the superclass
     * receives just the attribute set. Attributes are read by raw styleable index, and sizes are
     * read as plain floats that are later applied in sp.
     */
    public CompositedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initStyle(context);
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CompositedText,
                defStyle, 0);
        mFixedText = a.getText(3);
        mFixedTextSize = a.getFloat(4, defaultTextFontSize);
        mFixedTextColor = a.getColorStateList(5);

        mInputText = a.getText(7);
        mInputTextSize = a.getFloat(9, defaultTextFontSize);
        mInputTextColor = a.getColorStateList(10);

        mDrawableLeft = a.getDrawable(13);
        mDrawableRight = a.getDrawable(14);

        mInputType = a.getInt(1, InputType.TYPE_CLASS_TEXT);
        mImeOptions = a.getInt(2, EditorInfo.IME_ACTION_NEXT);
        mInputTextGravity = a.getInt(0, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mInputHintText = a.getText(8);
        mInputMaxLength = a.getInt(12, -1);
        // Recycled before internalInit runs, because every value needed has already been copied
        // into fields.
        a.recycle();
        internalInit();
    }

    /**
     * Loads default font sizes, paddings and widths from integer resources. It must run before the
     * constructors copy defaultTextFontSize and before internalInit reads the widths and paddings.
     */
    private void initStyle(Context context) {
        defaultTextFontSize = ResourceUtils.getInt(34275329, mContext);
        defaultTextFontSizeMin = ResourceUtils.getInt(34275330, mContext);
        defaultInputFontSizeMin = ResourceUtils.getInt(34275331, mContext);
        paddingSize = ResourceUtils.getInt(34275332, mContext);
        mLeftImageWidth = ResourceUtils.getInt(34275333, mContext);
        mRightImageWidth = ResourceUtils.getInt(34275334, mContext);
        mFixedTextWidth = ResourceUtils.getInt(34275335, mContext);
        viewIndex3LeftMargin = ResourceUtils.getInt(34275339, mContext);
        viewIndex3LeftOffset = ResourceUtils.getInt(34275340, mContext);
        viewIndex3RightPadding = ResourceUtils.getInt(34275341, mContext);
    }

    /**
     * Removes the current row and builds a new one from the fields, so repeated calls leave
     * exactly one row. Each call creates new children, so text watchers, password masking, private
     * IME options and long-click settings applied to the old input are lost. Listeners set through
     * setLeftImageClickListener or setRightImageClickListener are replaced by the forwarding
     * listeners.
     */
    private void internalInit() {
        removeAllViews();
        // Column index 2 is zero-based, so the input view is the column that takes extra width and
        // gives way when space runs short.
        setColumnShrinkable(VIEW_INDEX_2, true);
        setColumnStretchable(VIEW_INDEX_2, true);
        TableRow tableRow = new TableRow(mContext);
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tableRow.setLayoutParams(params);

        mLeftImage = new ImageView(mContext);
        mLeftImage.setImageDrawable(mDrawableLeft);
        addViewToTableRow(tableRow, mLeftImage, mLeftImageWidth, VIEW_INDEX_1);

        mFixedView = new TextView(mContext);
        mFixedView.setText(mFixedText);
        // When no explicit color has been set, the fallback color resource depends on the font
        // mode. The input view below uses the same two ids in the opposite roles.
        if (isUseBigFont) {
            if (null != mFixedTextColor) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor(getColorStateListById(33882193));
            }
            mFixedView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFixedTextSize);
        } else {
            if (null != mFixedTextColor) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor(getColorStateListById(33882194));
            }
            mFixedView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Small-font mode ignores mFixedTextSize and uses the resource minimum instead.
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextFontSizeMin);
        }
        if (fixTextIsBold) {
            TextPaint tp = mFixedView.getPaint();
            tp.setFakeBoldText(true);
        } else {
            TextPaint tp = mFixedView.getPaint();
            tp.setFakeBoldText(false);
        }
        addViewToTableRow(tableRow, mFixedView, mFixedTextWidth, VIEW_INDEX_2);

        mInputView = new EditTextEx(mContext);
        // Zero means setMinimumHeight has not been called, so the input keeps its default minimum
        // height.
        if (mInputViewMinHeight != 0) {
            mInputView.setMinHeight(mInputViewMinHeight);
        }
        mInputView.setText(mInputText);
        mInputView.setHint(mInputHintText);
        mInputView.setHintTextColor(ResourceUtils.getControlsFontColorValue(mContext, 33882115));
        // Zero is a valid limit and is passed to setMaxLength; only negative values clear the
        // filters.
        if (mInputMaxLength >= 0) {
            mInputView.setMaxLength(mInputMaxLength);
        } else {
            mInputView.setFilters(NO_FILTERS);
        }
        if (isUseBigFont) {
            if (null != mInputTextColor) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(getColorStateListById(33882194));
            }
            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mInputTextSize);
            mInputView.setGravity(mInputTextGravity);
        } else {
            if (null != mInputTextColor) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(getColorStateListById(33882193));
            }
            // Small-font mode ignores mInputTextSize and uses defaultInputFontSizeMin.
            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultInputFontSizeMin);
            mInputView.setGravity(mInputTextGravity);
        }
        if (inputTextIsBold) {
            TextPaint tp = mInputView.getPaint();
            tp.setFakeBoldText(true);
        } else {
            TextPaint tp = mInputView.getPaint();
            tp.setFakeBoldText(false);
        }
        mInputView.setInputType(mInputType);
        mInputView.setImeOptions(mImeOptions);
        mInputView.setBackgroundResource(34078827);
        // A MATCH_PARENT width together with the stretchable column lets the input fill the space
        // the other three columns leave.
        addViewToTableRow(tableRow, mInputView, TableRow.LayoutParams.MATCH_PARENT, VIEW_INDEX_3);

        mRightImage = new ImageView(mContext);
        mRightImage.setImageDrawable(mDrawableRight);
        addViewToTableRow(tableRow, mRightImage, mRightImageWidth, VIEW_INDEX_4);

        // Listeners are attached only after all four children exist, because initClickListener
        // refers to each of them.
        initClickListener();

        // Visibility reflects the state at build time. setVisible gets true only for a non-null
        // drawable, and for the label only when the text is non-empty.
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
        addView(tableRow);
    }

    /**
     * Adds view to the row with the given width, vertically centred, and sets its padding by
     * position. The paddings depend on mDrawableLeft, mDrawableRight and mFixedText as they are at
     * build time. The Drawable and text setters change visibility but leave these paddings alone
     * until the next rebuild.
     */
    private void addViewToTableRow(TableRow tableRow, View view, int width, int posView) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(width,
                TableRow.LayoutParams.WRAP_CONTENT);
        switch (posView) {
            case 1:
                if (mDrawableLeft != null) {
                    params.leftMargin = 0;
                }
                LayoutUtils.setPaddingLeft(view, paddingSize);
                break;
            case 2:
                // Without a left image the label starts at the row edge and gets 3 extra pixels of
                // left padding; for example, paddingSize 10 gives 13.
                if (mDrawableLeft == null) {
                    params.leftMargin = 0;
                    LayoutUtils.setPaddingLeft(view, paddingSize + 3);
                } else {
                    LayoutUtils.setPaddingLeft(view, paddingSize);
                }
                LayoutUtils.setPaddingRight(view, paddingSize);
                break;
            case 3:
                // Presence is tested only against null, so an empty but non-null fixed text counts
                // as present here even though the label is hidden. For example, a right drawable
                // alone gives viewIndex3LeftOffset on the left and 0 on the right.
                if (mDrawableRight == null && mDrawableLeft == null && mFixedText == null) {
                    LayoutUtils.setPaddingLeft(view, viewIndex3LeftOffset);
                    LayoutUtils.setPaddingRight(view, viewIndex3RightPadding);
                } else if (mDrawableRight != null && mDrawableLeft == null && mFixedText == null) {
                    LayoutUtils.setPaddingLeft(view, viewIndex3LeftOffset);
                    LayoutUtils.setPaddingRight(view, 0);
                } else if (mDrawableRight == null && (mDrawableLeft != null || mFixedText != null)) {
                    LayoutUtils.setPaddingLeft(view, viewIndex3LeftMargin);
                    LayoutUtils.setPaddingRight(view, viewIndex3RightPadding);
                } else {
                    LayoutUtils.setPaddingLeft(view, viewIndex3LeftMargin);
                    LayoutUtils.setPaddingRight(view, 0);
                }
                break;
            case 4:
                LayoutUtils.setPaddingRight(view, 0);
                LayoutUtils.setPaddingLeft(view, 0);
                break;
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
        tableRow.addView(view);
    }

    /**
     * A null watcher is ignored. Watchers attach only to the current input view and are lost when
     * a rebuild replaces it.
     */
    public final void setTextWatcher(TextWatcher textWatcher) {
        if (null != textWatcher) {
            mInputView.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Returns the current input view; a later rebuild creates a new one, so a reference kept by a
     * caller goes stale.
     */
    public final EditTextEx getInputView() {
        return mInputView;
    }

    public final void setPrivateImeOptions(String type) {
        mInputView.setPrivateImeOptions(type);
    }

    /**
     * Each child first reports its own callback and then onLayoutClick to mClickListener. It then
     * hands mOnClickListener the view three parents up: the row, this table, and then this table's
     * own parent. Both fields are read at click time, so setting either listener needs no rebuild.
     */
    private void initClickListener() {
        mLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mClickListener) {
                    mClickListener.onLeftImageClick(view);
                    mClickListener.onLayoutClick(view);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((View) view.getParent().getParent().getParent());
                }
            }
        });
        mFixedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mClickListener) {
                    mClickListener.onFixedTextClick(view);
                    mClickListener.onLayoutClick(view);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((View) view.getParent().getParent().getParent());
                }
            }
        });
        mInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mClickListener) {
                    mClickListener.onInputTextClick(view);
                    mClickListener.onLayoutClick(view);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((View) view.getParent().getParent().getParent());
                }
            }
        });
        mRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mClickListener) {
                    mClickListener.onRightImageClick(view);
                    mClickListener.onLayoutClick(view);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((View) view.getParent().getParent().getParent());
                }
            }
        });
    }

    public void initialize() {
    }

    /**
     * Reads the live label text, whereas the size and color getters return stored fields.
     */
    public final CharSequence getFixedText() {
        return mFixedView.getText();
    }

    /**
     * The label is shown only for non-empty text; the input's padding is not recomputed.
     */
    public final void setFixedText(CharSequence fixedText) {
        mFixedText = fixedText;
        mFixedView.setText(fixedText);
        if (!TextUtils.isEmpty(fixedText)) {
            setVisible(mFixedView, true);
        } else {
            setVisible(mFixedView, false);
        }
    }

    public final float getFixedTextSize() {
        return mFixedTextSize;
    }

    /**
     * TextView.setTextSize(float) uses sp, matching internalInit. The new size applies at once
     * even in small-font mode, but a rebuild in that mode goes back to defaultTextFontSizeMin.
     */
    public final void setFixedTextSize(float fixedTextSize) {
        mFixedTextSize = fixedTextSize;
        mFixedView.setTextSize(fixedTextSize);
    }

    public final ColorStateList getFixedTextColor() {
        return mFixedTextColor;
    }

    public final void setFixedTextColor(ColorStateList fixedTextColor) {
        mFixedTextColor = fixedTextColor;
        mFixedView.setTextColor(fixedTextColor);
    }

    /**
     * Returns the live editable text, which can differ from mInputText after the user types.
     */
    public final CharSequence getInputText() {
        return mInputView.getText();
    }

    public final void setInputText(CharSequence inputText) {
        mInputText = inputText;
        mInputView.setText(inputText);
    }

    public final float getInputTextSize() {
        return mInputTextSize;
    }

    /**
     * Applies at once, but a rebuild in small-font mode goes back to defaultInputFontSizeMin.
     */
    public final void setInputTextSize(float inputTextSize) {
        mInputTextSize = inputTextSize;
        mInputView.setTextSize(inputTextSize);
    }

    public final ColorStateList getInputTextColor() {
        return mInputTextColor;
    }

    public final void setInputTextColor(ColorStateList inputTextColor) {
        mInputTextColor = inputTextColor;
        mInputView.setTextColor(inputTextColor);
    }

    public final Drawable getDrawableLeft() {
        return mDrawableLeft;
    }

    public final void setDrawableLeft(Drawable drawableLeft) {
        mDrawableLeft = drawableLeft;
        mLeftImage.setImageDrawable(drawableLeft);
        if (null != drawableLeft) {
            setVisible(mLeftImage, true);
        } else {
            setVisible(mLeftImage, false);
        }
    }

    public final Drawable getDrawableRight() {
        return mDrawableRight;
    }

    /**
     * Replaces the forwarding listener installed by initClickListener, so mClickListener and
     * mOnClickListener no longer receive left-image clicks. Passing null also removes the listener
     * and makes the image unclickable. A rebuild puts the forwarding listener back.
     */
    public final void setLeftImageClickListener(View.OnClickListener listener) {
        if (null != listener) {
            mLeftImage.setClickable(true);
            mLeftImage.setOnClickListener(listener);
        } else {
            mLeftImage.setClickable(false);
            mLeftImage.setOnClickListener(null);
        }
    }

    public final void setDrawableRight(Drawable drawableRight) {
        mDrawableRight = drawableRight;
        mRightImage.setImageDrawable(mDrawableRight);
        if (null != mDrawableRight) {
            setVisible(mRightImage, true);
        } else {
            setVisible(mRightImage, false);
        }
    }

    /**
     * Follows the same rules as setLeftImageClickListener, applied to the right image.
     */
    public final void setRightImageClickListener(View.OnClickListener listener) {
        if (null != listener) {
            mRightImage.setClickable(true);
            mRightImage.setOnClickListener(listener);
        } else {
            mRightImage.setClickable(false);
            mRightImage.setOnClickListener(null);
        }
    }

    /**
     * Asks for both a new layout pass and a redraw, for changes that affect size as well as
     * appearance.
     */
    public final void refresh() {
        requestLayout();
        invalidate();
    }

    public final CharSequence getInputHintText() {
        return mInputHintText;
    }

    public final void setInputHintText(CharSequence inputHintText) {
        mInputHintText = inputHintText;
        mInputView.setHint(inputHintText);
    }

    /**
     * Null by default; each child's listener checks it on every click.
     */
    CopoisitedTextOnClickListener mClickListener = null;

    public final void setClickListener(CopoisitedTextOnClickListener clickListener) {
        mClickListener = clickListener;
    }

    // 使组合框具备外部点击事件
    OnClickListener mOnClickListener = null;

    /**
     * Stores the listener instead of passing it to the superclass, so the table itself gets no
     * click listener. The stored listener fires only through clicks on the children.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public final int getInputTextGravity() {
        return mInputTextGravity;
    }

    /**
     * Only exact LEFT (3) and CENTER (17) are recognised; every other value aligns right. For
     * example, CENTER_VERTICAL|LEFT (19), as returned by getInputTextGravity, gives right
     * alignment. A rebuild reapplies the stored value to the new input view.
     */
    public final void setInputTextGravity(int inputTextGravity) {
        switch (inputTextGravity) {
            case Gravity.LEFT:
                mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case Gravity.CENTER:
                mInputTextGravity = Gravity.CENTER;
                break;
            default:
                mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }
        mInputView.setGravity(mInputTextGravity);
    }

    public final int getInputType() {
        return mInputType;
    }

    public final void setInputType(int inputType) {
        mInputType = inputType;
        mInputView.setInputType(inputType);
    }

    public final int getInputMaxLength() {
        return mInputMaxLength;
    }

    /**
     * Uses the same rule as the build: zero or more sets a limit through setMaxLength, and a
     * negative value clears every filter. The stored value is applied again on each rebuild.
     */
    public final void setInputMaxLength(int inputMaxLength) {
        mInputMaxLength = inputMaxLength;
        if (inputMaxLength >= 0) {
            mInputView.setMaxLength(inputMaxLength);
        } else {
            mInputView.setFilters(NO_FILTERS);
        }
    }

    public final int getImeOptions() {
        return mImeOptions;
    }

    public final void setImeOptions(int imeOptions) {
        mImeOptions = imeOptions;
        mInputView.setImeOptions(imeOptions);
    }

    /**
     * Ids of zero or below are ignored and leave the current color unchanged.
     */
    public final void setFixedTextColor(int resId) {
        if (resId > 0) {
            setFixedTextColor(getColorStateListById(resId));
        }
    }

    public final void setInputTextColor(int resId) {
        if (resId > 0) {
            setInputTextColor(getColorStateListById(resId));
        }
    }

    public final ColorStateList getColorStateListById(int resId) {
        return mContext.getResources().getColorStateList(resId);
    }

    /**
     * Ids of zero or below are ignored, so this overload cannot hide the label; an empty
     * CharSequence can.
     */
    public final void setFixedText(int resId) {
        if (resId > 0) {
            setFixedText(mContext.getString(resId));
        }
    }

    public final void setInputText(int resId) {
        if (resId > 0) {
            setInputText(mContext.getString(resId));
        }
    }

    /**
     * Ids of zero or below are ignored; passing null to the Drawable overload hides the left
     * image.
     */
    public final void setDrawableLeft(int resId) {
        if (resId > 0) {
            setDrawableLeft(getDrawableByResId(resId));
        }
    }

    public final void setDrawableRight(int resId) {
        if (resId > 0) {
            setDrawableRight(getDrawableByResId(resId));
        }
    }

    private Drawable getDrawableByResId(int resId) {
        return mContext.getResources().getDrawable(resId);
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

    public final void setLayoutTouch(View.OnTouchListener layoutTouchListener) {
    }

    private void setVisible(View view, boolean isVisible) {
        LayoutUtils.setViewVisible(view, isVisible);
    }

    private int mFixedTextWidth;

    private int mLeftImageWidth;

    private int mRightImageWidth;

    public final int getFixedTextWidth() {
        return mFixedTextWidth;
    }

    /**
     * Non-positive widths become WRAP_CONTENT, so both 0 and MATCH_PARENT (-1) give a label sized
     * to its text. The row is then rebuilt to apply the new width.
     */
    public final void setFixedTextWidth(int fixedTextWidth) {
        mFixedTextWidth = fixedTextWidth;
        if (mFixedTextWidth <= 0) {
            mFixedTextWidth = TableRow.LayoutParams.WRAP_CONTENT;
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
     * Non-positive widths become WRAP_CONTENT, as in setFixedTextWidth, and the row is then
     * rebuilt.
     */
    public final void setLeftImageWidth(int leftImageWidth) {
        mLeftImageWidth = leftImageWidth;
        if (mLeftImageWidth <= 0) {
            mLeftImageWidth = TableRow.LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    public final void setRightImageWidth(int rightImageWidth) {
        mRightImageWidth = rightImageWidth;
        if (mRightImageWidth <= 0) {
            mRightImageWidth = TableRow.LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    public final void append(CharSequence text) {
        mInputView.append(text);
    }

    /**
     * Masks only the current input view; an input created by a later rebuild has no
     * transformation.
     */
    public final void setPassword() {
        mInputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private boolean isUseBigFont = true;

    /**
     * Rebuilds the row, switching between the attribute sizes and the resource minimum sizes and
     * between the two sets of fallback colors.
     */
    public void setIsUseBigFont(boolean isUseBigFont) {
        this.isUseBigFont = isUseBigFont;
        internalInit();
    }

    private boolean fixTextIsBold = false;

    private boolean inputTextIsBold = false;

    /**
     * Rebuilds the row so the new label's paint gets the flag.
     */
    public void setFixTextBold(boolean fixTextBold) {
        fixTextIsBold = fixTextBold;
        internalInit();
    }

    public void setInputTextBold(boolean inputTextBold) {
        inputTextIsBold = inputTextBold;
        internalInit();
    }

    /**
     * Returns 0 for null. Otherwise it follows the label's bold and font-size choices and adds
     * paddingSize twice, which matches the label's padding when a left drawable is present;
     * without one, the real left padding is 3 more. The sp size is multiplied by the scaled
     * density. For example, with paddingSize 10 and a measured width of 47.6 px, the result is 10
     * + 10 + 48 = 68. mFixedView is not changed.
     */
    public int measureFixedTextWidth(String fixedText) {
        int fixedWidth = 0;
        float textSize = 0.0f;
        Paint paint = new Paint();
        if (fixedText != null) {
            if (fixTextIsBold) {
                paint.setFakeBoldText(true);
            }
            if (isUseBigFont) {
                textSize = mFixedTextSize;
            } else {
                textSize = defaultTextFontSizeMin;
            }
            paint.setTextSize(textSize * ResourceUtils.getScaledDensity(mContext));
            fixedWidth += paddingSize;
            fixedWidth += paddingSize;
            fixedWidth += Math.round(paint.measureText(fixedText));
        }
        return fixedWidth;
    }

    /**
     * Applies to the input view only, not to this table, and is lost on a rebuild.
     */
    public void setLongClickable(boolean longClickable) {
        mInputView.setLongClickable(longClickable);
    }

    private int mInputViewMinHeight = 0;

    /**
     * The height is also stored so that each rebuild gives the new input the same minimum.
     * mInputView is null until internalInit has run for the first time.
     */
    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        mInputViewMinHeight = minHeight;
        if (mInputView != null) {
            mInputView.setMinHeight(minHeight);
        }
    }
}
