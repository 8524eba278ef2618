/*
 * Adds a per-row shortcut bar to the base list, shown on at most one selected row at a time. A
 * click on an enabled row selects it, or clears the selection if that row was already selected.
 * The adapter is then told to redraw, and binding shows the bar only on the selected row, filled
 * from three configured slots of text, image and click listener. Each row holder carries the whole
 * row layout in slot 1, the container for a caller-supplied layout in slot 2, the shortcut bar in
 * slot 3 and the inflated custom view cached in slot 15. Row content, enabled state, disabled-row
 * views and context menus come from a ShortCutProcessor that defaults to a no-op instance.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.ShortCutItemLayout;

/**
 * 支持快捷操作的可定制列表框；可点击子项显示快捷操作菜单
 */
public class ShortCutListView extends BaseListView {
    
    private int mCustomListItemViewResId;
    
    /**
     * Never null: setShortCutProcessor puts in a default instance when given null.
     */
    private ShortCutProcessor mShortCutProcessor = new ShortCutProcessor();
    
    /**
     * Three slots, indices 0 to 2, for the first, second and third shortcut. Null text, a zero
     * image id or a null listener leaves that part of the bar untouched.
     */
    private CharSequence[] mShortCutItemsText = new CharSequence[3];
    
    private int[] mShortCutsImageResId = new int[]{0, 0, 0};

	private View.OnClickListener[] mShortCutsOnClickListener = new View.OnClickListener[3];
	
	// -1 表示没有选中项
	private int mSelectedListItemPosition = -1;
    
    public ShortCutListView(Context context) {

        this(context,null);
    }

    public ShortCutListView(Context context, AttributeSet attrs) {
        
        super(context, attrs);
    }

    public ShortCutListView(Context context, AttributeSet attrs, int defStyle) {
        
        super(context, attrs, defStyle);
    }
    
    /**
     * {@inheritDoc}
    **/
    
