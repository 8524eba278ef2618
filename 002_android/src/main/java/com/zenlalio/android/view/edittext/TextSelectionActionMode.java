/*
 * Action-mode callback for selecting text in a TextViewEx: it adds one "more" item to the
 * selection bar and sends its clicks back to the text view. On creation it calls a declared
 * TextView method, found by name and made accessible, with true; on destruction it calls it with
 * false and then calls onCloseActionModePopupMenu. The item is added only when the contextual bar
 * is found in the root view. Under a theme match or a platform flag it also gets a TextImage
 * action view, whose click calls the same onMoreMenuItem as a menu click.
 */
package com.zenlalio.android.view.edittext;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.ActionBarContextView;
import com.zenlalio.android.R;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.TextImage;

import java.lang.reflect.Method;

class TextSelectionActionMode implements ActionMode.Callback {
	
	/**
	 * Id of the more item, passed to onMoreMenuItem both from a menu click and from the custom
	 * view's click.
	 */
	static final int TEXT_ACTION_MODE_MORE_ID = 0x02020022;
    TextViewEx mTextView;
    
    /**
     * Builds a button with icon and text for the item. The background comes from the theme's
     * selectableItemBackground, the text color from a theme attribute when it resolves to an
     * integer, and the minimum size from a toolbar dimension. Enabled state copies the item, while
     * clickability follows isCheckable.
     */
    private TextImage initTextImage(final MenuItem item) {
        TypedValue outValue = new TypedValue();
        mTextView.getContext().getTheme().resolveAttribute(
                android.R.attr.selectableItemBackground, outValue, true);
        int resid = outValue.resourceId;
        outValue = new TypedValue();
        int textColor = Color.BLACK;
        mTextView.getContext().getTheme().resolveAttribute(
                16843617, outValue, true);
        // Only integer-typed results, colors included, are used as the color; any other type
        // leaves black.
        if (outValue != null && outValue.type >= TypedValue.TYPE_FIRST_INT
                && outValue.type <= TypedValue.TYPE_LAST_INT) {
            textColor = outValue.data;
        }

        TextImage textImg = new TextImage(mTextView.getContext());
        ViewGroup.LayoutParams lp = textImg.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int side = mTextView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.yl_toolbar_button_minwidth);
        textImg.setLayoutParams(lp);
        textImg.setMinimumWidth(side);
        textImg.setMinimumHeight(side);
        textImg.setTextSizeResource(R.dimen.yl_textview_scroll_bar_text_size);
        textImg.setTextColor(textColor);
        textImg.setGravity(Gravity.CENTER);
        textImg.setIcon(item.getIcon(), 2);
        textImg.setText(item.getTitle());
        textImg.setEnabled(item.isEnabled());
        textImg.setClickable(item.isCheckable());
        textImg.setBackgroundResource(resid);
        textImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTextView.onMoreMenuItem(item, TEXT_ACTION_MODE_MORE_ID);
            }

        });
        return textImg;
    }
    
    public TextSelectionActionMode(TextViewEx textView) {
        mTextView = textView;
    }

    /**
     * Returns true on every path, so the action mode is shown even when the reflective call or the
     * bar lookup fails; failures are only printed.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        try {
            Method m = Class.forName("android.widget.TextView").getDeclaredMethod("setActionModePopupMenuShow", boolean.class);
            m.setAccessible(true);
            m.invoke(mTextView, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // If the contextual bar is not found or the lookup throws, cv stays null and the menu is
        // left unchanged.
        ActionBarContextView cv = null;
        try {
            View rootview = mTextView.getRootView();
            cv = (ActionBarContextView) rootview.findViewById(
                            ResourceUtils.getAndroidInternalResId("id", "action_context_bar"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cv != null) {
            boolean isDeviceDefaultLightTheme = mTextView.getContext().getThemeResId() == 16974123;
            boolean ylActionModeCustomViewEnabled = false;
            // getIdentifier returns 0 when the platform defines no attribute of this name, and the
            // flag then stays false.
            int resid = mTextView.getResources().getIdentifier("ylActionModeCustomViewEnabled", "attr", "android");
            if (resid > 0) {
            	TypedArray typedArray = mTextView.getContext().obtainStyledAttributes(null, new int[] { resid });
            	if (typedArray != null) {
            		ylActionModeCustomViewEnabled = typedArray.getBoolean(0, false);
            		typedArray.recycle();
            	}
            }
            
            // Shown always, with its text; the title is given as a fixed resource id.
            MenuItem mMoreItem = menu.add(Menu.NONE, TEXT_ACTION_MODE_MORE_ID, Menu.NONE,
                    34209860);
            mMoreItem.setIcon(mTextView.getResources().getDrawable(R.drawable.ic_menu_more))
                    .setAlphabeticShortcut('m')
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            
            if (isDeviceDefaultLightTheme || ylActionModeCustomViewEnabled) {
                TextImage mMoreActionView = initTextImage(mMoreItem);
                mMoreItem.setActionView(mMoreActionView);
            }
        }
        return true;
    }

    /**
     * Handles only the more item and returns false for any other item.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case TEXT_ACTION_MODE_MORE_ID:
                mTextView.onMoreMenuItem(item, TEXT_ACTION_MODE_MORE_ID);
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * Mirrors onCreateActionMode by passing false to the same method, then lets the text view
     * close its popup menu.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        try {
            Method m = Class.forName("android.widget.TextView").getDeclaredMethod("setActionModePopupMenuShow", boolean.class);
            m.setAccessible(true);
            m.invoke(mTextView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTextView.onCloseActionModePopupMenu();
    }
    
}
