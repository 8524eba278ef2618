/*
 * A list view that builds its rows from a row count, a row layout id and a set of child view ids.
 * A replaceable ListItemProcessor supplies each row's content, its enabled state, and its click,
 * selection and context-menu handling. setCount (through refresh) creates the BaseListItemAdapter,
 * and notifyDataSetChanged(int) resizes that adapter in place; both move a remembered selection to
 * the next enabled row. Disabled rows are drawn as group labels from layouts chosen by the label
 * style. An optional section indexer and pinned header draw the current group's label over the top
 * of the list, and in multiple-modal choice mode an action-mode callback shows counts and a
 * select-all toggle, partly through reflection on framework internals.
 */
package com.zenlalio.android.view.list;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.internal.widget.ActionBarContextView;
import com.zenlalio.android.R;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.ListGroupLableLayout;
import com.zenlalio.android.view.TextImage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * <pre>
 * 通用的ListView;
 * 必要属性有
 * a. 每个ListItem的布局ID
 * b. ListItem每种View的ID
 * 
 * 注意，ViewsId的顺序必必须跟实际的布局对应
 * </pre>
 */
public class BaseListView extends AbsBaseListView {

	private static final String TAG = "BaseListView";

	/**
	 * Only setRound writes this flag; when it becomes true, setRound also replaces the background.
	 */
	public boolean isRound = false;

	private int selectionYOffset = 0;

	/**
	 * Row count handed to the adapter; -1 means no count has been given yet, and refresh treats
	 * any value of 0 or less as an empty list.
	 */
	protected int mCount = -1;
	/**
	 * Last selected, clicked or context-menu row, or -1 for none; refresh and
	 * notifyDataSetChanged(int) move it forward to the next enabled row.
	 */
	protected int selectedPosition = -1;
	protected View selectedView;
	private BaseListItemAdapter listItemAdapter;
	/**
	 * Never null: it starts as a default processor, and setListItemProcessor replaces a null
	 * argument with a new default.
	 */
	private ListItemProcessor mListItemProcessor = new ListItemProcessor();

	/**
	 * Views set here are copied into the holder of every row that getInternalView builds, so all
	 * such rows share these same View objects; when set, they overwrite the holder slots looked up
	 * through the view ids.
	 */
	private View[] mViews;

	/** List Item View, ViewId */
	private int[] mViewsId;
	/**
	 * Layout inflated for each enabled row; its children are found with the ids from setViewsId,
	 * in holder slot order.
	 */
	private int mListItemViewId;

	// Section header support
	// Position mapping for sections
	private SectionIndexer mIndexer;

	// Max alpha value
	private static final int MAX_ALPHA = 255;

	private int mPinnedHeaderBackgroundColor;

	/**
	 * Read by setCount, which inflates the pinned header only when this is true, and by the
	 * adapter's onScroll; enable it before calling setCount.
	 */
	private boolean mDisplaySectionHeaders = false;

	/** Pinned header */
	private View mHeaderView;

	/**
	 * Set by configureHeaderView and read by dispatchDraw, which draws the header over the rows
	 * only while this is true.
	 */
	private boolean mHeaderViewVisible = false;

	/**
	 * Width and height come from onMeasure and fix the header's bounds in onLayout and
	 * configureHeaderView.
	 */
	private int mHeaderViewWidth;

	private int mHeaderViewHeight;

	/**
	 * Stands in for null section labels and empty subtitles in both indexers.
	 */
	private static final String SPACE_CHAR = " ";

	private BaseListActionModeExtraCallBack mBaseListActionModeExtraCallBack;
	private BaseListActionModeCloseButtonCallBack mActionModeCloseCallBack;;

	public static final int LABLE_LEFT_TEXT = 0;
	public static final int LABLE_LEFT_RIGHT_TEXT = 1;

	//default, showing left text lable
	private int mDefaultLableStyle = LABLE_LEFT_TEXT;

	// 普通的listview
	public BaseListView(Context context) {
		// Delegates to the two-argument constructor, so no styled attributes are read.
		this(context, null);
	}

	// 带attr属性的listview
	public BaseListView(Context context, AttributeSet attrs) {
		// Unlike the three-argument constructor, this one reads no layout id or count from
		// attributes; set them with setlistItemViewId and setCount.
		super(context, attrs);
		internalInit();
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		try {
			// Attribute index 3 supplies the row layout, used only when non-zero, and index 0
			// supplies the initial count, which defaults to 0.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListView, defStyle, 0);
			int id = a.getResourceId(3, 0);
			if (id != 0) {
				mListItemViewId = id;
			}
			mCount = a.getInteger(0, 0);
			a.recycle();
			internalInit();
		} catch (NullPointerException ex) {
			ex.printStackTrace(System.out);
		}
	}

	/** Whether shows the background after click */
	@Deprecated
	protected final boolean isClickSetBackground() {
		return false;
	}

	@Deprecated
	public void setClickSetBackground(boolean clickSetBackground) {

	}

	public final boolean isRound() {
		return isRound;
	}

	@Deprecated
	public final void setDoubleClick(boolean isDoubleClick) {
	}

	@Deprecated
	public final boolean isDoubleClick() {
		return false;

	}

	/**
	 * adjust the list view style
	 */
	public final void setRound(boolean isRound) {
		this.isRound = isRound;
		// Only the true case changes anything; setting false leaves the current background in
		// place.
		if (this.isRound) {
			setBackgroundResource(34078894);
		}
	}

	/**
	 * The style decides the disabled-row layout, the visible header label, which updateIndexer
	 * overload is allowed and how section objects are cast, so set it before updateIndexer and
	 * setCount.
	 */
	public void setListGroupLableStyle(int style) {
		mDefaultLableStyle = style;
	}

	/**
	 * Writes a private ListView field by reflection; if the field is missing or inaccessible, the
	 * exception is swallowed and the divider behaviour stays unchanged.
	 */
	private void setDrawDividerBelowItems(boolean isDrawDivider) {
		try {
			Class<?> clazz = Class.forName("android.widget.ListView");
			Field field = clazz.getDeclaredField("mDrawDividerBelowItems");
			field.setAccessible(true);
			field.set(this, isDrawDivider);
		} catch (Exception ex) {
		}
	}

