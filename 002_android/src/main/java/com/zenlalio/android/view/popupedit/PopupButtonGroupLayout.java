/*
 * Shows a list of PopupData entries as a grid of PopupButton chips and keeps that list in step
 * with its listeners. Callers add entries directly, from a delimited string or from a drop-down
 * pick, then call notifyPopDataChanged so the GridView's adapter rebuilds the buttons. In fork
 * style a tap on a chip's right area plays a disappearing animation, and the chip is removed when
 * it ends. A tap on the left area hands the chip to the edit listener and removes it at once.
 * mDeleteButtonIndex and mDisappearingAnimationEnd carry a pending deletion from the tap to the
 * animation's end. When the height is unspecified, onMeasure sizes the view from the number of
 * grid rows, capped by setMaxHeight.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PopupButtonGroupLayout extends FrameLayout
{
    private static final String TAG = "PopupButtonGroupLayout";

    private GridView mGridView;

    private Context mContext;

    private List<PopupData> mPopupData;

    private OnPopupChangeListener mPopupChangeListener;

    private OnEditPopupTextListener mEditPopupTextListener;

    private OnContentCheck mCheckError;

    private OnBindPopupDataListener mBindInfoListener;

    private OnAddPopDataInPopupListListener mOnAddPopupDataListener;

    /**
     * One animation object is shared by every chip, and its listener performs the deletion, so a
     * new tap must wait until the running animation ends.
     */
    private AnimationSet mChildDisappearing;

    /**
     * Position of the chip whose removal waits for the animation to end; -1 means none. Every add
     * method except addPopupButtonData(PopupData) resets it to -1, so a pending deletion whose
     * animation ends after an add is dropped by the index guard in deletePopupButtonByIndex.
     */
    private int mDeleteButtonIndex = -1;
    
    /**
     * Cap on the measured height in pixels; zero or less means no cap.
     */
    private int mMaxHeight;
    
    /**
     * False while the disappearing animation runs; chip taps are ignored until it is true again.
     */
    private boolean mDisappearingAnimationEnd = true;

    public static enum POPUP_BUTTON_STYLE
    {
        POPUP_BUTTON_NO_FORK_STYLE, POPUP_BUTTON_FORK_STYLE
    }

    final static int POPUP_BUTTON_NO_FORK_STYLE = 1;

    final static int POPUP_BUTTON_FORK_STYLE = 2;

    /**
     * Read only when the adapter creates a new button, so changing it later affects only chips
     * built afterwards, not recycled ones.
     */
    private POPUP_BUTTON_STYLE mPopupButtonStyle = POPUP_BUTTON_STYLE.POPUP_BUTTON_FORK_STYLE;

    private int mPopupButtonWidth;
    
    private int mPopupButtonHeight;

    public PopupButtonGroupLayout(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    public PopupButtonGroupLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public PopupButtonGroupLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * By the time the constructors call this, the instance field initializers have already run, so
     * deletePopupButtonAnimationListener is set when it is attached. The layout must be inflated
     * before the GridView lookup, and the grid must exist before the adapter is installed. Any
     * earlier list is replaced by a new empty one.
     */
    public void init()
    {
        inflate(mContext, 33685564, this);
        mPopupButtonWidth = getResources().getInteger(34275356);
        mPopupButtonHeight = getResources().getInteger(34275357);
        // Displays exactly 480 pixels wide get a fixed button width of 155 instead of the resource
        // value; the height keeps its resource value.
        if(getResources().getDisplayMetrics().widthPixels == 480)
        {
            mPopupButtonWidth = 155;
        }
        mGridView = (GridView) findViewById(R.id.popup_button_group_layout_gridview);
        mPopupData = new ArrayList<PopupData>();
        mChildDisappearing = (AnimationSet) AnimationUtils.loadAnimation(mContext,
                33751046);
        mChildDisappearing.setAnimationListener(deletePopupButtonAnimationListener);
        setPopButtonAdapter();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
    	int tmpWidthMeasureSpec = widthMeasureSpec;
    	int tmpHeightMeasureSpec = heightMeasureSpec;
    	int tmpWidth = MeasureSpec.getSize(tmpWidthMeasureSpec);
		int tmpHeight = MeasureSpec.getSize(tmpHeightMeasureSpec);
		int tmpWidhtMode = MeasureSpec.getMode(tmpWidthMeasureSpec);
		int tmpHeightMode = MeasureSpec.getMode(tmpHeightMeasureSpec);
		
		// Only an unspecified height is replaced by one computed from the grid rows. Example: a
		// width of 480 with a button width of 155 gives 3 columns; 7 items need ceil(7/3) = 3
		// rows, so the height becomes (button height + 4) * 3, passed on as AT_MOST.
		if (tmpHeightMode == MeasureSpec.UNSPECIFIED) 
		{
			View child = this.getChildAt(0);
			if (child != null && child instanceof GridView) 
			{
				ListAdapter adapter = ((GridView) child).getAdapter();
				final int gridItemCount = adapter == null ? 0 : adapter.getCount();
				// Integer division; a width narrower than one button gives 0 columns, and that
				// case falls back to 3 just like an unspecified width.
				int columns = tmpWidth /mPopupButtonWidth;
				if (tmpWidhtMode == MeasureSpec.UNSPECIFIED || columns <= 0)
				{
					columns = 3;
				}
				int lineCount = (int) Math.ceil(gridItemCount / (double) columns);
				tmpHeight = (mPopupButtonHeight + 4) * lineCount;
				tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(tmpHeight, MeasureSpec.AT_MOST);
			}
		}
		
		// The cap applies whatever the incoming mode is, but only after setMaxHeight has given a
		// positive value.
		if (tmpHeight > mMaxHeight && mMaxHeight > 0) 
		{
			tmpHeight = mMaxHeight;
			tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(tmpHeight, MeasureSpec.AT_MOST);
		}
		// The FrameLayout pass below measures the children against the adjusted specs and records
		// the final size.
		this.setMeasuredDimension(tmpWidth, tmpHeight);
		super.onMeasure(tmpWidthMeasureSpec, tmpHeightMeasureSpec);
    }

    /**
     * Runs at the end of the disappearing animation. The change listener sees the text, info and
     * index before removal, and the adapter is told afterwards so the grid drops the button.
     * Out-of-range indexes, including -1, do nothing.
     */
    void deletePopupButtonByIndex(int index)
    {
    	if (0 <= index && index < mPopupData.size()) {
            String strToDelete = mPopupData.get(index).getText();
            String infoToDelete = mPopupData.get(index).getInfor();
            if (mPopupChangeListener != null)
            {
                mPopupChangeListener.onPopupButtonDeleted(strToDelete, infoToDelete, index);
            }
            mPopupData.remove(index);
            notifyPopupDataChangedAsDeleteAction();
        }
    }
    
    /**
     * Removes the chip the same way as a delete, but first passes its text and info to the edit
     * listener. PopupEditText's default listener uses them to turn the typed text into chips and
     * to load the info into the edit.
     */
    void editPopupButtonTextByIndex(int index)
    {
    	if (0 <= index && index < mPopupData.size()) {
            String strToDelete = mPopupData.get(index).getText();
            String infoToDelete = mPopupData.get(index).getInfor();
            if (mEditPopupTextListener != null)
            {
                mEditPopupTextListener.onEditPopupText(strToDelete, infoToDelete);
            }
            if (mPopupChangeListener != null)
            {
                mPopupChangeListener.onPopupButtonDeleted(strToDelete, infoToDelete, index);
            }
            mPopupData.remove(index);
            notifyPopupDataChangedAsDeleteAction();
        }
    }
    
    /**
     * Example with split ";": "a, b" plus a line break plus ";;c" loses line breaks and spaces,
     * and the comma becomes ";". That gives "a;b;;c", which splits into a, b, an empty piece and
     * c; the empty piece is skipped. split acts as a regular expression for String.split and as a
     * replacement for replaceAll. Each piece gets an empty info. With a bind listener set, the
     * listener gets the piece instead of it being added. The adapter is not notified here.
     */
    void addPopupButtonDataWithSplitString(String text, String split)
    {
        mDeleteButtonIndex = -1;
    	if (text == null) {
            return;
        }
    	else
    	{
    		String localText = text;
    		localText = localText.replaceAll("\n", "");
    		localText = localText.replaceAll("\r", "");
    		localText = localText.replaceAll(" ", "");
    		localText	= localText.replaceAll(",", split);
    		String[] texts = localText.split(split);
    		for (int i =0;i<texts.length;i++)
    		{
    			String str = texts[i];
    			if (str == null || str.equals("") || str.length()==0) {
					continue;
				}
    			else 
				{
					String tmp = "";
					if (mBindInfoListener != null) {
						mBindInfoListener.onBindPopupData(str, tmp);
					} else {
						addPopupButtonData(str, tmp);
					}
				}
			}
    	}
    }
    
    /**
     * requestLayout makes onMeasure apply the new cap.
     */
    public void setMaxHeight(int height)
    {
    	mMaxHeight = height;
    	requestLayout();
    }
    
    /**
     * Each text is followed by ";", the last one too: texts a and b give "a;b;", and an empty list
     * gives "".
     */
    public String getPopupDataListString() {
    	StringBuilder builder = new StringBuilder("");
		for (int i =0;i<mPopupData.size();i++)
		{
			builder.append(mPopupData.get(i).getText());
			builder.append(";");
		}
		return builder.toString();
	}
    
    
    /**
     * Returns the field itself, so the caller's changes show in the grid after the next notify.
     */
    public List<PopupData> getPopupDataList()
	{
		return mPopupData;
	}
    
    public void setPopButtonDataList(List<PopupData> popData)
    {
    	// Empties the previous list before adopting the caller's list, so anyone still holding the
    	// old list sees it cleared; the same list handed back is kept. No adapter notification is
    	// sent.
    	if (popData != mPopupData)
    	{
    		mPopupData.removeAll(mPopupData);
    	}
    	mPopupData = popData;
    }

    /**
     * Clears the current list in place without notifying the adapter or the change listener.
     */
    public void deletePopupDataList()
    {
        mPopupData.removeAll(mPopupData);
    }

    /**
     * Removes the first entry whose text and info both match; the change listener fires only when
     * one is found. The adapter is not notified, so callers follow this with notifyPopDataChanged.
     */
    public void deletePopupButtonData(String text, String info) {
    	int index = -1;
		for(int j = 0;j< mPopupData.size();j++)
		{
			if (mPopupData.get(j).getText().equals(text) && mPopupData.get(j).getInfor().equals(info)) {
				index = j;
				break;
			}
		}
		if (index >-1 && index < mPopupData.size())
		{
			if (mPopupChangeListener != null)
			{
				mPopupChangeListener.onPopupButtonDeleted(text, info, index);
			}
			mPopupData.remove(index);
		}
	}
    
    /**
     * Adds without calling the add listener or notifying the adapter; a null text is ignored.
     */
    public void addPopupButtonData(String text, String info)
	{
    	mDeleteButtonIndex = -1;
    	if (text == null) {
            return;
        }
    	if (!checkPopupInfoExist(info))
    	{
    		mPopupData.add(new PopupData(text, info));
    	}
	}
    
    /**
     * Unlike the other add methods, this one leaves mDeleteButtonIndex unchanged; it reports the
     * added entry to the add listener.
     */
    void addPopupButtonData(PopupData data) 
	{
    	if (data != null)
    	{
    		String info = data.getInfor();
    		if (!checkPopupInfoExist(info))
        	{
        		mPopupData.add(data);
        		if (mOnAddPopupDataListener != null)
        		{
        			mOnAddPopupDataListener.onPopupButtonAdded(data.getText(), data.getInfor());
        		}
        	}
    	}
	}
    
    /**
     * Used for picks from the drop-down list; the add listener hears of each entry appended, and a
     * null text is ignored.
     */
    void addPopupButtonDataInPopupList(String text, String info){
    	mDeleteButtonIndex = -1;
    	if (text == null) {
            return;
        }
    	if (!checkPopupInfoExist(info))
    	{
    		mPopupData.add(new PopupData(text, info));
        	if (mOnAddPopupDataListener != null)
    		{
    			mOnAddPopupDataListener.onPopupButtonAdded(text, info);
    		}
    	}
    }
    
    /**
     * Returns false for every info, so each add method appends its entry, duplicates included.
     */
    boolean checkPopupInfoExist(String info)
    {
    	boolean isExit = false;
    	return isExit;
    }
    
    public void logAllPopupButtonData(){
		for (int i = 0; i < mPopupData.size(); i++)
		{
			String text = mPopupData.get(i).getText();
			String info = mPopupData.get(i).getInfor();
			LogUtil.v(TAG, "AutoPopupEditEx, LogAllPopupButtonData, i="+i+", text="+text+", info="+info);
		}
	}
    
    /**
     * The cast holds because init installs a PopButtonAdapter, which is a BaseAdapter.
     */
    public void notifyPopDataChanged() {
		if (mGridView.getAdapter() != null) {
			((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
		}
	}

    private void notifyPopupDataChangedAsDeleteAction()
    {
        if (mGridView.getAdapter() != null)
        {
        	((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        }
    }
    
    private void fullScroll(int direction)
    {
    	if (direction == View.FOCUS_DOWN ||
                direction == View.FOCUS_UP) {
    		try
        	{
        		Method method = mGridView.getClass().getDeclaredMethod("fullScroll", int.class);
                method.setAccessible(true);
                method.invoke(mGridView, direction);
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    public void setPopupButtonStyle(POPUP_BUTTON_STYLE style)
    {
        mPopupButtonStyle = style;
    }

    void setPopButtonAdapter()
    {
        mGridView.setAdapter(new PopButtonAdapter());
    }

    /**
     * Binds mPopupData to PopupButtons by position. getCount reads the list live, so every list
     * change needs a notify before the grid redraws it.
     */
    class PopButtonAdapter extends BaseAdapter
    {
        public PopButtonAdapter()
        {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            PopupButton button;
            // Style, click listeners, the content check and the size are set only on new buttons;
            // recycled buttons keep what they were given.
            if (convertView == null)
            {
                button = new PopupButton(mContext);
                if (mPopupButtonStyle == POPUP_BUTTON_STYLE.POPUP_BUTTON_NO_FORK_STYLE)
                {
                    button.setButtonStyle(PopupButton.BUTTON_STYLE.NO_FORK_STYLE);

                    button.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Object tag = v.getTag();
                            if (tag != null && tag instanceof Integer)
                            {
                                PopupButton button = (PopupButton) v;
                                String text = button.getText();
                                String info = button.getInfo();

                                if (mPopupButtonClickListener != null)
                                {
                                    mPopupButtonClickListener.onClick(text, info);
                                }
                            }
                        }
                    });
                }
                else if (mPopupButtonStyle == POPUP_BUTTON_STYLE.POPUP_BUTTON_FORK_STYLE)
                {
                    button.setButtonStyle(PopupButton.BUTTON_STYLE.FORK_STYLE);
                    button.setOnButtonRightAreaClickListener(new PopupButton.onButtonRightAreaClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                        	// Ignores taps while a previous chip is still disappearing, so
                        	// mDeleteButtonIndex is not overwritten during the animation.
                        	if(!mDisappearingAnimationEnd)
                        	{
                        		return;
                        	}
                            Object tag = v.getTag();
                            if (tag != null && tag instanceof Integer)
                            {
                                int position = (Integer) tag;

                                // The removal itself happens in deletePopupButtonAnimationListener
                                // when the animation ends.
                                mDeleteButtonIndex = position;
                                v.startAnimation(mChildDisappearing);
                            }
                        }
                    });
                    button.setOnButtonLeftAreaClickListener(new PopupButton.OnButtonLeftAreaClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!mDisappearingAnimationEnd)
                        	{
                        		return;
                        	}
							
							Object tag = v.getTag();
                            if (tag != null && tag instanceof Integer)
                            {
                                int position = (Integer) tag;
                                editPopupButtonTextByIndex(position);
                            }
							
						}
					});
                }

                if (mCheckError != null)
                {
                    button.setOnContentCheckListener(mCheckError);
                }
                button.setLayoutParams(new AbsListView.LayoutParams(mPopupButtonWidth, mPopupButtonHeight));
                button.setAdjustViewBounds(false);
                button.setScaleType(ImageView.ScaleType.FIT_CENTER);
                button.setPadding(1, 1, 1, 1);
            }
            else
            {
                button = (PopupButton) convertView;
            }
            PopupData info = mPopupData.get(position);
            button.setText(info.getText());
            button.setInfo(info.getInfor());
            button.refreshState();

            // The tag is set again on every call, recycled views included, because the click
            // handlers read the position from it.
            button.setTag(new Integer(position));

            return button;
        }

        @Override
        public final int getCount()
        {
            return mPopupData.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return mPopupData.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
            // Ids equal positions, so they shift when an earlier entry is removed.
            return position;
        }

    }

    /**
     * Called only by buttons in no-fork style, with the tapped chip's text and info.
     */
    public static interface onPopupButtonClickListener
    {
        public void onClick(String strText, String strInfo);
    }

    private onPopupButtonClickListener mPopupButtonClickListener;

    public void setOnPopupButtonClickListener(onPopupButtonClickListener listener)
    {
        this.mPopupButtonClickListener = listener;
    }

    public onPopupButtonClickListener getOnPopupButtonClickListener()
    {
        return mPopupButtonClickListener;

    }

    public void setPopupCheckContent(OnContentCheck checkcontent)
    {
        mCheckError = checkcontent;
    }

    public OnContentCheck getPopupCheckContent()
    {
        return mCheckError;
    }

    public void setPopupChangeListener(OnPopupChangeListener pupChangeListener)
    {
        mPopupChangeListener = pupChangeListener;
    }
    
    public void setEditPopupTextListener(OnEditPopupTextListener listener)
    {
    	this.mEditPopupTextListener = listener;
    }
    
    public OnEditPopupTextListener getOnEditPopupTextListener()
    {
    	return this.mEditPopupTextListener;
    }
    
    public void setBindPopupInfoListener(OnBindPopupDataListener listener)
	{
		mBindInfoListener = listener;
	} 
    
    public void setAddDataInPopupListListener(OnAddPopDataInPopupListListener listener)
    {
    	mOnAddPopupDataListener = listener;
    }

    
    /**
     * Animation start and end toggle the tap guard; the end also removes the chip recorded in
     * mDeleteButtonIndex.
     */
    private Animation.AnimationListener  deletePopupButtonAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			mDisappearingAnimationEnd = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mDisappearingAnimationEnd = true;
			deletePopupButtonByIndex(mDeleteButtonIndex);
		}
	};
}
