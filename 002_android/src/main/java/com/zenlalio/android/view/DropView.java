/*
 * Turns a LinearLayout into a button that opens a modal ListPopupWindow anchored beneath it. The
 * popup is created lazily by the first call that supplies an adapter or items. Until then, offsets
 * and the item-selected listener are only stored and are handed over when the popup is built.
 * Choice state is cached in mCheckedItem or mCheckedItems. Item clicks write into that cache, and
 * every show copies it back into the popup's ListView, so the query methods can answer whether or
 * not the list is on screen. Popup width and height are worked out again on each show from the
 * configured sizes or by measuring item views.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlalio.android.R;
import com.zenlalio.android.view.popupedit.PopupMultiTextAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Click handling is split in two: the view always registers its own listener, which opens the
 * list, and then passes the click to the caller's listener.
 */
public class DropView extends LinearLayout {

	private static final String TAG = "DropView";

	public static final int BACKGROUND_STYLE_TOTAL_ROUND = 1;
	public static final int BACKGROUND_STYLE_UP_ROUND = 2;
	public static final int BACKGROUND_STYLE_CENTER_ROUND = 3;
	public static final int BACKGROUND_STYLE_DOWN_ROUND = 4;

	private Context mContext;

	// Drop list width, match-parent by default
	private int mDropListWidth = -1;
	// Drop list height, wrap-content by default
	private int mDropListHeight = -2;

	/**
	 * A value above 0 becomes the minimum width of every DropdownAdapter item view. 0 applies no
	 * minimum.
	 */
	private int mDropListMinWidth = 0;

	/**
	 * Caps the height only in the branch of show that measures items for wrap-content text. 0 or
	 * less means no cap.
	 */
	private int mDropListMaxHeight = 0;

	/**
	 * Stays null until setAdapter or a setItems variant supplies content. While null, showing,
	 * dismissing, item clicks and the dismiss listener all do nothing.
	 */
	protected DropdownPopup mDropListWnd;

	/**
	 * mBtnClickListener is the caller's listener. mDefaultClickListener is the one actually
	 * registered on the view.
	 */
	private OnClickListener mBtnClickListener;
	private OnClickListener mDefaultClickListener;

	/**
	 * Taken from the popup after each show, and set to null when the adapter is cleared. The query
	 * methods consult it only while the popup is showing.
	 */
	private ListView mList;
	/**
	 * Holds the very array passed to setMultiChoiceItems, not a copy. Item clicks, clearChoices
	 * and setItemChecked therefore write into the caller's array.
	 */
	private boolean[] mCheckedItems;
	/**
	 * -1 matches ListView.INVALID_POSITION, meaning no single choice.
	 */
	private int mCheckedItem = -1;
	/**
	 * Starts as 0, which is CHOICE_MODE_NONE. Only the setItems family changes it; setAdapter
	 * leaves it as it was.
	 */
	private int mListChoiceMode;

	private AdapterView.OnItemClickListener mItemClickListener;
	private AdapterView.OnItemSelectedListener mItemSelectedListener;

	protected Drawable mArrowNormal;
	protected Drawable mArrowPressed;

	/**
	 * Overwritten in Init with 8dp converted to pixels.
	 */
	protected int mArrowRightPadding = 3;
	protected int mArrowBottomPadding = 3;

	/**
	 * Offsets held here only while no popup exists. InitDropWindow moves them to the new popup and
	 * zeroes them.
	 */
	private int mAdditionalXoffset = 0;
	private int mAdditionalYoffset = 0;

	CharSequence mTitle;
	CharSequence mSubTitle;
	// When true, drop-down text is not scrolled horizontally and the
	// wrap-content height is measured from the items
	boolean mDropDownTextWrapContentFull = false;

	/**
	 * When true, every show replaces mDropListHeight with a freshly measured pixel height, so a
	 * height set earlier is lost.
	 */
	private boolean mUseWrapContentHeight = false;

	public DropView(Context context) {
		this(context, null);
	}

