/*
 * Search bar built from inflated child views: an auto-complete text field with a clear button, a
 * cancel button that hides the bar, and an optional search-type selector opened as a popup. Child
 * views are looked up only in init, which runs from onFinishInflate, so every other method expects
 * inflation to have finished. Each text edit toggles the clear button, reaches the registered
 * OnTextChangedListener and then reconfigures the drop-down. A type pick in the popup highlights
 * its slot, closes the popup, notifies the outside listener and updates the header icon through
 * setSearchTypeSelection.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.edittext.AutoCompleteTextView;
import com.zenlalio.android.view.edittext.EditTextEx;

public class SearchLayout extends LinearLayout {

    private static final String TAG = "SearchLayout";

    private LinearLayout mContentView;
    private AutoCompleteTextView mEdit;
    private LinearLayout mTypeContainer;
    private android.widget.Button mRightBtn;
    private ImageButton mClearBtn;
    private ImageButton mResultTypeImg = null;
    private ImageView mArrowImage;
    private SearchTypePopupWindow mPopWnd = null;
    /**
     * Adapter given to setSearchTypeAdapter; while it is null or has no types, the type popup does
     * not open.
     */
    private CooldroidSearch.SearchTypeAdapter mSearchTypeAdapter;
    private CooldroidSearch.SearchTypeSelectedListener mSelListener;
    /**
     * Type whose icon the header shows; -1 until the first selection, so any first position passes
     * the duplicate check.
     */
    private int mSelectedPosition = -1;
    /**
     * Defaults to true, so once an adapter is set, showDropDown opens the list on every text
     * change until this is set false.
     */
    private boolean mDropDownAlwaysVisible = true;

    /**
     * Empty array, so setFilters with it removes every input filter at once.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    
    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds fields to child views by id; the layout must provide all seven ids, since listeners go
     * on four of them straight away.
     */
    private void init() {

        mContentView = (LinearLayout) findViewById(R.id.search_layout);
        mTypeContainer = (LinearLayout) findViewById(R.id.search_type_container);
        mRightBtn = (android.widget.Button) findViewById(R.id.search_right_btn);
        mClearBtn = (ImageButton) findViewById(R.id.search_edit_clear_btn);
        mEdit = (AutoCompleteTextView) findViewById(R.id.search_edit);
        mResultTypeImg = (ImageButton) findViewById(R.id.search_type_img);
        mArrowImage = (ImageView) findViewById(R.id.search_clear_btn_right);
        // Clearing the text also fires the text watcher below, which hides this button again.
        mClearBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mEdit.getText().clear();
                mEdit.invalidate();
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while there is text to clear.
                if (TextUtils.isEmpty(s)) {
                    mClearBtn.setVisibility(View.GONE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                }
                
                if (null != mOnTextChangedListener) {
                    mOnTextChangedListener.onTextChanged(s, start, before, count);
                }
                // Runs on every change, including the clear done by the clear button.
                showDropDown();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRightBtn.setText(R.string.search_innnerlayout_cancel_btn);
        // Default cancel action hides the whole bar; setRightBtnOnClickListener replaces this
        // listener.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Links the field and the cancel button for directional focus moves both ways.
        mEdit.setNextFocusRightId(R.id.search_right_btn);
        mRightBtn.setNextFocusLeftId(R.id.search_edit);
        mTypeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtil.d(TAG, "Type linearlayout clicked! show popwnd");
                // No types to choose from, so the popup stays closed.
                if (mSearchTypeAdapter == null || mSearchTypeAdapter.getTypeCount() < 1) {
                    LogUtil.d(TAG, "mSearchTypeAdapter is null or mSearchTypeAdapter.getTypeCount() < 1, return");
                    return;
                }
                // The popup exists only after setSearchTypeAdapter has created it; a click while
                // it is already showing does nothing.
                if (mPopWnd != null) {
                    if (!mPopWnd.isShowing()) {
                         mPopWnd.show();
                    }
                }
            }
        
        });
    }
    
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished, which is why the lookup waits for
        // this callback rather than running in the constructors.
        init();
    }

    public final android.widget.Button getRightBtn() {
        return mRightBtn;
    }

    public final ImageButton getClearBtn() {
        return mClearBtn;
    }

    public final AutoCompleteTextView getAutoEditText() {
        return mEdit;
    }

    public final EditTextEx getEditText() {
        return mEdit;
    }

    public final void setHint(String text) {
        mEdit.setHint(text);
    }

    public final void setHint(int resId) {
        mEdit.setHint(resId);
    }

    public final void setText(String text) {
        mEdit.setText(text);
    }

    public final void setText(int resId) {
        mEdit.setText(resId);
    }

    public final void setRightBtnText(String text) {
        mRightBtn.setText(text);
    }

    /**
     * Returns an empty string rather than null when the field has no Editable.
     */
    public final String getSearchText() {
        Editable editable = mEdit.getText();
        String data = "";
        if( null != editable ){
            data = editable.toString();
        }
        return data;
    }

    public final void setRightBtnText(int resId) {
        mRightBtn.setText(resId);
    }

    public final void setRightBtnBackground(int resId) {
        mRightBtn.setBackgroundResource(resId);
    }

    public final void setRightBtnBackground(Drawable drawable) {
        mRightBtn.setBackground(drawable);
    }

    public final void setRightBtnVisible(boolean isVisible) {
        LayoutUtils.setViewVisible(mRightBtn, isVisible);
    }

    public final void append(CharSequence text) {
        mEdit.append(text);
    }

    public final void append(CharSequence text, int start, int end) {
        mEdit.append(text, start, end);
    }

    public final void setRightBtnOnClickListener(OnClickListener clickListener) {
        mRightBtn.setOnClickListener(clickListener);
    }

    private OnTextChangedListener mOnTextChangedListener;
    public final OnTextChangedListener getOnTextChangedListener() {
        return mOnTextChangedListener;
    }

    public final void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        mOnTextChangedListener = onTextChangedListener;
    }

    /**
     * A non-negative length goes to the field's setMaxLength; a negative one drops all input
     * filters, not only a length limit, so any other filter on the field goes too.
     */
    public final void setMaxLength(int length) {
        if (length >= 0) {
            mEdit.setMaxLength(length);
        } else {
            mEdit.setFilters(NO_FILTERS);
        }
    }

    public final void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Also closes an open type popup so it does not stay on screen over the hidden bar.
     */
    public final void hide() {
        setVisibility(View.GONE);
        if (mPopWnd != null) {
            if (mPopWnd.isShowing()) {
                mPopWnd.dismiss();
            }
        }
    }

    public final void setImeOptions(int imeOptions) {
        mEdit.setImeOptions(imeOptions);
    }

    public final void setPrivateImeOptions(String typeName) {
        mEdit.setPrivateImeOptions(typeName);
    }

    public interface OnTextChangedListener {
        abstract void onTextChanged(CharSequence s, int start, int before,
                int count);
    }
    
    /**
     * Pushes the flag to the field now as well; showDropDown reapplies it on each text change.
     */
    public void setDropDownAlwaysVisible(boolean dropDownAlwaysVisible) {
    	mDropDownAlwaysVisible = dropDownAlwaysVisible;
    	mEdit.setDropDownAlwaysVisible(mDropDownAlwaysVisible);
    }

    /**
     * Besides setting the adapter, installs a focus listener that puts the cursor after the last
     * character whenever the field gains focus; it replaces any focus listener set on the field
     * earlier.
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        mEdit.setAdapter(adapter);
        mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEdit.setSelection(mEdit.getText().length());
                }
            }
        });
    }
    
    /**
     * Does nothing without an adapter. The vertical offset is half the height difference: a 120 px
     * bar with an 80 px field gives (120 - 80) / 2 = 20 px. Only in always-visible mode is the
     * list forced to full height, without animation, and opened here; otherwise it is only
     * configured.
     */
    private void showDropDown() {
    	ListAdapter adapter = mEdit.getAdapter();
    	if (adapter != null) {
            mEdit.setDropDownAlwaysVisible(mDropDownAlwaysVisible);
            mEdit.setDropDownHeight(LayoutParams.WRAP_CONTENT);
            mEdit.setDropDownWidth(LayoutParams.MATCH_PARENT);
            mEdit.setDropDownVerticalOffset((getHeight() - mEdit.getHeight()) / 2);
            if (mDropDownAlwaysVisible) {
                mEdit.setDropDownHeight(LayoutParams.MATCH_PARENT);
                mEdit.setDropDownAnimationStyle(0);
                mEdit.showDropDown();
            }
    	}
    }

	public Drawable getDropDownBackground() {
		return mEdit.getDropDownBackground();
	}

	public int getDropDownHeight() {
		return mEdit.getDropDownHeight();
	}

	public int getDropDownHorizontalOffset() {
		return mEdit.getDropDownHorizontalOffset();
	}

	public int getDropDownVerticalOffset() {
		return mEdit.getDropDownVerticalOffset();
	}

	public int getDropDownWidth() {
		return mEdit.getDropDownWidth();
	}

	public boolean isDropDownAlwaysVisible() {
		return mEdit.isDropDownAlwaysVisible();
	}

	public void setDropDownBackgroundDrawable(Drawable d) {
		mEdit.setDropDownBackgroundDrawable(d);
	}

	public void setDropDownBackgroundResource(int id) {
		mEdit.setDropDownBackgroundResource(id);
	}

	public void setDropDownHeight(int height) {
		mEdit.setDropDownHeight(height);
	}

	public void setDropDownHorizontalOffset(int offset) {
		mEdit.setDropDownHorizontalOffset(offset);
	}

	public void setDropDownVerticalOffset(int offset) {
		mEdit.setDropDownVerticalOffset(offset);
	}

	public void setDropDownWidth(int width) {
		mEdit.setDropDownWidth(width);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mEdit.setOnItemClickListener(l);
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
		mEdit.setOnItemSelectedListener(l);
	}

	public void setListSelection(int position) {
		mEdit.setListSelection(position);
	}

	/**
	 * The callback also arrives when an ancestor changes visibility, and GONE from either source
	 * hides the input method.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.GONE) {
			mEdit.hideInputMethod();
		}
	}
	
	

	
	// Function for search type
	private class SearchTypePopupWindow extends PopupWindow {
		/**
		 * Root of the popup content; mSecondLayout holds the second row of slots and is hidden
		 * when there are four or fewer types.
		 */
		private DividerLinearLayout mContentLayout;
		private DividerLinearLayout mSecondLayout;
		
		private CooldroidSearch.SearchTypeAdapter mAdapter;
		private CooldroidSearch.SearchTypeSelectedListener mSelecteListener;
		
		/**
		 * Eight fixed slots, indexed in step with ITEM_VIEW_IDS; slot i shows type i of the
		 * adapter.
		 */
		private TextImage mItemView[] = new TextImage[8];
		/**
		 * Reused buffer for the arrow image's screen coordinates in show.
		 */
		private int[] mLocation = new int[2];
		
		private static final int MAX_ITEM_COUNT = 8;
		private static final int MAX_LINE_ITEM = 4;
		private final int[] ITEM_VIEW_IDS = {
				R.id.sort_type_item1, R.id.sort_type_item2, R.id.sort_type_item3,
				R.id.sort_type_item4, R.id.sort_type_item5, R.id.sort_type_item6,
				R.id.sort_type_item7, R.id.sort_type_item8
			};
		
		protected LayoutInflater mInflater = null;

		/**
		 * Highlighted slot, or -1 for none.
		 */
		private int mCurSelected = -1;
		
		public SearchTypePopupWindow(Context context) {
			super(context);
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			init();
		}
		
		public SearchTypePopupWindow(Context context,
				CooldroidSearch.SearchTypeAdapter adapter,
				CooldroidSearch.SearchTypeSelectedListener listener) {
			// The one-argument constructor inflates the content before the adapter is applied, so
			// setupContent finds the slot views.
			this(context);
			setAdapter(adapter);
			setItemSelectedListener(listener);
		}

		/**
		 * Every slot id must exist in the inflated layout; all slots share one click listener.
		 */
		private void init() {
			mContentLayout = (DividerLinearLayout) mInflater.inflate(R.layout.search_type_popup_window, null);
			mSecondLayout = (DividerLinearLayout) mContentLayout.findViewById(R.id.linearlayout_second);
			
			for (int i = 0; i<MAX_ITEM_COUNT; ++i) {
				mItemView[i] = (TextImage) mContentLayout.findViewById(ITEM_VIEW_IDS[i]);
				mItemView[i].setOnClickListener(mItemClickListener);
			}

			setContentView(mContentLayout);
			setFocusable(true);
			setOutsideTouchable(false);
	    	setBackgroundDrawable(SearchLayout.this.getResources().getDrawable(R.drawable.sort_type_popup_window_backgound));
		}
		
		/**
		 * Fills slots from the adapter, capped at eight. With six types, the second row stays
		 * visible, slots 0 to 5 get a name and icon, and slots 6 and 7 are blanked and hidden;
		 * with three types, the second row is hidden altogether.
		 */
		private void setupContent() {
			if (mAdapter == null) {
				return;
			}
			int nCount = mAdapter.getTypeCount();
			nCount = nCount > MAX_ITEM_COUNT ? MAX_ITEM_COUNT : nCount;
			
			if (nCount <= MAX_LINE_ITEM) {
				mSecondLayout.setVisibility(View.GONE);
			} else {
				mSecondLayout.setVisibility(View.VISIBLE);
			}

			for (int i=0; i<nCount; ++i) {
				Drawable icon = mAdapter.getTypeIcon(i);
				String text = mAdapter.getTypeName(i);
				mItemView[i].setVisibility(View.VISIBLE);
				mItemView[i].setText(text);
				mItemView[i].setIcon(icon, 2);
			}
			
			for (int i=nCount; i<MAX_ITEM_COUNT; ++i) {
				mItemView[i].setText("");
				mItemView[i].setIcon(null, 2);
				mItemView[i].setVisibility(View.GONE);
			}
		}
		
		/**
		 * Measures the content at exactly the screen width with unbounded height, then adds the
		 * background's top and bottom padding: 200 px of content with 10 and 12 px padding gives a
		 * 222 px window. It opens at the left screen edge, just below the bottom of the arrow
		 * image.
		 */
		public void show() {
			LogUtil.d(TAG, "show popupwindow");
			int width = Environment.getScreenWidth(mContext);
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int heightMreasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			
			mContentLayout.measure(widthMeasureSpec, heightMreasureSpec);
			width = mContentLayout.getMeasuredWidth();
			setWidth(width);
			
			int height = mContentLayout.getMeasuredHeight();
			Drawable backgroud = getBackground();
			if (backgroud != null) {
				Rect tmpRect = new Rect();
				backgroud.getPadding(tmpRect);
				height += tmpRect.top + tmpRect.bottom;
			}
			setHeight(height);
			LogUtil.d(TAG, "width = " + width + ", height=" + height);
			
			int windowX = 0;
			int windowY = 0 ;
			
			mArrowImage.getLocationOnScreen(mLocation);
			windowY = mLocation[1] + mArrowImage.getMeasuredHeight();
			
			showAtLocation(mArrowImage,
					Gravity.NO_GRAVITY,
					windowX, windowY);
		}
		
		/**
		 * Clears the old highlight before the slot contents are rebuilt for the new adapter, and
		 * leaves no slot selected afterwards.
		 */
		public void setAdapter(CooldroidSearch.SearchTypeAdapter adapter) {
			if (mCurSelected != -1) {
				mItemView[mCurSelected].setSelected(false);
			}
			mAdapter = adapter;
			setupContent();
			mCurSelected = -1;
		}
		
		public CooldroidSearch.SearchTypeAdapter getAdapter() {
		    return mAdapter;
		}

		
		public void setItemSelectedListener(CooldroidSearch.SearchTypeSelectedListener listener) {
			mSelecteListener = listener;
		}

		/**
		 * Repeats and a missing adapter are ignored. Highlights change only for positions below
		 * the adapter's type count, so -1 or an index past it clears the old highlight and leaves
		 * none.
		 */
		public void setSelection(int position) {
			if (mCurSelected == position || mAdapter == null) {
				return;
			}
			
			if (mCurSelected >= 0 && mCurSelected < mAdapter.getTypeCount()) {
				mItemView[mCurSelected].setSelected(false);
			}
			
			mCurSelected = position;
			
			if (mCurSelected >= 0 && mCurSelected < mAdapter.getTypeCount()) {
				mItemView[mCurSelected].setSelected(true);
			}
		}

		/**
		 * Positions outside the eight slots return false. Otherwise the slot's click runs
		 * mItemClickListener just as a tap would, including closing the popup.
		 */
		public boolean performItemClick(int position) {
			if (position >= 0 && mItemView.length > position) {
				return mItemView[position].performClick();
			}
			return false;
		}
		
		private OnClickListener mItemClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Maps the clicked view id back to its slot index. The highlight moves and the popup
				// closes, then the listener is told, only about known ids: closed, the popup is not
				// clicked again by setSearchTypeSelection, so the listener hears one pick once.
				int selectedId = -1;
				int id = view.getId();
				for (int i = 0; i<8; ++i) {
					if (ITEM_VIEW_IDS[i] == id) {
						selectedId = i;
						break;
					}
				}
				
				setSelection(selectedId);
				dismiss();
				if (selectedId != -1) {
					if (mSelecteListener != null) {
						mSelecteListener.onSearchTypeSelected(selectedId);
					}
				}
			}
		};
	};
	
	
	/**
	 * Shows the chosen type's icon in the header. A new drawable is made from the icon's constant
	 * state so its state can be set apart from the popup's icon, and a stateful icon is put in the
	 * selected state. A type with no icon falls back to the default image. mPopWnd is non-null
	 * here because the caller checks mSearchTypeAdapter, which only setSearchTypeAdapter sets, and
	 * that method creates the popup.
	 */
	private void updateTypeImage(int position) {
		Drawable icon;
		icon = mPopWnd.getAdapter().getTypeIcon(position);
		if (icon != null) {
			Drawable newicon = icon.getConstantState().newDrawable();
			if (newicon == null) {
				newicon = mContext.getResources().getDrawable(R.drawable.txt_select_nor);
			} else if (icon.isStateful()) {
				newicon.setState(SELECTED_STATE_SET);
			}
			mResultTypeImg.setImageDrawable(newicon);
			mResultTypeImg.setSelected(true);
		} else {
			mResultTypeImg.setImageResource(R.drawable.clear_btn_default);
		}
	}
	
	/**
	 * The field is assigned before the popup is fetched, so a first-time popup is built with this
	 * adapter. With at least one type, the selector shows and the field loses its compound
	 * drawables; otherwise the selector is hidden and the default image becomes the field's left
	 * drawable.
	 */
	public void setSearchTypeAdapter(CooldroidSearch.SearchTypeAdapter adapter) {
		mSearchTypeAdapter = adapter;
		getTypePopupWindow().setAdapter(adapter);
		
		if (mSearchTypeAdapter != null && mSearchTypeAdapter.getTypeCount() > 0) {
			mTypeContainer.setVisibility(View.VISIBLE);
			mEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			mTypeContainer.setVisibility(View.GONE);
			Drawable leftIcon = mContext.getResources().getDrawable(R.drawable.clear_btn_default);
			mEdit.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
		}
	}
	
	/**
	 * Creates the popup once, on first use, with an inner listener; later calls reuse it.
	 */
	private SearchTypePopupWindow getTypePopupWindow() {
		if (mPopWnd == null) {
			mPopWnd = new SearchTypePopupWindow(mContext, mSearchTypeAdapter, null);
			
			mPopWnd.setItemSelectedListener(new CooldroidSearch.SearchTypeSelectedListener() {
				@Override
				public void onSearchTypeSelected(int position) {
					// Ignores slots beyond the adapter's type count.
					if (position >= mPopWnd.getAdapter().getTypeCount()) {
						return;
					}

					// The outside listener hears the pick before the header icon changes. The
					// popup is already dismissed by then, so setSearchTypeSelection does not click
					// it again.
					if (mSelListener != null) {
						mSelListener.onSearchTypeSelected(position);
					}
					setSearchTypeSelection(position);
				}
			});
		}

		return mPopWnd;
	}
	
	
	public void setOnSearchTypeSelectedListener(
			CooldroidSearch.SearchTypeSelectedListener listener) {
		mSelListener = listener;
	}

	/**
	 * Ignored without an adapter or when position equals the stored one. Out-of-range positions
	 * fall back to type 0: with three types, 5 stores 0 and shows type 0's icon. While the popup
	 * is open, the original position is clicked in it, which closes the popup and, for in-range
	 * positions, highlights the slot and notifies the listeners.
	 */
	public void setSearchTypeSelection(int position) {
		if (mSearchTypeAdapter == null || mSelectedPosition == position) {
			return;
		}
		mSelectedPosition = position;
		if (mSearchTypeAdapter.getTypeCount() <= position || position < 0) {
			mSelectedPosition = 0;
		}
		
		updateTypeImage(mSelectedPosition);
		if (mPopWnd != null && mPopWnd.isShowing()) {
			mPopWnd.performItemClick(position);
		}
	}
}
