/*
 * Turns the base list into a multi-select list: each row gets a check box in holder slot 1 and a
 * caller-supplied layout, inflated once into slot 2's container and cached in slot 15. Check state
 * lives in mCheckStates, keyed by row position, and is mirrored by imageViewListState for the box
 * image. beforeRefresh rebuilds both for mCount rows and seeds them from check-all or the initial
 * row list, and each row bind then paints its box from that state. Clicks and long presses flip
 * one row through setSelectedCheckBox, while checkAll and cancelAll change every row but repaint
 * only the visible ones. Row events go on to a MultiListItemProcessor, and changes are reported to
 * an optional listener.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.view.CooldroidCheckedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List带多选择的可定制布局界面
 * <p>
 * 使用方法：
 * <P>
 * 1、通过setListItemViewResid()方法设置自定义ItemView的布局；<BR>
 * 2、如果需要该类实例被点击后产生一些动作，则需要调用方法setMultiListItemProcessor 来设置监听器。<BR>
 * 3、通过checkAll()、cancelAll()、isCheckAllItems()、isCancelAllItems()方法分别来实现全选、清除、返回是否全选和全部清除状态<BR>
 * 4、通过getCheckedItems() 方法返回选中item的行号列表<BR>
 * 5、通过setInitCheckedItems()，提供初始选择状态 <br>
**/
public class MultipleChoiceListView extends BaseListView {
	
    /**
     * Never null: it starts as a default no-op instance, and setMultiListItemProcessor puts in a
     * fresh default when given null, so the code below calls it without checks.
     */
    private MultiListItemProcessor mMultiListItemProcessor= new MultiListItemProcessor();
    
    /**
     * Holds the checked flag per row position. It is created or cleared in initialize and refilled
     * for rows 0 to mCount-1 on every beforeRefresh.
     */
    private SparseBooleanArray mCheckStates;
    
    /**
     * Layout resource inflated into a row's custom container, read only when that row's custom
     * view is first inflated.
     */
    private int mListItemViewResid;
    
    /**
     * Optional listener, told after each toggle, checkAll, cancelAll and refresh. When it is null,
     * nothing is notified.
     */
    OnMultiChoiceListCheckedStateChanged mChoiceStateChangeListener;
    
    private boolean mCancelAllItems = false;
    
    /**
     * Stays true after checkAll until setCheckAllItems(false) or cancelAll, so every later refresh
     * checks every row again.
     */
    private boolean mCheckAllItems = false;
    
    /**
     * Row positions to check on refresh while check-all is off. cancelAll sets this to null.
     */
    private List<Integer> mInitcheckedItems;
    
    /**
     * Both lists are indexed by row position and sized to mCount in beforeRefresh. imageViewList
     * keeps the box last bound for each enabled row; imageViewListState records whether that box
     * shows the checked image. checkAll and cancelAll read the state list to skip rows already in
     * the target state.
     */
    private List<CooldroidCheckedImageView> imageViewList = new ArrayList<CooldroidCheckedImageView>();
    private List<Boolean> imageViewListState = new ArrayList<Boolean>();
    
    public MultipleChoiceListView(Context context)
    {
        this(context,null);
    }
    
    public MultipleChoiceListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MultipleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * {@inheritDoc} 
    **/
    
    @Override
	protected void initialize() {
		super.initialize();
		setFocusable(true);
		setlistItemViewId(33685536);
		// The first id given to setViewsId is the same id that checkAll and cancelAll pass to
		// findViewById to reach a row's check box.
		setViewsId(new int[]{33816686, 33816687});
        // Reuses the map if one exists and otherwise creates it; either way it ends up empty.
        if (mCheckStates != null)
        {
            mCheckStates.clear();
        }
        else
        {
            mCheckStates = new SparseBooleanArray();
        }
	}
	
