/*
 * Shows the contacts a user has picked as a grid in which, below the maximum count, one more cell
 * acts as an "add" button, with a notice area shown in place of the grid when no contact is
 * picked. Contact data comes from a ContactHelper built on the host Activity: its ContactAdapter
 * is wrapped by a BaseAdapter that adds the extra cell, and that wrapper is handed to the helper
 * through bindAdapter. Tapping the add button or the add cell informs the listener and then starts
 * the helper's picking Intent for a result with GET_CONTACT_INTENT_ID. The host then passes the
 * returned Intent to setContactChooseResult, which adds the contact and scrolls the grid to its
 * last cell. When notified, the wrapper also caps the grid's height at mMaxLines rows.
 */
package com.zenlalio.android.view.contactschooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.ActivityUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.TextImage;

import java.util.ArrayList;

/**
 * The Context passed to any constructor must be an Activity, because initalize and both click
 * handlers cast it to one.
 */
public class ContactChooserView extends FrameLayout {

    private static final String TAG = "ContactChooserView";
    
    /**
     * Request code for the picking activity; the host can match it in its result handling before
     * forwarding the Intent to setContactChooseResult.
     */
    public static final int GET_CONTACT_INTENT_ID = 987654321;
    
    protected LayoutInflater mInflater;
    protected Resources mResources;
    
    private CharSequence mHint;
    private Drawable mAugmentImage;
    private CharSequence mAugmentText;
    
    private TextView mHintTextView;
    private TextImage mAugmentButton;
    private GridView mContactView;
    private ViewGroup mNoticeArea;
    
    private BaseAdapter mGridViewAdapter;
    private ContactAdapter mContactAdapter;
    private ContactHelper mContactHelper;
    
    /**
     * Starts at 0 but setMaxLines only ever stores positive values; initalize sets it from a
     * resource before the grid is set up.
     */
    private int mMaxLines = 0;
    
    /**
     * Created at the end of setupGridView, so it exists once construction has finished.
     */
    private ScrollPositioner mScrollPositioner;
    
    private OnAugmentButtonClickListener mAugmentBtnClickListener;
    private OnContactItemClickListener mItemClickListener;
    private OnContactDeleteListener mDeleteListener;
    private OnContactItemLongClickListener mItemLongClickListener;
    
    public ContactChooserView(Context context) {
        this(context, null);
    }
    
