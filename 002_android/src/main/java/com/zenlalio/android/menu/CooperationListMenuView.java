/*
 * Shows a CooperationMenuBuilder's visible items through the builder's inner MenuAdapter, and
 * hands clicks on enabled rows back to the builder's performItemAction. It also tracks a single
 * highlighted row. setListItemBackground first restores the previously highlighted row's
 * background and arrow, choosing the shape from that row's position (the only row, first, last or
 * middle), then gives the new row the highlighted versions. initialize must be called before
 * clicks or invokeItem, since both go through the builder it stores.
 */
package com.zenlalio.android.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlalio.android.R;
import com.zenlalio.android.view.MenuHelper;

public class CooperationListMenuView extends ListView implements ListView.OnItemClickListener {

    protected static final String TAG = "CooperationListMenuView";

    private CooperationMenuBuilder mMenu;

    private MenuHelper.ArrowOrientation mArrowOrientation;

    // 当前选中的view
    private View selectedView;
    // 当前选中view的position
    private int selectedPosition;

    public CooperationListMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSelector(R.drawable.cooperation_list_selector);
        setOnItemClickListener(this);

        // Lets focusable child views inside rows take focus instead of the list keeping it.
        setItemsCanFocus(true);

        init();
    }

    public void initialize(CooperationMenuBuilder menu, MenuHelper.ArrowOrientation arrowOrientation) {
        mMenu = menu;
        mArrowOrientation = arrowOrientation;
        // The adapter holds the builder's shared visible-item list, so later rebuilds of that list
        // show up after updateChildren.
        setAdapter(mMenu.new MenuAdapter());
    }

    public void updateChildren(boolean cleared) {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            // cleared selects notifyDataSetInvalidated, which tells the list its data is no longer
            // valid; otherwise notifyDataSetChanged asks it to redraw. The cast relies on the
            // adapter being the BaseAdapter set by initialize.
            if (cleared) {
                ((BaseAdapter) adapter).notifyDataSetInvalidated();
            } else {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    public boolean invokeItem(CooperationMenuItemImpl item) {
        // Flags are always 0; enablement, callbacks and the result are all decided in the builder.
        return mMenu.performItemAction(item, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // MenuAdapter's offset is 0, so the list position maps straight onto the visible-item
        // index.
        CooperationMenuItemImpl menuItem = (CooperationMenuItemImpl) getAdapter().getItem(position);

        if (menuItem.isEnabled()) {
            invokeItem(menuItem);
        }

    }

    /**
     * Returning early for the current row avoids resetting it and then highlighting it again.
     * Example with 3 rows: highlighting row 0 and then row 2 gives row 0 the unselected first-row
     * background and row 2 the selected last-row background.
     */
    public void setListItemBackground(View view, int position) {

        if (view == selectedView) {
            return;
        }

        int mCount = getCount();

        if (null != selectedView) {
            // Every row must contain a view with id submenu_icon, or this lookup yields null.
            ImageView mSubMenuIcon = (ImageView) selectedView.findViewById(R.id.submenu_icon);

            mSubMenuIcon.setImageResource(R.drawable.common_background_arrow_menu_unselected);

            // The shape comes from the stored position and the current count, so a row stays the
            // same shape only while the list length is unchanged.
            if (mCount == 1) {
                MenuUtils.setTotalBackground(selectedView, false, mArrowOrientation);
            } else if (mCount > 1) {
                if (selectedPosition == 0) {
                    MenuUtils.setFirstBackground(selectedView, false, mArrowOrientation);
                } else if (selectedPosition == mCount - 1) {
                    MenuUtils.setLastBackground(selectedView, false, mArrowOrientation);
                } else {
                    MenuUtils.setCenterBackground(selectedView, false);
                }
            }

        }

        // With no rows the count is 0, so no background changes, but the arrow below is still
        // switched.
        if (mCount == 1) {
            MenuUtils.setTotalBackground(view, true, mArrowOrientation);
        } else if (mCount > 1) {
            if (position == 0) {
                MenuUtils.setFirstBackground(view, true, mArrowOrientation);
            } else if (position == mCount - 1) {
                MenuUtils.setLastBackground(view, true, mArrowOrientation);
            } else {
                MenuUtils.setCenterBackground(view, true);
            }
        }

        ImageView mSubMenuIcon = (ImageView) view.findViewById(R.id.submenu_icon);
        mSubMenuIcon.setImageResource(R.drawable.common_background_arrow_menu_selected);

        selectedView = view;
        selectedPosition = position;

    }

    private void init() {
        Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.scroll_line);
        // The scroll_line drawable is drawn between rows as the divider.
        setDivider(mDrawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clear the cache
        setChildrenDrawingCacheEnabled(false);
    }
}