	private void internalInit() {

		// the theme property decides whether dividers are drawn below the items
		String drawDivider = ResourceUtils.getThemeProperty("listview_disable_item_need_divider", "string");
		// Only the exact string "false" turns dividers under items off; any other value, including
		// a missing one, turns them on.
		if ("false".equals(drawDivider)) {
			setDrawDividerBelowItems(false);
		} else {
			setDrawDividerBelowItems(true);
		}

		setBackgroundColor(getContext().getResources().getColor(33882135));

		setSelector(34078973);
		// The click, selection and context-menu listeners route every event through this view's
		// process methods into mListItemProcessor, so a processor receives events without
		// registering listeners itself.
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseListView.this.onItemClickProcess(parent, view, position, id);
			}
		});
		setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				BaseListView.this.onItemSelectedProcess(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
				int position = info.position;
				// The long-pressed row becomes the selected position before the processor builds
				// the menu, so a menu handler can read it back through getSelectedPosition.
				selectedPosition = position;
				mListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
			}

		});

	}

	public final int getListItemViewId() {
		return mListItemViewId;
	}

	public final void setlistItemViewId(int listItemViewId) {
		this.mListItemViewId = listItemViewId;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	public boolean getYLItemClickListener() {
		return true;
	}

	public void setSelectionOffsetFromTop(int y) {
		selectionYOffset = y;
	}

	public final void setViewsId(int[] viewsId) {
		mViewsId = viewsId;
	}

	public final int[] getViewsId() {
		return mViewsId;
	}

	public final void setViews(View[] views) {
		mViews = views;
	}

	public final View[] getViews() {
		return mViews;
	}

	/**
	 * Every call builds a fresh adapter through refresh; with section headers enabled, it also
	 * inflates a new pinned header and makes the adapter this list's scroll listener, replacing
	 * any earlier scroll listener.
	 */
	public final void setCount(int count) {
		mCount = count;
		refresh();
		if (mDisplaySectionHeaders) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View pinnedHeader = layoutInflater.inflate(33685514, this, false);
			setPinnedHeaderView(pinnedHeader);
			setOnScrollListener(listItemAdapter);
		}
	}

	/**
	 * Keeps the existing adapter and only changes its count, so the scroll position and the scroll
	 * listener survive; before any adapter exists, it falls back to setCount. beforeRefresh's
	 * result is ignored here, while refresh stops when it returns false.
	 */
	public final void notifyDataSetChanged(int count) {
		if (listItemAdapter != null) {
			mCount = count;
			beforeRefresh();
			listItemAdapter.setCount(count);
			listItemAdapter.notifyDataSetChanged();
			int selection = getSelectedPosition();
			if (mCount > 0 && selection > -1) {
				// A selection that now lands on a disabled row moves down to the next enabled row,
				// or becomes -1 if none follows.
				selection = lookForSelectPosition(selection, true);
				setSelectedPosition(selection);
			}
			afterRefresh();
		} else {
			setCount(count);
		}
	}

	/**
	 * Scans from position toward the end (lookDown) or toward the start, skipping rows the adapter
	 * reports as disabled. Example with 5 rows where only rows 2 and 4 are enabled: looking down
	 * from 1 gives 2; from 3 gives 4; up from 3 gives 2. If the scan runs off either end, the
	 * result is -1.
	 */
	private int lookForSelectPosition(int position, boolean lookDown) {
		int tmpPosition = -1;
		ListAdapter adapter = listItemAdapter;
		if (null == adapter) {
			return -1;
		}
		int count = adapter.getCount();
		if (lookDown) {
			// Clamping to 0 lets a negative position start the downward scan at the first row.
			tmpPosition = Math.max(0, position);
			while (tmpPosition < count && !adapter.isEnabled(tmpPosition)) {
				tmpPosition++;
			}
		} else {
			// Clamping to count - 1 lets a position past the end start the upward scan at the last
			// row; with count 0 the loop is skipped and -1 is returned.
			tmpPosition = Math.min(position, count - 1);
			while (tmpPosition >= 0 && !adapter.isEnabled(tmpPosition)) {
				tmpPosition--;
			}
		}
		if (tmpPosition >= 0 && tmpPosition < count) {
			return tmpPosition;
		} else {
			return -1;
		}
	}

	public void refresh() {

		// Subclasses can return false from beforeRefresh to keep the current adapter untouched.
		if (beforeRefresh()) {

			// Non-positive counts, including the initial -1, produce an empty adapter.
			if (mCount > 0) {
				listItemAdapter = new BaseListItemAdapter(mContext, mCount);
			} else {
				listItemAdapter = new BaseListItemAdapter(mContext, 0);
			}

			// The selection is normalised before setAdapter, so it already points at an enabled
			// row when the new adapter is attached.
			int selection = getSelectedPosition();
			if (mCount > 0 && selection > -1) {
				selection = lookForSelectPosition(selection, true);
				setSelectedPosition(selection);
			}
			setAdapter(listItemAdapter);
			afterRefresh();

		}

	}

	/**
	 * Hook run before the adapter is rebuilt or resized; in refresh, returning false cancels the
	 * rebuild.
	 */
	protected boolean beforeRefresh() {
		return true;
	}

	protected void afterRefresh() {

	}

	/**
	 * The before and on hooks still see the previous selected position; selectedPosition is
	 * updated just before the after hook runs.
	 */
	public void onItemClickProcess(AdapterView<?> parent, View view, int position, long id) {
		mListItemProcessor.beforeListItemClick(parent, view, position, id);
		mListItemProcessor.onListItemClick(parent, view, position, id);
		selectedPosition = position;
		mListItemProcessor.afterListItemClick(parent, view, position, id);
	}

	@Deprecated
	protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Deprecated
	protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void setListItemProcessor(ListItemProcessor listItemProcessor) {
		this.mListItemProcessor = listItemProcessor;

		// Keeps the invariant that mListItemProcessor is never null, which the adapter and
		// listeners rely on without checks.
		if (null == this.mListItemProcessor) {
			this.mListItemProcessor = new ListItemProcessor();
		}
	}

	protected boolean isEnabled(int position) {
		return mListItemProcessor.isEnabled(position);
	}

	/**
	 * Only rows built by getInternalView carry a ListItemViewHolder as their plain tag; for other
	 * views this cast can fail.
	 */
	public final ListItemViewHolder getViewHolder(View view) {
		return (ListItemViewHolder) view.getTag();
	}

	/**
	 * Uses the adapter created by refresh, so call it only after setCount or refresh has run.
	 */
	public void notifyDataSetChanged() {
		listItemAdapter.notifyDataSetChanged();
	}

	/**
	 * first backgroup
	 */
	@Deprecated
	public void setTopSelectBackGround(int topSelectBackGround) {
	}

	@Deprecated
	public void setTopUnselectBackGround(int topUnselectBackGround) {
	}

	/**
	 * midlle background
	 */
	@Deprecated
	public void setCenterSelectBackGround(int centerSelectBackGround) {
	}

	@Deprecated
	public void setCenterUnselectBackGround(int centerUnselectBackGround) {
	}

	/**
	 * last background
	 */
	@Deprecated
	public void setBottomSelectBackGround(int bottomSelectBackGround) {
	}

	@Deprecated
	public void setBottomUnselectBackGround(int bottomUnselectBackGround) {
	}

	@Deprecated
	public void setRoundSelectBackGround(int roundSelectBackGround) {
	}

	@Deprecated
	public void setRoundUnselectBackGround(int roundUnselectBackGround) {
	}

	@Deprecated
	public void setAngleSelectBackGround(int angleSelectBackGround) {
	}

	@Deprecated
	public Drawable getAngleSelectBackGround() {
		return null;
	}

	@Deprecated
	public void setAngleUnselectBackGround(int angleUnselectBackGround) {
	}

	@Deprecated
	public void setAngleDeviderLine(int mAngleDeviderLine) {

	}

	@Deprecated
	public void setRoundDeviderLine(int mRoundDeviderLine) {
	}

	@Deprecated
	public void setMarkBackGround(int mMarkBackGround) {

	}

	@Deprecated
	public void setUpMarkBackGround(int mUpMarkBackGround) {
	}

	@Deprecated
	public void setDownMarkBackGround(int mDownBackGround) {
	}

	/**
	 * Returns the drawable of setValue, or of defaultValue when setValue is not set.
	 */
	private Drawable getDrawableResource(int setValue, int defaultValue) {
		if (setValue > 0)
			return this.mResources.getDrawable(setValue);

		return this.mResources.getDrawable(defaultValue);
	}

	@Deprecated
	public Drawable getSelectedBackground() {
		return null;
	}

	@Deprecated
	public Drawable getUnselectedBackground() {
		return null;
	}

	@Deprecated
	public Drawable getSelectedBackgroundUp() {
		return null;
	}

	@Deprecated
	public Drawable getUnselectedBackgroundUp() {
		return null;
	}

	@Deprecated
	public Drawable getSelectedBackgroundDown() {
		return null;
	}

	@Deprecated
	public Drawable getUnselectedBackgroundDown() {
		return null;
	}

	@Deprecated
	public boolean ismHighLight() {
		return false;
	}

	/**
	 * Same ordering as onItemClickProcess: the selected position changes between the on and after
	 * hooks.
	 */
	public void onItemSelectedProcess(AdapterView<?> parent, View view, int position, long id) {
		mListItemProcessor.beforeItemSelected(parent, view, position, id);
		mListItemProcessor.onItemSelected(parent, view, position, id);
		selectedPosition = position;
		mListItemProcessor.afterItemSelected(parent, view, position, id);
	}

	/** ListItemProcessor **/
	public static class ListItemProcessor {

		/**
		 * Default processor behaviour: every row is enabled, the item and its id are the position
		 * itself, and a null disabled view makes the adapter keep the label layout it inflated.
		 */
		protected void onCreateItemView(int position, View view, ViewGroup parent) {
		}

		/**
		 * The view passed in is either a recycled disabled row or the label view the adapter just
		 * inflated. Return it, or null, to keep that view, or return a different view to replace
		 * the whole row.
		 */
		protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
			return null;
		}

		protected Object getListItem(int position) {
			return position;
		}

		protected long getListItemId(int position) {
			return position;
		}

		protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		protected void beforeItemSelected(AdapterView<?> parent, View view, int position, long id) {
		}

		protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		}

		protected void afterItemSelected(AdapterView<?> parent, View view, int position, long id) {
		}

		/**
		 * Both the adapter and this list's own isEnabled call this for each row, so it decides
		 * which rows are normal items and which are label rows.
		 */
		protected boolean isEnabled(int position) {
			return true;
		}

		protected void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
		};
	}

	protected void onActionBeforeGetView() {
	}

	public static class LableInfo {
		public LableInfo() {
			// Both labels start as empty strings; the planar indexer trims them or turns null
			// labels into a single space.
			this.title = new String("");
			this.subTitle = new String("");
		}

		public String title;
		public String subTitle;
	}

	/**
	 * Maps list positions to sections where each section spans its count plus one row. The section
	 * labels in the caller's array are trimmed in place.
	 */
	public class ListSectionIndexer implements SectionIndexer {

		private String[] mSections = null;

		private final int[] mPositions;

		private final int mCount;

		public ListSectionIndexer(String[] sections, int[] counts) {
			if (sections == null || counts == null) {
				throw new NullPointerException();
			}

			if (sections.length != counts.length) {
				throw new IllegalArgumentException(
						"The sections and counts arrays must have the same length");
			}

			// The array is kept, not copied, so the trimming and null replacement below change the
			// caller's array.
			this.mSections = sections;
			mPositions = new int[counts.length];
			int position = 0;
			for (int i = 0; i < counts.length; i++) {
				if (mSections[i] == null)
					mSections[i] = SPACE_CHAR;
				else
					mSections[i] = mSections[i].trim();

				// Section i starts after the previous sections' items plus i extra rows. Example
				// with counts {2, 3, 1}: starts are 0, 3 and 7, and mCount is 6 + 3 = 9.
				if (i == 0) {
					mPositions[i] = position;
				} else {
					mPositions[i] = position + i;
				}
				position += counts[i];
			}
			mCount = position + counts.length;
		}

		@Override
		public Object[] getSections() {
			return mSections;
		}

		@Override
		public int getPositionForSection(int section) {
			if (section < 0 || section >= mSections.length) {
				return -1;
			}

			return mPositions[section];
		}

		@Override
		public int getSectionForPosition(int position) {
			// Positions outside 0..mCount-1 have no section; with the example counts, position 9
			// returns -1.
			if (position < 0 || position >= mCount) {
				return -1;
			}

			int index = Arrays.binarySearch(mPositions, position);

			/*
			 * Consider this example: section positions are 0, 3, 5; the supplied
			 * position is 4. The section corresponding to position 4 starts at
			 * position 3, so the expected return value is 1. Binary search will not
			 * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
			 * To get from that number to the expected value of 1 we need to negate
			 * and subtract 2.
			 */
			return index >= 0 ? index : -index - 2;
		}

	}

	/**
	 * Same position arithmetic as ListSectionIndexer, but each section carries a title and a
	 * subtitle for the left-right label style.
	 */
	public class ListPlanarSectionIndexer implements SectionIndexer {

		private LableInfo[] mSections = null;

		private final int[] mPositions;

		private final int mCount;

		/**
		 * Null entries in the caller's array are replaced by new LableInfo objects, and existing
		 * ones have their title and subtitle trimmed in place.
		 */
		public ListPlanarSectionIndexer(LableInfo[] sections, int[] counts) {
			if (sections == null || counts == null) {
				throw new NullPointerException();
			}

			if (sections.length != counts.length) {
				throw new IllegalArgumentException(
						"The sections and counts arrays must have the same length");
			}

			this.mSections = sections;
			mPositions = new int[counts.length];
			int position = 0;
			for (int i = 0; i < counts.length; i++) {
				if (mSections[i] == null) {
					mSections[i] = new LableInfo();
					mSections[i].title = SPACE_CHAR;
					mSections[i].subTitle = SPACE_CHAR;
				} else {
					if (mSections[i].title != null) {
						mSections[i].title = mSections[i].title.trim();
					} else {
						mSections[i].title = SPACE_CHAR;
					}

					if (mSections[i].subTitle != null) {
						mSections[i].subTitle = mSections[i].subTitle.trim();
					} else {
						mSections[i].subTitle = SPACE_CHAR;
					}
				}

				if (i == 0) {
					mPositions[i] = position;
				} else {
					mPositions[i] = position + i;
				}
				position += counts[i];
			}
			mCount = position + counts.length;
		}

		@Override
		public Object[] getSections() {
			return mSections;
		}

		@Override
		public int getPositionForSection(int section) {
			if (section < 0 || section >= mSections.length) {
				return -1;
			}

			return mPositions[section];
		}

		@Override
		public int getSectionForPosition(int position) {
			if (position < 0 || position >= mCount) {
				return -1;
			}

			int index = Arrays.binarySearch(mPositions, position);

			/*
			 * Consider this example: section positions are 0, 3, 5; the supplied
			 * position is 4. The section corresponding to position 4 starts at
			 * position 3, so the expected return value is 1. Binary search will not
			 * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
			 * To get from that number to the expected value of 1 we need to negate
			 * and subtract 2.
			 */
			return index >= 0 ? index : -index - 2;
		}

	}

	/**
	 * Adapter whose size is mCount and whose rows come from mListItemProcessor. It also acts as
	 * the section indexer, the pinned-header source and the scroll listener that keeps the header
	 * in sync.
	 */
	public class BaseListItemAdapter extends BaseAdapter implements SectionIndexer,
			OnScrollListener, PinnedHeaderAdapter {
		private LayoutInflater mInflater = null;

		private int count;

		/**
		 * Keyed view tags record how a row view was built: "A" for a normal row from
		 * getInternalView and "NA" for a disabled label row. getView uses them to decide whether a
		 * recycled view fits.
		 */
		protected final static String TAG_NA = "NA";
		protected final static String TAG_AVAIL = "A";
		private String tagNa = new String(TAG_NA);
		private String tagAvail = new String(TAG_AVAIL);
		private int iNaKey = 34275360;
		private int iAvailKey = 34275361;

		Drawable disableDrawable = mResources.getDrawable(34078829);

		/**
		 * The count is stored once here and changed later only by setCount, as
		 * notifyDataSetChanged(int) does.
		 */
		public BaseListItemAdapter(Context context, int count) {
			mInflater = LayoutInflater.from(context);
			setCount(count);
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return mListItemProcessor.getListItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mListItemProcessor.getListItemId(position);
		}

		/**
		 * Returning false makes the list ask isEnabled for each row, so processor-disabled rows
		 * are not clickable or selectable.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return mListItemProcessor.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View result;

			// Enabled rows reuse a recycled view only when it carries the "A" tag; label rows and
			// untagged views are replaced by a freshly inflated row.
			if (isEnabled(position)) {
				if (null != convertView) {
					String tagNa = (String) convertView.getTag(iNaKey);
					String tagAvail = (String) convertView.getTag(iAvailKey);

					// reuse convertView only if it was created as an available item
					if (null != tagNa && tagNa.equals(TAG_NA)) {
						result = getInternalView();
					} else if (null != tagAvail && tagAvail.equals(TAG_AVAIL)) {
						onActionBeforeGetView();
						result = convertView;
					} else {
						result = getInternalView();
					}

				} else {
					result = getInternalView();
				}

				// If filling the row throws, for example because a recycled view holds different
				// children, a fresh row is inflated and filled once more; a second exception
				// propagates to the caller.
				try {
					mListItemProcessor.onCreateItemView(position, result, parent);
				} catch (final Exception ex) {
					result = getInternalView();
					mListItemProcessor.onCreateItemView(position, result, parent);
				}
			} else {
				if (null != convertView) {
					String tagNa = (String) convertView.getTag(iNaKey);
					// A recycled disabled view is handed back to the processor. In the left-right
					// label style, a non-null return from the processor becomes the row, and no tag
					// is set on it; a null keeps the recycled view.
					if (null != tagNa && tagNa.equals(TAG_NA)) {
						if (LABLE_LEFT_RIGHT_TEXT == mDefaultLableStyle) {
							result = mListItemProcessor.onCreateDisableItemView(position, convertView, parent);
							if (null == result) {
								result = convertView;
							}
						} else {
							// convertView is non-null in this branch, so the item child is looked
							// up directly. Without it, the processor's result becomes the row
							// unchanged, even when it is null.
							View subView = (convertView != null) ? convertView.findViewById(R.id.item)
									: null;
							View resultView = convertView;

							if (subView == null) {
								result = mListItemProcessor.onCreateDisableItemView(position, convertView, parent);
							} else {
								// The processor fills only the item child; null or the same child
								// keeps the recycled root, while a different view becomes the
								// whole row.
								View userView = mListItemProcessor.onCreateDisableItemView(position, subView, parent);
								if (null == userView) {
									result = resultView;
									if (result != null) {
										result.setTag(iNaKey, tagNa);
									}
									return result;
								}

								if (userView == subView) {
									result = resultView;
									if (result != null) {
										result.setTag(iNaKey, tagNa);
									}
								} else {
									LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView too");
									result = userView;
									if (result != null) {
										result.setTag(iNaKey, tagNa);
									}
								}
							}
						}
					} else {
						// A recycled view without the "NA" tag cannot show a label, so a new label
						// layout is inflated. The left-right style hands the processor the whole
						// layout, the other style only its item child.
						View subView;
						View resultView;

						if (LABLE_LEFT_RIGHT_TEXT == mDefaultLableStyle) {
							resultView = View.inflate(mContext, 33685531,
									null);

							subView = resultView;
						} else {
							resultView = View.inflate(mContext, 33685532, null);
							subView = resultView.findViewById(R.id.item);
						}

						// Whatever is returned, the chosen row is tagged "NA" so it can be
						// recycled as a label row later.
						View userView = mListItemProcessor.onCreateDisableItemView(position, subView, parent);
						if (null == userView) {
							result = resultView;
							if (null != result) {
								result.setTag(iNaKey, this.tagNa);
							}
							return result;
						}

						if (userView == subView) {
							result = resultView;
							if (null != result) {
								result.setTag(iNaKey, this.tagNa);
							}
						} else {
							LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView");
							result = userView;
							if (null != result) {
								result.setTag(iNaKey, this.tagNa);
							}
						}
					}
				} else {
					// With nothing to recycle, the same choice as above is made on a freshly
					// inflated label layout.
					View subView;
					View resultView;

					if (LABLE_LEFT_RIGHT_TEXT == mDefaultLableStyle) {
						resultView = View.inflate(mContext, 33685531, null);
						subView = resultView;
					} else {
						resultView = View.inflate(mContext, 33685532, null);

						subView = resultView.findViewById(R.id.item);
					}

					View userView = mListItemProcessor.onCreateDisableItemView(position, subView, parent);
					if (null == userView) {
						result = resultView;
						if (result != null) {
							result.setTag(iNaKey, tagNa);
						}
						return result;
					}

					if (userView == subView) {
						result = resultView;
						if (null != result) {
							result.setTag(iNaKey, tagNa);
						}
					} else {
						LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView");
						result = userView;
						if (null != result) {
							result.setTag(iNaKey, tagNa);
						}
					}
				}

				return result;
			}
			return result;
		}

		/**
		 * Inflates the row layout and stores a ListItemViewHolder as its plain tag, so later calls
		 * can reach the row's children without findViewById.
		 */
		private View getInternalView() {
			int viewsCount = 0;

			ListItemViewHolder holder = new ListItemViewHolder();

			View result = null;
			result = mInflater.inflate(mListItemViewId, null);

			// Ids are matched to holder slots by index, so their order must follow the slots the
			// processor reads; the loop clears slots up to index 19.
			int[] viewsId = getViewsId();
			if (null != viewsId) {
				viewsCount = viewsId.length;
				for (int i = 0; i < viewsCount; ++i) {
					holder.views[i] = result.findViewById(viewsId[i]);
				}
				for (int i = viewsCount; i < 20; ++i) {
					holder.views[i] = null;
				}
			}

			// When both ids and views are set, these shared views overwrite the slots filled from
			// the ids above.
			View[] mViews = getViews();
			if (null != mViews) {
				viewsCount = mViews.length;
				for (int i = 0; i < viewsCount; ++i) {
					holder.views[i] = mViews[i];
				}
				for (int i = viewsCount; i < 20; ++i) {
					holder.views[i] = null;
				}
			}

			// Mirrors the first twenty slots into the named fields, so both the array and the
			// fields give the same views.
			holder.view1 = holder.views[0];
			holder.view2 = holder.views[1];
			holder.view3 = holder.views[2];
			holder.view4 = holder.views[3];
			holder.view5 = holder.views[4];
			holder.view6 = holder.views[5];
			holder.view7 = holder.views[6];
			holder.view8 = holder.views[7];
			holder.view9 = holder.views[8];
			holder.view10 = holder.views[9];
			holder.view11 = holder.views[10];
			holder.view12 = holder.views[11];
			holder.view13 = holder.views[12];
			holder.view14 = holder.views[13];
			holder.view15 = holder.views[14];
			holder.view16 = holder.views[15];
			holder.view17 = holder.views[16];
			holder.view18 = holder.views[17];
			holder.view19 = holder.views[18];
			holder.view20 = holder.views[19];

			// The "A" tag marks this view as reusable for enabled rows in getView.
			result.setTag(holder);
			result.setTag(iAvailKey, tagAvail);
			return result;
		}

		// implement PinnedHeaderAdapter 
		@Override
		public int getPinnedHeaderState(int position) {
			// With no indexer, the header never shows, even when section headers are enabled.
			if (mIndexer == null) {
				return PINNED_HEADER_GONE;
			}

			// The header should get pushed up if the top item shown
			// is the last item in a section for a particular letter.
			int realPosition = getRealPosition(position);
			if (realPosition < 0)
				return PINNED_HEADER_GONE;

			// The last row of a section pushes the header up. Example with section starts 0, 3 and
			// 7: position 2 is in section 0, the next start is 3, and 2 == 3 - 1 gives PUSHED_UP.
			// Position 8 is in the last section, whose next start is -1, so it stays VISIBLE.
			int section = getSectionForPosition(realPosition);
			int nextSectionPosition = getPositionForSection(section + 1);
			if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
				return PINNED_HEADER_PUSHED_UP;
			}

			return PINNED_HEADER_VISIBLE;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			// On the first call, the two label views and their original text colours are cached on
			// the header's tag; later calls reuse them and restore those colours each time.
			PinnedHeaderCache cache = (PinnedHeaderCache) header.getTag();
			if (cache == null) {
				cache = new PinnedHeaderCache();
				cache.lableView = (TextView) header.findViewById(R.id.baselistview_header_lableview_textview);
				cache.lableLayout = (ListGroupLableLayout) header.findViewById(R.id.baselistview_header_lableview_listgrouplayout);
				cache.lableTextColor = cache.lableView.getTextColors();
				cache.leftLableTextColor = cache.lableLayout.getLeftLableTextColor();
				cache.rightLableTextColor = cache.lableLayout.getRightLableTextColor();
				header.setTag(cache);

			}

			int realPosition = getRealPosition(position);
			int section = getSectionForPosition(realPosition);

			// The section object is cast by style: a LableInfo for the left-right style and a
			// String otherwise, matching the indexer type that updateIndexer allows for that
			// style.
			if (LABLE_LEFT_RIGHT_TEXT == mDefaultLableStyle) {
				LableInfo lableInfo = (LableInfo) mIndexer.getSections()[section];
				String leftTitle = lableInfo.title;
				String rightTitle = lableInfo.subTitle;
				cache.lableLayout.setLeftLableText(leftTitle);
				cache.lableLayout.setRightLableText(rightTitle);

				cache.lableLayout.setLeftLableTextColor(cache.leftLableTextColor);
				cache.lableLayout.setRightLableTextColor(cache.rightLableTextColor);
			} else {
				String title = (String) mIndexer.getSections()[section];
				cache.lableView.setText(title);
				cache.lableView.setTextColor(cache.lableTextColor);
			}
		}

		@Override
		public Object[] getSections() {
			// With no indexer, the list reports one section labelled with a single space.
			if (mIndexer == null) {
				return new String[] { " " };
			} else {
				return mIndexer.getSections();
			}
		}

		@Override
		public int getSectionForPosition(int position) {
			// Without an indexer, the adapter acts as if there were two sections, the second
			// holding only the last row. For 5 rows, positions 0 to 3 give section 0 and position
			// 4 gives section 1; getPositionForSection below gives 0 and 4 for them.
			if (mIndexer == null) {
				if (position == getCount() - 1) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return mIndexer.getSectionForPosition(position);
			}
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			if (mIndexer == null) {
				if (sectionIndex == 0) {
					return 0;
				} else {
					return getCount() - 1;
				}
			} else {
				return mIndexer.getPositionForSection(sectionIndex);
			}
		}

		/**
		 * Identity mapping; list positions and indexer positions are the same here.
		 */
		private int getRealPosition(int pos) {
			return pos;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// Registered as the scroll listener by setCount, this re-evaluates the pinned header
			// for the first visible row on every scroll. The cast assumes it listens only to a
			// BaseListView.
			if (mDisplaySectionHeaders) {
				if (view != null) {
					((BaseListView) view).configureHeaderView(firstVisibleItem);
				}
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

	/**
	 * Returns null when there is no indexer, no adapter, or the style is not LABLE_LEFT_TEXT. A
	 * position outside the indexer's range yields section -1 and an IllegalArgumentException.
	 */
	public String getSectionStringAtPosition(int position) {
		if (mIndexer == null) {
			return null;
		}

		BaseListItemAdapter adapter = (BaseListItemAdapter) getAdapter();
		if (adapter == null) {
			return null;
		}

		if (LABLE_LEFT_TEXT != mDefaultLableStyle) {
			return null;
		}

		int realPosition = adapter.getRealPosition(position);
		int section = adapter.getSectionForPosition(realPosition);
		if (section < 0) {
			throw new IllegalArgumentException("can not get the section for this position");
		}

		String title = (String) mIndexer.getSections()[section];

		return title;
	}

	/**
	 * Returns -1 without an indexer; otherwise gives the first position of the section, or -1 for
	 * an index outside the section array.
	 */
	public int getPositionForSection(int section) {
		if (mIndexer == null) {
			return -1;
		}

		return mIndexer.getPositionForSection(section);
	}

	/**
	 * Left-right counterpart of getSectionStringAtPosition: returns null unless an indexer, an
	 * adapter and the LABLE_LEFT_RIGHT_TEXT style are all present, and throws for positions
	 * without a section.
	 */
	public LableInfo getSectionInfoAtPosition(int position) {
		if (mIndexer == null) {
			return null;
		}

		BaseListItemAdapter adapter = (BaseListItemAdapter) getAdapter();
		if (adapter == null) {
			return null;
		}

		if (LABLE_LEFT_RIGHT_TEXT != mDefaultLableStyle) {
			return null;
		}

		int realPosition = adapter.getRealPosition(position);
		int section = adapter.getSectionForPosition(realPosition);
		if (section < 0) {
			throw new IllegalArgumentException("can not get the section for this position");
		}

		LableInfo title = (LableInfo) mIndexer.getSections()[section];

		return title;
	}

	/**
	 * Configures the pinned header view to match the first visible list item.
	 *
	 * @param position scroll position
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null) {
			return;
		}

		// Called from onLayout and from the adapter's onScroll; listItemAdapter must exist, which
		// setCount ensures before the header is created.
		int state = listItemAdapter.getPinnedHeaderState(position);
		switch (state) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
			mHeaderViewVisible = false;
			break;
		}

		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
			listItemAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);

			// Moves the header back to the top only when a push-up had displaced it, avoiding a
			// layout on every scroll.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}

			mHeaderViewVisible = true;
			break;
		}

		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
			// The first child is the row at the top, and its bottom edge is where the next
			// section's row begins.
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y;
			int alpha;
			// Example: header height 40 and first row bottom 30 give y = -10 and alpha = 255 * 30
			// / 40 = 191 in integer division. A bottom of 40 or more keeps the header in place at
			// full alpha.
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			listItemAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		}
		}

	}

	/**
	 * Held as the header's tag so configurePinnedHeader finds the label views and their original
	 * colours once, instead of on every scroll.
	 */
	private static final class PinnedHeaderCache {
		public TextView lableView;

		public ListGroupLableLayout lableLayout;

		public ColorStateList lableTextColor;

		public ColorStateList leftLableTextColor;

		public ColorStateList rightLableTextColor;

	}

	public boolean getDisplaySectionHeadersEnabled() {
		return mDisplaySectionHeaders;
	}

	/**
	 * Takes effect the next time setCount runs, which is when the pinned header is created and the
	 * scroll listener is attached.
	 */
	public void setDisplaySectionHeadersEnabled(boolean bDisplayHeader) {
		mDisplaySectionHeaders = bDisplayHeader;

	}

	/**
	 * Only valid in the LABLE_LEFT_TEXT style, so the String cast in configurePinnedHeader holds.
	 * The adapter reads mIndexer on every call, so a new indexer applies immediately.
	 */
	public void updateIndexer(String[] sections, int[] counts) {

		if (LABLE_LEFT_TEXT != mDefaultLableStyle) {
			throw new RuntimeException(
					"default lable style is not set to LABLE_LEFT_TEXT");
		}
		mIndexer = new ListSectionIndexer(sections, counts);

	}

	/**
	 * Only valid in the LABLE_LEFT_RIGHT_TEXT style, so the LableInfo cast in
	 * configurePinnedHeader holds.
	 */
	public void updateIndexer(LableInfo[] sections, int[] counts) {
		if (LABLE_LEFT_RIGHT_TEXT != mDefaultLableStyle) {
			throw new RuntimeException(
					"default lable style is not set to LABLE_LEFT_RIGHT_TEXT");
		}
		mIndexer = new ListPlanarSectionIndexer(sections, counts);
	}

	/**
	 * Sets the pinned header view and shows the lable view that matches the lable style.
	 */
	private void setPinnedHeaderView(View view) {
		// The header holds both label views; exactly one is shown, chosen by the style at the time
		// this runs.
		if (view == null) {
			return;
		}

		mHeaderView = view;
		View lableView = mHeaderView.findViewById(R.id.baselistview_header_lableview_textview);
		View lableLayout = mHeaderView.findViewById(R.id.baselistview_header_lableview_listgrouplayout);

		if (LABLE_LEFT_RIGHT_TEXT == mDefaultLableStyle) {
			lableView.setVisibility(View.GONE);
			lableLayout.setVisibility(View.VISIBLE);
		} else {
			lableLayout.setVisibility(View.GONE);
			lableView.setVisibility(View.VISIBLE);
		}

		// Disable vertical fading when the pinned header is present
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		// Requests a new layout so onMeasure and onLayout size and place the header before it is
		// drawn.
		requestLayout();
	}

	/**
	 * The header is not a real child, so it is measured with the list's own specs here, and its
	 * size is kept for later layout calls.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	/**
	 * After the rows are laid out, the header is reset to the top and then adjusted for the
	 * current first visible row.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Drawing the header after the rows makes it cover whatever row is at the top.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/**
	 * Multiple-modal mode always gets a new BaseListActionModeCallback, replacing any listener set
	 * earlier; a listener set after this call replaces it in turn.
	 */
	@Override
	public void setChoiceMode(int choiceMode) {
		super.setChoiceMode(choiceMode);
		if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
			setMultiChoiceModeListener(new BaseListActionModeCallback());
		}
	}

	/**
	 * Invokes a private AbsListView method by reflection; if the method is absent or fails, the
	 * exception is printed and no action mode starts.
	 */
	public void startListSelectionActionMode() {
		try {
			Class<?> clazz = Class.forName("android.widget.AbsListView");
			final Method method = clazz.getDeclaredMethod("startSelctionActionMode");
			method.setAccessible(true);
			method.invoke(this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The extra callback supplies the total item count shown in the action mode and handles the
	 * select-all toggle; without it, the total is taken as 0.
	 */
	public void setActionModeExtraCallBack(BaseListActionModeExtraCallBack baseListActionModeExtraCallBack) {
		mBaseListActionModeExtraCallBack = baseListActionModeExtraCallBack;
	}

	public void setActionModeCloseButtonCallBack(BaseListActionModeCloseButtonCallBack baseListActionModeCloseButtonCallBack) {
		mActionModeCloseCallBack = baseListActionModeCloseButtonCallBack;
	}

	private void resetActionModeCloseViewCallBack(OnClickListener listener) {
		// Works only when the context is an Activity whose action bar has a context view. Each
		// missing piece ends the call quietly.
		if (null == mContext || !(mContext instanceof Activity)) {
			return;
		}

		ActionBar actionbar = ( (Activity) mContext).getActionBar();

		if (actionbar == null) {
			return;
		}

		// The action bar's private context view is read by reflection; any failure leaves it null
		// and the method returns.
		ActionBarContextView contextView = null;
		try {
			Class<?> clazz = actionbar.getClass();
			Field field = clazz.getDeclaredField("mContextView");
			field.setAccessible(true);
			contextView = (ActionBarContextView) field.get(actionbar);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (null == contextView) {
			return;
		}

		// Replaces the close button's click listener through a private method of the context view;
		// errors are printed and swallowed.
		try {
			Class<?> contextViewClazz = (contextView.getClass());
			Method method = contextViewClazz.getDeclaredMethod("resetCloseButtonOnClickListener",
					new Class[] { View.OnClickListener.class });
			method.setAccessible(true);
			method.invoke(contextView, listener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the parameter into a private AbsListView field by reflection; onCreateActionMode
	 * passes true each time an action mode starts.
	 */
	private void setActionModeNotFinished(boolean isFinished) {
		try {
			Class<?> clazz = Class.forName("android.widget.AbsListView");
			final Field field = clazz.getDeclaredField("mActionModeNotQuit");
			field.setAccessible(true);
			field.setBoolean(this, isFinished);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * <pre>
	 * 
	 * 多选模式的listview回调
	 * </pre>
	 */
	private class BaseListActionModeCallback implements MultiChoiceModeListener {

		/**
		 * Text pieces loaded once from resources and joined with the counts to build the action
		 * mode's title and subtitle.
		 */
		String mSelected;
		String mTotal;
		String mItem;
		String mItems;
		/**
		 * The custom action view created in onCreateActionMode; it is cleared in
		 * onDestroyActionMode, and the click and check handlers skip their work while it is null.
		 */
		View mSelectActionView;

		public BaseListActionModeCallback() {
			mSelected = getContext().getResources().getString(34209856);
			mTotal = getContext().getResources().getString(34209858);
			mItem = getContext().getResources().getString(34209857);
			mItems = getContext().getResources().getString(34209861);
		}

		/**
		 * Toggles selection: when fewer rows are checked than the extra callback's total, it asks
		 * for select-all, otherwise for deselect-all. It does nothing without an extra callback or
		 * an action view.
		 */
		View.OnClickListener mActionViewClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int checkedCount = getCheckedItemCount();

				if (null != mBaseListActionModeExtraCallBack) {
					int count = mBaseListActionModeExtraCallBack.getCount();
					TextImage textImage = null;
					if (null != mSelectActionView) {
						textImage = (TextImage) mSelectActionView.findViewById(com.zenlalio.android.R.id.listview_action_item_select);
					}

					if (null != textImage) {
						if (checkedCount != count) {
							mBaseListActionModeExtraCallBack.onSelectAllItems();
						} else {
							mBaseListActionModeExtraCallBack.onCancelSelectAllItems();
						}
					}
				}
			}
		};

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// The close-button override is installed only when a close callback was registered
			// before the action mode starts.
			if (null != mActionModeCloseCallBack) {
				resetActionModeCloseViewCallBack(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mActionModeCloseCallBack.onCloseButtonClicked();
					}
				});
			}

			// reset the mActionModeNotQuit flag
			setActionModeNotFinished(true);

			// The total stays 0 unless an extra callback reports one.
			int totalCount = 0;
			int checkedCount = getCheckedItemCount();
			// The title is built as the count, then the singular or plural item word, then the
			// selected word; counts of 0 and 1 use the singular word.
			StringBuffer buffer = new StringBuffer();
			buffer.append(checkedCount);
			if (checkedCount > 1) {
				buffer.append(mItems);
			} else {
				buffer.append(mItem);
			}
			buffer.append(mSelected);
			mode.setTitle(buffer.toString());

			if (null != mBaseListActionModeExtraCallBack) {
				totalCount = mBaseListActionModeExtraCallBack.getCount();
			}

			// A menu item always shown as an action carries the inflated select-all view; its
			// inner view and the whole view both use the same toggle listener.
			MenuItem actionItem = menu.add(getResources().getString(
					34209854));
			actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			LayoutInflater factory = LayoutInflater.from(BaseListView.this.getContext());
			mSelectActionView = factory.inflate(33685509, null);
			final TextImage nestView = (TextImage) mSelectActionView.findViewById(com.zenlalio.android.R.id.listview_action_item_select);
			nestView.setOnClickListener(mActionViewClickListener);
			mSelectActionView.setOnClickListener(mActionViewClickListener);
			// Checked count equal to the total shows the second icon and text; for example, with
			// no extra callback and nothing checked, both are 0.
			if (checkedCount != totalCount) {
				nestView.setIcon(getResources().getDrawable(34078762),
						2);
				nestView.setText(getResources().getString(34209854));
			} else {
				nestView.setIcon(getResources().getDrawable(34078729),
						2);
				nestView.setText(getResources().getString(34209855));
			}
			actionItem.setActionView(mSelectActionView);

			// The subtitle shows the total count, using the plural word only when the total is
			// above 1.
			if (totalCount > 1) {
				mode.setSubtitle( (mTotal + totalCount + mItems));
			} else {
				mode.setSubtitle( (mTotal + totalCount + mItem));
			}

			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return true;
		}

		/**
		 * <pre>
		 * 
		 * 多选模式退出时
		 * </pre>
		 */
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Dropping the view makes later click or check events skip the select-all label
			// update.
			mSelectActionView = null;
		}

		/**
		 * <pre>
		 * 
		 * 多选模式item选中/非选中发生变化时
		 * </pre>
		 */
		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
				boolean checked) {

			// Here the title is built as the selected word, then the count, then the item word,
			// and the select-all label is refreshed with the same rule as in onCreateActionMode.
			int checkedCount = getCheckedItemCount();

			switch (checkedCount) {
			default:
				if (checkedCount > 1) {
					mode.setTitle(mSelected + checkedCount + mItems);
				} else {
					mode.setTitle(mSelected + checkedCount + mItem);
				}

				int totalCount = 0;
				if (null != mBaseListActionModeExtraCallBack) {
					totalCount = mBaseListActionModeExtraCallBack.getCount();
				}

				TextImage textImage = null;
				if (null != mSelectActionView) {
					textImage = (TextImage) mSelectActionView.findViewById(com.zenlalio.android.R.id.listview_action_item_select);
				}

				// The label changes only while the action view from onCreateActionMode is still
				// present.
				if (null != textImage) {
					if (checkedCount != totalCount) {
						textImage.setIcon(getResources().getDrawable(
								34078762),
								2);
						textImage.setText(getResources().getString(
								34209854));
					} else {
						textImage.setIcon(getResources().getDrawable(
								34078729),
								2);
						textImage.setText(getResources()
								.getString(
										34209855));
					}
				}
				break;
			}
		}
	}

	/**
	 * Support phone style pinned header
	 */
	public interface PinnedHeaderAdapter {

		/**
		 * States returned by getPinnedHeaderState and handled by configureHeaderView: no header,
		 * header fixed at the top, or header shifted up and faded by the next section.
		 */
		int PINNED_HEADER_GONE = 0;

		int PINNED_HEADER_VISIBLE = 1;

		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Computes the desired state of the pinned header for the given position of
		 * the first visible list item.  Allowed return values are
		 * {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
		 * {@link #PINNED_HEADER_PUSHED_UP}.
		 */
		int getPinnedHeaderState(int position);

		/**
		 * Configures the pinned header view to match the first visible list item.
		 *
		 * @param header pinned header view.
		 * @param position position of the first visible list item.
		 * @param alpha fading of the header view, between 0 and 255.
		 */
		void configurePinnedHeader(View header, int position, int alpha);

	}

	/**
	 * Supplies the total item count for the action mode and reacts to the select-all toggle;
	 * getCount is compared with the list's checked count.
	 */
	public interface BaseListActionModeExtraCallBack {

		void onSelectAllItems();

		void onCancelSelectAllItems();

		int getCount();

	}

	/**
	 * Called when the action mode's close button is clicked, provided the reflective listener
	 * replacement succeeded.
	 */
	public interface BaseListActionModeCloseButtonCallBack {

		void onCloseButtonClicked();
	}
}