    public ContactChooserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ContactChooserView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        initalize();
    }
        
    /**
     * The helper is built first because setMaxContactCount, setAdapter and setupGridView all use
     * it. The layout is inflated with attachToRoot false and only added to this view as the last
     * step.
     */
    private void initalize() {
        
        mContactHelper = new ContactHelper((Activity)mContext);
        
        mInflater = (LayoutInflater)mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mResources = mContext.getResources();
        
        View view =  mInflater.inflate(
                R.layout.showing_contact_layout, this, false);
        
        mNoticeArea = (ViewGroup)view.findViewById(R.id.notice_area);
        mAugmentButton = (TextImage)view.findViewById(R.id.add_contact_button);
        mHintTextView = (TextView)view.findViewById(R.id.hint_text);
        mContactView = (GridView)view.findViewById(R.id.contact);
        
        // At this point mContactAdapter is still null, so setMaxLines only stores the value and
        // sends no change notification.
        int maxline = mResources.getInteger(R.integer.max_contact_line_number);
        setMaxLines(maxline);
        
        int maxNum = mResources.getInteger(R.integer.max_contact_number);
        setMaxContactCount(maxNum);
        
        setAdapter(mContactHelper.getAdapter());
        setupGridView();
        
        // The listener is called before the picking activity is started, so it can react while
        // this view is still in the foreground.
        mAugmentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mAugmentBtnClickListener != null) {
                    mAugmentBtnClickListener.onAugmentButtonClick(
                            ContactChooserView.this);
                }
                
                Activity activity = (Activity)mContext;
                Intent intent = mContactHelper.getIntent();
                ActivityUtils.startActivityForResult(activity, 
                        GET_CONTACT_INTENT_ID, intent);
            }
            
        });  
        
        setAddButtonImageResource(R.drawable.send_email_add_btn);
        setBackground(mResources.getDrawable(R.drawable.white_bg));
        
        addView(view);
    }
    
    private void setupGridView() {     
        mGridViewAdapter = createAdapter();
        mContactHelper.bindAdapter(mGridViewAdapter);
        mContactView.setAdapter(mGridViewAdapter);
        
        mContactView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> gridview, View itemview, 
                        int position, long id) {
                    // Example: with a maximum of 10 and 3 contacts, positions 0 to 2 are contacts
                    // and position 3 is the add cell. With 10 of 10, no add cell exists and every
                    // position is a contact.
                    final int contactCount = mContactAdapter.getCount();
                    final int maxCount = mContactHelper.getMaxContactCount();
                    
                    if (contactCount != maxCount
                            && position == contactCount) {
                        if (mAugmentBtnClickListener != null) {
                            mAugmentBtnClickListener.onAugmentButtonClick(
                                    ContactChooserView.this);
                        }
                        
                        Activity activity = (Activity)mContext;
                        Intent intent = mContactHelper.getIntent();
                        ActivityUtils.startActivityForResult(activity, 
                                GET_CONTACT_INTENT_ID, intent);
                    } else {
                        if (mItemClickListener != null) {
                            mItemClickListener.onContactItemClick(
                                    ContactChooserView.this, position);
                        }
                    }
                }
            });
        
        mContactView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> gridview,
                        View itemview, int position, long id) {
                    // Position equal to the contact count is the add cell, which has no long-click
                    // action; when the maximum is reached no position reaches that value.
                    if (position == mContactAdapter.getCount()) {
                        return false;
                    }
                    
                    if (mItemLongClickListener != null) {
                        // The listener's return value is passed back to the grid as whether the
                        // long click was consumed.
                        return mItemLongClickListener.onContactItemLongClick(
                                ContactChooserView.this, position);
                    }
                    
                    return false;
                }
            });
        
        mContactView.setSelector(R.drawable.contact_selector_drawable);
        mScrollPositioner = new ScrollPositioner(mContactView);
    }
    
    /**
     * Wraps mContactAdapter so the grid sees the contacts plus the optional add cell; most queries
     * are forwarded to mContactAdapter when it is set.
     */
    private BaseAdapter createAdapter() {
        return new BaseAdapter() {

            @Override
            public int getCount() {
                // Example: with a maximum of 10, 4 contacts give 5 cells and 10 contacts give 10
                // cells; with no ContactAdapter the grid shows nothing.
                if (mContactAdapter != null) {
                    final int contactCount = mContactAdapter.getCount();
                    int maxCount = mContactHelper.getMaxContactCount();
                    if (contactCount == maxCount) {
                        return contactCount;
                    } else {
                        // One extra slot for the add button
                        return contactCount + 1;
                    }
                }

                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                if (mContactAdapter != null) {
                    return mContactAdapter.getContactId(position);
                }

                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                // Contacts and the add cell share the contact_item layout and one view type, so a
                // recycled view may have been either kind; createViewIfNeeded therefore resets the
                // delete button, icon and text on every bind.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return createViewIfNeeded(position, convertView, parent);
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public boolean hasStableIds() {
                if (mContactAdapter != null) {
                    return mContactAdapter.hasStableIds();
                }
                
                return false;
            }

            @Override
            public boolean isEmpty() {
                if (mContactAdapter != null) {
                    return mContactAdapter.isEmpty();
                }
                
                return false;
            }
            
            @Override
            public boolean areAllItemsEnabled() {
                if (mContactAdapter != null) {
                    return mContactAdapter.areAllItemsEnabled();
                }

                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                if (mContactAdapter != null) {
                    return mContactAdapter.isEnabled(position);
                }

                return false;
            }
            
            // Runs the normal notification first, then switches between grid and notice area and
            // adjusts the grid height. The count used here is contacts only, without the add cell.
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                if (mContactAdapter != null) {
                    int count = mContactAdapter.getCount();
                    if (count == 0) {
                        mContactView.setVisibility(GONE);
                        mNoticeArea.setVisibility(VISIBLE);
                    } else {
                        mNoticeArea.setVisibility(GONE);
                        mContactView.setVisibility(VISIBLE);
                        
                        int numColumn = mContactView.getNumColumns();
                        // When the grid reports no positive column count, a default column count
                        // from resources is used for the threshold.
                        if (numColumn <= 0) {
                            numColumn = mResources.getInteger(
                                    R.integer.default_contact_column_number);
                        }
                        
                        // Example: 4 columns and mMaxLines 2 give a threshold of 8 contacts, at
                        // which point the grid height is fixed so further rows scroll instead of
                        // growing the view.
                        if (count >= numColumn * mMaxLines) {
                            ViewGroup.LayoutParams lp = mContactView
                                    .getLayoutParams();
                            // Height is only computed while it is WRAP_CONTENT, so once fixed it
                            // is kept until the count falls below the threshold and the else
                            // branch restores WRAP_CONTENT.
                            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                int itemheight = 0;
                                // Uses a child already laid out if there is one; otherwise builds
                                // the view for position 0 with no parent and measures it
                                // unconstrained to get its natural height.
                                View itemview = mContactView.getChildAt(0);
                                if (itemview != null) {
                                    itemheight = itemview.getMeasuredHeight();
                                } else {
                                    itemview = getView(0, null, null);
                                    int widthMeasureSpec = MeasureSpec
                                            .makeMeasureSpec(0,
                                                    MeasureSpec.UNSPECIFIED);
                                    int heightMeasureSpec = MeasureSpec
                                            .makeMeasureSpec(0,
                                                    MeasureSpec.UNSPECIFIED);
                                    itemview.measure(widthMeasureSpec,
                                            heightMeasureSpec);
                                    itemheight = itemview.getMeasuredHeight();
                                }

                                // Example: item height 100, vertical spacing 10, padding 5 top and
                                // 5 bottom with 2 lines gives 100*2 + 10*1 + 5 + 5 = 220 pixels.
                                lp.height = itemheight * mMaxLines
                                        + (mContactView.getVerticalSpacing()
                                            * (mMaxLines - 1))
                                        + mContactView.getPaddingTop()
                                        + mContactView.getPaddingBottom();

                                mContactView.setLayoutParams(lp);
                                LogUtil.d(TAG, "set GridView height to " + lp.height);
                            }                            
                        } else {
                            ViewGroup.LayoutParams lp = mContactView
                                    .getLayoutParams();
                            if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                mContactView.setLayoutParams(lp);
                                LogUtil.d(TAG,
                                        "set GridView height to WRAP_CONTENT");
                            }
                        }
                    }
                }
            }
        };
    }
    
    /**
     * Reuses convertView when given, otherwise inflates contact_item and attaches the delete
     * handler once. The handler reads the position from the button's tag at click time, because a
     * recycled view may now show a different position.
     */
    private View createViewIfNeeded(int position, View convertView, ViewGroup parent) {
        View retView = null;
        ImageView deleteBtn = null;
        if (convertView == null) {
            retView = mInflater.inflate(
                    R.layout.contact_item, parent, false);
            
            deleteBtn = (ImageView)retView.findViewById(R.id.delete_contact_btn);
            deleteBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View btn) {
                    String tag = (String)btn.getTag();
                    int pos = Integer.parseInt(tag);
                    
                    // The delete listener is informed before mContactHelper.delete is called for
                    // the same position.
                    if (mDeleteListener != null) {
                        mDeleteListener.onContactDeleted(ContactChooserView.this, pos);
                    }
                    
                    mContactHelper.delete(pos);
                }
            });
        } else {
            retView = convertView;
            deleteBtn = (ImageView)retView.findViewById(R.id.delete_contact_btn);
        }
        
        TextImage textimg = (TextImage)retView.findViewById(R.id.contact_content_with_portrait);
        textimg.setIconCollet(mContext.getResources().getDrawable(R.drawable.signal_celluar_no_signal),
                4);
        
        // The tag is rewritten on each bind so the delete handler always gets this view's current
        // position.
        String posTag = String.valueOf(position);
        deleteBtn.setTag(posTag);
        
        final int contactCount = mContactAdapter.getCount();
        final int maxCount = mContactHelper.getMaxContactCount();
        
        // Same add-cell test as in the item click handler: only below the maximum, and only at the
        // index just past the last contact.
        if (contactCount != maxCount
                && position == contactCount) {
            deleteBtn.setVisibility(GONE);
            Drawable image = null;
            if (mAugmentImage != null) {
                // A new Drawable is made from the constant state so the cell does not share one
                // Drawable object with mAugmentButton, which shows mAugmentImage too.
                image = mAugmentImage.getConstantState().newDrawable();
            }
            textimg.setIcon(image, 2);
            textimg.setText(mAugmentText);
        } else {
            deleteBtn.setVisibility(VISIBLE);
            Drawable image = null;
            CharSequence text = null;
            if (mContactAdapter != null) {
                ContactInformation info = mContactAdapter.getContactInformation(position);
                if (info != null) {
                    image = info.getPortraitDrawable();
                    text = info.getInfoString();
                    // The portrait and text are read before recycle, since recycle clears both
                    // fields and returns the object to the shared pool.
                    info.recycle();
                }
            }
            
            textimg.setIcon(image, 2);
            textimg.setText(text);
        }
        
        // Neither the cell nor its content is clickable, so taps reach the grid's item click and
        // long-click handlers; the delete button keeps its own click handler.
        textimg.setClickable(false);
        retView.setClickable(false);
        
        return retView;
    }
    
    public void setHint(CharSequence hinttext) {
        mHint = hinttext;
        if (mHintTextView != null) {
            mHintTextView.setText(mHint);
        }
    }
    
    public void setHint(int stringId) {
        setHint(mResources.getString(stringId));
    }
    
    /**
     * Also replaces the image used for the grid's add cell, though cells already shown only change
     * when the grid binds them again.
     */
    public void setAddButtonImageResource(int drawableId) {
        mAugmentImage = mResources.getDrawable(drawableId);
        if (mAugmentButton != null) {
            mAugmentButton.setIcon(mAugmentImage, 2);
        }
    }
    
    public void setAddButtonImage(Drawable iamge) {
        mAugmentImage = iamge;
        if (mAugmentButton != null) {
            mAugmentButton.setIcon(iamge, 2);
        }
    }
    
    public void setAddButtonText(CharSequence text) {
        mAugmentText = text;
        if (mAugmentButton != null) {
            mAugmentButton.setText(text);
        }
    }
    
    public void setOnAugmentButtonClickListener(
            OnAugmentButtonClickListener listener) {
        mAugmentBtnClickListener = listener;
    }
    
    public void setOnContactItemClickListener(
            OnContactItemClickListener listener) {
        mItemClickListener = listener;
    }
    
    public void setOnContactItemLongClickListener(
            OnContactItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }
    
    public void setOnContactItemDeleteListener(
            OnContactDeleteListener listener) {
        mDeleteListener = listener;
    }
    
    
    /**
     * Only swaps the reference; the grid is neither rebound nor notified here.
     */
    void setAdapter(ContactAdapter adapter) {
        mContactAdapter = adapter;
    }
    
    /**
     * Values of zero or below are logged and ignored. A new value triggers a ContactAdapter
     * notification only when there is at least one contact, since an empty list needs no height
     * change.
     */
    public void setMaxLines(int maxLines) {
        if (maxLines <= 0) {
            LogUtil.d(TAG, "setMaxLines to " + maxLines + ", bad param!");
            return;
        }
        
        if (mMaxLines != maxLines) {
            mMaxLines = maxLines;
            if (mContactAdapter != null &&  mContactAdapter.getCount() > 0) {
                mContactAdapter.notifyDataSetChanged();
            }
        }
    }
    
    public void setMaxContactCount(int maxCount) {
        mContactHelper.setMaxContactCount(maxCount);
    }
    
    public void setContactChooseResult(Intent intent) {
        mContactHelper.addSelectedContact(intent);
        // Targets the wrapper's last cell. Example: 5 contacts with a maximum of 10 give 6 cells,
        // so position 5, the add cell, is scrolled into view.
        mScrollPositioner.scrollToPosition(mGridViewAdapter.getCount() - 1);
    }
    
    public ArrayList<String> getContactChooseResult() {
        return mContactHelper.getResult();
    }
    
    /**
     * Brings a grid position into view in small steps: each run of mScroller scrolls once and
     * posts itself again on mHandler until the target row is reached. The Handler is tied to the
     * thread that builds this object.
     */
    private class ScrollPositioner {
        
        /**
         * Used both as the smooth-scroll duration and as the delay, in milliseconds, before the
         * next step.
         */
        private static final int SCROLL_DURATION = 20;
        private static final int DIR_UP = 1;
        private static final int DIR_DOWN = 2;
        
        GridView mGrid;
        int mTargetPosition = -1;
        int mDirection = -1;
        /**
         * Holds the edge position seen at the last step; if it has not changed, the previous
         * scroll has not yet brought in a new row, so the step waits again instead of scrolling.
         */
        int mLastSeenPosition = -1;
        int mExtraScroll;
        Handler mHandler = new Handler();
        
        Runnable mScroller = new Runnable() {
            @Override
            public void run() {
                int firstPos = mGrid.getFirstVisiblePosition();
                switch (mDirection) {
                case DIR_UP:
                    if (firstPos == mLastSeenPosition) {
                        // No new views have been created. Go around again in a
                        // little while
                        mHandler.postDelayed(mScroller, SCROLL_DURATION);
                        return;
                    }
                    View firstView = mGrid.getChildAt(0);
                    if (firstView == null) {
                        return;
                    }
                    // Aligns the first visible child's top below padding and spacing, plus a
                    // fading-edge margin unless it is position 0. Example: top -40, padding 8,
                    // spacing 4, margin 12 gives a scroll of -40 - 24 = -64, which moves up.
                    int firstViewTop = firstView.getTop();
                    int offset = mGrid.getPaddingTop() + mGrid.getVerticalSpacing();
                    if (firstPos > 0) {
                        offset += mExtraScroll;
                    }
                    mGrid.smoothScrollBy(firstViewTop - offset, SCROLL_DURATION);
                    mLastSeenPosition = firstPos;
                    // Keeps stepping while the first visible position is still after the target.
                    if (firstPos > mTargetPosition) {
                        // Go around again and see if we need to keep scrolling
                        mHandler.postDelayed(mScroller, SCROLL_DURATION);
                    }
                    break;
                case DIR_DOWN:
                    int lastViewIndex = mGrid.getChildCount() - 1;
                    int lastPos = firstPos + lastViewIndex;

                    // With no children there is nothing to measure, so scrolling stops.
                    if (lastViewIndex < 0) {
                        return;
                    }
                    if (lastPos == mLastSeenPosition) {
                        // No new views have been created. Go around again in a
                        // little while.
                        mHandler.postDelayed(mScroller, SCROLL_DURATION);
                        return;
                    }
                    View lastView = mGrid.getChildAt(lastViewIndex);
                    int lastViewHeight = lastView.getHeight();
                    int lastViewTop = lastView.getTop();
                    // Example: grid height 300 and a last child at top 260 with height 100 show 40
                    // pixels, so it scrolls 60 pixels plus padding, spacing and, unless this is
                    // the adapter's final cell, the fading-edge margin.
                    int lastViewPixelsShowing = mGrid.getHeight() - lastViewTop;
                    int extraScroll = mGrid.getPaddingBottom() + mGrid.getVerticalSpacing();
                    if (lastPos < mGrid.getAdapter().getCount() - 1) {
                        extraScroll += mExtraScroll;
                    }
                    mGrid.smoothScrollBy(lastViewHeight - lastViewPixelsShowing + 
                            extraScroll, SCROLL_DURATION);
                    mLastSeenPosition = lastPos;
                    // Keeps stepping while the last visible position is still before the target.
                    if (lastPos < mTargetPosition) {
                        // Go around again and see if we need to keep scrolling
                        mHandler.postDelayed(mScroller, SCROLL_DURATION);
                    }
                    break;
                default:
                    break;
                }
            }
        };

        public ScrollPositioner(GridView grid) {
            mGrid = grid;
            mExtraScroll = ViewConfiguration.get(mGrid.getContext()).
            getScaledFadingEdgeLength();
        }
        
        /**
         * Resets the seen position so the first step always scrolls, and picks the direction from
         * the visible range; a position already visible needs no scrolling and nothing is posted.
         */
        public void scrollToPosition(int position) {
            mTargetPosition = position;
            mLastSeenPosition = -1;
            // Check if we should scroll up or down
            if (position < mGrid.getFirstVisiblePosition()) {
                mDirection = DIR_UP;
            } else if (position > mGrid.getLastVisiblePosition()) {
                mDirection = DIR_DOWN;
            } else {
                // Target position is visible. No need to scroll.
                return;
            }
            mHandler.post(mScroller);
        }
    } // private class ScrollPositioner
    
    /**
     * Pooled holder for one contact's portrait and text. obtain pops a recycled instance from a
     * linked list chained through mNext, or makes a new one; recycle clears the fields and pushes
     * the instance back. Both sides lock sPoolSync, so the pool can be used from any thread.
     */
    static final class ContactInformation {
        private Drawable mPortrait;
        private CharSequence mInfoString;
        
        public ContactInformation() {
        }
        
        public static ContactInformation obtain() {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    ContactInformation retObj = null;
                    retObj = sPool;
                    sPool = retObj.mNext;
                    return retObj;
                }
            }
            
            return new ContactInformation();
        }
        
        /**
         * Fills a pooled or new instance; the caller should call recycle once it has read the
         * values, as createViewIfNeeded does.
         */
        public static ContactInformation obtain(Drawable portraitImg, CharSequence info) {
            ContactInformation retObj = obtain();
            if (retObj != null) {
                retObj.setPortraitDrawable(portraitImg);
                retObj.setInfoString(info);
            }
            
            return retObj;
        }
        
        public void setPortraitDrawable(Drawable portraitImg) {
            mPortrait = portraitImg;
        }
        
        public Drawable getPortraitDrawable() {
            return mPortrait;
        }
        
        public void setInfoString(CharSequence info) {
            mInfoString = info;
        }
        
        public CharSequence getInfoString() {
            return mInfoString;
        }
        
        public void recycle() {
            clearForRecycle();
            synchronized (sPoolSync) {
                mNext = sPool;
                sPool = this;
            }
        }
        
        private void clearForRecycle() {
            mPortrait = null;
            mInfoString = null;
        }
        
        private ContactInformation mNext;
        private static ContactInformation sPool;
        private static final Object sPoolSync = new Object();
    }
    
    public interface OnAugmentButtonClickListener {
        void onAugmentButtonClick(ContactChooserView chooser);
    }
    
    public interface OnContactItemClickListener {
        void onContactItemClick(ContactChooserView chooser, int contactIndex);
    }
    
    /**
     * Returning true reports the long click as consumed to the grid.
     */
    public interface OnContactItemLongClickListener {
        boolean onContactItemLongClick(ContactChooserView chooser, int contactIndex);
    }
    
    /**
     * The index is the grid position stored on the pressed delete button.
     */
    public interface OnContactDeleteListener {
        void onContactDeleted(ContactChooserView chooser, int contactIndex);
    }
    
    /**
     * Source of the contact data behind the grid. Counts and positions cover contacts only; the
     * add cell is added by the wrapping BaseAdapter.
     */
    interface ContactAdapter {

        void notifyDataSetChanged();

        int getCount();

        boolean hasStableIds();

        boolean isEmpty();

        boolean areAllItemsEnabled();

        boolean isEnabled(int position);

        /**
         * Returns a pooled ContactInformation that the caller recycles after reading it.
         */
        ContactInformation getContactInformation(int position);

        long getContactId(int position);
    }
}