	@Override
	protected void initialize() {
		super.initialize();
		setlistItemViewId(33685537);
		setViewsId(new int[]{33816688, 33816689, 33816690});
	}
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        
        setListItemProcessor(new ListItemProcessor() {
            
            @Override
			protected void onListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A disabled row leaves the selection as it is, yet the adapter is still refreshed
				// and the processor still gets the click. E.g. with row 2 selected, clicking 2
				// gives -1 and clicking 4 gives 4.
				if (isEnabled(position))
				{
					if (mSelectedListItemPosition == position)
	                {
	                    mSelectedListItemPosition = -1;
	                }
	                else
	                {
	                    mSelectedListItemPosition = position;
	                }
				}
				
				// Assumes the adapter is a BaseAdapter. Notifying a change rebinds every visible row, so
				// the old row hides its menu and the new one shows it.
				BaseAdapter setOfListSAdapter =  (BaseAdapter) ShortCutListView.this.getAdapter();
				setOfListSAdapter.notifyDataSetChanged();
				mShortCutProcessor.onListItemClick(parent, view, position, id);
            }
            
            @Override
			protected void onCreateItemView(int position, View itemView, ViewGroup parent) {
            	
            	ListItemViewHolder holder = getViewHolder(itemView);
        		ViewGroup totalLayout = (ViewGroup) holder.view1;
        		ViewGroup customItem = (ViewGroup) holder.view2;
        		ViewGroup shortCutItem = (ViewGroup) holder.view3;
            	View customView = holder.view15;
            	
            	//1、以下代码起到初始化视图的作用（创建和绑定）
		    	if (null == customView) {
		    		
		    		// Inflated into the slot-2 container once per holder and cached in slot 15, so
		    		// recycled rows keep their custom view.
		    		customView = LayoutUtils.setLayout(mContext, customItem, mCustomListItemViewResId);
		    		
		    		holder.view15 = customView;
		    	}
		    	
            	//2、用户自定义控件
            	try
                {
                    // An exception from the caller's code is logged and swallowed, so the bar's
                    // visibility is still set for this row.
                    mShortCutProcessor.onCreateItemView(position, totalLayout, customView, shortCutItem, parent);
                }
                catch (Exception ex)
                {
                    LogUtil.d("ShortCutListView","ex" +ex);
                }
            	
                //3、显示和隐藏快捷操作菜单
                if (mSelectedListItemPosition == position && 
                		mSelectedListItemPosition >= 0)
                {
                	// The >= 0 test stops a position of -1 from matching the cleared selection.
                	// The slot-3 view must be a ShortCutItemLayout for the cast below.
                	shortCutItem.setVisibility(View.VISIBLE);
                	setShortCutItemsPropertys((ShortCutItemLayout)shortCutItem);
                }
                else
                {
                	// Every other row hides the bar with GONE, which also hides it on a recycled
                	// row that showed it before.
                	shortCutItem.setVisibility(View.GONE);
                }
            }

            @Override
			protected View onCreateDisableItemView(int position, View view,
					ViewGroup parent) {
            	
				return mShortCutProcessor.onCreateDisableItemView(position, view, parent);
    		}
            
            @Override
            protected boolean isEnabled(int position) {
            	
            	return mShortCutProcessor.isEnabled(position);
            }
            
            @Override
    		protected void onCreateContextMenu(ContextMenu menu, View v,
    				ContextMenu.ContextMenuInfo menuInfo) {
            	
            	// Long presses are passed straight to the processor; unlike the multi-choice list,
            	// the selection is not changed here.
            	mShortCutProcessor.onCreateContextMenu(menu, v, menuInfo);
            }
        });
    }
    
    public final void setListItemViewResid(
    		int listItemViewResId) {
    	
        // Read only when a holder has no cached custom view yet, so a later change affects only
        // rows inflated afterwards.
        mCustomListItemViewResId = listItemViewResId;
    }
    
    public final void setShortCutProcessor(ShortCutProcessor shortCutProcessor)
    {
        mShortCutProcessor = shortCutProcessor;
        if (null == mShortCutProcessor)
        {
        	mShortCutProcessor = new ShortCutProcessor();
        }
    }
    
    public final void setFirstShortCutItemProperty(CharSequence strText, 
    					int imageResId, View.OnClickListener onClickListener) {
    	
    	// Only stored here; the bar picks it up the next time the selected row is bound.
    	mShortCutItemsText[0] = strText;
    	mShortCutsImageResId[0] = imageResId;
        mShortCutsOnClickListener[0] = onClickListener;
    }
    
    public final void setSecondShortCutItemProperty(CharSequence strText, 
    		int imageResId, View.OnClickListener onClickListener) {
    	
    	mShortCutItemsText[1] = strText;
    	mShortCutsImageResId[1] = imageResId;
		mShortCutsOnClickListener[1] = onClickListener;
    }
    
    public final void setThirdShortCutItemProperty(CharSequence strText, 
    		int imageResId, View.OnClickListener onClickListener) {
    	
    	mShortCutItemsText[2] = strText;
    	mShortCutsImageResId[2] = imageResId;
        mShortCutsOnClickListener[2] = onClickListener;
    }
    
    /**
     * 设置快捷操作栏属性
     * @param shortCutView 快捷操作栏视图
     * @return void
     */
    private final void setShortCutItemsPropertys(ShortCutItemLayout shortCutView) {

    	//设置文字提示
        if (mShortCutItemsText[0] != null)
        {
        	// Applied on each bind of the selected row. Slots left empty keep whatever the bar
        	// already shows.
        	shortCutView.setFirstItemText(mShortCutItemsText[0]);
        }

        if (mShortCutItemsText[1] != null)
        {
            shortCutView.setSecondItemText(mShortCutItemsText[1]);
        }

        if (mShortCutItemsText[2] != null)
        {
            shortCutView.setThirdItemText(mShortCutItemsText[2]);
        }
        
        //设置图片
        if (mShortCutsImageResId[0] > 0)
        {
            // Only positive ids are applied, so the default 0 leaves the bar's image as it is.
            shortCutView.setFirstItemTmage(mShortCutsImageResId[0]);
        }
        if (mShortCutsImageResId[1] > 0)
        {
            shortCutView.setSecondItemTmage(mShortCutsImageResId[1]);
        }
        if (mShortCutsImageResId[2] > 0)
        {
            shortCutView.setThirdItemTmage(mShortCutsImageResId[2]);
        }
        
        //绑定OnClick
        if (mShortCutsOnClickListener[0] != null)
        {
            shortCutView.setFirstItemOnClickListener(mShortCutsOnClickListener[0]);
        }
        
        if (mShortCutsOnClickListener[1] != null)
        {
            shortCutView.setSecondItemOnClickListener(mShortCutsOnClickListener[1]);
        }
        
        if (mShortCutsOnClickListener[2] != null)
        {
            shortCutView.setThirdItemOnClickListener(mShortCutsOnClickListener[2]);
        }
    }
    
    //==================================================================

    /**
     * 列表子项的用户处理回调，供使用者定制列表项的显示和响应
     */
    public static class ShortCutProcessor
    {
        /**
         * @param position
         * @param totalView
         * @param customView
         * @param shortCutView
         * @param parent
         * @return void
         */
        protected void onCreateItemView(int position, View totalView, View customView, View shortCutView, ViewGroup parent)
        {
            
        }
        
        /**
         * 
         * @param position
         * @param convertView
         * @param parent
         * @return View 返回不可用行对象
         */
        protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent)
        {
            
            // The default returns null, which is handed back unchanged to the base list for
            // disabled rows.
            return null;
        }
        
        /**
         * @param parent
         * @param view
         * @param position
         * @param id
         * @return void
         */
        protected void onListItemClick(AdapterView<?> parent, View view,
                int position, long id)
        {
            
        }

        /**
         * 判断是否可以点击列表项
         * @param position
         * @return boolean
         */
        protected boolean isEnabled(int position) {
			// The default lets every row be selected.
			return true;
        	
        }
        
        /**
         * @param menu
         * @param v
         * @param menuInfo
         * @return void
         */
        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        }
    }
}
