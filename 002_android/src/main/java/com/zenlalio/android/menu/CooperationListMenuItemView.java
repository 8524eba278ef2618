/*
 * Renders one menu row as a horizontal layout: the constructor reads a background and a text
 * appearance from the MenuView styleable, and onFinishInflate applies them to the row and to its
 * child with id title. initialize then copies an item's visibility, title, icon, selection flag,
 * enabled state and submenu arrow onto the child views. The icon, flag and arrow ImageViews are
 * inflated only when first needed, through the bound item's LayoutInflater. The icon goes in front
 * of the title and the other two go after it, so the row must be inflated and the item bound
 * before any of those views is created.
 */
package com.zenlalio.android.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.R;

public class CooperationListMenuItemView extends LinearLayout {
    /**
     * Item bound by initialize; it also supplies the LayoutInflater for the lazily added child
     * views, so it must be set before any insert method runs.
     */
    private CooperationMenuItemImpl mItemData;

    private Drawable mBackground;

    private ImageView mIconView;

    private TextView mTitleView;

    private ImageView mSelectFlagView;

    private ImageView mSubMenuIconView;

    /**
     * Stays -1 when the style attribute is absent, and onFinishInflate then leaves the title's
     * appearance alone.
     */
    private int mTextAppearance; // style的id

    private Context mTextAppearanceContext;

    // 跑马灯效果
    private boolean isMarquee = false;

    /**
     * When true, a row without an icon gets no icon space (GONE); when false, an empty icon slot
     * is kept INVISIBLE so titles line up with rows that do have icons.
     */
    private boolean mMenuItemIconGone = true;

    public CooperationListMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // defStyle is used only here as the default style attribute; the TypedArray is recycled
        // once the two values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuView, defStyle, 0);

        mBackground = a.getDrawable(1);

        mTextAppearance = a.getResourceId(0, -1);

        mTextAppearanceContext = context;

        a.recycle();

        // A TextView set to marquee ellipsizing only scrolls while selected, so this flag is
        // applied as the title's selected state in onFinishInflate.
        isMarquee = context.getResources().getBoolean(R.bool.is_menu_marquee);

    }

    public CooperationListMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundDrawable(mBackground);

        // The inflated layout must contain a child with id title, or the next line fails.
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setSelected(isMarquee);

        if (mTextAppearance != -1) {
            mTitleView.setTextAppearance(mTextAppearanceContext, mTextAppearance);
        }
    }

    public void initialize(CooperationMenuItemImpl itemData, boolean hasSubMenu, boolean menuItemIconGone) {
        mMenuItemIconGone = menuItemIconGone;
        mItemData = itemData;

        setVisibility(itemData.isVisible() ? View.VISIBLE : View.GONE);

        setTitle(itemData.getTitle());
        setIcon(itemData.getIcon());

        // Rows with a submenu skip the selection flag, so no flag view is created for them here.
        if (!hasSubMenu) {
            setSelectdFlag(itemData.getSelectdFlag());
        }
        setEnabled(itemData.isEnabled());
        setClickable(!itemData.isEnabled());

        setSubMenuIcon(hasSubMenu);
    }

    public void setTitle(CharSequence title) {
        if (title != null) {
            mTitleView.setText(title);

            if (mTitleView.getVisibility() != View.VISIBLE)
                mTitleView.setVisibility(View.VISIBLE);
        } else {
            if (mTitleView.getVisibility() != View.GONE)
                mTitleView.setVisibility(View.GONE);
        }
    }

    public void setIcon(Drawable icon) {
        // With no icon in icon-gone mode, the method returns before any icon view is inflated, so
        // the row keeps no slot for it.
        if (mMenuItemIconGone && icon == null) {
            return;
        }

        if (mIconView == null) {
            // Lazily add the icon view if needed
            insertIconView();
        }

        if (icon != null) {
            mIconView.setImageDrawable(icon);
            if (mIconView.getVisibility() != View.VISIBLE) {
                mIconView.setVisibility(View.VISIBLE);
            }
        } else {
            // Example: with mMenuItemIconGone false, a row with a null icon still reserves the
            // icon's width, aligned with sibling rows that show icons.
            if (mMenuItemIconGone) {
                mIconView.setVisibility(View.GONE);
            } else {
                mIconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setSelectdFlag(Drawable selectFlag) {

        // The flag view is created even when the flag is null, and is then hidden rather than left
        // out.
        if (mSelectFlagView == null) {
            insertSelectFlagView();
        }

        if (selectFlag == null) {
            mSelectFlagView.setVisibility(View.GONE);
            return;
        }

        mSelectFlagView.setImageDrawable(selectFlag);

        if (mSelectFlagView.getVisibility() != View.VISIBLE) {
            mSelectFlagView.setVisibility(View.VISIBLE);
        }

    }

    public void setSubMenuIcon(boolean isVisible) {

        if (mSubMenuIconView == null) {
            insertSubMenuIconView();
        }

        if (isVisible) {
            mSubMenuIconView.setVisibility(View.VISIBLE);
        } else {
            mSubMenuIconView.setVisibility(View.GONE);
        }
    }

    private void insertIconView() {
        LayoutInflater inflater = mItemData.getLayoutInflater();

        mIconView = (ImageView) inflater.inflate(R.layout.common_list_menu_item_icon, this, false);

        // Index 0 places the icon before the title, which already sits in the inflated layout.
        addView(mIconView, 0);
    }

    private void insertSubMenuIconView() {
        LayoutInflater inflater = mItemData.getLayoutInflater();

        mSubMenuIconView = (ImageView) inflater.inflate(R.layout.common_list_submenu_item_icon, this, false);

        // Appended at the end, so when both are new the arrow follows the selection flag, because
        // initialize sets the flag first.
        addView(mSubMenuIconView);
    }

    private void insertSelectFlagView() {
        LayoutInflater inflater = mItemData.getLayoutInflater();

        mSelectFlagView = (ImageView) inflater.inflate(R.layout.common_list_menu_item_selected_flag, this, false);

        addView(mSelectFlagView);
    }
}