	/**
	 * 设置多选择ItemView事件监听处理器
	 * @return void
	 */
    public final void setMultiListItemProcessor(MultiListItemProcessor multiListItemProcessor)
    {
        this.mMultiListItemProcessor = multiListItemProcessor;
        if (null == this.mMultiListItemProcessor)
        {
            this.mMultiListItemProcessor = new MultiListItemProcessor();
        }
    }
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The item processor is installed each time the view is attached. It routes the base
		// list's row callbacks through this view's check-state handling and then on to
		// mMultiListItemProcessor.
		setListItemProcessor(new ListItemProcessor(){
			
		    @Override
			protected void onListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		    	
		    	// Takes the check box from slot 1 and the caller's view from slot 15 of the
		    	// clicked row's holder.
		    	ListItemViewHolder holder = getViewHolder(view);
				View multiView = holder.view15;
				CooldroidCheckedImageView selectedCheckBox = (CooldroidCheckedImageView) holder.view1;
				
            	//2、改变Item的Check状态
            	if (mMultiListItemProcessor.toggleCheckOnItemClick(position))
            	{
            		// Runs only when the processor allows toggling. The state is flipped first and
            		// then read back, so an unchecked row 2 reports onCheckedChange(true, ..., 2).
            		setSelectedCheckBox(selectedCheckBox, position);
            		mMultiListItemProcessor.onCheckedChange(mCheckStates.get(position), multiView, position);
					
            	}
            	
            	//3、触发Item点击事件
            	mMultiListItemProcessor.onListItemClick(selectedCheckBox, multiView, position);
            	
		    }
		    
		    // Binds one row: inflates the custom layout the first time a holder is seen, paints
		    // the box from mCheckStates, records the box for enabled rows, and then calls the
		    // caller's onCreateItemView with the row's checked flag.
		    @Override
			protected void onCreateItemView(int position, View itemView, ViewGroup parent) {
				
		    	//当视图列表没有数据时，返回
		    	if (position == -1) {
		    		
		    		return;
		    	}
		    	
		    	ListItemViewHolder holder = getViewHolder(itemView);
		    	ViewGroup customItem = (ViewGroup) holder.view2;
		    	View multiView = holder.view15;
		    	
		    	//1、以下代码起到初始化视图的作用（创建和绑定）
		    	if (null == multiView) {
		    		
		    		// Inflated into the slot-2 container and cached in slot 15, so a recycled row
		    		// reuses its custom view instead of inflating again.
		    		multiView = LayoutUtils.setLayout(mContext, customItem, mListItemViewResid);
		    		holder.view15 = multiView;
		    	}
				CooldroidCheckedImageView selectedCheckBox = (CooldroidCheckedImageView) holder.view1;
				// A position with no entry in mCheckStates reads as false.
				selectedCheckBox.setChecked(mCheckStates.get(position));
				
				// The size check skips rows bound before beforeRefresh has grown the lists to
				// mCount. Disabled rows are never recorded.
				if(isEnabled(position) && imageViewList.size() > position) {
	            	
					imageViewList.set(position, selectedCheckBox);
	            	imageViewListState.set(position,mCheckStates.get(position));
				}
				
				//2、默认初始化checkbox所处状态,并绑定到默认状态
            	MultipleChoiceListView.this.initView(itemView, position);
		    	
            	//3、用户自定义Item视图
				mMultiListItemProcessor.onCreateItemView(mCheckStates.get(position), position, multiView, parent);
			}

        	@Override
        	protected boolean isEnabled(int position) {
        		
        		// Delegates to the processor, whose default treats every row as enabled.
        		return mMultiListItemProcessor.isEnabled(position);
        	}
        	
            // The before and after hooks only look up the row's box and custom view and forward
            // them; they change no check state themselves.
            @Override
			protected void beforeListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				ListItemViewHolder holder = getViewHolder(view);
				View multiView = holder.view15;
				CooldroidCheckedImageView selectedCheckBox = (CooldroidCheckedImageView) holder.view1;
				
	            //1、触发Item点击事件
	            mMultiListItemProcessor.beforeListItemClick(selectedCheckBox, multiView, position);
            }
            
            @Override
			protected void afterListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				ListItemViewHolder holder = getViewHolder(view);
				View multiView = holder.view15;
				CooldroidCheckedImageView selectedCheckBox = (CooldroidCheckedImageView) holder.view1;
				
