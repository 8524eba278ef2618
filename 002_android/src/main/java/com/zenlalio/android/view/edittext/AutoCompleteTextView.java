package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * An EditTextEx that completes what is typed, as android.widget.AutoCompleteTextView does: once
 * the text reaches the threshold, it filters the adapter and drops its rows down under the field;
 * picking a row puts the row's text in and tells the item click listener.
 */
public class AutoCompleteTextView extends EditTextEx implements Filter.FilterListener {

    private ListAdapter mAdapter;

    private Filter mFilter;

    private int mThreshold = 2;

    private final PopupWindow mPopup;

    private final ListView mList;

    private int mDropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int mDropDownHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int mDropUpHeight;

    private int mDropDownHorizontalOffset;

    private int mDropDownVerticalOffset;

    private boolean mDropDownAlwaysVisible;

    private boolean mDropDownDismissedOnCompletion = true;

    /**
     * While set, text changes neither filter nor move the drop-down.
     */
    private boolean mBlockCompletion;

    private AdapterView.OnItemClickListener mItemClickListener;

    public AutoCompleteTextView(Context context) {
        this(context, null);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mList = new ListView(context);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performCompletion(view, position, id);
            }
        });
        mPopup = new PopupWindow(context);
        mPopup.setContentView(mList);
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopup.setOutsideTouchable(true);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!mBlockCompletion && mFilter != null) {
                    if (s.length() >= mThreshold) {
                        mFilter.filter(s, AutoCompleteTextView.this);
                    } else if (!mDropDownAlwaysVisible) {
                        dismissDropDown();
                    }
                }
            }
        });
    }

    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        mAdapter = adapter;
        mFilter = adapter != null ? adapter.getFilter() : null;
        mList.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shows the filtered rows while this field has the focus; with none, the drop-down goes,
     * unless it is always visible.
     */
    public void onFilterComplete(int count) {
        if (mBlockCompletion) {
            return;
        }
        if (count > 0 && hasFocus()) {
            showDropDown();
        } else if (!mDropDownAlwaysVisible) {
            dismissDropDown();
        }
    }

    private void performCompletion(View view, int position, long id) {
        setText(mFilter.convertResultToString(mAdapter.getItem(position)), false);
        setSelection(getText().length());
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mList, view, position, id);
        }
        if (mDropDownDismissedOnCompletion && !mDropDownAlwaysVisible) {
            dismissDropDown();
        }
    }

    /**
     * With filter false the text goes in without filtering.
     */
    public void setText(CharSequence text, boolean filter) {
        boolean block = mBlockCompletion;
        mBlockCompletion = block || !filter;
        setText(text);
        mBlockCompletion = block;
    }

    /**
     * True stops filtering and the drop-down's updates while the text is set from code.
     */
    public void setDisableCallback(boolean disable) {
        mBlockCompletion = disable;
    }

    /**
     * Drops the list down under the field, as wide as the field unless another width was set. Where
     * the list opens above the field, a drop-up height set with setDropUpHeight applies. A field
     * outside a window shows nothing.
     */
    public void showDropDown() {
        if (getWindowToken() == null) {
            return;
        }
        int width = mDropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? getWidth() : mDropDownWidth;
        if (mPopup.isShowing()) {
            mPopup.update(this, mDropDownHorizontalOffset, mDropDownVerticalOffset, width, mDropDownHeight);
        } else {
            mPopup.setWidth(width);
            mPopup.setHeight(mDropDownHeight);
            mPopup.showAsDropDown(this, mDropDownHorizontalOffset, mDropDownVerticalOffset);
        }
        if (mDropUpHeight > 0 && mPopup.isAboveAnchor()) {
            mPopup.update(this, mDropDownHorizontalOffset, mDropDownVerticalOffset, width, mDropUpHeight);
        }
    }

    public void dismissDropDown() {
        mPopup.dismiss();
    }

    public boolean isPopupShowing() {
        return mPopup.isShowing();
    }

    public PopupWindow getPopupWindow() {
        return mPopup;
    }

    public boolean isPopupWindowShowing() {
        return isPopupShowing();
    }

    /**
     * Called with each touch on this field while the drop-down shows; true takes the touch from
     * the field. Subclasses hand it on to the drop-down's window.
     */
    protected boolean dispatchPointerToPopupWindow(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isPopupShowing() && dispatchPointerToPopupWindow(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing() && !mDropDownAlwaysVisible) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissDropDown();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && !mDropDownAlwaysVisible) {
            dismissDropDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissDropDown();
        super.onDetachedFromWindow();
    }

    public void setThreshold(int threshold) {
        mThreshold = threshold > 0 ? threshold : 1;
    }

    public void setListSelection(int position) {
        if (isPopupShowing()) {
            mList.setSelection(position);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mItemClickListener = l;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        mList.setOnItemSelectedListener(l);
    }

    public void setDropDownDismissedOnCompletion(boolean dropDownDismissedOnCompletion) {
        mDropDownDismissedOnCompletion = dropDownDismissedOnCompletion;
    }

    public void setDropDownAlwaysVisible(boolean dropDownAlwaysVisible) {
        mDropDownAlwaysVisible = dropDownAlwaysVisible;
    }

    public boolean isDropDownAlwaysVisible() {
        return mDropDownAlwaysVisible;
    }

    public void setDropDownAnimationStyle(int animationStyle) {
        mPopup.setAnimationStyle(animationStyle);
    }

    public Drawable getDropDownBackground() {
        return mPopup.getBackground();
    }

    public void setDropDownBackgroundDrawable(Drawable d) {
        mPopup.setBackgroundDrawable(d);
    }

    public void setDropDownBackgroundResource(int id) {
        mPopup.setBackgroundDrawable(getContext().getDrawable(id));
    }

    public int getDropDownWidth() {
        return mDropDownWidth;
    }

    public void setDropDownWidth(int width) {
        mDropDownWidth = width;
    }

    public int getDropDownHeight() {
        return mDropDownHeight;
    }

    public void setDropDownHeight(int height) {
        mDropDownHeight = height;
    }

    public void setDropUpHeight(int height) {
        mDropUpHeight = height;
    }

    public int getDropDownHorizontalOffset() {
        return mDropDownHorizontalOffset;
    }

    public void setDropDownHorizontalOffset(int offset) {
        mDropDownHorizontalOffset = offset;
    }

    public int getDropDownVerticalOffset() {
        return mDropDownVerticalOffset;
    }

    public void setDropDownVerticalOffset(int offset) {
        mDropDownVerticalOffset = offset;
    }
}
