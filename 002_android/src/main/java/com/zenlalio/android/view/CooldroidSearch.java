/*
 * Wraps a search bar layout in a FrameLayout. init inflates a SearchLayout into this frame, and
 * every public method then forwards to it: text, hint, the right button, the clear button, the IME
 * options, the auto-complete drop-down, and the search-type picker. mSearchLayout is set only by
 * init, which runs from the single-argument constructor and from onFinishInflate. Any other path
 * must reach onFinishInflate before the forwarding methods are used. The two nested interfaces are
 * the contracts the caller supplies for the search-type picker.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.view.edittext.AutoCompleteTextView;
import com.zenlalio.android.view.edittext.EditTextEx;

public class CooldroidSearch extends FrameLayout {
	/**
	 * Inflated inner layout. Every public method dereferences it, so it has to be assigned by init
	 * before any such call.
	 */
	private SearchLayout mSearchLayout;
    
	public CooldroidSearch(Context context) {
		super(context);
		init();
	}

	public CooldroidSearch(Context context, AttributeSet attrs) {
		// Delegates to the three-argument constructor, which does not inflate. The inner layout
		// then arrives only when onFinishInflate runs init.
		this(context, attrs, 0);
	}

	public CooldroidSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void init() {
	    // Inflates the search layout resource into this frame and keeps the returned view, cast to
	    // SearchLayout, as the target of all delegation.
	    mSearchLayout = (SearchLayout) LayoutUtils.setLayout(mContext, this, 33685539);
	}

	@Override
	protected void onFinishInflate() {
	    // init runs before super.onFinishInflate, so the inner layout already exists when the base
	    // class finishes its own inflation step.
	    init();
		super.onFinishInflate();
	}
	
	public final android.widget.Button getRightBtn() {
	    return mSearchLayout.getRightBtn();
    }
	
	public final ImageButton getClearBtn() {
	    return mSearchLayout.getClearBtn();
    }
	
	public final AutoCompleteTextView getAutoEditText() {
        return mSearchLayout.getAutoEditText();
    }
	
	public final EditTextEx getEditText() {
	    return mSearchLayout.getEditText();
	}
	
	public final void setHint(String hint) {
        mSearchLayout.setHint(hint);
    }
  
    public final void setHint(int id) {
        mSearchLayout.setHint(id);
    }
    
    public final void setText(String text) {
        mSearchLayout.setText(text);
    }
    
    public final void setText(int id) {
        mSearchLayout.setText(id);
    }
    
    public final void setRightBtnText(String text) {
        mSearchLayout.setRightBtnText(text);
    }
    
    public final void setRightBtnText(int id) {
        mSearchLayout.setRightBtnText(id);
    }
    
    public final void setRightBtnVisible(boolean isVisble) {
        mSearchLayout.setRightBtnVisible(isVisble);
    }
    
    public final void append(CharSequence text) {
        mSearchLayout.append(text);
    }
    
    public final void append(CharSequence text, int start, int end) {
        mSearchLayout.append(text, start, end);
    }
    
    public final void setRightBtnOnClickListener(View.OnClickListener rightBtnOnClickListener) {
        mSearchLayout.setRightBtnOnClickListener(rightBtnOnClickListener);
    }
    
    public final void setOnTextChangedListener(SearchLayout.OnTextChangedListener onTextChangedListener) {
        mSearchLayout.setOnTextChangedListener(onTextChangedListener);
    }
    
    public final SearchLayout.OnTextChangedListener getOnTextChangedListener() {
        return mSearchLayout.getOnTextChangedListener();
    }
    
    public final String getSearchText() {
        return mSearchLayout.getSearchText();
    }
    
    public final void setRightBtnBackground(int id) {
        mSearchLayout.setRightBtnBackground(id);
    }
    
    public final void setRightBtnBackground(Drawable bg) {
        mSearchLayout.setRightBtnBackground(bg);
    }
    
    public final void setMaxLength(int length) {
        mSearchLayout.setMaxLength(length);
    }
    
    public final void setTotalBackground(int resid) {
        // Backgrounds set here go on the inner layout, not on this frame, so the frame's own
        // background is unchanged.
        mSearchLayout.setBackgroundResource(resid);
    }
    
    public final void setTotalBackground(Drawable d) {
        mSearchLayout.setBackgroundDrawable(d);
    }
    
    /**
     * 显示
     */
    public final void show() {
        mSearchLayout.show();
    }
    
    /**
     * 隐藏
     */
    public final void hide() {
        mSearchLayout.hide();
    }
    
    /**
     * 设置软输入法的按钮
     */
    public final void setImeOptions(int imeOptions) {
        mSearchLayout.setImeOptions(imeOptions);
    }

    /**
     * 设置软输入法的私有模式
     */
    public final void setPrivateImeOptions(String appName) {
        mSearchLayout.setPrivateImeOptions(appName);
    }

    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        // The type bound requires one adapter that is both a ListAdapter and Filterable, which the
        // compiler checks before it is handed to the inner layout.
        mSearchLayout.setAdapter(adapter);
    }

    public Drawable getDropDownBackground() {
        return mSearchLayout.getDropDownBackground();
    }

    public int getDropDownHeight() {
        return mSearchLayout.getDropDownHeight();
    }

    public int getDropDownHorizontalOffset() {
        return mSearchLayout.getDropDownHorizontalOffset();
    }

    public int getDropDownVerticalOffset() {
        return mSearchLayout.getDropDownVerticalOffset();
    }

    public int getDropDownWidth() {
        return mSearchLayout.getDropDownWidth();
    }

    public void setDropDownBackgroundDrawable(Drawable d) {
        mSearchLayout.setDropDownBackgroundDrawable(d);
    }

    public void setDropDownBackgroundResource(int id) {
        mSearchLayout.setDropDownBackgroundResource(id);
    }

    public void setDropDownHeight(int height) {
        mSearchLayout.setDropDownHeight(height);
    }

    public void setDropDownHorizontalOffset(int offset) {
        mSearchLayout.setDropDownHorizontalOffset(offset);
    }

    public void setDropDownVerticalOffset(int offset) {
        mSearchLayout.setDropDownVerticalOffset(offset);
    }

    public void setDropDownWidth(int width) {
        mSearchLayout.setDropDownWidth(width);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mSearchLayout.setOnItemClickListener(l);
    }
    
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        mSearchLayout.setOnItemSelectedListener(l);
    }
    
    public void setListSelection(int position) {
        mSearchLayout.setListSelection(position);
    }
    
    public boolean isDropDownAlwaysVisible() {
        return mSearchLayout.isDropDownAlwaysVisible();
    }

    public void setDropDownAlwaysVisible(boolean dropDownAlwaysVisible) {
        mSearchLayout.setDropDownAlwaysVisible(dropDownAlwaysVisible);
    }
    
    public void setSearchTypeAdapter(SearchTypeAdapter adapter) {
        mSearchLayout.setSearchTypeAdapter(adapter);
    }
    
    public void setOnSearchTypeSelectedListener(SearchTypeSelectedListener listener) {
        mSearchLayout.setOnSearchTypeSelectedListener(listener);
    }
    
    public void setSearchTypeSelection(int selection) {
        mSearchLayout.setSearchTypeSelection(selection);
    }
    
    /**
     * Describes the search types by position: how many there are and, for each position, an icon,
     * a name, and whether that type is enabled.
     */
    public interface SearchTypeAdapter {
        int getTypeCount();
        Drawable getTypeIcon(int position);
        String getTypeName(int position);
        boolean isEnable(int position);
    }
    
    /**
     * Callback that receives the position of the search type the user selected.
     */
    public interface SearchTypeSelectedListener {
        void onSearchTypeSelected(int position);
    }
}
