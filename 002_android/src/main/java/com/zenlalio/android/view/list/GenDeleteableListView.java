/*
 * Makes the processor hooks of the delete list receive GenListRowView delete views. On attach it
 * installs a DeleteableListItemProcessor that casts the views and forwards click, build, enable,
 * delete and context menu calls to mGenDeleteableListItemProcessor; selection and touch hooks are
 * not forwarded. It replaces the base show, click and deleteItemRow steps with versions that use
 * the Gen processor, while the base touch handling, animation listener and mHandler still drive
 * the sequence. Each deletion clears the selection and posts RESET_MSG at once to release the
 * touch lock.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.R;

/**
 * Variant whose delete layout is a GenListRowView. It forwards hooks to a
 * GenDeleteableListItemProcessor and hides the row's right attribute and icon while the button
 * shows.
 */
public class GenDeleteableListView extends DeleteableListView {

    public GenDeleteableListView(Context context) {
        this(context, null);
        initializeAnimation(context);
    }

    public GenDeleteableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAnimation(context);
    }

    public GenDeleteableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeAnimation(context);
    }

    /**
     * Private, so it does not override the base method of the same name; the base constructor
     * still loads the animations and sets the touch listener.
     */
    private void initializeAnimation(Context context) {
        // Do nothing
    }

    /**
     * Runs from the AbsBaseListView constructor; the layout id set here survives because the base
     * field has no initializer.
     */
    @Override
    protected void initialize() {
        super.initialize();
        setListItemViewResid(33685535);
    }

    /**
     * On every attach this replaces any processor set with setDeleteableListItemProcessor, so
     * callers supply a GenDeleteableListItemProcessor instead. The views the hooks receive are
     * cast to GenListRowView, so the delete layout must produce one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setDeleteableListItemProcessor(new DeleteableListItemProcessor() {
            @Override
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGenDeleteableListItemProcessor.onListItemClick(parent, (GenListRowView) view, position, id);
            }

            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                // When isRound() is true, setDefaultRound() is applied to the row before the Gen
                // processor fills it.
                GenListRowView convertView = (GenListRowView) view;
                if (isRound()) {
                    convertView.setDefaultRound();
                }

                mGenDeleteableListItemProcessor.onCreateItemView(position, (GenListRowView) view, parent);
            }

            @Override
            protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
                return mGenDeleteableListItemProcessor.onCreateDisableItemView(position, view, parent);
            }

            protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGenDeleteableListItemProcessor.afterListItemClick(parent, (GenListRowView) view, position, id);
            }

            protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGenDeleteableListItemProcessor.beforeListItemClick(parent, (GenListRowView) view, position, id);
            }

            protected boolean isEnabled(int position) {
                return mGenDeleteableListItemProcessor.isEnabled(position);
            }

            // The base passes the whole row here, so the delete view is taken from the row
            // holder's view15 before the cast.
            protected boolean onListItemDeleted(AdapterView<?> parent, View view, int position, long id) {
                return mGenDeleteableListItemProcessor.onListItemDeleted(parent,
                        (GenListRowView) getViewHolder(view).view15, position, id);
            }

            protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                mGenDeleteableListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
            }
        });
    }

    /**
     * Read at call time by the bridge, so it may be set before or after attach; the setter's
     * default keeps it non-null.
     */
    private GenDeleteableListItemProcessor mGenDeleteableListItemProcessor = new GenDeleteableListItemProcessor();

    public final void setGenDeleteableListItemProcessor(GenDeleteableListItemProcessor genListItemProcessor) {
        mGenDeleteableListItemProcessor = genListItemProcessor;
        if (null == mGenDeleteableListItemProcessor) {
            mGenDeleteableListItemProcessor = new GenDeleteableListItemProcessor();
        }
    }

    /**
     * Do-nothing defaults, as in DeleteableListItemProcessor: deletion is refused, all positions
     * are enabled and each deletion removes one item.
     */
    public static class GenDeleteableListItemProcessor {

        protected void onCreateItemView(int position, GenListRowView convertView, ViewGroup parent) {
        }

        protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
            return null;
        }

        protected void beforeListItemClick(AdapterView<?> parent, GenListRowView view, int position, long id) {
        }

        protected void onListItemClick(AdapterView<?> parent, GenListRowView view, int position, long id) {
        }

        protected void afterListItemClick(AdapterView<?> parent, GenListRowView view, int position, long id) {
        }

        protected boolean onListItemDeleted(AdapterView<?> parent, GenListRowView view, int position, long id) {
            return false;
        }

        protected boolean isEnabled(int position) {
            return true;
        }

        /**
         * Subtracted from the count by this class's deleteItemRow.
         */
        protected int getDeletedCount() {
            return 1;
        }

        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }
    }

    /**
     * Works like the base version but wires genDelButtonOnClick. Each visible row's delete layout
     * must contain R.id.del_btn, because the lookup result is used directly.
     */
    @Override
    protected void showDelButton(int pos) {
        mPos = pos;

        beforeShowDelButton(pos);

        mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
        if (mSelectView != null) {
            delBtn = (Button) mSelectView.findViewById(R.id.del_btn);
            delBtn.startAnimation(mAnimBtnFadeIn);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(genDelButtonOnClick);
        }
    }

    /**
     * Unlike the base listener, this one neither takes the touch lock nor schedules RESET_MSG, and
     * it leaves the button visible. The end of the slide-out starts the base chain that leads to
     * deleteItemRow.
     */
    public OnClickListener genDelButtonOnClick = new OnClickListener() {
        public void onClick(View v) {
            if (v.equals(delBtn)) {
                // set button click to false
                delBtn.setEnabled(false);
                View itemView = mListView.getChildAt(mPos - mListView.getFirstVisiblePosition());
                long id = mListView.getItemIdAtPosition(mPos);

                ListItemViewHolder viewHolder = getViewHolder(itemView);

                boolean deleteResult = mGenDeleteableListItemProcessor.onListItemDeleted(mListView,
                        (GenListRowView) viewHolder.view15, mPos, id);

                // Success only starts the slide-out; a refusal re-enables the button and leaves it
                // shown.
                if (deleteResult) {
                    mSelectView.startAnimation(mAnimRowMoveOutOfLeft);
                } else {
                    delBtn.setEnabled(true);
                }
            }
        }
    };

    /**
     * Example: a count of 6 and a processor reporting 2 leaves 4 rows. The selection is cleared
     * every time, unlike the base version, which keeps it or moves it.
     */
    @Override
    protected void deleteItemRow() {
        if (false == isRound) {
            mListView.setFooterDividersEnabled(true);
        }

        int count = mGenDeleteableListItemProcessor.getDeletedCount();
        mCount -= count;
        setCount(mCount);

        setSelectedPosition(AdapterView.INVALID_POSITION);
        // deleteItemOnPosition locked the touches for the animation; unlock them as the base does.
        mHandler.sendEmptyMessage(RESET_MSG);
    }

    @Override
    protected void beforeShowDelButton(int pos) {

        mPos = pos;

        // Right attribute and icon are hidden while the button shows. Only the animated hide
        // restores them, through afterHideDelButton.
        mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
        if (mSelectView != null) {
            TextView tv = (TextView) mSelectView.findViewById(R.id.generalLvItemRightAttr);
            ImageView iv = (ImageView) mSelectView.findViewById(33816685);

            tv.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Called from HIDE_MSG after the fade-out with mPos; that row must still be visible for its
     * views to be restored.
     */
    @Override
    protected void afterHideDelButton(int pos) {

        mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
        if (mSelectView != null) {
            TextView tv = (TextView) mSelectView.findViewById(R.id.generalLvItemRightAttr);
            ImageView iv = (ImageView) mSelectView.findViewById(33816685);

            tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
        }
    }

}