	            //1、触发Item点击事件
	            mMultiListItemProcessor.afterListItemClick(selectedCheckBox, multiView, position);
            }
            
            @Override
			protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {

            	return mMultiListItemProcessor.onCreateDisableItemView(position, view, parent);
            }
            
    		@Override
    		protected void onCreateContextMenu(ContextMenu menu, View v,
    				ContextMenu.ContextMenuInfo menuInfo) {
    			
    			// A long press on an enabled row flips it just like a click, but without asking
    			// toggleCheckOnItemClick. The caller's context-menu hook runs afterwards in every
    			// case, including when menuInfo is null or the row is disabled.
    			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    			
    			if (info != null) {
    				
    				int position = info.position;
    				//只处理可点击项
    				if (isEnabled(position)) {
    					
    					//1、从长按视图获取相应参数
    					View itemView = info.targetView;
    					
    					ListItemViewHolder holder = getViewHolder(itemView);
    					View multiView = holder.view15;
    					CooldroidCheckedImageView selectedCheckBox = (CooldroidCheckedImageView) holder.view1;
    					
	    	    		//2、改变Item的Check状态
	    	    		setSelectedCheckBox(selectedCheckBox, position);
	    	    		
	    	    		//3、触发Item选中状态改变事件
                		mMultiListItemProcessor.onCheckedChange(mCheckStates.get(position), multiView, position);
                		
                	}
    			}
    			
    			//处理其他长按事件
    			mMultiListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
    		}
		});
	}
    
    /**
     * {@inheritDoc} 
    **/
	
	@Override
	protected void afterRefresh() {
        
	    // The listener learns of the refreshed state before the base class runs its own
	    // afterRefresh.
	    if(mChoiceStateChangeListener != null){
	        
	        mChoiceStateChangeListener.onListCheckedStateChanged();
	    }
		
		super.afterRefresh();
	}

	/**
	 * 刷新初始化
	 * @return boolean
	 */
	@Override
	protected boolean beforeRefresh() {
		
		// Before each refresh, both per-row lists are emptied and refilled to exactly mCount
		// entries, so later set(position, ...) calls on them stay in range.
		if (mCheckStates != null) {
	           
	        mCheckStates.clear();
        } else {
           
        	mCheckStates = new SparseBooleanArray();
        }
		imageViewList.clear();
		imageViewListState.clear();
		//1、初始化所有item为未选中状态
		for(int i=0;i<mCount;i++) {
			
			mCheckStates.put(i, false);
			
			imageViewList.add(null);
			imageViewListState.add(false);
        }
		
		//2、初始化默认选中的item，但不处理onListCheckedStateChanged()
		if (mCheckAllItems) {
			
			// Check-all takes precedence: the initial row list is ignored while mCheckAllItems is
			// set.
			for(int i = 0; i < mCount; i++){
				
	           mCheckStates.put(i, true);
	           imageViewListState.set(i, true);
	        }
			
		} else if (null != mInitcheckedItems) {
			
			// tmpSize limits how many entries of the list are read, not which row numbers they may
			// hold. E.g. mCount 5 with [1, 3, 7] reads all three entries: rows 1 and 3 are marked
			// in both structures, while 7 goes only into mCheckStates because the bounds check
			// below skips the list. With mCount 2 and [0, 1, 4], only 0 and 1 are read.
			int tmpSize = -1;
			
			//确保不出现越界错误
			if (mCount < mInitcheckedItems.size())
			{
				tmpSize = mCount;
			}
			else
			{
				tmpSize = mInitcheckedItems.size();
			}
			
			//设置默认选中行
			for (int i = 0; i < tmpSize; i++) {
				
				int j = mInitcheckedItems.get(i);
				mCheckStates.put(j, true);
				
				if (j >= 0 && j < imageViewListState.size()) {
					imageViewListState.set(j,true);
				}
			}
		}
		
		return super.beforeRefresh();
	}
	
	//=========================================================================
    
    private void initView(View itemView, int position){
    	   	
    	// Sets both the checked flag and the matching image on the row's box. The image ids pair
    	// the same way in setSelectedCheckBox, checkAll and cancelAll: 34078821 for checked,
    	// 34078820 for unchecked.
    	ListItemViewHolder holder = getViewHolder(itemView);
    	CooldroidCheckedImageView selectedCheckBox = (CooldroidCheckedImageView) holder.view1;
        
    	int checkedPosition = position;
    	// A missing key counts as unchecked.
    	boolean isChecked = mCheckStates.get(checkedPosition,false);
    	selectedCheckBox.setChecked(isChecked);
    	
        if(isChecked){
        	
        	selectedCheckBox.setImageResource(34078821);
        }else{
        	
        	selectedCheckBox.setImageResource(34078820);
        }
    }
	
	//=========================================================================
	
	/**
	 * 获取多选ItemView的layoutresid
	 * 
	 * @return int
	 */
	public final int getListItemViewResid() {
		return mListItemViewResid;
	}
	
	/**
	 * 设置多选ItemView的layoutresid
	 * @return void
	 */
	public final void setListItemViewResid(int listItemViewResid) {
		// Takes effect only for rows whose custom view is not yet inflated, because a cached
		// slot-15 view is reused.
		this.mListItemViewResid = listItemViewResid;
	}
	
    /**
     * 判断列表子项是不是全部处于选中状态
     * 	
     * @return boolean true表示已经全选
     */
	
    public boolean isCheckAllItems(){
        
        // An empty list is never reported as all checked. Disabled rows are skipped: with 3 rows
        // where row 1 is disabled and unchecked and rows 0 and 2 are checked, the result is true.
        if (mCount <= 0) {
        	
            return false;
        }
        
        for(int i = 0;i < mCount;i++){
        	
            if(isEnabled(i) && !(mCheckStates.get(i))){
            	
                return false;
            }
        }
        
        return true;
    }
    
    public void setCheckAllItems(boolean checkAllItems) {
    	
		// Writes the flag for rows 0 to mCount-1 in mCheckStates only, leaving box images and
		// imageViewListState to checkAll or the next bind. A stored true also makes the next
		// beforeRefresh check every row.
		this.mCheckAllItems = checkAllItems;
		
		for(int i = 0; i < mCount; i++){
        	
            mCheckStates.put(i, checkAllItems);
        }
	}
    
    /**
     * 判断列表子项是不是全部处于取消状态。可以用于判断列表子项是否处于初始化状态。
     * 	
     * @return boolean  true表示已经全部取消选中
     */
    public boolean isCancelAllItems(){
        
        // Mirrors isCheckAllItems: false for an empty list, otherwise true when no enabled row is
        // checked.
        if(mCount<=0){
        	
            return false;
        }
        
        for(int i = 0; i < mCount; i++){
        	
            if(isEnabled(i) && mCheckStates.get(i)){
            	
                return false;
            }
        }
        
        return true;
    }

	public void setCancelAllItems(boolean cancelAllItems) {
		
		this.mCancelAllItems = cancelAllItems;
	}
	
	/**
     * 返回当前选择的子项
     * @return List<Integer> 返回被选中的列表子项的rowID列表
     */
    public List<Integer> getCheckedItems() {
    	
		// Scans keys 0 to size()-1 of mCheckStates, which after beforeRefresh are the rows 0 to
		// mCount-1, and collects checked, enabled positions in ascending order. E.g. {0:true,
		// 1:false, 2:true} gives [0, 2].
		List<Integer> listSize = new ArrayList<Integer>();
		int checkSize = mCheckStates.size();
				
		for (int i = 0; i < checkSize; i++) {
			
			if (mCheckStates.get(i, false) && isEnabled(i)) {
				
				listSize.add(i);
			}
		}
		
		return listSize;
	}
    
    /**
	 * 设置初始化listitem中选择项对象
	 * @param initCheckedItems 初始化选择项行编号ID
	 * @return void
	 */
	public void setInitCheckedItems(List<Integer> initCheckedItems) {
		
		// The list is kept as given and read on the next beforeRefresh. Rows already on screen
		// keep their current state.
		this.mInitcheckedItems = initCheckedItems;
	}
	
	/**
     * 获得初始化选择项行编号
     * @return List<Integer>  初始化选择项行编号ID
     */
	public List<Integer> getInitCheckedItems() {
		
		return mInitcheckedItems;
	}
    
    /**
     * 选择全部Item
     * @return void
     */
    public void checkAll(){
        
    	// Marks every row checked in the state map, then repaints only the rows on screen.
    	// Off-screen rows take the new state when they are next bound.
    	setCheckAllItems(true);
    	setCancelAllItems(false);
    	
    	boolean checkState = false;
    	
    	// Child i is row getFirstVisiblePosition()+i: with first visible row 5 and three children,
    	// rows 5, 6 and 7 are visited.
    	int visibleItem = getFirstVisiblePosition();
    	
        for(int i=0;i<getChildCount();i++){
        	
        	//1、获取可显示区域子视图的状态
        	if(isEnabled(visibleItem)){
        		
        		// Only rows whose box still shows unchecked are repainted and marked, but
        		// afterAllCheckChanged runs for every enabled visible row.
        		checkState = imageViewListState.get(visibleItem);
    			
        		//2、设置所有可设置CheckBox的状态为选中
            	CooldroidCheckedImageView checkbox = null;
            	
            	View itemView = getChildAt(i);
            	ListItemViewHolder holder = getViewHolder(itemView);
    	    	View multiView = holder.view15;
    	    	
        		//选中状态发生变化，则重绘CheckBox
        		if(!checkState){
        			
        			imageViewListState.set(visibleItem, true);
        			
    				checkbox = (CooldroidCheckedImageView) getChildAt(i).findViewById(33816686);
    				
    				if(checkbox != null) {
    					
    				    checkbox.setImageResource(34078821);
    				}
    			}
        		
        		afterAllCheckChanged(true,multiView,itemView,visibleItem);
        	}
        	
        	visibleItem++;
        }
	        
	    // The listener is told once per checkAll, after all visible rows are handled.
	    if(mChoiceStateChangeListener != null){
	        
	        mChoiceStateChangeListener.onListCheckedStateChanged();
	    }
    }
    
    /**
     * 全部清除，同时清除初始选中项
     * @return void
     */
    public void cancelAll() {
        
    	// setCheckAllItems(false) clears every row's flag. Dropping the initial list and the
    	// check-all flag makes the next refresh start every row unchecked as well.
    	setInitCheckedItems(null);
    	setCheckAllItems(false);
    	setCancelAllItems(true);
    	
    	boolean checkState = false;
    	
    	int visibleItem = getFirstVisiblePosition();
    	
        for (int i = 0; i < getChildCount(); i++)
        {
        	//1、获取可显示区域子视图的状态
        	if(isEnabled(visibleItem)) {
        		
        		// Same walk as checkAll, except that only rows whose box shows checked are
        		// repainted to the unchecked image.
        		checkState = imageViewListState.get(visibleItem);
    			
        		//2、设置所有可设置CheckBox的状态为未选中
            	CooldroidCheckedImageView checkbox = null;
            	
            	View itemView = getChildAt(i);
            	ListItemViewHolder holder = getViewHolder(itemView);
    	    	View multiView = holder.view15;
    	    	
        		if(checkState){
        			
        			imageViewListState.set(visibleItem, false);
        			
				    checkbox = (CooldroidCheckedImageView) getChildAt(i).findViewById(33816686);
				    
				    if(checkbox != null) {
				    	
				        checkbox.setImageResource(34078820);
				    }
    			}
        		
        		afterAllCheckChanged(false,multiView,itemView,visibleItem);
        	}
        	
        	visibleItem++;
        }
        
        if(mChoiceStateChangeListener != null){
        	
            mChoiceStateChangeListener.onListCheckedStateChanged();
        }
    }
    
    /**
     * Hook for subclasses, called by checkAll and cancelAll for each enabled visible row with the
     * new state. It does nothing here.
     */
    protected void afterAllCheckChanged(boolean checked, View multiView, View totalView, int position){
        
    }
    
    public void setMultiChoiceStateChangeListener(
            OnMultiChoiceListCheckedStateChanged choiceStateChangeListener) {
        
        mChoiceStateChangeListener = choiceStateChangeListener;
    }

    /**
     * Flips one row: swaps the image, updates imageViewListState and mCheckStates, then notifies
     * the listener. E.g. a checked row 3 gets the unchecked image and false in both. position must
     * be below imageViewListState's size, which beforeRefresh sets to mCount.
     */
    private void setSelectedCheckBox(CooldroidCheckedImageView selectedCheckBox, int position)
    {
        boolean  isChecked = mCheckStates.get(position);
        if(isChecked){
        	
        	selectedCheckBox.setImageResource(34078820);
        	imageViewListState.set(position, false);
        	mCheckStates.put(position, !isChecked);
        }else{
        	
        	selectedCheckBox.setImageResource(34078821);
        	imageViewListState.set(position, true);
        	mCheckStates.put(position, !isChecked);
        }
        
        if(mChoiceStateChangeListener != null){
            mChoiceStateChangeListener.onListCheckedStateChanged();
        }
    }
        
    //===============================================================================

    public static class MultiListItemProcessor
    {
        /**
         * 创建列表项时调用，供用户定制自定义视图
         * @param convertView 列表项视图
         * @return void
         */
        protected void onCreateItemView(boolean checked, int position, View convertView, ViewGroup parent){
            
        }
        
        /**
         * 
         * 返回值为Null时，则使用默认的无效Item的布局和显示内容，否则使用自定义指定视图
         * @param position
         * @param convertView
         * @param parent
         * @return View 返回不可用行对象
         */
        protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent){
            
            // The default returns null, and the result is passed back unchanged as the disabled
            // row's view.
            return null;
        }
        
        /**
         * LIST某一行的点击处理函数
         * @param selectedCheckBox
         * @param multiView
         * @param position
         * @return void
         */
        @Deprecated
        protected void onListItemClick(CheckedTextView selectedCheckBox, View multiView,
                int position)
        {
            
        }
        
        /**
         * LIST某一行的点击处理函数(执行checkedbox状态未改变前)
         * @param selectedCheckBox
         * @param multiView
         * @param position
         * @return void
         */
        protected void beforeListItemClick(CooldroidCheckedImageView  selectedCheckBox, View multiView,
                int position)
        {
            
        }
        
        /**
         * LIST某一行的点击处理函数(执行checkedbox状态改变后)
         * @param selectedCheckBox
         * @param multiView
         * @param position
         * @return void
         */
        protected void afterListItemClick(CooldroidCheckedImageView  selectedCheckBox, View multiView,
                int position)
        {
            
        }
        
        /**
         * LIST某一行的点击处理函数(点击后，CheckBox的状态改变后)
         * @param selectedCheckBox
         * @param multiView
         * @param position
         * @return void
         */
        protected void onListItemClick(CooldroidCheckedImageView  selectedCheckBox, View multiView,
                int position)
        {
            
        }
        
        /**
         * 当ListItem被点击时，是否改变该Item的选中状态
         * @return boolean 默认为True,表示可以改变
         */
        protected boolean toggleCheckOnItemClick(int position) {
			// The default lets every click toggle. Returning false keeps the row's state and skips
			// onCheckedChange, but onListItemClick still runs.
			return true;
        	
        }
        
        /**
         * 
         * ListItem选中状态改变时执行的事件
         * @param isChecked
         * @param multiView
         * @param position
         * @return void
         */
        protected void onCheckedChange(boolean isChecked, View multiView, int position)
        {
        	
        }
        
        protected boolean isEnabled(int position) {
        	
        	// The default treats every row as enabled, so clicks and long presses can toggle any
        	// row.
        	return true;
        }
        /**
         * 用户自定义长按列表事件
         * @param menu
         * @param v
         * @param menuInfo
         * @return void
         */
        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        }
    }
}
