/*
 * Adapts a draggable list's callback hooks into a simpler set whose row arguments arrive typed as
 * GenListRowView. On each attach to a window it installs an anonymous DragableProcessor. For every
 * row, that processor applies the round default style when isRound() is true, then forwards
 * creation, click, enable, drag and drop calls to the current GenDragableProcessor. The wrapper
 * reads that field at call time, so a processor set before or after attachment is used by the next
 * callback.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class GenDragableListView extends DragableListView {

    public GenDragableListView(Context context) {
        this(context, null);
    }

    public GenDragableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenDragableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new wrapper is created on every attach. It keeps no state of its own and only points
        // back at this view's processor field.
        setDragableProcessor(new DragableProcessor() {

            @Override
            protected void onCreateItemView(int pos, View convertView, ViewGroup parent) {
                // The cast requires every row view handed in to be a GenListRowView; any other row
                // type throws ClassCastException here.
                GenListRowView rowView = (GenListRowView) convertView;
                if (isRound()) {
                    rowView.setDefaultRound();
                }
                // Round styling runs before the user callback, so user code can still override the
                // default padding and text sizes for that row.
                mGenDragableProcessor.onCreateItemView(pos, (GenListRowView) convertView, parent);
            }

            protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {
                mGenDragableProcessor.onListItemClick(l, (GenListRowView)v, position, id);
            }

            protected View onCreateDisableItemView(int pos, View convertView, ViewGroup parent) {
                return mGenDragableProcessor.onCreateDisableItemView(pos, convertView, parent);
            }

            protected void afterListItemClick(AdapterView<?> l, View v, int position, long id) {
                mGenDragableProcessor.afterListItemClick(l, (GenListRowView)v, position, id);
            }

            protected void beforeListItemClick(AdapterView<?> l, View v, int position, long id) {
                mGenDragableProcessor.beforeListItemClick(l, (GenListRowView)v, position, id);
            }

            protected boolean isEnabled(int position) {
                return mGenDragableProcessor.isEnabled(position);
            }
            
            // Drag and drop positions are forwarded unchanged, as the from and to indexes this
            // processor receives.
            protected void onDrag(int from, int to) {
                mGenDragableProcessor.onDrag(from, to);
            };
            
            protected void onDrop(int from, int to) {
                mGenDragableProcessor.onDrop(from, to);
            };
        });
    }

    protected void initialize() {
        super.initialize();
        // The same fixed resource id is used by every Gen list view in this package. The rows it
        // produces must be GenListRowView for the casts in the wrapper to hold.
        setListItemViewResid(33685535);
    }
    
    private GenDragableProcessor mGenDragableProcessor = new GenDragableProcessor();

    /**
     * Passing null installs a default processor instead, so the forwarding wrapper never
     * dereferences a null field.
     */
    public final void setGenDragableProcessor(GenDragableProcessor genDragableProcessor) {
        mGenDragableProcessor = genDragableProcessor;
        if (null == mGenDragableProcessor) {
            mGenDragableProcessor = new GenDragableProcessor();
        }
    }

    /**
     * Default callback set: every hook does nothing, except isEnabled, which returns true for each
     * position, and onCreateDisableItemView, which returns null. Subclass it and override only the
     * hooks you need.
     */
    public static class GenDragableProcessor {
        protected void onCreateItemView(int pos, GenListRowView item, ViewGroup parent) {
        };

        protected View onCreateDisableItemView(int pos, View convertView, ViewGroup parent) {
            return null;
        }

        protected void beforeListItemClick(AdapterView<?> l, GenListRowView v, int position,
                long id) {
        };

        protected void onListItemClick(AdapterView<?> l, GenListRowView v, int position, long id) {
            
        };

        protected void afterListItemClick(AdapterView<?> l, GenListRowView v, int position,
                long id) {
        };

        protected boolean isEnabled(int position) {
            return true;
        }
        
        protected void onDrag(int from, int to){
            
        };
        
        protected void onDrop(int from, int to){
            
        };
    }

}
