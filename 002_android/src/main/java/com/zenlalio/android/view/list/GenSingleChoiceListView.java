/*
 * Specializes the single-choice list for GenListRowView rows and exposes a callback set whose row
 * arguments arrive already cast. When attached, it installs a SingleChoiceProcessor that applies
 * round styling when isRound() is true. That processor then forwards creation, click, enable,
 * disabled-view and context-menu calls to the current GenSingleChoiceProcessor, which it reads on
 * each call so that a replacement applies immediately.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class GenSingleChoiceListView extends SingleChoiceListView {

    public GenSingleChoiceListView(Context context) {
        this(context, null);
    }

    public GenSingleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenSingleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new wrapper is created on each attach. It holds no state beyond its link to this
        // view's processor field.
        setSingleChoiceProcessor(new SingleChoiceProcessor() {

            @Override
            protected void onCreateItemView(int pos, View convertView, ViewGroup parent) {
                // The cast requires each row view passed in to be a GenListRowView; any other type
                // throws ClassCastException.
                GenListRowView rowView = (GenListRowView) convertView;
                if (isRound()) {
                    rowView.setDefaultRound();
                }
                // Round styling runs first, so the user callback can override the default padding
                // and text sizes for this row.
                mGenSingleChoiceProcessor.onCreateItemView(pos, (GenListRowView) convertView, parent);
            }

            @Override
            protected void afterListItemClick(AdapterView<?> l, View v, int position, long id) {
                mGenSingleChoiceProcessor.afterListItemClick(l, (GenListRowView)v, position, id);
            }

            @Override
            protected void beforeListItemClick(AdapterView<?> l, View v, int position, long id) {
                mGenSingleChoiceProcessor.beforeListItemClick(l, (GenListRowView)v, position, id);
            }

            @Override
            protected boolean isEnabled(int position) {
                return mGenSingleChoiceProcessor.isEnabled(position);
            }

            @Override
            protected View onCreateDisableItemView(int pos, View convertView, ViewGroup parent) {
                return mGenSingleChoiceProcessor.onCreateDisableItemView(pos, convertView, parent);
            }

            @Override
            protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {
                mGenSingleChoiceProcessor.onListItemClick(l, (GenListRowView)v, position, id);
            }
            
            @Override
            protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The view is forwarded as a plain View, without the cast that the click callbacks
                // apply.
                mGenSingleChoiceProcessor.onCreateContextMenu(menu, v, menuInfo);
            }

        });
    }

    protected void initialize() {
        super.initialize();
        // This is the same fixed resource id the other Gen list views use, and its rows must be
        // GenListRowView for the casts to hold.
        setListItemViewResid(33685535);
    }

    private GenSingleChoiceProcessor mGenSingleChoiceProcessor = new GenSingleChoiceProcessor();

    /**
     * Passing null installs a default processor instead, so the wrapper never calls through a null
     * field.
     */
    public final void setGenSingleChoiceProcessor(GenSingleChoiceProcessor genSingleChoiceProcessor) {
        mGenSingleChoiceProcessor = genSingleChoiceProcessor;
        if (null == mGenSingleChoiceProcessor) {
            mGenSingleChoiceProcessor = new GenSingleChoiceProcessor();
        }
    }

    /**
     * Default callback set: each hook does nothing, except isEnabled, which returns true for every
     * position, and onCreateDisableItemView, which returns null.
     */
    public static class GenSingleChoiceProcessor {
        protected void onCreateItemView(int pos, GenListRowView item, ViewGroup parent) {
        };

        protected View onCreateDisableItemView(int pos, View convertView, ViewGroup parent) {
            return null;
        }

        protected void onListItemClick(AdapterView<?> l, GenListRowView v, int position, long id) {
        };

        protected void beforeListItemClick(AdapterView<?> l, GenListRowView v, int position,
                long id) {
        };

        protected void afterListItemClick(AdapterView<?> l, GenListRowView v, int position,
                long id) {
        };

        protected boolean isEnabled(int position) {
            return true;
        }
        
        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            
        }
    }
}
