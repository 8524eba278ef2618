/*
 * Specializes the multiple-choice list for GenListRowView rows and recolors each row's three text
 * views according to its check state. For each row it creates, the attached wrapper runs round
 * styling when isRound() is true, then the check-state coloring, then the user's
 * GenMultiListItemProcessor. On a check change it recolors the row before forwarding the call.
 * Click, enable, toggle, disabled-view and context-menu calls pass straight through to that
 * processor. The processor field is read at call time, so it can be replaced at any moment.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.view.CooldroidCheckedImageView;

public class GenMultipleChoiceListView extends MultipleChoiceListView {

    public GenMultipleChoiceListView(Context context) {
        this(context, null);
    }

    public GenMultipleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenMultipleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setMultiListItemProcessor(new MultiListItemProcessor() {

            @Override
            protected void onCreateItemView(boolean isCheckedAll, int pos, View convertView,
                    ViewGroup parent) {
                // The cast requires each row view to be a GenListRowView; any other row type
                // throws ClassCastException here.
                GenListRowView rowView = (GenListRowView) convertView;
                if (isRound()) {
                    rowView.setDefaultRound();
                }
                // Coloring runs after round styling and before the user callback, so user code
                // sees the state colors already applied and may override them.
                initGenListRowView(isCheckedAll, rowView);
                mGenMultiListItemProcessor.onCreateItemView(pos, rowView, parent);
            }

            protected void onListItemClick(CooldroidCheckedImageView checkBox, View v, int position) {
                mGenMultiListItemProcessor.onListItemClick(checkBox, (GenListRowView)v, position);
            }

            // The view passed as checkBox is cast to GenListRowView, so the caller must hand over
            // the row itself here, not a separate check widget.
            protected void onCheckedChange(boolean isCheckedAll, View checkBox, int pos) {
                initGenListRowView(isCheckedAll, (GenListRowView) checkBox);
                mGenMultiListItemProcessor.onCheckedChange(isCheckedAll, checkBox, pos);
            }

            protected boolean isEnabled(int position) {
                return mGenMultiListItemProcessor.isEnabled(position);
            }

            protected void afterListItemClick(CooldroidCheckedImageView checkBox, View v, int position) {
                mGenMultiListItemProcessor.afterListItemClick(checkBox, (GenListRowView)v, position);
            }

            protected void beforeListItemClick(CooldroidCheckedImageView checkBox, View v, int position) {
                mGenMultiListItemProcessor.beforeListItemClick(checkBox, (GenListRowView)v, position);
            }

            protected View onCreateDisableItemView(int pos, View convertView, ViewGroup parent) {
                return mGenMultiListItemProcessor.onCreateDisableItemView(pos, convertView, parent);
            }
            
            @Override
            protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                mGenMultiListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
            }

            @Override
            protected boolean toggleCheckOnItemClick(int position) {
                // The user processor decides per position. The default processor returns true for
                // every position.
                return mGenMultiListItemProcessor.toggleCheckOnItemClick(position);
            }
        });
    }

    /**
     * Overridden with an empty body, so this class adds no action on this hook.
     */
    @Override
    protected void afterAllCheckChanged(boolean isChecked, View checkBox, View item, int pos) {

    }

    protected void initialize() {
        super.initialize();
        setListItemViewResid(33685535);
    }

    /**
     * Picks one of two fixed color resources, the first when ischeck is true and the second
     * otherwise, and applies it to the left text, right text and content. A null child is skipped,
     * so a row missing a slot is still colored in the rest. The ids are resolved with getColor, so
     * each must name a plain color resource.
     */
    private void initGenListRowView(boolean ischeck, GenListRowView rowView) {
        TextView mLeftAttrView = rowView.getLeftAttrView();
        TextView mRightAttrView = rowView.getRightAttrView();
        TextView mContentView = rowView.getContentView();
        if (ischeck) {
            if (null != mLeftAttrView)
                mLeftAttrView.setTextColor(getContext().getResources().getColor(33882153));
            if (null != mRightAttrView)
                mRightAttrView.setTextColor(getContext().getResources().getColor(33882153));
            if (null != mContentView)
                mContentView.setTextColor(getContext().getResources().getColor(33882153));
        } else {
            if (null != mLeftAttrView)
                mLeftAttrView.setTextColor(getContext().getResources().getColor(33882154));
            if (null != mRightAttrView)
                mRightAttrView.setTextColor(getContext().getResources().getColor(33882154));
            if (null != mContentView)
                mContentView.setTextColor(getContext().getResources().getColor(33882154));
        }
    }

    private GenMultiListItemProcessor mGenMultiListItemProcessor = new GenMultiListItemProcessor();

    /**
     * Passing null installs a default processor instead, so the wrapper never calls through a null
     * field.
     */
    public final void setGenMultiListItemProcessor(GenMultiListItemProcessor genMultiListItemProcessor) {
        mGenMultiListItemProcessor = genMultiListItemProcessor;
        if (null == mGenMultiListItemProcessor) {
            mGenMultiListItemProcessor = new GenMultiListItemProcessor();
        }
    }

    /**
     * Default callback set: each hook does nothing, except isEnabled and toggleCheckOnItemClick,
     * which return true, and onCreateDisableItemView, which returns null.
     */
    public static class GenMultiListItemProcessor {
        protected void onCreateItemView(int pos, GenListRowView item, ViewGroup parent) {
        };

        protected View onCreateDisableItemView(int pos, View convertView, ViewGroup parent) {
            return null;
        }

        protected void onListItemClick(CooldroidCheckedImageView checkBox, GenListRowView v,
                int position) {
        };

        protected void beforeListItemClick(CooldroidCheckedImageView checkBox, GenListRowView v,
                int position) {
        };

        protected void afterListItemClick(CooldroidCheckedImageView checkBox, GenListRowView v,
                int position) {
        };

        protected boolean isEnabled(int position) {
            return true;
        }

        protected boolean toggleCheckOnItemClick(int position) {
            return true;
        }

        protected void onCheckedChange(boolean isChecked, View checkBox, int pos) {
        };
        
        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            
        }
    }

}
