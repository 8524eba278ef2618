/*
 * Specializes the base list view for GenListRowView rows and exposes a simpler callback set whose
 * row arguments arrive already cast. initialize sets the row resource id and the ids of the five
 * row children. onAttachedToWindow installs a ListItemProcessor that applies round styling when
 * isRound() is true. That processor then forwards item creation, click, enable, disabled-view and
 * context-menu calls to the current GenListItemProcessor, reading the field on each call so that a
 * replacement takes effect at once.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenlalio.android.R;

public class GenListView extends BaseListView {

    public GenListView(Context context) {
        this(context, null);
    }

    public GenListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initialize() {
        super.initialize();
        setlistItemViewId(33685535);
        // These ids are the same five that GenListRowView looks up, so rows built from this layout
        // find all of their slots.
        setViewsId(new int[] {
                R.id.generalLvItemLeftImg, R.id.generalLvItemLeftAttr, R.id.generalLvItemContent,
                R.id.generalLvItemRightAttr, R.id.generalLvItemRightImg
        });
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new wrapper is created on each attach. It holds no state of its own and forwards
        // through this view's processor field.
        setListItemProcessor(new ListItemProcessor() {

            @SuppressWarnings("unchecked")
            @Override
            protected void onCreateItemView(int pos, View convertView, ViewGroup parent) {
                // The cast requires each row view passed in to be a GenListRowView; any other type
                // throws ClassCastException before the user callback runs.
                GenListRowView rowView = (GenListRowView) convertView;
                if (isRound()) {
                    rowView.setDefaultRound();
                }
                mGenListItemProcessor.onCreateItemView(pos, rowView, parent);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void afterListItemClick(AdapterView<?> l, View v, int position, long id) {
                mGenListItemProcessor.afterListItemClick(l, (GenListRowView) v, position, id);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void beforeListItemClick(AdapterView<?> l, View v, int position, long id) {
                mGenListItemProcessor.beforeListItemClick(l, (GenListRowView) v, position, id);
            }

            @Override
            protected boolean isEnabled(int position) {
                return mGenListItemProcessor.isEnabled(position);
            }

            @Override
            protected View onCreateDisableItemView(int pos, View convertView, ViewGroup parent) {
                return mGenListItemProcessor.onCreateDisableItemView(pos, convertView, parent);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {
                mGenListItemProcessor.onListItemClick(l, (GenListRowView) v, position, id);
            }
            
            @Override
            protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Unlike the click callbacks, the context menu callback passes the view through as
                // a plain View without casting it.
                mGenListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
            }

        });
    }

    private GenListItemProcessor mGenListItemProcessor = new GenListItemProcessor();

    /**
     * Passing null installs a default processor instead, so the wrapper never calls through a null
     * field.
     */
    public final void setGenListItemProcessor(GenListItemProcessor genListItemProcessor) {
        mGenListItemProcessor = genListItemProcessor;
        if (null == mGenListItemProcessor) {
            mGenListItemProcessor = new GenListItemProcessor();
        }
    }

    /**
     * Default callback set: each hook does nothing, except isEnabled, which returns true, and
     * onCreateDisableItemView, which returns null. Override only what is needed.
     */
    public static class GenListItemProcessor {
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
