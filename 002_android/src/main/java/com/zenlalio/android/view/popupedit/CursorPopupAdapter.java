/*
 * A CursorAdapter for dropdown suggestions. Each row is a one-line TextView that shows chosen
 * cursor columns joined by a separator, and completion inserts only the first of them. The adapter
 * starts without a cursor, and each filter query goes to the FilterQueryProvider that is set, or
 * yields null when there is none.
 */
package com.zenlalio.android.view.popupedit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.regex.Pattern;

public class CursorPopupAdapter extends CursorAdapter implements Filterable {
	/**
	 * Used only as an upper bound on the entries of mShowFiledValueIndexs.
	 */
	private String[] mFiledNames ;
	private String mSortOrder;

	private ContentResolver mContent;
	private int[] mShowFiledValueIndexs ;
	
	private String mFiledValueSeperator;

	public CursorPopupAdapter(Context context, String[] filedNames, String sortOrder, int[] showFiledValueIndexs, String filedValueSeperator) {
		super(context, null);
		mContent = context.getContentResolver();
		mFiledNames = filedNames;
		mSortOrder = sortOrder;
		mShowFiledValueIndexs = showFiledValueIndexs;
		mFiledValueSeperator = filedValueSeperator;
	}
	
	/**
	 * With indexes {0, 2}, three field names and the separator ", ", a row reads "col0, col2". An
	 * index at or past the number of names is skipped, and the separator goes before every entry
	 * after the first position of the index array.
	 */
	private String getText(Cursor cursor) {
		if (mShowFiledValueIndexs == null || mFiledNames == null) {
			return "";
		}

		String result = "";
		for(int i = 0; i < mShowFiledValueIndexs.length; ++i) {
			if (mShowFiledValueIndexs[i] < mFiledNames.length) {
				if( i>0 ) {
					result = result + mFiledValueSeperator;
				}
				// The index is used as a cursor column number, so the query's projection must list
				// columns in the same order as mFiledNames.
				result = result + cursor.getString(mShowFiledValueIndexs[i]);
			}
		}
		return result;
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
        final TextView view = (TextView)
                inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        view.setText(getText(cursor));
        return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(getText(cursor));	
	}
	
	@Override
	public String convertToString(Cursor cursor) {
		// split matches the separator literally. Only the first shown column is put
		// into the field on completion.
		String []words = getText(cursor).split( Pattern.quote(mFiledValueSeperator), -1 );
		return words[0];
	}
	
	@Override
	public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
		super.setFilterQueryProvider(filterQueryProvider);
	}
	
	
	@Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Runs on the filter's worker thread. When no provider is set, it returns null.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }
        return null;
    }
}
