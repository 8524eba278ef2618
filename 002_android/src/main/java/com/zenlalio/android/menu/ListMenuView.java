/*
 * Shows a list of menu items as a popup menu whose background draws an arrow, and opens a
 * second-level dialog for items that carry a submenu. `initialize` must run first: it installs a
 * `MenuAdapter` over the given list and picks the background and padding for the arrow
 * orientation. `getListWidthAndHeight` then uses the adapter to measure rows so the caller can
 * size the popup. A row click goes through `onItemClick` into `invokeItem`, which runs the item,
 * notifies the `OnMenuItemClickListener` and, when there is a submenu, builds an `AlertDialog`
 * from the submenu's visible items fetched via `MenuUtils`. `mSubMenuItemArray` and
 * `mSubMenuItemChecked` are shared between `invokeItem` and the dialog callbacks it creates.
 */
package com.zenlalio.android.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.SubMenuBuilder;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.Environment;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.util.ArrayList;

/**
 * 
 * @hide
 */
public class ListMenuView extends ListView implements AdapterView.OnItemClickListener{
	
	protected static final String TAG = "ListMenuView";
	private Context mContext;
	
	private LayoutInflater mLayoutInflater;
	
	//主菜单的点击监听
	private OnMenuItemClickListener mMenuItemClickListener;
	
	//二级菜单
	private AlertDialog mSubMenuDialog;
	
	//主菜单列表
	private ArrayList<MenuItemImpl> mMenuItemArray;
	
	//二级菜单
	private ArrayList<MenuItemImpl> mSubMenuItemArray;
	
	/**
	 * Index into `mSubMenuItemArray` of the checked submenu row, or -1 for none. It is reset each
	 * time a submenu dialog opens and is updated by single-choice taps; the positive button
	 * ignores any value outside the list range.
	 */
	private int mSubMenuItemChecked = -1;
	
	private Resources mResources;
	
	/**
	 * Read by the adapter's `getView` and by `invokeItem`; only changed through `setMenuShowIcon`.
	 */
	private boolean mShowIcon = false;
	
	/**
	 * Horizontal padding stays at 2 px on each side, while top and bottom padding follow the arrow
	 * orientation to leave room for the arrow.
	 */
	private final int mPaddingLeft = 2;
	private final int mPaddingRight = 2;
	private int mPaddingTop = 0;
	private int mPaddingButtom = 0;
	
	/**
	 * Kept as a float so `getListWidthAndHeight` can add the 0.7 fraction of a row to it.
	 */
	private float mMaxItemShow = 0;
	private int mArrowHeight = 0;
	
	private MenuHelper.ArrowOrientation mArrowOrientation;
	
	public ListMenuView(Context context) {
		this(context, null);
	}

	public ListMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Caches the resources and the inflater that the adapter's `getView` relies on. It also
	 * registers this view as its own item click listener, so row taps reach `onItemClick`.
	 */
	private void init(Context context){
		
		mContext = context;
		mResources = mContext.getResources();
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		setSelector(34078973);
		setItemsCanFocus(true);
		setDivider(mResources.getDrawable(34078917));
		
		setOnItemClickListener(this);
		
		mMaxItemShow = mResources.getInteger(34275355);
		mArrowHeight = mResources.getDimensionPixelOffset(34144330);
		
	}
	
