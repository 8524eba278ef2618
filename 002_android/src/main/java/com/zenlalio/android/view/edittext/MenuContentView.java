/*
 * Draws a horizontal strip of text-editing actions (select, copy, paste and so on) with a pointer
 * arrow, and turns taps on it into calls on a TextViewEx. setMenuType builds MenuItem entries from
 * a bit mask and sums their widths to decide whether the strip must scroll; requestMainLayout and
 * requestEditLayout call it with preset masks. setTextView must be called first, because every
 * click listener and both layout requests use mTextView. onDraw places sliders, items and the
 * arrow at the shared offset mScrollX. onTouchEvent changes that offset by dragging, and the
 * OverScroller changes it by fling, spring-back and the opening slide-in. MenuItem draws one entry
 * on a canvas already translated to its slot, and swaps its paint and drawable state on press.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.OverScroller;

import com.zenlalio.android.R;

import java.util.ArrayList;

public class MenuContentView extends View {
    /**
     * Bit flags combined into the mask given to setMenuType; each set bit adds at most one item,
     * and items appear in the fixed order of the blocks in setMenuType.
     */
    public static final int MENUTYPE_SELECT = 1 << 0;
    public static final int MENUTYPE_SELECTALL = 1 << 1;
    public static final int MENUTYPE_COPY = 1 << 2;
    public static final int MENUTYPE_PASTE = 1 << 3;
    public static final int MENUTYPE_CUT = 1 << 4;
    public static final int MENUTYPE_SHARE = 1 << 5;
    public static final int MENUTYPE_SEARCH = 1 << 6;
    public static final int MENUTYPE_CLIPBOARD = 1 << 7;
    public static final int MENUTYPE_IMESWITCH = 1 << 8;
    private Context mContext = null;
    /**
     * Mask of the last setMenuType call that produced items; it stays 0 when the last call
     * produced none.
     */
    private int mMenuType = 0;

    /**
     * When true, the first onDraw after setMenuType starts the slide-in scroll.
     */
    private boolean mHasStartAnimation = true;
    /**
     * Set by the first onDraw after a reset; once set, setStartAnimation refuses changes until
     * setMenuType clears it again.
     */
    private boolean mHasDrawing = false;
    private ArrayList<MenuItem> mMenuItems = null;
    /**
     * Index into mMenuItems of the item currently shown pressed, or -1 for none.
     */
    private int mClickItemIndex = -1;

    /**
     * Slot size taken from the shared item background; getClickItem assumes every item is this
     * wide, which holds because each item's background is loaded from the same resource.
     */
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    private int mLeftSliderWidth = 0;
    private int mRightSliderWidth = 0;

    /**
     * mWidth is the full display width, so the strip is sized to the screen rather than to a
     * parent; mHeight is the background drawable's intrinsic height.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private int mArrowWidth = 0;
    private int mArrowHeight = 0;
    /**
     * Replaced by the arrow height in the constructor; it is the part of the arrow that overlaps
     * the background, so only mArrowHeight - mArrowPadding of the arrow extends beyond it.
     */
    private int mArrowPadding = 20;

    private Drawable mBackgroundDrawable = null;
    private Drawable mLeftSliderDrawable = null;
    private Drawable mRightSliderDrawable = null;
    private Drawable mArrowTopDrawable = null;
    private Drawable mArrowBottomDrawable = null;

    private Drawable mItemBackgroundDrawable = null;

    /**
     * Left edge of the arrow in view pixels, kept inside the padded range by setArrowPosition.
     */
    private int mArrowXpos = 20;
    private boolean mIsArrowUp = false;

    private Rect mTempRect = null;
    private Paint mPaintNormal = null;
    private Paint mPaintPressed = null;

    /**
     * Count of items actually added, which can be fewer than the bits set, because paste and
     * clipboard entries depend on clipboard contents.
     */
    private int mItemCnt = 0;
    /**
     * Both slider widths plus all item widths; compared with mWidth to enable scrolling, and used
     * as the scroll range.
     */
    private int mItemWidthSum = 0;
    /**
     * Horizontal content offset: 0 at rest and negative when scrolled left, down to
     * -(mItemWidthSum - mWidth). A drag may push it outside that range until spring-back, and the
     * slide-in starts it at mWidth.
     */
    private int mScrollX = 0;
    /**
     * Finger x at the last processed touch event, used for drag deltas; -1 between gestures.
     */
    private int mLastXPos = -1;

    /**
     * True once a drag has passed the touch slop; pressed-item tracking stops for the rest of that
     * gesture.
     */
    private boolean mOnScroll = false;
    /**
     * True between a handled down and its up or cancel; move and up handling is skipped without
     * it.
     */
    private boolean mIsDown = false;
    /**
     * True only when the content is wider than the view; it chooses between the drag path and the
     * press-tracking path in onTouchEvent.
     */
    private boolean mCanScroll = false;

    private OverScroller mScroller;

    private VelocityTracker mVelocityTracker = null;
    private int mActivePointerId = 0;
    private int mMinimumVelocity = 0;
    private int mMaximumVelocity = 0;
    private int mTouchSlop = 0;

    private boolean mEditMenu = false;
    private TextViewEx mTextView = null;
    private ClipboardManager mClip;

    /**
     * One entry: a background, an icon centered above centered text, and a click listener; its
     * size is the background's intrinsic size.
     */
    public class MenuItem {
        private Drawable mBackground = null;

        private Drawable mIcon = null;
        private int mIconWidth = 0;
        private int mIconHeight = 0;

        private String mText = null;
        private int mTextWidth = 0;
        private int mTextHeight = 0;
        /**
         * Bottom of the current paint's font metrics, subtracted from the baseline so descenders
         * stay inside the item.
         */
        private int mFontMetricsBottom = 0;

        private int mCurWidth = 0;
        private int mCurHeight = 0;

        /**
         * Paint for the text; null until setItemState supplies one, and onDraw skips the text
         * while it is null.
         */
        private Paint mCurrentPaint = null;
        private Rect mTempRect = null;

        /**
         * Only the click listener is read by the outer view; it is invoked from onTouchEvent on
         * release.
         */
        View.OnClickListener mClickListener = null;
        View.OnFocusChangeListener mFocusChangeListener = null;
        View.OnKeyListener mKeyListener = null;

        public MenuItem() {
            mCurrentPaint = null;
            mTempRect = new Rect();
        }

        /**
         * Must be called before getWidth and getHeight mean anything, since the item size is set
         * only here; a null drawable throws.
         */
        public MenuItem setBackground(Drawable background) {
            mBackground = background;
            mCurWidth = background.getIntrinsicWidth();
            mCurHeight = background.getIntrinsicHeight();
            return this;
        }

        public MenuItem setIcon(Drawable icon) {
            mIcon = icon;
            mIconWidth = icon.getIntrinsicWidth();
            mIconHeight = icon.getIntrinsicHeight();
            return this;
        }

        /**
         * Measures with the outer view's mPaintNormal. The pressed paint is a copy with the same
         * text size, so the stored size still holds when the item is pressed.
         */
        public MenuItem setString(String text) {
            mText = text;
            mTempRect.setEmpty();
            mPaintNormal.getTextBounds(text, 0, text.length(), mTempRect);
            mTextWidth = mTempRect.width();
            mTextHeight = mTempRect.height();
            return this;
        }

        public void setClickListener(View.OnClickListener l) {
            mClickListener = l;
        }

        public View.OnClickListener getClickListener() {
            return mClickListener;
        }

        public void setFocusChangeListener(View.OnFocusChangeListener l) {
            mFocusChangeListener = l;
        }

        public View.OnFocusChangeListener getFocusChangeListener() {
            return mFocusChangeListener;
        }

        public void setKeyListener(View.OnKeyListener l) {
            mKeyListener = l;
        }

        public View.OnKeyListener getKeyListener() {
            return mKeyListener;
        }

        public int getHeight() {
            return mCurHeight;
        }

        public int getWidth() {
            return mCurWidth;
        }

        /**
         * Draws in item-local coordinates; the caller translates the canvas to the item's slot
         * first.
         */
        protected void onDraw(Canvas canvas) {
            if (null != mBackground) {
                mTempRect.setEmpty();
                mTempRect.set(0, 0, mCurWidth, mCurHeight);
                mBackground.setBounds(mTempRect);
                mBackground.draw(canvas);
            }

            if (null != mIcon) {
                // Icon and text form one block centered vertically; for example, with height 100,
                // icon 40 and text 20 the top padding is (100-40-20)/2 = 20, so the icon spans 20
                // to 60.
                int ileftpadding = (mCurWidth - mIconWidth) / 2;
                int itoppadding = (mCurHeight - mIconHeight - mTextHeight) / 2;
                mTempRect.setEmpty();
                mTempRect.left = ileftpadding;
                mTempRect.top = itoppadding;
                mTempRect.right = mTempRect.left + mIconWidth;
                mTempRect.bottom = mTempRect.top + mIconHeight;
                mIcon.setBounds(mTempRect);
                mIcon.draw(canvas);
            }

            if (null != mText && null != mCurrentPaint) {
                int itextdrawX = 0;
                int itextdrawY = 0;
                // drawText interprets x by the paint's alignment, so each case picks the anchor
                // that centers the measured text: the middle for CENTER, the left edge (width -
                // textWidth)/2 for LEFT, and that edge plus textWidth for RIGHT.
                if (mCurrentPaint.getTextAlign() == Align.CENTER) {
                    itextdrawX = mCurWidth / 2;
                } else if (mCurrentPaint.getTextAlign() == Align.LEFT) {
                    itextdrawX = (mCurWidth - mTextWidth) / 2;
                } else if (mCurrentPaint.getTextAlign() == Align.RIGHT) {
                    itextdrawX = (mCurWidth - mTextWidth) / 2 + mTextWidth;
                }
                // The baseline sits above the bottom padding by the font's bottom metric; with the
                // numbers above and a bottom of 5, y = 100 - 20 - 5 = 75, just below the icon.
                itextdrawY = mCurHeight - (mCurHeight - mIconHeight - mTextHeight) / 2
                        - mFontMetricsBottom;
                canvas.drawText(mText, itextdrawX, itextdrawY, mCurrentPaint);
            }
        }

        /**
         * Requires both icon and background to be set, since neither is null-checked; a null paint
         * leaves the current paint and its cached metrics unchanged.
         */
        public void setItemState(int[] stateSet, Paint paint) {
            if (mIcon.isStateful()) {
                mIcon.setState(stateSet);
            }

            if (mBackground.isStateful()) {
                mBackground.setState(stateSet);
            }

            if (paint != null) {
                mCurrentPaint = paint;
                mFontMetricsBottom = (int) mCurrentPaint.getFontMetrics().bottom;
            }
        }
    };

    /**
     * Loads every drawable and paint once; all later geometry comes from these intrinsic sizes and
     * the display width.
     */
    public MenuContentView(Context context) {
        super(context);

        mContext = context;
        mMenuType = 0;
        mMenuItems = new ArrayList<MenuItem>();

        mTempRect = new Rect();
        mPaintNormal = new Paint();
        mPaintNormal.setTextAlign(Align.CENTER);
        mPaintNormal.setAntiAlias(true);
        mPaintNormal.setColor(context.getResources().getColor(
                R.color.menu_content_view_text_color));
        mPaintNormal.setTextSize(context.getResources().getInteger(
                R.integer.menu_content_view_text_size));
        // Normal text gets a white shadow offset upward; the pressed paint below copies size,
        // alignment and antialiasing, then switches to white text with a black shadow offset
        // downward.
        mPaintNormal.setShadowLayer(1, 0, -1, 0xffffffff);

        mPaintPressed = new Paint(mPaintNormal);
        mPaintPressed.setColor(0xffffffff);
        mPaintPressed.setShadowLayer(1, 0, 1, 0xff000000);

        mItemCnt = 0;

        mBackgroundDrawable = context.getResources().getDrawable(
                R.drawable.yl_edit_background_bottom);
        mLeftSliderDrawable = context.getResources().getDrawable(
                R.drawable.yl_edit_slider_grip_left);
        mRightSliderDrawable = context.getResources().getDrawable(
                R.drawable.yl_edit_slider_grip_right);

        // Width of the default display, not of any parent layout.
        WindowManager iwindowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWidth = iwindowmanager.getDefaultDisplay().getWidth();
        mHeight = mBackgroundDrawable.getIntrinsicHeight();

        mItemBackgroundDrawable = context.getResources().getDrawable(
                R.drawable.common_editmenu_item_background_selector);
        mItemWidth = mItemBackgroundDrawable.getIntrinsicWidth();
        mItemHeight = mItemBackgroundDrawable.getIntrinsicHeight();
        mLeftSliderWidth = mLeftSliderDrawable.getIntrinsicWidth();
        mRightSliderWidth = mRightSliderDrawable.getIntrinsicWidth();

        mArrowTopDrawable = context.getResources().getDrawable(
                R.drawable.yl_edit_background_arrow_float_up);
        mArrowBottomDrawable = context.getResources().getDrawable(
                R.drawable.yl_edit_background_arrow_float_down);
        mArrowWidth = mArrowBottomDrawable.getIntrinsicWidth();
        mArrowHeight = mArrowBottomDrawable.getIntrinsicHeight();
        // With padding equal to the arrow height, getViewHeight reduces to mHeight and the down
        // arrow ends at the background's bottom edge.
        mArrowPadding = mArrowHeight;

        mScroller = new OverScroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
        mClip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Rebuilds the item list from the mask and resets all touch, scroll and animation state, so it
     * can be called while the view is showing. It returns false when no item results, for example
     * type 0, or only PASTE and CLIPBOARD with an empty clipboard; the list is then empty and
     * mMenuType is 0.
     */
    public boolean setMenuType(int type) {
        // With no text view, a zero mask returns before anything is reset.
        if (0 == type) {
            if (null == mTextView) {
                return false;
            }
        }

        if (mItemCnt > 0) {
            mMenuItems.clear();
            mItemCnt = 0;
        }

        mMenuType = 0;
        mHasStartAnimation = true;
        mHasDrawing = false;

        mScrollX = 0;
        mClickItemIndex = -1;
        mIsArrowUp = false;
        mLastXPos = -1;

        mOnScroll = false;
        mIsDown = false;
        mCanScroll = false;

        // Stops any running fling or slide-in, so the new list starts from offset 0.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        // Seeds the width sum with both sliders; each block below adds its item's width.
        mItemWidthSum = mLeftSliderWidth + mRightSliderWidth;

        // Each block builds an item the same way: selector background for size, label measured
        // with mPaintNormal, icon, a listener forwarding to mTextView, and the enabled state with
        // the normal paint.
        if ((type & MENUTYPE_SELECT) > 0) {
            MenuItem item = new MenuItem();
            Drawable background1 = mContext.getResources().getDrawable(
                    R.drawable.common_editmenu_item_background_selector);
            item.setBackground(background1);
            String lselect = mContext.getResources().getString(R.string.select);
            item.setString(lselect);
            Drawable icon = mContext.getResources().getDrawable(
                    R.drawable.yl_ic_edit_select);
            item.setIcon(icon);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextView.canSelect();
                }
            });
            item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
            mMenuItems.add(item);
            mItemWidthSum += item.getWidth();
            mItemCnt++;
        }

        if ((type & MENUTYPE_SELECTALL) > 0) {
            MenuItem item = new MenuItem();
            Drawable background1 = mContext.getResources().getDrawable(
                    R.drawable.common_editmenu_item_background_selector);
            item.setBackground(background1);
            String lselectall = mContext.getResources().getString(R.string.selectAll);
            item.setString(lselectall);
            Drawable icon = mContext.getResources().getDrawable(
                    R.drawable.yl_ic_edit_select_all);
            item.setIcon(icon);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextView.canSelectAll();
                }
            });
            item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
            mMenuItems.add(item);
            mItemWidthSum += item.getWidth();
            mItemCnt++;
        }

        if ((type & MENUTYPE_COPY) > 0) {
            MenuItem item = new MenuItem();
            Drawable background1 = mContext.getResources().getDrawable(
                    R.drawable.common_editmenu_item_background_selector);
            item.setBackground(background1);
            String lcopy = mContext.getResources().getString(R.string.copy);
            item.setString(lcopy);
            Drawable icon = mContext.getResources().getDrawable(
                    R.drawable.yl_ic_edit_copy);
            item.setIcon(icon);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextView.canCopy();
                }
            });
            item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
            mMenuItems.add(item);
            mItemWidthSum += item.getWidth();
            mItemCnt++;
        }

        if ((type & MENUTYPE_PASTE) > 0) {
            // Paste is offered only when the clipboard holds text at build time; the check is not
            // repeated on click.
            if (mClip.hasText()) {
                MenuItem item = new MenuItem();
                Drawable background1 = mContext.getResources().getDrawable(
                        R.drawable.common_editmenu_item_background_selector);
                item.setBackground(background1);
                String lpaste = mContext.getResources().getString(R.string.paste);
                item.setString(lpaste);
                Drawable icon = mContext.getResources().getDrawable(
                        R.drawable.yl_ic_edit_paste);
                item.setIcon(icon);
                item.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTextView.canPaste();
                    }
                });
                item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
                mMenuItems.add(item);
                mItemWidthSum += item.getWidth();
                mItemCnt++;
            }
        }

        if ((type & MENUTYPE_CUT) > 0) {
            MenuItem item = new MenuItem();
            Drawable background1 = mContext.getResources().getDrawable(
                    R.drawable.common_editmenu_item_background_selector);
            item.setBackground(background1);
            String lcut = mContext.getResources().getString(R.string.cut);
            item.setString(lcut);
            Drawable icon = mContext.getResources().getDrawable(
                    R.drawable.yl_ic_edit_cut);
            item.setIcon(icon);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextView.canCut();
                }
            });
            item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
            mMenuItems.add(item);
            mItemWidthSum += item.getWidth();
            mItemCnt++;
        }

        if ((type & MENUTYPE_SHARE) > 0) {
            MenuItem item = new MenuItem();
            Drawable background1 = mContext.getResources().getDrawable(
                    R.drawable.common_editmenu_item_background_selector);
            item.setBackground(background1);
            String lshare = mContext.getResources().getString(R.string.share);
            item.setString(lshare);
            Drawable icon = mContext.getResources().getDrawable(
                    R.drawable.yl_ic_edit_share);
            item.setIcon(icon);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextView.canShare();
                }
            });
            item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
            mMenuItems.add(item);
            mItemWidthSum += item.getWidth();
            mItemCnt++;
        }

        if ((type & MENUTYPE_SEARCH) > 0) {
            MenuItem item = new MenuItem();
            Drawable background1 = mContext.getResources().getDrawable(
                    R.drawable.common_editmenu_item_background_selector);
            item.setBackground(background1);
            String lsearch = mContext.getResources().getString(R.string.search);
            item.setString(lsearch);
            Drawable icon = mContext.getResources().getDrawable(
                    R.drawable.yl_ic_edit_search);
            item.setIcon(icon);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextView.canSearch();
                }
            });
            item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
            mMenuItems.add(item);
            mItemWidthSum += item.getWidth();
            mItemCnt++;
        }

        if ((type & MENUTYPE_CLIPBOARD) > 0) {
            // Same clipboard condition as paste, so both entries appear or vanish together.
            if (mClip.hasText()) {
                MenuItem item = new MenuItem();
                Drawable background1 = mContext.getResources().getDrawable(
                        R.drawable.common_editmenu_item_background_selector);
                item.setBackground(background1);
                String lclipboard = mContext.getResources().getString(R.string.clipboard);
                item.setString(lclipboard);
                Drawable icon = mContext.getResources().getDrawable(
                        R.drawable.yl_ic_edit_clipboard);
                item.setIcon(icon);
                item.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTextView.showClipBoard();
                    }
                });
                item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
                mMenuItems.add(item);
                mItemWidthSum += item.getWidth();
                mItemCnt++;
            }
        }

        if ((type & MENUTYPE_IMESWITCH) > 0) {
            MenuItem item = new MenuItem();
            Drawable background1 = mContext.getResources().getDrawable(
                    R.drawable.common_editmenu_item_background_selector);
            item.setBackground(background1);
            String linputmethed = mContext.getResources().getString(R.string.inputMethod);
            item.setString(linputmethed);
            Drawable icon = mContext.getResources().getDrawable(
                    R.drawable.yl_ic_edit_input_method);
            item.setIcon(icon);
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextView.switchInputMethod();
                }
            });
            item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
            mMenuItems.add(item);
            mItemWidthSum += item.getWidth();
            mItemCnt++;
        }

        // mMenuType is assigned only after this check, so a failed build leaves it at the 0 set
        // above.
        if (0 == mItemCnt) {
            return false;
        }

        mMenuType = type;
        // Example: sliders 20 + 20 and items of 130 each; five items give 690, which fits a
        // 720-wide view, while six give 820, so scrolling is enabled with a range of 100.
        if (mItemWidthSum > mWidth) {
            mCanScroll = true;
        }
        return true;
    }

    public int getMenuType() {
        return mMenuType;
    }

    public int getViewWidth() {
        return mWidth;
    }

    public int getViewHeight() {
        // Equals mHeight under the constructor's padding, since mArrowPadding is set to
        // mArrowHeight.
        return mHeight + mArrowHeight - mArrowPadding;
    }

    /**
     * Keeps the arrow at least mArrowPadding from both edges; with width 720, arrow 30 and padding
     * 20 the allowed range is 20..670, so 700 becomes 670 and 5 becomes 20.
     */
    public void setArrowPosition(int xPos, boolean isUp) {
        mArrowXpos = xPos;
        if (mArrowXpos > (mWidth - mArrowWidth - mArrowPadding)) {
            mArrowXpos = mWidth - mArrowWidth - mArrowPadding;
        } else if (mArrowXpos < mArrowPadding) {
            mArrowXpos = mArrowPadding;
        }
        mIsArrowUp = isUp;
    }

    /**
     * Only takes effect before the first draw after setMenuType; afterwards the slide-in has
     * already started or been skipped.
     */
    public boolean setStartAnimation(boolean hasAnimation) {
        if (mHasDrawing) {
            Log.d("MenuContentView", "setStartAnimation() false, window has shown");
            return false;
        }
        mHasStartAnimation = hasAnimation;
        return true;
    }

    public boolean isEditLayout (){
        return mEditMenu;
    }

    /**
     * Needs a text view. Read-only text gets select, select-all and input-method entries, and
     * editable text adds paste and clipboard. setStartAnimation succeeds here because setMenuType
     * has just cleared mHasDrawing.
     */
    public void requestMainLayout() {
        mEditMenu = false;
        if (mTextView.isReadOnly()){
            setMenuType(MENUTYPE_SELECT | MENUTYPE_SELECTALL | MENUTYPE_IMESWITCH);
        } else {
            setMenuType(MENUTYPE_SELECT | MENUTYPE_SELECTALL | MENUTYPE_PASTE
                    | MENUTYPE_IMESWITCH | MENUTYPE_CLIPBOARD);
        }
        setStartAnimation(true);
    }

    /**
     * Sets mEditMenu after rebuilding, so isEditLayout reports true even when the rebuild produced
     * no items.
     */
    public void requestEditLayout() {
        if (mTextView.isReadOnly()){
            setMenuType(0x64);
        } else {
            setMenuType(MENUTYPE_COPY | MENUTYPE_PASTE | MENUTYPE_CUT
                    | MENUTYPE_SHARE | MENUTYPE_SEARCH | MENUTYPE_CLIPBOARD);
        }
        mEditMenu = true;
        setStartAnimation(true);
    }

    /**
     * A null argument keeps the previous text view.
     */
    public void setTextView(TextViewEx fayTextView) {
        if (fayTextView != null) {
            mTextView = fayTextView;
        }
    }

    public void setCursor(int cursor) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first draw after setMenuType starts a 500 ms scroll from mWidth back to 0, so the
        // items slide in from the right edge.
        if (false == mHasDrawing) {
            mHasDrawing = true;
            if (mHasStartAnimation) {
                mScrollX = mWidth;
                mScroller.startScroll(mScrollX, 0, -mScrollX, 0, 500);
                Log.d("MenuContentView", "Start Scroll");
            }
        }

        int itranslateX = mScrollX;
        // Items are centered vertically in the background; when the arrow points up, the
        // background and the items shift down by the part of the arrow that sticks out.
        int itranslateY = (mHeight - mItemHeight) / 2;
        mTempRect.setEmpty();
        if (mIsArrowUp) {
            mTempRect.top += (mArrowHeight - mArrowPadding);
            itranslateY += (mArrowHeight - mArrowPadding);
        }
        mTempRect.right = mTempRect.left + mWidth;
        mTempRect.bottom = mTempRect.top + mHeight;
        mBackgroundDrawable.setBounds(mTempRect);
        mBackgroundDrawable.draw(canvas);

        // The left slider is drawn only while part of it lies right of the view's left edge.
        if ((itranslateX + mLeftSliderWidth) > 0) {
            canvas.save();
            canvas.translate(itranslateX, itranslateY);
            mTempRect.setEmpty();
            mTempRect.right = mLeftSliderWidth;
            mTempRect.bottom = mItemHeight;
            mLeftSliderDrawable.setBounds(mTempRect);
            mLeftSliderDrawable.draw(canvas);
            canvas.restore();
        }

        itranslateX += mLeftSliderWidth;
        // Walks the items left to right from the slider's right edge. Items fully off the left
        // only advance x, and drawing stops once x reaches mWidth. For example, with scroll -200,
        // slider 20 and items 130, the first item spans -180..-50 and is skipped, and the second,
        // -50..80, is drawn.
        for (int i = 0; i < mMenuItems.size(); i++) {
            MenuItem menuitem = mMenuItems.get(i);
            if (itranslateX < 0 && ((itranslateX + menuitem.getWidth()) <= 0)) {
                itranslateX += menuitem.getWidth();
                continue;
            }

            canvas.save();
            canvas.translate(itranslateX, itranslateY);
            menuitem.onDraw(canvas);
            canvas.restore();

            itranslateX += menuitem.getWidth();
            if (itranslateX >= mWidth) {
                break;
            }
        }

        // The right slider follows the last drawn item whenever x is still inside the view.
        if (itranslateX < mWidth) {
            canvas.save();
            canvas.translate(itranslateX, itranslateY);
            mTempRect.setEmpty();
            mTempRect.right = mLeftSliderWidth;
            mTempRect.bottom = mItemHeight;
            mRightSliderDrawable.setBounds(mTempRect);
            mRightSliderDrawable.draw(canvas);
            canvas.restore();
        }

        // The arrow is drawn last, over the background, at mArrowXpos regardless of scrolling; the
        // up arrow starts at the view's top, and the down arrow ends at mHeight + mArrowHeight -
        // mArrowPadding.
        mTempRect.setEmpty();
        mTempRect.left = mArrowXpos;
        mTempRect.right = mTempRect.left + mArrowWidth;
        if (mIsArrowUp) {
            mTempRect.bottom = mTempRect.top + mArrowHeight;
            mArrowTopDrawable.setBounds(mTempRect);
            mArrowTopDrawable.draw(canvas);
        } else {
            mTempRect.bottom = mHeight + mArrowHeight - mArrowPadding;
            mTempRect.top = mTempRect.bottom - mArrowHeight;
            mArrowBottomDrawable.setBounds(mTempRect);
            mArrowBottomDrawable.draw(canvas);
        }

        // Drives the scroller from onDraw itself: myComputeScroll updates mScrollX and posts
        // another invalidate, so each frame schedules the next until the scroller finishes.
        if (!mScroller.isFinished()) {
            myComputeScroll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any scroll animation runs, touches go to View and are reported unhandled, so the
        // strip ignores them until it settles.
        if (!mScroller.isFinished()) {
            super.onTouchEvent(event);
            return false;
        }

        int xPos = (int) event.getX();
        int yPos = (int) event.getY();

        // One tracker spans a gesture; it is recycled on up or cancel.
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        MenuItem item = null;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastXPos = xPos;
                mActivePointerId = event.getPointerId(0);
                mOnScroll = false;
                mIsDown = true;

                // The item under the finger is shown pressed at once; a later drag or a release
                // elsewhere clears it.
                mClickItemIndex = getClickItem(xPos, yPos);
                if (mClickItemIndex >= 0) {
                    item = mMenuItems.get(mClickItemIndex);
                    item.setItemState(View.PRESSED_STATE_SET, mPaintPressed);
                    invalidate();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mIsDown) {
                    if (mCanScroll) {
                        // Past the touch slop the gesture becomes a drag and the press is dropped,
                        // so no click fires; for example, with slop 16, a down at 300 and a move
                        // to 320 start the drag, and that same move shifts mScrollX by 20.
                        if (!mOnScroll && Math.abs(xPos - mLastXPos) > mTouchSlop) {
                            mOnScroll = true;
                            if (mClickItemIndex >= 0) {
                                item = mMenuItems.get(mClickItemIndex);
                                item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
                                mClickItemIndex = -1;
                            }
                        }

                        if (mOnScroll) {
                            int deltaX = xPos - mLastXPos;
                            // Not clamped here; overscroll is pulled back by springBack on
                            // release.
                            mScrollX += deltaX;
                            mLastXPos = xPos;
                            invalidate();
                        }
                    } else {
                        // Without scrolling, the pressed state follows the finger between items;
                        // once the finger leaves all items the press is dropped, and later moves
                        // change nothing.
                        if (mClickItemIndex >= 0) {
                            int icurrent = getClickItem(xPos, yPos);
                            if (icurrent != mClickItemIndex) {
                                item = mMenuItems.get(mClickItemIndex);
                                item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);

                                mClickItemIndex = icurrent;
                                if (mClickItemIndex >= 0) {
                                    item = mMenuItems.get(mClickItemIndex);
                                    item.setItemState(View.PRESSED_STATE_SET, mPaintPressed);
                                }
                                invalidate();
                            }
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                break;
            }

            case MotionEvent.ACTION_UP: {
                mOnScroll = false;
                mLastXPos = -1;
                if (mIsDown) {
                    if (mCanScroll) {
                        final int velocityX;
                        final int iScrollRange;

                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Velocity in pixels per second, capped at the system maximum fling speed.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        velocityX = (int) velocityTracker.getXVelocity(mActivePointerId);
                        // Valid mScrollX values run from -iScrollRange to 0.
                        iScrollRange = mItemWidthSum - mWidth;

                        // A fast release cancels the press and flings within that range, allowing
                        // overscroll of up to half the view width.
                        if ((Math.abs(velocityX) > mMinimumVelocity)) {
                            if (mClickItemIndex >= 0) {
                                item = mMenuItems.get(mClickItemIndex);
                                item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
                                mClickItemIndex = -1;
                            }
                            mScroller.fling(mScrollX, 0, velocityX, 0, -iScrollRange, 0, 0, 0,
                                    mWidth / 2, 0);
                        } else {
                            // springBack returns true and animates when mScrollX is out of range;
                            // only a release within range can click, and only over the item
                            // pressed on down.
                            if (!mScroller.springBack(mScrollX, 0, -iScrollRange, 0, 0, 0)) {
                                if (mClickItemIndex >= 0) {
                                    item = mMenuItems.get(mClickItemIndex);
                                    item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
                                    if (mClickItemIndex == getClickItem(xPos, yPos)) {
                                        View.OnClickListener listener = item.getClickListener();
                                        if (null != listener) {
                                            listener.onClick(this);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A click needs the release to land on the same item that was pressed.
                        if (mClickItemIndex >= 0) {
                            item = mMenuItems.get(mClickItemIndex);
                            item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
                            if (mClickItemIndex == getClickItem(xPos, yPos)) {
                                View.OnClickListener listener = item.getClickListener();
                                if (null != listener) {
                                    listener.onClick(this);
                                }
                            }
                        }
                    }

                    // Resets the gesture state, whichever path ran above, so the next down starts
                    // clean.
                    mActivePointerId = -1;
                    mIsDown = false;
                    mClickItemIndex = -1;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    invalidate();
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            // Cancel and outside never click; they only spring back or clear the pressed look.
            case MotionEvent.ACTION_OUTSIDE: {
                if (mIsDown) {
                    final int iScrollRange = mItemWidthSum - mWidth;
                    if (mCanScroll && mScroller.springBack(mScrollX, 0, -iScrollRange, 0, 0, 0)) {
                        invalidate();
                    } else {
                        if (mClickItemIndex >= 0) {
                            item = mMenuItems.get(mClickItemIndex);
                            item.setItemState(View.ENABLED_STATE_SET, mPaintNormal);
                            invalidate();
                        }
                    }

                    mActivePointerId = -1;
                    mIsDown = false;
                    mClickItemIndex = -1;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // When the tracked pointer lifts, tracking moves to the other pointer (index 1 if
                // index 0 lifted, else 0), and the velocity history is cleared so the jump in
                // position is not counted as motion.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastXPos = (int) event.getX(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                    if (mVelocityTracker != null) {
                        mVelocityTracker.clear();
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Returns the slot index under the point, or -1. The hit row matches the item row in onDraw,
     * and slot i starts at mLeftSliderWidth + i * mItemWidth + mScrollX; with slider 20, items 130
     * and scroll -50, slot 2 covers x 230..360.
     */
    private int getClickItem(int xPos, int yPos) {

        mTempRect.setEmpty();
        mTempRect.top = (mHeight - mItemHeight) / 2;
        if (mIsArrowUp) {
            mTempRect.top += (mArrowHeight - mArrowPadding);
        }
        mTempRect.bottom = mTempRect.top + mItemHeight;

        mTempRect.left = mLeftSliderWidth;
        mTempRect.right = mTempRect.left + mItemWidth;
        for (int i = 0; i < mItemCnt; i++) {
            mTempRect.left = (mLeftSliderWidth + i * mItemWidth + mScrollX);
            mTempRect.right = mTempRect.left + mItemWidth;
            if (mTempRect.contains(xPos, yPos)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Called from onDraw rather than from View.computeScroll; computeScrollOffset returns false
     * once finished, so nothing more is posted then. A frame that moves the offset asks for an
     * immediate redraw, while an unchanged frame waits 50 ms.
     */
    void myComputeScroll() {
        if (mScroller.computeScrollOffset()) {
            int oldX = mScrollX;
            mScrollX = mScroller.getCurrX();
            if (mScrollX != oldX) {
                postInvalidateDelayed(0);
            } else {
                postInvalidateDelayed(50);
            }
        }
    }
}
