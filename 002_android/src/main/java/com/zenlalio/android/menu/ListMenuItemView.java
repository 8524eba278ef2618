/*
 * Lays out one menu row: a title plus image views for a leading icon, a trailing selection flag
 * and a sub-menu indicator. The constructor reads the background and text appearance from style
 * attributes, and onFinishInflate applies them to the child with id title. initialize copies an
 * item's visibility, title, icon, flag and enabled state onto the row. Each image view is inflated
 * only when it is first needed, using the item's layout inflater, so initialize must set mItemData
 * before any of those inserts run.
 */
package com.zenlalio.android.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.R;

/**
 * The item view for each item in the ListView-based MenuViews.
 */
public class ListMenuItemView extends LinearLayout {

	private MenuItemImpl mItemData;
	private TextView mTitleView;
	private int mTextAppearance;

	private ImageView mIconView;
    private ImageView mSubMenuIconView;
    private ImageView mSelectFlagView;
    
	private Context mTextAppearanceContext;
	private Drawable mBackground;
	private boolean isMarquee = false;
	 private boolean mMenuItemIconGone = true;
	public ListMenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListMenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs,
	R.styleable.MenuView, defStyle, 0);
		
		// Index 1 of the MenuView styleable gives the background and index 0 gives the text
		// appearance; -1 marks that no text appearance was set.
		mBackground = a.getDrawable(1);
        mTextAppearance = a.getResourceId(0, -1);
        
        mTextAppearanceContext = context;
        
		// The TypedArray is returned to the pool once the values are read; it must not be used
		// after this.
		a.recycle();
		  // Whether the title should scroll as a marquee.
        isMarquee = context.getResources().getBoolean(R.bool.is_menu_marquee);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Applied here because the title child only exists once inflation has finished.
		setBackgroundDrawable(mBackground);

		mTitleView = (TextView) findViewById(R.id.title);
		// A TextView scrolls a marquee only while it is selected, so this switches scrolling on or
		// off according to the boolean resource.
		mTitleView.setSelected(isMarquee);

		if (mTextAppearance != -1) {
			mTitleView.setTextAppearance(mTextAppearanceContext, mTextAppearance);
		}
	}

	public void initialize(MenuItemImpl itemData, boolean hasSubMenu,
			boolean menuItemIconGone) {
		 mMenuItemIconGone = menuItemIconGone;	
		 
		mItemData = itemData;

		// A hidden item is collapsed with GONE, so it takes no space in the list.
		setVisibility(itemData.isVisible() ? VISIBLE : GONE);
		setTitle(itemData.getTitle());
		setIcon(itemData.getIcon());
		// Rows with a sub-menu skip the selection flag and show the sub-menu indicator instead.
		if(!hasSubMenu){
			setSelectdFlag(itemData.getSelectdFlag());
		}
		setEnabled(itemData.isEnabled());
		setClickable(!itemData.isEnabled());
        setSubMenuIcon(hasSubMenu);
	}

	public void setTitle(CharSequence title) {
		if (title != null) {
            mTitleView.setText(title);
            // Visibility is set only when it differs, so a null title collapses the text view and
            // a later non-null title shows it again.
            if (mTitleView.getVisibility() != VISIBLE) mTitleView.setVisibility(VISIBLE);
        } else {
            if (mTitleView.getVisibility() != GONE) mTitleView.setVisibility(GONE);
        }
	}

	/**
	 * Sets the icon of the item.
	 * 
	 * @param icon
	 *            The icon to display.
	 */
	public void setIcon(Drawable icon) {
		// In icon-gone mode, a null icon returns before any icon view is inserted, so no space is
		// reserved for it. Otherwise a null icon leaves an INVISIBLE placeholder that keeps titles
		// aligned with rows that do have icons.
		if(mMenuItemIconGone && icon==null)return;

		if (mIconView == null) {
			insertIconView();
		}
		if (icon != null) {
			mIconView.setImageDrawable(icon);
			if (mIconView.getVisibility() != VISIBLE) {
				mIconView.setVisibility(VISIBLE);
			}
		} else {
			if(mMenuItemIconGone){
			mIconView.setVisibility(GONE);
			}else{
				mIconView.setVisibility(INVISIBLE);	
			}
		}
	}

	public void setSelectdFlag(Drawable selectFlag) {
		// The flag view is inserted even for null, so the flag then ends up GONE rather than
		// absent.
		if (mSelectFlagView == null) {
			insertSelectFlagView();
		}
		if (selectFlag == null) {
			mSelectFlagView.setVisibility(GONE);
			return;
		}

			mSelectFlagView.setImageDrawable(selectFlag);
			if (mSelectFlagView.getVisibility() != VISIBLE) {
				mSelectFlagView.setVisibility(VISIBLE);
			}
	}

	public void setSubMenuIcon(boolean isVisible) {
		if (mSubMenuIconView == null) {
			insertSubMenuIconView();
		}
		if (isVisible) {
			mSubMenuIconView.setVisibility(VISIBLE);
		} else {
			mSubMenuIconView.setVisibility(GONE);
		}
	}

	private void insertIconView() {
		LayoutInflater inflater = mItemData.getLayoutInflater();
		mIconView = (ImageView) inflater.inflate(
				R.layout.common_list_menu_item_icon, this, false);
		// Index 0 puts the icon before the title, while the sub-menu indicator and selection flag
		// are appended after it.
		addView(mIconView, 0);
	}
	
	private void insertSubMenuIconView() {
        LayoutInflater inflater = mItemData.getLayoutInflater();
        mSubMenuIconView = (ImageView) inflater.inflate(
                R.layout.common_list_submenu_item_icon, this, false);
        addView(mSubMenuIconView);
    }
	
	private void insertSelectFlagView() {
		LayoutInflater inflater = mItemData.getLayoutInflater();
		mSelectFlagView = (ImageView) inflater.inflate(
				R.layout.common_list_menu_item_selected_flag, this, false);
		addView(mSelectFlagView);
	}
}