	/**
	 * 初始化，必须首先执行
	 * @param menuArray 主菜单列表
	 */
	public void initialize(ArrayList<MenuItemImpl> menuArray, MenuHelper.ArrowOrientation arrowOrientation){
		
		// A null or empty list returns before anything changes, so neither the adapter nor the
		// arrow orientation is applied on that call.
		if(null == menuArray || menuArray.isEmpty()) {
			LogUtil.d(TAG, "ListMenuView.initialize() return because menuarray is empty");
			return ;
		}
		
		// `ArrayList.equals` compares elements in order, so passing a new list with the same items
		// skips the adapter update.
		if(mMenuItemArray == null || !menuArray.equals(mMenuItemArray)) {
			mMenuItemArray = menuArray;
			
			// The cast expects that any adapter already set is a `MenuAdapter`. The first call
			// creates one; later calls swap the list in and notify the list view.
			MenuAdapter adapter = (MenuAdapter)getAdapter();
			if(adapter == null){
				setAdapter(new MenuAdapter(mMenuItemArray));
			}else {
				adapter.setMenuItemArray(mMenuItemArray);
			}
		}
		
		// Background and padding are recomputed only when the orientation changes. A "Down" arrow
		// puts the arrow height into the bottom padding and an "Up" arrow puts it into the top
		// padding; for example, with an arrow height of 12, `Left_Up` gives padding (2, 12, 2, 0).
		if(mArrowOrientation == null ||  mArrowOrientation != arrowOrientation) {
			mArrowOrientation = arrowOrientation;
			// The default matches the `Right_Up` drawable, so an unmatched orientation keeps that
			// background and leaves the padding as it was last set.
			int drawableId = 34078922;
			
			switch(arrowOrientation){
				case Left_Down:
					drawableId = 34078918;
					mPaddingTop = 0;
					mPaddingButtom = mArrowHeight;
					break;
					
				case Left_Up:
					drawableId = 34078919;
					mPaddingTop = mArrowHeight;
					mPaddingButtom = 0;
					break;
					
				case Center_Down:
					drawableId = 34078914;
					mPaddingTop = 0;
					mPaddingButtom = mArrowHeight;
					break;
					
				case Center_Up:
					drawableId = 34078915;
					mPaddingTop = mArrowHeight;
					mPaddingButtom = 0;
					break;
					
				case Right_Down:
					drawableId = 34078921;
					mPaddingTop = 0;
					mPaddingButtom = mArrowHeight;
					break;
					
				case Right_Up:
					drawableId = 34078922;
					mPaddingTop = mArrowHeight;
					mPaddingButtom = 0;
					break;
					
				case None:
				case None_Center:
				case None_Down:
				case None_Up:
					drawableId = 34078923;
					mPaddingTop = 0;
					mPaddingButtom = 0;
					break;
					
				default :
					LogUtil.d(TAG, "mArrowOrientation is not a usefull value");
					break;
			}
			
			Drawable background = mResources.getDrawable(drawableId);
			setBackground(background);
			setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingButtom);
		}
	}
	
	/**
	 * 获取当前列出所有主菜单的宽度和高度，高度最多为单项高度乘以(最大可见项数 + 0.7)
	 * @return 返回整体的宽度和高度，数组中下标为0为宽度，1为高度
	 */
	public int[] getListWidthAndHeight(){
	
		// If no adapter is set, both values stay 0 and the list is measured with an exact width of
		// zero.
		int widthspec = 0;
		int heightspec = 0;
		
		// `getItemMaxWidth` returns the widest row measured without constraints, and
		// `getItemMaxHeight` returns the height of row 0 at that width. That height is then used
		// as the height of a single row. `initialize` only installs non-empty lists, so row 0
		// exists.
		MenuAdapter adapter = (MenuAdapter)getAdapter();
		if(null != adapter) {
			widthspec = adapter.getItemMaxWidth();
			heightspec = adapter.getItemMaxHeight(widthspec);
		}

		final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthspec, MeasureSpec.EXACTLY);
		// The height may use at most the screen height minus the status bar.
		final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(Environment.getScreenHeight(mContext) - Environment.getStatusBarHeight(mContext), MeasureSpec.AT_MOST);
		measure(widthMeasureSpec, heightMeasureSpec);
		
		int width = this.getMeasuredWidth() + this.getListPaddingLeft() + this.getListPaddingRight();
		int height = this.getMeasuredHeight();
		
		// For example, with a row height of 60 and `mMaxItemShow` of 5, the cap is 60 × 5.7 = 342.
		// A list measured at 500 is cut to 342, so part of the next row stays visible.
		float maxHeight = heightspec * (mMaxItemShow + 0.7f);
		
		if(height > maxHeight){
			height = (int)maxHeight;
		}
		
		int retvalue[] = new int[2];
		retvalue[0] = width;
		retvalue[1] = height;
		
		return retvalue;
	}
	
	/**
	 * 设置主菜单点击监听
	 * @param listener 自定义监听
	 */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
		mMenuItemClickListener = listener;
	}
	
	/**
	 * 主菜单或子菜单点击，有子菜单时弹出二级菜单对话框
	 * @param menuItem 主菜单或菜单的menuItem，
	 * @return 正常情况下都应该返回true，如果返回false，可能是菜单的点击动作没有执行
	 */
	public boolean invokeItem(final MenuItemImpl menuItem){

		// The item is invoked before anything else, and the listener then receives it with a null
		// subitem. Items that open a submenu therefore still report the main click first.
		boolean bRetvalue = menuItem.invoke();
		
		if(null != mMenuItemClickListener){
			mMenuItemClickListener.onMenuItemClick(menuItem, null);
		}
		
		if (menuItem.hasSubMenu()) {
			
			CharSequence dialogTitle = menuItem.getTitle();
			SubMenuBuilder subMenu = (SubMenuBuilder)menuItem.getSubMenu();
			// The list comes from reflection and is null if that fails. In that case no dialog is
			// shown and the result of `invoke` is still returned.
			mSubMenuItemArray = MenuUtils.getSubMenuVisibleItems(subMenu);
			
			if(null == mSubMenuItemArray || mSubMenuItemArray.isEmpty()) {
				LogUtil.d(TAG, "get sub menu visible item return null");
				return bRetvalue;
			}
			
			// If any visible subitem is checkable, the whole dialog becomes single-choice, and the
			// last checked checkable row becomes the preselected one. For example, A (checkable,
			// checked), B, C (checkable) gives single-choice mode with row 0 checked.
			boolean subMenuSingleChoiceMode = false;
			int subMenuItemCnt = mSubMenuItemArray.size();
			mSubMenuItemChecked = -1;
			
			ArrayList<CharSequence> dialogItem = new ArrayList<CharSequence>();
			for(int i = 0; i < subMenuItemCnt; i++){
				MenuItemImpl item = mSubMenuItemArray.get(i);
				
				dialogItem.add(item.getTitle());
				
				if(item.isCheckable()) {
					subMenuSingleChoiceMode = true;
					if(item.isChecked()) {
						mSubMenuItemChecked = i;
					}
				}
			}

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(dialogTitle);
			
            if(subMenuSingleChoiceMode) {
    			
                // Each row's enabled state follows its submenu item, and overriding `isEnabled`
                // keeps disabled rows from being chosen.
                final ListAdapter adapter = new ArrayAdapter<CharSequence>(
                    		mContext,
                    		33685575,
                    		0, dialogItem) {
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            view.setEnabled(isEnabled(position));
                            return view;
                        }
                        
                        public boolean isEnabled(int position) {
                            final MenuItemImpl item = mSubMenuItemArray.get(position);
                            return item.isEnabled();
                        }
                };

                // In single-choice mode a tap invokes the subitem at once and records its index,
                // but does not notify the listener. The listener only hears about it from the
                // positive button.
                builder.setSingleChoiceItems( adapter,
                		mSubMenuItemChecked, 
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                final MenuItemImpl subMenuItem = mSubMenuItemArray.get(which);
                                subMenuItem.invoke();
                                
                                mSubMenuItemChecked = which;

                            }
                        });
                
                // Reports the main item together with the last recorded subitem. The range check
                // skips the callback when nothing was chosen (-1).
                builder.setPositiveButton(34209794, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichBtn) {
                    	
                    	// 未选中任何子菜单项时不回调
                    	if(mSubMenuItemChecked < 0 || mSubMenuItemChecked >= mSubMenuItemArray.size()) {
                    		return;
                    	}
                    	
                    	final MenuItemImpl subMenuItem = mSubMenuItemArray.get(mSubMenuItemChecked);
                    	
                    	if(null != mMenuItemClickListener){
    						mMenuItemClickListener.onMenuItemClick(menuItem, subMenuItem);
    					}
                    }
                });
                
                // A null listener means this button only closes the dialog without any callback.
                builder.setNegativeButton(34209795, null);
                
			}else {
			
				// In plain list mode each tap both invokes the subitem and notifies the listener
				// straight away.
				final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				final MenuItemImpl subMenuItem = mSubMenuItemArray.get(which);
	    				subMenuItem.invoke();

	    				if(null != mMenuItemClickListener){
	    					mMenuItemClickListener.onMenuItemClick(menuItem, subMenuItem);
	    				}
	    			}
	    			
				};

				final ListAdapter adapter = new ArrayAdapter<CharSequence>(
									mContext,
									33685571,
									0, dialogItem) {
				    	public View getView(int position, View convertView, ViewGroup parent) {
				            View view = super.getView(position, convertView, parent);
				            view.setEnabled(isEnabled(position));
				            return view;
				        }
				        
				        public boolean isEnabled(int position) {
				            final MenuItemImpl item = mSubMenuItemArray.get(position);
				            return item.isEnabled();
				        }
				    };
			    
				builder.setAdapter(adapter, listener);
			}
			
			// The main item's icon appears in the dialog title only when icons are enabled.
			if(mShowIcon) {
				//设置主菜单的图标
				builder.setIcon(menuItem.getIcon());
			}
			
			mSubMenuDialog = builder.show();
			// Clearing the reference on dismiss keeps `dismissSubMenuDialog` from acting on a
			// dialog that is already closed.
			mSubMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface dialog) {
					mSubMenuDialog = null;
				}
				
			});
	    }
		
		// The return value reflects only the main item's `invoke`, whether or not a dialog was
		// shown.
		return bRetvalue;
	}
	
	/**
	 * 取消二级菜单
	 */
	public void dismissSubMenuDialog(){
		if(null != mSubMenuDialog){
			mSubMenuDialog.dismiss();
		}
	}

	/**
	 * Holds the caller's list by reference and builds one row view per item; `getItemMaxWidth` and
	 * `getItemMaxHeight` measure those rows outside any parent for sizing.
	 */
	private class MenuAdapter extends BaseAdapter {
		
		ArrayList<MenuItemImpl> visibleItems = null;
		
		public MenuAdapter(ArrayList<MenuItemImpl> menuItemArray){
			this.visibleItems = menuItemArray;
		}
		
		public void setMenuItemArray(ArrayList<MenuItemImpl> menuItemArray) {
			this.visibleItems = menuItemArray;
			notifyDataSetChanged();
		}
		
		/**
		 * 菜单项是否可用
		 * @param position 传入的菜单项目索引
		 */
		public boolean isEnabled(int position) {
			final MenuItemImpl menuItem = getItem(position);
			return menuItem.isEnabled();
		}

		@Override
		public int getCount() {
			return visibleItems.size();
		}

		@Override
		public MenuItemImpl getItem(int position) {
			return visibleItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Rows inflated with a null parent have no layout params, so measured rows get the same
		 * match-parent / wrap-content params a list row would use.
		 */
		private final ViewGroup.LayoutParams sLayoutParam = new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT);
		
		/**
		 * 获取当前菜单中item最大的宽度
		 * @return item最大的宽度
		 */
		public int getItemMaxWidth() {
			int maxWidth = 0;
			View itemView = null;
			int itemType = 0;
			final int widthMeasureSpec =
            	MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			final int heightMeasureSpec =
	            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			
			// Each row is measured unconstrained so it reports its natural width. The view is
			// reused while the view type stays the same, which with `BaseAdapter`'s default single
			// type means one view is rebound for every row.
			for(int i = 0; i < getCount(); i++) {
				final int positionType = getItemViewType(i);
				if(positionType != itemType) {
					itemType = positionType;
					itemView = null;
				}
				
				itemView = getView(i, itemView, null);
				
				if(itemView.getLayoutParams() == null) {
					itemView.setLayoutParams(sLayoutParam);
				}
				
				itemView.measure(widthMeasureSpec, heightMeasureSpec);
                final int itemWidth = itemView.getMeasuredWidth();
                maxWidth = Math.max(maxWidth, itemWidth);
			}
			
			return maxWidth;
		}
		
		public int getItemMaxHeight(int width) {
			final int widthMeasureSpec =
            	MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			final int heightMeasureSpec =
	            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			
			// Only row 0 is measured; every row is assumed to share its height.
			View itemView = getView(0, null, null);

            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            
			return itemView.getMeasuredHeight();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MenuItemImpl menuItem = getItem(position);
			
			if(null == menuItem) {
				LogUtil.d(TAG, "MenuAdapter.getView return null, because menuItem is null");
				return null;
			}
			
			View itemView = null;
			if (convertView != null) {
				itemView = convertView;
			} else {
				// Inflated with a null parent; the three views looked up below must exist in this
				// layout.
				itemView = mLayoutInflater.inflate(33685547, null);
			}
			
		    final ImageView icon = (ImageView) itemView.findViewById(33816610);
	        final TextView title = (TextView) itemView.findViewById(33816589);
	        final ImageView flag = (ImageView) itemView.findViewById(33816726);
	        
	        // The icon is hidden when icons are off or the item has no drawable, so no empty space
	        // is reserved for it.
	        if(mShowIcon) {
	        	Drawable iconDrawable = menuItem.getIcon();
	        	icon.setImageDrawable(iconDrawable);
	         
	        	if(iconDrawable != null){
	        		icon.setVisibility(View.VISIBLE);
	        	}else{
	        		icon.setVisibility(View.GONE);
	        	}
	        }else {
	        	icon.setVisibility(View.GONE);
	        }

	        CharSequence titleString = menuItem.getTitle();
	        title.setText(titleString);

	        itemView.setEnabled(menuItem.isEnabled());

	        // The flag shows only on rows that open a submenu dialog when clicked.
	        if (menuItem.hasSubMenu()) {

	        	flag.setVisibility(View.VISIBLE);
	        } else {
	        	flag.setVisibility(View.GONE);
	        }
			
			return itemView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		// Null or disabled items are dropped here before `invokeItem` can run them or show a
		// dialog.
		final MenuItemImpl menuItem = (MenuItemImpl)this.getAdapter().getItem(position);
		if(null == menuItem || !menuItem.isEnabled()) {
			LogUtil.d(TAG, "ListMenuView.onItemClick() return because menuItem is null or is disabled");
			return ;
		}
		
		invokeItem(menuItem);
	}

	@Override
	protected void onDetachedFromWindow() {
		
		this.setChildrenDrawingCacheEnabled(false);
		
		super.onDetachedFromWindow();
	}
	
	/**
	 * `subMenuItem` is null for a main-item click and is set when a submenu choice is reported,
	 * together with its parent item.
	 */
	public interface OnMenuItemClickListener {
		public void onMenuItemClick(MenuItem menuItem, MenuItem subMenuItem);
	}
	
	/**
	 * 设置选中位置
	 */
	public void setMenuSelectedPosition(int selectedPosition){
		// Thin wrappers over `ListView` selection, using positions in the main item list.
		setSelection(selectedPosition);
	}
	
	/**
	 * 获取选中位置
	 */
	public int getMenuSelectedPosition(){
		return getSelectedItemPosition();
	}
	
	/**
	 * 设置是否显示图标
	 * @param bShow 是否显示
	 */
	public void setMenuShowIcon(boolean bShow){
		// Takes effect the next time rows are bound or a submenu dialog is built.
		mShowIcon = bShow;
	}
}
