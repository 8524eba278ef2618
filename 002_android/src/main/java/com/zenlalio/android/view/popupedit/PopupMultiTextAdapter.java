/*
 * Builds list rows from an array of texts, each stored as a one-entry map, and binds each row to
 * an inflated item view that is either a CheckedLayout or a CheckedMultiTextView, passing along
 * the search string and split string. Rows can carry optional per-row item counts, folded flags
 * and mark flags. On a CheckedLayout, a count above one shows a badge that reports the row's
 * original index to the item-change listener when clicked. The nested filter takes a snapshot of
 * the full list, narrows it to rows that have a word containing the typed text, and swaps the
 * result into mData, which getCount, getItem and getView then read. updateData replaces the rows,
 * drops the snapshot and re-runs any existing filter with an empty prefix.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zenlalio.android.R;
import com.zenlalio.android.view.CheckedMultiTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupMultiTextAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows currently shown; after a filter publishes, this is the filter's result list, while
     * mUnfilteredData keeps the full set.
     */
    private List<? extends Map<String, ?>> mData;
    private int mResource;
    /**
     * mFrom holds the single map key, which is the decimal string of a view id; bindView binds its
     * value to the whole item view, and mTo only sets how many keys are read.
     */
    private String[] mFrom;
    private int[] mTo;
    private static final String CHAR_SAPCE = " ";
    /**
     * Used as a regular expression by String.split in the filter and in convertResultToString, and
     * also passed to each row view's setText.
     */
    private String mSplitString = CHAR_SAPCE;
    private String mMatchStr = CHAR_SAPCE;
    /**
     * A value of -1 leaves views at their own minimum height; any value of 0 or more is applied to
     * every view through View.setMinimumHeight.
     */
    private int mMinHeight = -1;
    private OnPopListItemChangeListener mItemChangeListener;
    /**
     * A value of -1 means no checked attribute is pushed to the row views.
     */
    int mListItemAttr = -1;
    private LayoutInflater mInflater;
    /**
     * mItemCounts and mItemFolderState are indexed by a row's original index; a null array turns
     * that feature off for every row.
     */
    private int[] mItemCounts;
    private boolean[] mItemFolderState;
    private Drawable mArrowUpDrawable;
    private Drawable mArrowDownDrawable;
    /**
     * Only the two-argument updateData sets this, and the three-argument updateData resets it to
     * null.
     */
    private boolean[] mNeedMark = null;

    private ViewBinder mViewBinder;

    /**
     * Ties a row's text to its index in the array given to the second constructor, so bindView can
     * recover that index after filtering removes rows; toString returns the text, so filtering and
     * display see plain text.
     */
    private class PositionIndex {
        int position;
        CharSequence s;

        PositionIndex(int i, CharSequence seq) {
            position = i;
            s = seq;
        }

        public String toString() {
            return s.toString();
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Constructor
     * 
     * @param context
     *            The context used to obtain the layout inflater
     * @param data
     *            The texts shown in the list, one per row
     * @param searchStr
     *            The string to be matched in the row texts
     */
    public PopupMultiTextAdapter(Context context, CharSequence[] data, String searchStr) {
        // Rows hold the raw texts without PositionIndex, and no counts or arrow drawables are set,
        // so bindView hides the badge for every row.
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        // The column key is the decimal string of R.id.text1 and is the only key in each row map.
        String colomnName = Integer.valueOf(R.id.text1).toString();
        Map<String, Object> temp;

        for (int i = 0; i < data.length; i++) {
            temp = new HashMap<String, Object>();
            temp.put(colomnName, data[i]);
            myData.add(temp);
        }
        mData = myData;
        mResource = R.layout.popup_multi_text_item;
        mFrom = new String[1];
        mFrom[0] = colomnName;
        mTo = new int[1];
        mMatchStr = searchStr;
        mTo[0] = R.id.text1;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Constructor
     * 
     * @param context
     *            The context used to obtain the layout inflater and resources
     * @param data
     *            The texts shown in the list, one per row
     * @param searchStr
     *            The string to be matched in the row texts
     * @param itemCount
     *            Per-row item counts, or null; must match the length of data
     * @param itemFolderState
     *            Per-row folded state, or null; must match the length of data
     */
    public PopupMultiTextAdapter(Context context, CharSequence[] data,
            String searchStr, int[] itemCount, boolean[] itemFolderState) {

        // A null array is accepted and disables that feature, but a length mismatch is rejected,
        // because bindView indexes both arrays by row index.
        if ((itemCount != null && data.length != itemCount.length)
                || (itemFolderState != null && data.length != itemFolderState.length)) {
            throw new RuntimeException("Illegal arguements");
        }

        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        String colomnName = Integer.valueOf(R.id.text1).toString();
        Map<String, Object> temp;

        for (int i = 0; i < data.length; i++) {
            temp = new HashMap<String, Object>();
            // Wrapping each text keeps its original index with the row even after filtering.
            PositionIndex object = new PositionIndex(i, data[i]);
            temp.put(colomnName, object);
            myData.add(temp);
        }
        mData = myData;
        mResource = R.layout.popup_multi_text_item;
        mFrom = new String[1];
        mFrom[0] = colomnName;
        mTo = new int[1];
        mMatchStr = searchStr;
        mTo[0] = R.id.text1;
        mItemCounts = itemCount;
        mItemFolderState = itemFolderState;
        // bindView shows the down arrow when a row's folded flag is true and the up arrow
        // otherwise; only this constructor loads them.
        mArrowUpDrawable = context.getResources().getDrawable(
                34078978);
        mArrowDownDrawable = context.getResources().getDrawable(
                34078977);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Constructor
     * 
     * @param context
     *            The context used to obtain the layout inflater
     * @param resource
     *            Resource identifier of the view layout for a list item
     * @param textViewResourceId
     *            Identifier used as the column name of the row data
     * @param data
     *            The texts shown in the list, one per row
     */
    public PopupMultiTextAdapter(Context context, int resource,
            int textViewResourceId, CharSequence[] data) {
        // The column key comes from textViewResourceId, and mMatchStr keeps its default single
        // space.
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        String colomnName = Integer.valueOf(textViewResourceId).toString();
        Map<String, Object> temp;

        for (int i = 0; i < data.length; i++) {
            temp = new HashMap<String, Object>();
            temp.put(colomnName, data[i]);
            myData.add(temp);
        }
        mData = myData;

        mResource = resource;
        mFrom = new String[1];
        mFrom[0] = colomnName;
        mTo = new int[1];
        mTo[0] = resource;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Takes effect the next time a row is bound; -1 leaves row views untouched.
     */
    public void setCheckedAttribute(int attr) {
        mListItemAttr = attr;
    }

    public void setSearchString(String searchStr) {
        mMatchStr = searchStr;
    }

    /**
     * Applied in createViewFromResource on the next getView call, to both new and recycled views.
     */
    public void setMinimumHeight(int count) {
        mMinHeight = count;
    }

    /**
     * New rows are stored as plain strings, not PositionIndex, so bindView indexes the new arrays
     * by displayed position.
     */
    public void updateData(String[] data, int[] itemCount,
            boolean[] itemFolderState) {

        if ((itemCount != null && data.length != itemCount.length)
                || (itemFolderState != null && data.length != itemFolderState.length)) {
            throw new RuntimeException("Illegal arguements");
        }

        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        Map<String, Object> temp;
        for (int i = 0; i < data.length; i++) {
            temp = new HashMap<String, Object>();
            temp.put(mFrom[0], data[i]);
            myData.add(temp);
        }

        // The old list is emptied in place before the field points at the new one; after an
        // empty-prefix filter that old list is the snapshot itself, which is dropped just below.
        mData.clear();
        mData = myData;

        mItemCounts = itemCount;
        mItemFolderState = itemFolderState;
        mNeedMark = null;

        // Dropping the snapshot makes the next performFiltering copy the new rows; filtering with
        // "" publishes the full new list and notifies observers. If getFilter was never called,
        // this method sends no notification.
        mUnfilteredData = null;
        if (mFilter != null && mFilter instanceof SimpleFilter) {
            mFilter.filter("");
        }
    }

    /**
     * Sets per-row marks only; counts and folded flags are cleared, so no badge is shown.
     */
    public void updateData(String[] data, boolean[] needmark) {

        if ((needmark != null && data.length != needmark.length)) {
            throw new RuntimeException("Illegal arguements");
        }

        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        Map<String, Object> temp;
        for (int i = 0; i < data.length; i++) {
            temp = new HashMap<String, Object>();
            temp.put(mFrom[0], data[i]);
            myData.add(temp);
        }

        mData.clear();
        mData = myData;

        mItemCounts = null;
        mItemFolderState = null;

        mUnfilteredData = null;
        if (mFilter != null && mFilter instanceof SimpleFilter) {
            mFilter.filter("");
        }
        
        // bindView reads this through getDataIndex, so it is indexed by the row's place in the
        // snapshot when one exists, and otherwise by displayed position.
        mNeedMark = needmark;

    }

    /**
     * This is a regular expression for String.split, so characters such as '.' or '|' must be
     * escaped to split on them literally.
     */
    public void setSplitString(String split) {
        mSplitString = split;
    }

    public String getSplitString() {
        return mSplitString;
    }

    /**
     * The listener receives the Integer stored in the badge's tag, which is the row's original
     * index.
     */
    public void setOnItemChangeListener(OnPopListItemChangeListener listener) {
        mItemChangeListener = listener;
    }

    /**
     * <p>
     * An interface used to allow the data set backing this ListAdapter to be
     * mapped to views.
     * </p>
     */
    public interface ViewBinder {
        /**
         * Binds the specified data to the specified view.
         * <p>
         * When binding is handled by this ViewBinder, this method must return
         * true. If this method returns false, the adapter handles the binding
         * on its own.
         * 
         * @param view
         *            the view to bind the data to
         * @param data
         *            the data to bind to the view
         * @param textRepresentation
         *            a safe String representation of the supplied data: it is
         *            either the result of data.toString() or an empty String
         *            but it may never be null
         * 
         * @return true if the data was bound to the view, false otherwise
         */
        public boolean setViewValue(View view, Object data,
                String textRepresentation);
    }

    /**
     * The binder is asked first for each row, and returning true skips the built-in CheckedLayout
     * and CheckedMultiTextView binding.
     */
    public void setViewBinder(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    /**
     * Counts the rows now shown, which after filtering is only the matching subset.
     */
    public int getCount() {
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    /**
     * Out-of-range positions return null instead of throwing; the item is the row map, not its
     * text.
     */
    public Object getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        } 
        return mData.get(position);
    }

    /**
     * The id is the displayed position, so the same row gets a different id after filtering.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return createViewFromResource(position, convertView, parent, mResource);
    }

    /**
     * Recycled views are reused as they are, and every field bindView touches is reset there.
     * Inflating with attachToRoot false lets the parent's layout params apply while the list
     * attaches the view itself.
     */
    private View createViewFromResource(int position, View convertView,
            ViewGroup parent, int resource) {

        View view;

        if (convertView == null) {
            view = mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        bindView(position, view);
        if (mMinHeight >= 0) {
            view.setMinimumHeight(mMinHeight);
        }
        return view;
    }

    /**
     * Finds the row in the snapshot by object identity. For example, with snapshot [A, B, C] and
     * filtered list [C], position 0 maps to 2. With no snapshot, or no match, the displayed
     * position is returned.
     */
    private int getDataIndex(Map<String, ?> row, int position) {
        if (mUnfilteredData == null) {
            return position;
        }
        for (int i = 0; i < mUnfilteredData.size(); i++) {
            if (mUnfilteredData.get(i) == row) {
                return i;
            }
        }
        return position;
    }

    private void bindView(int position, View view) {
        final Map<String, ?> dataSet = mData.get(position);
        if (dataSet == null) {
            return;
        }

        final ViewBinder binder = mViewBinder;
        final String[] from = mFrom;
        final int[] to = mTo;
        // Every constructor makes mTo one element long, so the loop runs once and binds the whole
        // item view.
        final int count = to.length;

        // Defaults to the displayed position, and is replaced by the PositionIndex index when the
        // row has one. For example, a filter keeps only row 5, so position 0 yields 5.
        int clickPositionInDataSet = position;
        for (int i = 0; i < count; i++) {
            final View v = view;
            if (v != null) {
                final Object data = dataSet.get(from[i]);
                // The text is never null: a missing value becomes "".
                String text = data == null ? "" : data.toString();
                if (data != null && data instanceof PositionIndex) {
                    clickPositionInDataSet = ((PositionIndex) data)
                            .getPosition();
                }
                if (text == null) {
                    text = "";
                }
                boolean bound = false;
                if (binder != null) {
                    bound = binder.setViewValue(v, data, text);
                }

                if (!bound) {
                    // With no binder, or a binder that returns false, the item view's type decides
                    // how the row is bound.
                    if (v instanceof CheckedLayout) {
                        int itemCount = 0;
                        boolean isItemFolderFlag = false;

                        if (mItemCounts != null) {
                            // Indexed by the row's original index, which is the displayed position
                            // for rows without a PositionIndex. Both constructors and updateData
                            // check that its length equals the data length.
                            itemCount = mItemCounts[clickPositionInDataSet];
                        }

                        if (mItemFolderState != null) {
                            isItemFolderFlag = mItemFolderState[clickPositionInDataSet];
                        }

                        ((CheckedLayout) v).setText(text, mMatchStr,
                                mSplitString);
                        if (mListItemAttr != -1) {
                            ((CheckedLayout) v).setCheckedAttribute(mListItemAttr);
                        }
                        // The tag carries the original index to the click handler. Without both
                        // arrays no tag is set here, and the handler reports only Integer tags.
                        if (mItemCounts != null && mItemFolderState != null) {
                            ((CheckedLayout) v).getTextImageView().setTag(
                                    new Integer(clickPositionInDataSet));
                        }
                        // The badge shows the count minus one. For example, a count of 3 shows
                        // "2", while a count of 0 or 1 hides the badge.
                        if (itemCount > 1) {
                            Integer item = itemCount - 1;
                            ((CheckedLayout) v).getTextImageView().setVisibility(View.VISIBLE);
                            ((CheckedLayout) v).getTextImageView().setText(item.toString());
                            
                            ((CheckedLayout) v).getTextImageView()
                                    .setOnClickListener(
                                            new View.OnClickListener() {
                                                // Reads the index from the clicked view's tag, not
                                                // from the enclosing bind call, so a recycled view
                                                // reports the row it currently shows. Exceptions
                                                // from the listener are printed and swallowed.
                                                public void onClick(View clickedView) {
                                                    try {
                                                        Object object = clickedView.getTag();
                                                        if (object instanceof Integer) {
                                                            if (mItemChangeListener != null) {
                                                                mItemChangeListener
                                                                        .onItemChanged(((Integer) object)
                                                                                .intValue());
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                            // A folded row shows the down arrow and an unfolded row the up arrow.
                            if (isItemFolderFlag) {
                                ((CheckedLayout) v).getTextImageView().setIcon(
                                        mArrowDownDrawable, 4);
                            } else {
                                ((CheckedLayout) v).getTextImageView().setIcon(
                                        mArrowUpDrawable, 4);
                            }
                        } else {
                            ((CheckedLayout) v).getTextImageView().setVisibility(View.GONE);
                            ((CheckedLayout) v).getTextImageView().setText("");
                        }

                        // The mark appears only when needmark was given and is true for this
                        // row. Every other case hides it.
                        if (mNeedMark != null && mNeedMark[getDataIndex(dataSet, position)]) {
                            ((CheckedLayout) v).getMarkView().setVisibility(View.VISIBLE);
                        } else {
                            ((CheckedLayout) v).getMarkView().setVisibility(View.GONE);
                        }
                    } else if (v instanceof CheckedMultiTextView) {
                        ((CheckedMultiTextView) v).setText(text, mMatchStr,
                                mSplitString);
                        if (mListItemAttr != -1) {
                            ((CheckedMultiTextView) v)
                                    .setCheckedAttribute(mListItemAttr);
                        }
                    } else {
                        // Any other item view type fails at once, so the item layout's root must
                        // be one of the two handled types.
                        throw new IllegalStateException(v.getClass().getName()
                                + "<unknown type>");
                    }
                }
            }
        }
    }

    /**
     * Created lazily by getFilter; updateData re-filters only once it exists.
     */
    private SimpleFilter mFilter;
    /**
     * Snapshot of all rows, taken on the first filtering after construction or updateData, so each
     * filter narrows the full set rather than the previous result.
     */
    private ArrayList<Map<String, ?>> mUnfilteredData;

    /**
     * Returns a filter that can be used to constrain data with a filtering
     * pattern.
     * 
     * @return a filter used to constrain data
     */
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new SimpleFilter();
        }
        return mFilter;
    }

    /**
     * Filtering runs off the calling thread and publishResults runs on the UI thread, as
     * android.widget.Filter arranges.
     */
    private class SimpleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<Map<String, ?>>(mData);
            }

            // With an empty or null prefix, the snapshot list itself is published, so mData and
            // mUnfilteredData become the same object.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<Map<String, ?>> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // Both sides are lower-cased, so matching ignores case.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<Map<String, ?>> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();

                ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(
                        count);

                for (int i = 0; i < count; i++) {
                    Map<String, ?> h = unfilteredValues.get(i);
                    
                    if (h != null) {
                        int len = mTo.length;
                        for (int j = 0; j < len; j++) {
                            String str = null;
                            Object object = h.get(mFrom[j]);
                            if (object instanceof PositionIndex) {
                                str = ((PositionIndex) object).toString();
                            } else {
                                str = object == null ? null : object.toString();
                            }
                            // The text is split on mSplitString and each trimmed word is tested
                            // for a substring match anywhere in it. For example, with a space
                            // separator, "Anna Lee" and typed "ee", the word "Lee" matches and the
                            // row is kept.
                            String[] words = str.split(mSplitString);
                            int wordCount = words.length;

                            SUB: for (int k = 0; k < wordCount; k++) {
                                final String word = words[k].trim();
                                if ((word.toLowerCase().indexOf(prefixString)) >= 0) {
                                    newValues.add(h);
                                    // Leaving after the first matching word adds the row at most
                                    // once per column.
                                    break SUB;
                                }
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results) {
            // Replaces the displayed list with the result. A non-empty result notifies a change
            // and an empty one invalidates the data set.
            mData = (List<Map<String, ?>>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        /**
         * Returns the first word of the row text. For example, "Anna Lee" with a space separator
         * gives "Anna". Null yields "", and non-map values go to the default conversion.
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {

            if (resultValue == null)
                return "";

            if (resultValue instanceof Map) {

                String str = null;
                Map<?, ?> items = (Map<?, ?>) resultValue;
                Object object = items.get(mFrom[0]);

                if (object instanceof PositionIndex) {
                    str = ((PositionIndex) object).toString();
                } else {
                    str = object == null ? null : object.toString();
                }
                
                if (str != null && !str.equals("")) {
                    String[] words = str.split(mSplitString);
                    // split drops trailing empty strings, so text made only of separators, such as
                    // " " split on " ", gives an empty array.
                    if (words.length == 0)
                        return "";
                    return words[0];
                }
                return "";
            } else {
                return super.convertResultToString(resultValue);
            }
        }
    }
}