	public DropView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init(context);
	}

	/**
	 * Converts 8dp to pixels for the arrow's right margin; at a density of 2.0 that gives 16px.
	 */
	private void Init(Context context) {
		mContext = context;

		mArrowNormal = context.getResources().getDrawable(
				R.drawable.yulong_drop_down_arrow_normal);
		mArrowPressed = context.getResources().getDrawable(
				R.drawable.yulong_drop_down_arrow_pressed);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mArrowRightPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, dm); 
		mDefaultClickListener = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDropList();
				if (null != mBtnClickListener)
					mBtnClickListener.onClick(arg0);
			}
		};

		// Goes through the override below, which registers mDefaultClickListener with no caller
		// listener yet.
		setOnClickListener(null);

		setBackgroundResource(R.drawable.yulong_drop_view_background);
	}

	/**
	 * Does nothing once a popup exists, so repeated setItems calls reuse one window and only swap
	 * its adapter.
	 */
	protected void InitDropWindow(Context context) {
		if (null == mDropListWnd) {
			mDropListWnd = new DropdownPopup(context);

			// An offset of 0 is not forwarded, leaving the popup's own offset in place.
			if (mAdditionalXoffset != 0) {
				mDropListWnd.setHorizontalOffset(mAdditionalXoffset);
				mAdditionalXoffset = 0;
			}
			if (mAdditionalYoffset != 0) {
				mDropListWnd.setVerticalOffset(mAdditionalYoffset);
				mAdditionalYoffset = 0;
			}

			// Applies a listener that was set before any popup existed.
			if (mItemSelectedListener != null) {
				mDropListWnd.setOnItemSelectedListener(mItemSelectedListener);
			}
		}
	}

	/**
	 * The arrow is drawn only while a popup exists, centred vertically at the right edge. For
	 * example, a 200x48 view with a 24x24 arrow and 16px padding gives bounds 160,12 to 184,36.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (mDropListWnd == null)
			return;

		int width = getWidth();
		int height = getHeight();

		Drawable arrow = null;
		if (isPressed()) {
			arrow = mArrowPressed;
		} else {
			arrow = mArrowNormal;
		}
		if (arrow == null)
			return;

		int imgheight = arrow.getIntrinsicHeight();
		// The width comes from getMinimumWidth, while the height comes from getIntrinsicHeight.
		int imgwidth = arrow.getMinimumWidth();

		arrow.setBounds(width - imgwidth - mArrowRightPadding, (height / 2)
				- (imgheight / 2), width - mArrowRightPadding,
				(height / 2) + (imgheight / 2));

		arrow.draw(canvas);
	}

	/**
	 * Dismisses the modal popup before the view leaves its window, so it is not left showing
	 * without its anchor.
	 */
	@Override
	protected void onDetachedFromWindow() {
		dismissDropList();
		super.onDetachedFromWindow();
	}

	public void showDropList() {
		if (mDropListWnd != null)
			mDropListWnd.show();
	}

	public void dismissDropList() {
		if (mDropListWnd != null) {
			mDropListWnd.dismiss();
		}
	}

	public boolean isDropListShowing() {
		if (mDropListWnd != null) {
			return mDropListWnd.isShowing();
		} else {
			return false;
		}
	}

	public void setBackgroundStyle(int style) {
	}

	/**
	 * Reaches only a popup that already exists. If it is called before any adapter or items, the
	 * listener is not stored.
	 */
	public void setOnDropListDismissListener(PopupWindow.OnDismissListener dismisslistener) {
		if (mDropListWnd != null) {
			mDropListWnd.setOnDismissListener(dismisslistener);
		}
	}

	/**
	 * Set the number of pixels the popup window is displaced horizontally from
	 * the DropView it is anchored to.
	 *
	 * @param offset
	 *            Pixels to displace the popup window horizontally against its
	 *            anchor view
	 */
	public void setPopWindowAddtionalXOffset(int offset) {
		// Without a popup, the value waits in mAdditionalXoffset until InitDropWindow.
		if (mDropListWnd != null)
			mDropListWnd.setHorizontalOffset(offset);
		else
			mAdditionalXoffset = offset;
	}

	/**
	 * Set the number of pixels the popup window is displaced vertically from
	 * the DropView it is anchored to.
	 *
	 * @param offset
	 *            Pixels to displace the popup window vertically against its
	 *            anchor view
	 */
	public void setPopWindowAddtionalYOffset(int offset) {
		// Same deferral as the horizontal offset, through mAdditionalYoffset.
		if (mDropListWnd != null)
			mDropListWnd.setVerticalOffset(offset);
		else
			mAdditionalYoffset = offset;
	}

	/**
	 * Sets the width of the drop down list. Accepts the constant
	 * ViewGroup.LayoutParams.MATCH_PARENT to use the width of the anchor view,
	 * or ViewGroup.LayoutParams.WRAP_CONTENT to fit the content (at least the
	 * anchor view's width).
	 *
	 * @param width
	 *            the width in pixels
	 */
	public void setDropListWidth(int width) {
		// Read on every show: -1 uses the anchor width, -2 measures up to 15 items, and any other
		// value is used as pixels.
		mDropListWidth = width;
	}

	public void setMinimumDropListWidth(int minWidth) {
		mDropListMinWidth = minWidth;
	}

	/**
	 * Sets the height of the droplist. Accepts the constant
	 * ViewGroup.LayoutParams.WRAP_CONTENT to wrap the height to the list
	 * content.
	 *
	 * @param height
	 *            the height in pixels
	 */
	public void setDropListHeight(int height) {
		// Overwritten at each show while wrap-content height mode is on.
		mDropListHeight = height;
	}

	/**
	 * Makes show build the list early and measure its children against the space below the anchor.
	 */
	protected void setDropListWrapContentHeight() {
		mUseWrapContentHeight = true;
	}

	public void setMaximumDropListHeight(int height) {
		mDropListMaxHeight = height;
	}

	/**
	 * A null adapter dismisses and discards the popup and its list. The cached choice mode and
	 * checks are kept, and the next content call creates a new popup.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (adapter == null) {
			dismissDropList();
			mDropListWnd = null;
			mList = null;
		} else {
			InitDropWindow(mContext);

			mDropListWnd.setAdapter(adapter);
		}
	}

	/**
	 * Null or empty items are ignored, leaving any earlier list in place. Otherwise the choice
	 * state is reset to a plain list that closes on click.
	 */
	public void setItems(CharSequence[] items) {
		if (items == null || items.length <= 0) {
			return;
		}

		InitDropWindow(mContext);

		mListChoiceMode = ListView.CHOICE_MODE_NONE;
		mCheckedItems = null;
		mCheckedItem = -1;

		DropdownAdapter adapter = new DropdownAdapter(mContext,
				R.layout.yulong_roundselect_dropdown_item,
				R.id.yulong_roundselect_dropdown_textview, items);
		mDropListWnd.setAdapter(adapter);
	}

	/**
	 * listItemAttr goes to every item view that is the package's CheckedTextView.
	 */
	public void setMultiChoiceItems(CharSequence[] items,
			boolean[] checkedItems, int listItemAttr) {
		if (items == null || items.length <= 0) {
			return;
		}

		InitDropWindow(mContext);

		// The array is kept without a length check against items. Shorter arrays simply leave the
		// later items unchecked at show.
		mCheckedItems = checkedItems;
		mListChoiceMode = ListView.CHOICE_MODE_MULTIPLE;

		DropdownAdapter adapter = new DropdownAdapter(mContext,
				R.layout.yulong_multiselect_dropdown_item,
				R.id.yulong_roundselect_dropdown_textview, items);
		adapter.setCheckedAttribute(listItemAttr);

		mDropListWnd.setAdapter(adapter);
	}

	/**
	 * Same as the previous multi-choice setup, but with PopupMultiTextAdapter, which also receives
	 * the split string.
	 */
	public void setMultiChoiceItems(CharSequence[] items,
			boolean[] checkedItems, String split, int listItemAttr) {
		if (items == null || items.length <= 0) {
			return;
		}

		InitDropWindow(mContext);

		mCheckedItems = checkedItems;
		mListChoiceMode = ListView.CHOICE_MODE_MULTIPLE;

		PopupMultiTextAdapter adapter = new PopupMultiTextAdapter(
				mContext, R.layout.yulong_expandalbemultiselect_dropdown_item,
				R.id.yulong_roundselect_dropdown_textview, items);
		adapter.setSplitString(split);
		adapter.setCheckedAttribute(listItemAttr);

		mDropListWnd.setAdapter(adapter);
	}

	public void setSingleChoiceItems(CharSequence[] items,
			int checkedItem) {
		if (items == null || items.length <= 0) {
			return;
		}

		InitDropWindow(mContext);

		// Not range-checked here. show passes it straight to ListView.setItemChecked.
		mCheckedItem = checkedItem;
		mListChoiceMode = ListView.CHOICE_MODE_SINGLE;

		DropdownAdapter adapter = new DropdownAdapter(mContext,
				R.layout.yulong_singleselect_dropdown_item,
				R.id.yulong_roundselect_dropdown_textview, items);
		mDropListWnd.setAdapter(adapter);
	}

	/**
	 * The caller's listener is stored while the internal one is always registered, so a click
	 * opens the list first and then notifies the caller. Passing null only removes the caller's
	 * part.
	 */
	@Override
	public void setOnClickListener(OnClickListener clicklistener) {
		mBtnClickListener = clicklistener;
		super.setOnClickListener(mDefaultClickListener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * Forwarded now if a popup exists, otherwise applied by InitDropWindow later.
	 */
	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener listener) {
		mItemSelectedListener = listener;
		if (mDropListWnd != null) {
			mDropListWnd.setOnItemSelectedListener(listener);
		}
	}

	/**
	 * Clears both the live list, if any, and the cache, so the next show does not restore old
	 * checks.
	 */
	public void clearChoices() {
		if (null != mList) {
			mList.clearChoices();
		}

		if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
			mCheckedItem = -1;
		} else if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
			if (mCheckedItems != null) {
				for (int i = 0; i < mCheckedItems.length; i++) {
					mCheckedItems[i] = false;
				}
			}
		}
	}

	/**
	 * Negative positions are ignored. In single mode, unchecking leaves mCheckedItem as it was,
	 * and positions beyond mCheckedItems still reach the live list.
	 */
	public void setItemChecked(int position, boolean value) {
		if (position < 0)
			return;

		if (null != mList) {
			mList.setItemChecked(position, value);
		}

		if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
			if (value)
				mCheckedItem = position;
		} else if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
			if (mCheckedItems != null && position < mCheckedItems.length) {
				mCheckedItems[position] = value;
			}
		}
	}

	public int getCheckedItemPosition() {
		// While the list is showing it answers, and otherwise the cached choice state does.
		// getCheckedItemPositions, getCheckedItemCount and isItemChecked follow the same order.
		if (null != mList && isDropListShowing()) {
			return mList.getCheckedItemPosition();
		}

		// Without a showing list, only single mode has a cached answer. Other modes return
		// INVALID_POSITION.
		if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
			return mCheckedItem;
		}

		return ListView.INVALID_POSITION;
	}

	/**
	 * Builds a new array on each call, with one entry per cached index, false ones included.
	 * Returns null outside multi mode or when there is no array.
	 */
	public SparseBooleanArray getCheckedItemPositions() {
		if (null != mList && isDropListShowing()) {
			return mList.getCheckedItemPositions();
		}

		if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
			if (mCheckedItems != null && mCheckedItems.length > 0) {
				SparseBooleanArray checkStates = new SparseBooleanArray();

				for (int i = 0; i < mCheckedItems.length; i++) {
					checkStates.put(i, mCheckedItems[i]);
				}

				return checkStates;
			}
		}

		return null;
	}

	public int getCheckedItemCount() {
		if (null != mList && isDropListShowing()) {
			return mList.getCheckedItemCount();
		}

		// Single mode counts 1 whenever a position is cached, without checking it against the item
		// count.
		if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
			return (mCheckedItem != ListView.INVALID_POSITION) ? 1 : 0;
		}

		if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
			if (mCheckedItems != null && mCheckedItems.length > 0) {
				int checkedcnt = 0;
				for (int i = 0; i < mCheckedItems.length; i++) {
					if (mCheckedItems[i])
						checkedcnt++;
				}

				return checkedcnt;
			}
		}

		return 0;
	}

	/**
	 * In single mode, the position is compared with the cached choice. In multi mode, positions
	 * past the array answer false.
	 */
	public boolean isItemChecked(int position) {
		if (position < 0)
			return false;

		if (null != mList && isDropListShowing()) {
			return mList.isItemChecked(position);
		}

		if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
			return (position == mCheckedItem) ? true : false;
		}

		if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
			if (mCheckedItems != null && mCheckedItems.length > position) {
				return mCheckedItems[position];
			}
		}

		return false;
	}

	/**
	 * Delegates to ListPopupWindow.performItemClick, which goes through the item click listener
	 * registered in DropdownPopup.
	 */
	public boolean performItemClick(int position) {
		if (null != mDropListWnd) {
			return mDropListWnd.performItemClick(position);
		}

		return false;
	}

	/**
	 * Read in DropdownPopup.setAdapter, so it must be set before the items to stop horizontal text
	 * scrolling. It is also read at each show.
	 */
	public void setDropDownTextDisplayMode(boolean wrapContent) {
		mDropDownTextWrapContentFull = wrapContent;
	}

	public void setArrowBottomPadding(int padding) {
		mArrowBottomPadding = padding;
	}

	private class DropdownAdapter extends ArrayAdapter<CharSequence> {
		/**
		 * 1 is used for lists built by setItems and setSingleChoiceItems, which never call
		 * setCheckedAttribute.
		 */
		int mListItemAttr = 1;

		public void setCheckedAttribute(int listItemAttr) {
			mListItemAttr = listItemAttr;
		}

		public DropdownAdapter(Context context, int resource,
				int textViewResourceId, CharSequence[] objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);

			// Only views of the package's CheckedTextView type receive the attribute.
			if (v != null && v instanceof CheckedTextView) {
				((CheckedTextView) v).setCheckedAttribute(mListItemAttr);
			}

			// Minimum width is applied on every getView call, so recycled views keep it too.
			if (v != null && mDropListMinWidth > 0) {
				v.setMinimumWidth(mDropListMinWidth);
			}

			return (v);
		}
	}

	/**
	 * Anchored to the enclosing DropView and modal. Its size is recalculated on every show.
	 */
	private class DropdownPopup extends ListPopupWindow {
		/**
		 * Width measuring looks at up to 15 items, height measuring at up to 3.
		 */
		private static final int MAX_ITEMS_MEASURED = 15;
		private static final int VERTICAL_MAX_ITEMS_MEASURED = 3;

		/**
		 * Given to measured item views that have no layout parameters, since they are measured
		 * without a parent.
		 */
		private final ViewGroup.LayoutParams sLayoutParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		private ListAdapter mAdapter;
		private Rect mTempRect = new Rect();
		private Context mContext;

		/**
		 * mContext is assigned only after the chained constructor has run, so that constructor
		 * uses its context argument instead.
		 */
		public DropdownPopup(Context context) {
			this(context, null, 0);
			mContext = context;
		}

		/**
		 * <p>
		 * Construct a new drop down popup window anchored to this DropView.
		 * </p>
		 *
		 * @param context
		 *            The context in which the popup window should function
		 */
		public DropdownPopup(Context context, AttributeSet attrs,
				int defStyleRes) {
			super(context, attrs, 0, defStyleRes);
			setAnchorView(DropView.this);
			setModal(true);
			setPromptPosition(POSITION_PROMPT_ABOVE);
			// Updates the cache before calling the caller's listener, so the listener sees the new
			// state. Only plain lists close on a click; choice lists stay open for more picks.
			super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					if (mCheckedItems != null
							&& mListChoiceMode == ListView.CHOICE_MODE_MULTIPLE) {
						// Reads back the state the ListView just toggled, rather than flipping the
						// array itself.
						mCheckedItems[position] = ((ListView) parent)
								.isItemChecked(position);
					} else if (mListChoiceMode == ListView.CHOICE_MODE_SINGLE) {
						mCheckedItem = position;
					}

					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(parent, v, position, id);
					}

					if (mListChoiceMode == ListView.CHOICE_MODE_NONE)
						dismiss();
				}
			});
			setInputMethodMode(INPUT_METHOD_NOT_NEEDED);

			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.yulong_drop_down_normal));

			// When the popup field cannot be read, this returns null and the above and below
			// backgrounds keep their defaults.
			PopupWindow popwnd = getPopupWindow();

			if (popwnd != null) {
				Drawable abovebackground = context.getResources().getDrawable(
						R.drawable.yulong_drop_above_shadow);
				Drawable belowbackground = context.getResources().getDrawable(
						R.drawable.yulong_drop_down_normal);

				// PopupWindow swaps between these two drawables depending on whether it opens
				// above or below the anchor.
				setPopupWindowDropDownBackground(popwnd,
						"mAboveAnchorBackgroundDrawable", abovebackground);
				setPopupWindowDropDownBackground(popwnd,
						"mBelowAnchorBackgroundDrawable", belowbackground);
			}
		}

		private PopupWindow getPopupWindow(){
			PopupWindow popwnd = null;
			try{
				// getSuperclass is ListPopupWindow, because this class extends it directly.
				Field field = this.getClass().getSuperclass().getDeclaredField("mPopup");
				field.setAccessible(true);
				popwnd = (PopupWindow)field.get(this);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return popwnd;
		}

		/**
		 * Failures are only printed, and the popup keeps working with its previous background.
		 */
		private void setPopupWindowDropDownBackground(PopupWindow popwnd,String filedName,Drawable background){
			try {
				Field filed = PopupWindow.class.getDeclaredField(filedName);
				filed.setAccessible(true);
				filed.set(popwnd, background);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			// Turns off horizontal scrolling of item text before the adapter is attached. If the
			// field is not found, the exception is printed and the adapter is set anyway.
			if (mDropDownTextWrapContentFull) {
				try {
					Class<?> PWClassType = Class
							.forName("android.widget.ListPopupWindow");
					Field field = PWClassType
							.getDeclaredField("mTextScrollHorizontally");
					field.setAccessible(true);
					field.set(this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			super.setAdapter(adapter);
			// Kept for the measuring methods, which take the adapter as a parameter.
			mAdapter = adapter;
		}

		/**
		 * Measures the height of up to VERTICAL_MAX_ITEMS_MEASURED items
		 * starting at the selected position, plus the background padding.
		 */
		private int measureContentHeight(ListAdapter adapter, int width,
				Drawable background) {
			if (adapter == null) {
				return 0;
			}

			int height = 0;

			View itemView = null;
			int itemType = 0;

			final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
			final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);

			// The window starts at the selection and is pulled back when it runs past the end.
			// With 10 items and selection 8: start 8, end 10, count 2, start becomes 7, so items 7
			// to 9 are measured. With no selection, items 0 to 2 are measured.
			int start = Math.max(0, getSelectedItemPosition());
			int end = Math.min(adapter.getCount(), start
					+ VERTICAL_MAX_ITEMS_MEASURED);
			final int count = end - start;
			start = Math.max(0, start - (VERTICAL_MAX_ITEMS_MEASURED - count));

			for (int i = start; i < end; ++i) {
				final int positionType = adapter.getItemViewType(i);
				// A view is reused as convertView only while the view type stays the same; a type
				// change starts over with null.
				if (positionType != itemType) {
					itemType = positionType;
					itemView = null;
				}

				itemView = adapter.getView(i, itemView, null);
				// Compute child height

				if (itemView.getLayoutParams() == null) {
					itemView.setLayoutParams(sLayoutParam);
				}

				// Width is exact and height unspecified, so each item reports its natural height
				// at the popup width.
				itemView.measure(widthMeasureSpec, heightMeasureSpec);
				height += itemView.getMeasuredHeight();
			}

			// Background padding is added once, for the whole list.
			if (background != null) {
				mTempRect.setEmpty();
				background.getPadding(mTempRect);

				height += mTempRect.top + mTempRect.bottom;
			}

			return height;
		}

		private int measureWrapContentHeight(int width) {
			Context context = DropView.this.getContext();
			// The usable height is the screen height minus the status bar, and the limit is what
			// remains below the anchor. For example, 1920 - 72 = 1848; an anchor at y 400 with
			// height 100 leaves 1348, and 10px top and bottom padding cut the children's limit to
			// 1328.
			int statusHeight = Environment.getStatusBarHeight(context);

			int maxWndHeight = Environment.getScreenHeight(context)
					- statusHeight;
			int[] tempValues = new int[2];
			DropView.this.getLocationInWindow(tempValues);

			int y = tempValues[1] + DropView.this.getHeight();

			// Space left below the anchor view
			int maxHeight = maxWndHeight - y;

			int otherHeight = 0;
			Drawable background = getBackground();
			mTempRect.setEmpty();

			if (background != null) {
				background.getPadding(mTempRect);

				otherHeight += mTempRect.top + mTempRect.bottom;
			}

			// The width measure spec for the list items.

			int childWidthSpec;

			// For -2 and -1, the width is the display width minus horizontal padding, at most or
			// exactly. Any other value is used as an exact pixel width. show passes mDropListWidth
			// here, not the resolved content width.
			switch (width) {
			case ViewGroup.LayoutParams.WRAP_CONTENT:
				childWidthSpec = MeasureSpec
						.makeMeasureSpec(
								mContext.getResources().getDisplayMetrics().widthPixels
										- (mTempRect.left + mTempRect.right),
								MeasureSpec.AT_MOST);
				break;
			case ViewGroup.LayoutParams.MATCH_PARENT:
				childWidthSpec = MeasureSpec
						.makeMeasureSpec(
								mContext.getResources().getDisplayMetrics().widthPixels
										- (mTempRect.left + mTempRect.right),
								MeasureSpec.EXACTLY);
				break;
			default:
				childWidthSpec = MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.EXACTLY);
				break;
			}

			ListView lisView = this.getListView();
			int listContent = 0;
			int NO_POSITION = -1;

			// Calls ListView's private measureHeightOfChildren from position 0, limited to the
			// space below the anchor. If the call fails, listContent stays 0 and only the padding
			// is returned.
			try {
				Method method = ListView.class.getDeclaredMethod(
						"measureHeightOfChildren", int.class, int.class,
						int.class, int.class, int.class);
				method.setAccessible(true);
				listContent = (Integer) method.invoke(lisView, childWidthSpec,
						0, NO_POSITION, maxHeight - otherHeight, NO_POSITION);
			} catch (Exception e) {
				e.printStackTrace();
			}

			listContent = listContent + otherHeight;

			return listContent;
		}

		private int measureContentWidth(ListAdapter adapter, Drawable background) {
			if (adapter == null) {
				return 0;
			}

			int width = 0;

			View itemView = null;
			int itemType = 0;

			final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);

			int start = Math
					.max(0, getSelectedItemPosition());
			// Same windowing as the height measure, but 15 items wide.
			int end = Math.min(adapter.getCount(), start + MAX_ITEMS_MEASURED);
			final int count = end - start;
			start = Math.max(0, start - (MAX_ITEMS_MEASURED - count));

			for (int i = start; i < end; i++) {
				final int positionType = adapter.getItemViewType(i);
				if (positionType != itemType) {
					itemType = positionType;
					itemView = null;
				}

				itemView = adapter.getView(i, itemView, null);

				if (itemView.getLayoutParams() == null) {
					itemView.setLayoutParams(sLayoutParam);
				}

				itemView.measure(widthMeasureSpec, heightMeasureSpec);

				int itemWidth = itemView.getMeasuredWidth();
				// Items of the package's CheckedMultiTextView type get twice the intrinsic width
				// of the check drawable added; a 300px item with a 24px drawable counts as 348px.
				if (itemView instanceof CheckedMultiTextView) {
					// Reserve room for the check mark
					Drawable checkDrawable = mContext.getResources()
							.getDrawable(R.drawable.yulong_back_normal);
					if (checkDrawable != null) {
						itemWidth += checkDrawable.getIntrinsicWidth() * 2;
					}
				}

				// The widest item wins, and background padding is added after the loop.
				width = Math.max(width, itemWidth);
			}

			if (background != null) {
				mTempRect.setEmpty();
				background.getPadding(mTempRect);

				width += mTempRect.left + mTempRect.right;
			}

			return width;
		}

		@Override
		public void show() {
			Drawable background = getBackground();
			final int spinnerWidth = DropView.this.getWidth();

			// Wrap-content never shrinks below the anchor; content 150px on a 200px anchor gives
			// 200px.
			if (mDropListWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
				int width = measureContentWidth(mAdapter, background);
				setContentWidth(Math.max(width, spinnerWidth));
			} else if (mDropListWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
				setContentWidth(spinnerWidth);
			} else {
				setContentWidth(mDropListWidth);
			}

			if (mUseWrapContentHeight) {
				try {
					// Builds the drop-down early through ListPopupWindow's private buildDropDown,
					// so getListView has a list to measure. A failure is printed and measuring
					// still runs.
					Method method = ListPopupWindow.class.getDeclaredMethod(
							"buildDropDown", new Class[] {});
					method.setAccessible(true);
					method.invoke(this, new Object[] {});
				} catch (Exception e) {
					e.printStackTrace();
				}

				mDropListHeight = measureWrapContentHeight(mDropListWidth);
			}

			// This runs only with wrap-content text mode and a -2 height. It is skipped when the
			// popup width is 0, for example before the anchor is laid out.
			if (mDropDownTextWrapContentFull
					&& mDropListHeight == ViewGroup.LayoutParams.WRAP_CONTENT
					&& this.getWidth() > 0) {

				int height = 0;

				if (mDropListMaxHeight > 0) {
					height = Math.min(measureContentHeight(mAdapter,
							this.getWidth(), background), mDropListMaxHeight);
				} else {
					height = measureContentHeight(mAdapter, this.getWidth(),
							background);
				}

				setHeight(height);
			} else {
				setHeight(mDropListHeight);
			}

			// The list exists only after super.show, so its choice mode, look and checks are
			// applied on every show.
			super.show();

			mList = getListView();

			if (mList != null) {
				mList.setChoiceMode(mListChoiceMode);
				mList.setDivider(getResources().getDrawable(
						R.drawable.yulong_drop_list_devider));
				mList.setSelector(R.drawable.yulong_drop_down_selector);
				mList.setFooterDividersEnabled(false);
				mList.setVerticalFadingEdgeEnabled(true);
				// The list padding is in raw pixels, not dp.
				mList.setPadding(2, 2, 2, 2);

				// Copies the cached choice state into the freshly shown list.
				if (mListChoiceMode == ListView.CHOICE_MODE_SINGLE
						&& (mCheckedItem != ListView.INVALID_POSITION)) {
					mList.setItemChecked(mCheckedItem, true);
				} else if (mListChoiceMode == ListView.CHOICE_MODE_MULTIPLE
						&& mCheckedItems != null) {
					// Each index is set to true or false, so the list matches the array exactly,
					// including items unchecked since the last show.
					for (int i = 0; i < mCheckedItems.length; i++) {
						if (mCheckedItems[i]) {
							mList.setItemChecked(i, true);
						} else {
							mList.setItemChecked(i, false);
						}
					}
				}
			}
		}
	}
}
