/*
 * Builds and drives a bottom bar inside a BottomBarContainer. It inflates the bar layout and keeps
 * a MenuBuilder that callers fill through getMenu or inflateMenu. On each updateView call it
 * places up to four of the menu's visible items on fixed-width slots and leaves the rest for an
 * overflow popup; in the slide style, the expand button toggles an attached SlidingMenu instead.
 * Showing and hiding happen either at once or through two lazily built animator sets that slide
 * the button panel and fade the container, and each direction ends a running animation of the
 * other before it acts. animateOnPageScroll pushes the panel down as a page offset nears its
 * middle. While that is in progress, a show request is stored in a flag and applied when the
 * offset leaves the middle band.
 */
package com.zenlalio.android.common.internal.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.zenlalio.android.R;
import com.zenlalio.android.common.view.BottomBar;
import com.zenlalio.android.common.view.slide.SlidingMenu;
import com.zenlalio.android.common.widget.BottomBarActionView;
import com.zenlalio.android.menu.MenuUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;

import java.util.ArrayList;

/**
 * All state belongs to one container and one menu and is touched from view callbacks and animator
 * listeners.
 */
public class BottomBarBuilder implements BottomBar {
    private static final String TAG = "BottomBarBuilder";

    private Context mContext;
    
    private BottomBarContainer mContainer;
    
    private LinearLayout mButtonPanel;
    
    /**
     * Holds the four slot views found by the ids in mBottomBarItemViewIds, in the same order. Slot
     * i always refers to the same view even while a custom action view replaces it in the panel.
     */
    private BottomBarActionView[] mBottomBarItemViews = 
        new BottomBarActionView[4];
    
    private int[] mBottomBarItemViewIds = {
        R.id.bottombar_item_bracket0,
        R.id.bottombar_item_bracket1,
        R.id.bottombar_item_bracket2,
        R.id.bottombar_item_bracket3, };
    
    /**
     * Holds the menu items placed on slots 0 to 3 by the last updateView call. A null entry means
     * that slot is shown as GONE.
     */
    private MenuItemImpl[] mMenuItems = 
        new MenuItemImpl[4];
    
    /**
     * The usable width split into four equal parts, computed once in the constructor and applied
     * to every slot view or custom view placed in a slot.
     */
    private int mItemWidth;
    
    private ImageButton mExpandView;
    
    private int mBottomBarHeight;
    
    private MenuBuilder mMenu;
    
    private PopupMenu mPopupMenu;
    
    /**
     * After updateView, this holds the visible items that did not get a slot. It is the list the
     * overflow popup shows.
     */
    private ArrayList<MenuItemImpl> mVisibleItems;
    
    private SlidingMenu mSlidingMenu;
    
    private AnimatorSet mShowAnimatorSet = null;
    
    private AnimatorSet mHideAnimatorSet = null;
    
    /**
     * True while the page offset is inside the middle band tracked by animateOnPageScroll. While
     * it is true, show() stores a pending request instead of showing.
     */
    private boolean mOnPageScrollAnimation = false;
    
    /**
     * Set by show() during a page scroll animation. It is cleared either by hide() or when
     * animateOnPageScroll leaves the middle band and makes the container visible.
     */
    private boolean mPendingShowRequest = false;
    
    private BottomBarStyle mBottomBarStyle = BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE;
    
    /**
     * The previous offset passed to animateOnPageScroll. It is compared with the new offset to
     * tell which way the page is moving.
     */
    private float mLastPageOffset = 0f;
    
    public BottomBarBuilder(Context context, BottomBarContainer container) {
        mContext = context;
        mContainer = container;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflating into mContainer attaches the bar views to it, so every findViewById below
        // searches the container.
        inflater.inflate(R.layout.view_bottom_bar, mContainer);

        /* set OnPositionChangedListener */
        mContainer.setOnPositionChangedListener(new BottomBarContainer.OnPositionChangedListener() {

            @Override
            public void onPositionChanged(int l, int t, int r, int b) {
                // Repositions an open popup whenever the container's layout bounds change, so the
                // popup stays attached to the bar as it moves.
                if (mPopupMenu != null && mPopupMenu.isShowing()) {
                    mPopupMenu.updatePosition();
                }
            }
        });
        
        mButtonPanel = (LinearLayout) mContainer.findViewById(R.id.button_panel);
        

        // Worked example: with a 1080 px wide display and start and end margins of 24 px each,
        // (1080 - 24 - 24) / 4 gives 258 px per slot. The integer division drops any remainder.
        mItemWidth = (mContext.getResources().getDisplayMetrics().widthPixels 
                - mContext.getResources().getDimensionPixelSize(R.dimen.base_screen_margin_start)
                - mContext.getResources().getDimensionPixelSize(R.dimen.base_screen_margin_end)) 
                / 4;
        
        // Every slot view gets the same fixed width here, so all four slots line up whether or not
        // they are filled.
        for (int i = 0; i < mMenuItems.length; i++) {
            mBottomBarItemViews[i] = (BottomBarActionView) mContainer.findViewById(mBottomBarItemViewIds[i]);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBottomBarItemViews[i].getLayoutParams();
            params.width = mItemWidth;
            mBottomBarItemViews[i].setLayoutParams(params);
        }
        
        mExpandView = (ImageButton) mContainer.findViewById(R.id.expand_view);
        
        mBottomBarHeight = mContext.getResources().getDimensionPixelSize(
                R.dimen.bottom_bar_height);
        // The menu starts empty; items come from inflateMenu or from callers adding to getMenu().
        // The callback is set only when the context is an Activity, so other contexts get a menu
        // without one.
        mMenu = new MenuBuilder(context);
        if (context instanceof Activity) {
            mMenu.setCallback(new ActivityMenuCallback((Activity) context));
        }
    }
    
    @Override
    public void setBottomBarStyle(BottomBarStyle type) {
        mBottomBarStyle = type;
    }
    
    /**
     * Must run after the menu changes, because slot assignment, the overflow list and the expand
     * button are only rebuilt here. It also hides or shows the bar without animation, depending on
     * whether any item is visible.
     */
    public void updateView() {
        
        // Clears the slots from the previous pass so that items removed from the menu or newly
        // hidden do not stay on a slot.
        for (int i = 0; i < mMenuItems.length; i++) {
            mMenuItems[i] = null;
        }
        
        // The returned list is copied into a new ArrayList, so the removals below change only
        // mVisibleItems.
        mVisibleItems = new ArrayList<MenuItemImpl>(MenuUtils.
                getMenuVisibleItems(mMenu));
        int size = mVisibleItems.size();
        // With nothing visible, the bar is hidden and the slots, popup and expand button are left
        // untouched.
        if (0 == size) {
            // Hide BottomBarContainer
            LogUtil.d(TAG, "BottomBar hide because no menu");
            hide(false);
            return;
        } else {
            show(false);
        }
        
        // Items whose requiresActionButton() is true fill slots 0 to 3 in menu order, and every
        // other item stays in mVisibleItems for the popup.
        for (int i = 0, index = 0; i < size; i++) {

            if (mVisibleItems.get(i).requiresActionButton() 
                    && mMenuItems[index] == null) {
                
                mMenuItems[index] = mVisibleItems.get(i);
                
                // Removing the item shifts the next one down to position i. The size-- and i--
                // below make the loop look at that position again instead of skipping an item.
                mVisibleItems.remove(i);
                
                // Breaks right after the fourth slot is filled, when index goes from 3 to 4. This
                // keeps index within mMenuItems, and any further action items stay in the overflow
                // list.
                if (index++ >= 3) {
                    break;
                }
                
                // Worked example: with visible items [A(action), B, C(action)], A goes to slot 0
                // and C to slot 1. Only B is left in mVisibleItems.
                size--;
                i--;
            }
        }
        
        for(int i = 0; i < mMenuItems.length; i++) {
            MenuItemImpl item = mMenuItems[i];
            if (item != null) {
                
                View view = item.getActionView();
                // A custom action view that is not one of this bar's own slot views is put into
                // the panel in place of the slot. A slot view recorded as the action view on a
                // previous pass takes the other branch.
                if (view != null && !isSlotView(view)) {
                    // Pos in LinearLayout
                    final int pos = i + 1;
                    // Replacing the child at pos, rather than adding one, keeps the panel's child
                    // count fixed. The child replaced may be the slot view or a custom view from
                    // an earlier pass.
                    mButtonPanel.removeViewAt(pos);
                    mButtonPanel.addView(view, pos);
                    
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = mItemWidth;
                    view.setLayoutParams(params);
                    
                } else {
                    // Puts the slot view back if an earlier pass replaced it with a custom action
                    // view.
                    if (mBottomBarItemViews[i].getParent() != mButtonPanel) {
                        final int pos = i + 1;
                        mButtonPanel.removeViewAt(pos);
                        mButtonPanel.addView(mBottomBarItemViews[i], pos);
                    }
                    
                    // The slot is refreshed from the item on every pass, so changes to the icon,
                    // title or enabled state show up only after updateView runs.
                    mBottomBarItemViews[i].setIcon(item.getIcon());
                    mBottomBarItemViews[i].setTitle(item.getTitle());
                    mBottomBarItemViews[i].setOnClickListener(
                            new BottomBarItemClickListener(item));
                    mBottomBarItemViews[i].setEnabled(item.isEnabled());
                    mBottomBarItemViews[i].setVisibility(View.VISIBLE);
                    // Records the slot view as the item's action view. On a later pass the item
                    // then matches a slot view, at this slot or another, and takes this branch
                    // again.
                    item.setActionView(mBottomBarItemViews[i]);
                }
                
            } else {
                // An empty slot also gets its own view back, so that a custom view from an earlier
                // pass does not stay visible. It is then set to GONE.
                if (mBottomBarItemViews[i].getParent() != mButtonPanel) {
                    final int pos = i + 1;
                    mButtonPanel.removeViewAt(pos);
                    mButtonPanel.addView(mBottomBarItemViews[i], pos);
                }
                mBottomBarItemViews[i].setVisibility(View.GONE);
            }
        }
        
        // The style read here is the one set at the moment updateView runs. Changing the style
        // afterwards has no effect until updateView is called again.
        switch (mBottomBarStyle) {
        case BOTTOM_BAR_NORMAL_STYLE:
            // The expand button appears in the normal style only when items are left over for the
            // popup. The popup is created once and reused.
            if (mVisibleItems.size() > 0) {
                if (mPopupMenu == null) {
                    mPopupMenu = createPopupMenu();
                }
                mExpandView.setVisibility(View.VISIBLE);
                mExpandView.setImageResource(R.drawable.icon_pop_more);
                mExpandView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        togglePopupMenu();
                    }
                });
            } else {
                mExpandView.setVisibility(View.GONE);
            }
            break;
            
        // In the slide style, the expand button is shown even with no overflow items, and clicking
        // it does nothing until attachSlidingMenu has been called.
        case BOTTOM_BAR_SLIDE_STYLE:
            mExpandView.setVisibility(View.VISIBLE);
            mExpandView.setImageResource(R.drawable.icon_more);
            mExpandView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (mSlidingMenu != null) {
                        mSlidingMenu.toggle();
                    }
                }
            });
            break;
            
        default:
            throw new IllegalArgumentException("[YULONG] unknown type");            
        }
    }

    @Override
    public void hide() {
        hide(false);
    }

    @Override
    public void show() {
        show(false);
    }
    
    @Override
    public void show(boolean animation) {
        LogUtil.d(TAG, "BottomBar show: animation=" + animation);
        // size() counts every menu item, visible or not.
        if (mMenu.size() <= 0) {
            LogUtil.d(TAG, "BottomBar show return because no menu");
            return;
        }
        
        // Ending a running hide fires its end listener, which sets the container to GONE and
        // resets translation and alpha, so the visibility check below then lets the show go ahead.
        if (mHideAnimatorSet != null && mHideAnimatorSet.isRunning()) {
            mHideAnimatorSet.end();
        }
        
        /* mContainer is visible already, return */
        if (mContainer.getVisibility() == View.VISIBLE) {
            LogUtil.d(TAG, "BottomBar show return because mContainer visible");
            return;
        }
        
        /* BottomBarContainer will show after page scroll animation. */
        if (mOnPageScrollAnimation) {
            // The show is deferred rather than dropped. animateOnPageScroll makes the container
            // visible once the page leaves the middle band, unless hide() clears this flag first.
            mPendingShowRequest = true;
            LogUtil.d(TAG, "BottomBar show return because mOnPageScrollAnimation");
            return;
        }
        
        if (animation) {
            // The animator set is built once and reused, so the offset uses the bar height
            // measured in the constructor.
            if (mShowAnimatorSet == null) {
                mShowAnimatorSet = new AnimatorSet();
                
                final float scale = 0.618f;
                // The panel starts below its place by the height divided by 0.618. For example, a
                // 144 px bar starts about 233 px down and slides up to 0 over 450 ms while the
                // container fades in.
                float offset = mBottomBarHeight / scale;
                final long duration = 450;
                
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mButtonPanel, 
                        "translationY", offset, 0f);
                
                animator1.setDuration(duration);
                
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(mContainer, 
                        "alpha", 0f, 1f);
                
                animator2.setDuration(duration);
                
                mShowAnimatorSet.play(animator1).with(animator2);
                
                mShowAnimatorSet.addListener(new Animator.AnimatorListener() {
                    
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Visibility is set at the start so that the fade from alpha 0 can be
                        // seen.
                        mContainer.setVisibility(View.VISIBLE);
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mContainer.setVisibility(View.VISIBLE);
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
            }
            
            // A second animated show during a running one is ignored rather than restarted.
            if (mShowAnimatorSet.isRunning()) {
                LogUtil.d(TAG, "BottomBar show return because Animation running");
                return;
            }
            
            mShowAnimatorSet.start();
        } else {
            mContainer.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void hide(boolean animation) {
        LogUtil.d(TAG, "BottomBar hide: animation=" + animation);
        // Ending a running show jumps it to its final values, with the container visible at alpha
        // 1. The hide below then runs from a fully shown bar.
        if (mShowAnimatorSet != null && mShowAnimatorSet.isRunning()) {
            mShowAnimatorSet.end();
        }
        
        // Clearing the flag stops a deferred show from reappearing after the page scroll ends.
        mPendingShowRequest = false;
        
        /* mContainer is invisible already, return */
        if (mContainer.getVisibility() == View.GONE) {
            return;
        }
        
        if (animation) {
            // Mirrors the show animation, running in 200 ms from 0 down to the same offset while
            // fading out.
            if (mHideAnimatorSet == null) {
                mHideAnimatorSet = new AnimatorSet();
                
                final float scale = 0.618f;
                float offset = mBottomBarHeight / scale;
                final long duration = 200;
                
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mButtonPanel, 
                        "translationY", 0f, offset);
                
                animator1.setDuration(duration);
                
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(mContainer, 
                        "alpha", 1f, 0f);
                
                animator2.setDuration(duration);
                
                mHideAnimatorSet.play(animator1).with(animator2);
                
                mHideAnimatorSet.addListener(new Animator.AnimatorListener() {
                    
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        
                        mContainer.setVisibility(View.GONE);
                        // Translation and alpha are reset after hiding, so that a later show
                        // without animation, which only changes visibility, displays the bar in
                        // place and opaque.
                        mButtonPanel.setTranslationY(0f);
                        mContainer.setAlpha(1f);
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
            }
            
            if (mHideAnimatorSet.isRunning()) {
                return;
            }
            
            mHideAnimatorSet.start();
            
        } else {
            // Without animation, only visibility changes; translation and alpha are left as they
            // are.
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getHeight() {
        return mBottomBarHeight;
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public void inflateMenu(int menuRes) {
        MenuInflater inflater = new MenuInflater(mContext);
        inflater.inflate(menuRes, mMenu);
    }

    class BottomBarItemClickListener implements View.OnClickListener {
        private MenuItemImpl mItem;
        
        public BottomBarItemClickListener(MenuItemImpl item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            mItem.invoke();
        }
    }
    
    @Override
    public void attachSlidingMenu(SlidingMenu slideMenu) {
        // The style must be set to BOTTOM_BAR_SLIDE_STYLE before a sliding menu can be attached;
        // otherwise this throws IllegalStateException.
        if (mBottomBarStyle != BottomBarStyle.BOTTOM_BAR_SLIDE_STYLE) {
            throw new IllegalStateException("[YULONG] set BOTTOM_BAR_SLIDE_STYLE first");
        }
        mSlidingMenu = slideMenu;
    }
    
    public void togglePopupMenu() {
        
        if (mPopupMenu != null && mExpandView != null) {
            
            // The popup is anchored to the expand button each time before it is shown or closed.
            mPopupMenu.setView(mExpandView);
            if (mPopupMenu.isShowing()) {
                mPopupMenu.closeMenu();
            } else {
                // The popup shows only the overflow list from the last updateView call, not the
                // whole menu.
                if (mVisibleItems != null && mVisibleItems.size() > 0) {
                    mPopupMenu.show(mVisibleItems);
                }
            }
        }
    }
    
    public void closePopupMenu() {
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            // Uses directDismiss, and only when the popup exists and is showing.
            mPopupMenu.directDismiss();
        }
    }
    
    private boolean isSlotView(View view) {
        for (BottomBarActionView slotView : mBottomBarItemViews) {
            if (slotView == view) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Create PopupMenu
     * 
     * @return PopupMenu
     */
    private PopupMenu createPopupMenu() {
        PopupMenu popupMenu = new PopupMenu(mContext);
        popupMenu.setAutoPopup(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Down);
        popupMenu.setWindowsMenu(true);
        
        boolean isNeedAnimation = false;
        // The animation setting comes from the resource config_allowAnimations. If reading that
        // resource throws, animation defaults to on.
        try {
            isNeedAnimation = mContext.getResources().getBoolean(
                    R.bool.config_allowAnimations);
        } catch (Exception e) {
            isNeedAnimation = true;
        }
        popupMenu.setShowAnim(isNeedAnimation);
        return popupMenu;
    }
    
    @Override
    public void animateOnPageScroll(float offset) {
        animateOnPageScroll(offset, false);
    }
    
    @Override
    public void animateOnPageScroll(float offset, boolean imeChanging) {
        // && binds tighter than ||, so this reads (moving up and past 0.55) or (moving down and
        // below 0.45). Example: going from 0.5 to 0.6 ends the animation, while 0.5 to 0.52 keeps
        // it running. The gap between 0.45 and 0.55 keeps the state from flipping back and forth
        // near the middle.
        if (offset >= mLastPageOffset && offset > 0.55f
                || offset <= mLastPageOffset && offset < 0.45f) {
            // Move finger to one side, dismiss animation
            mOnPageScrollAnimation = false;
            
            // A show deferred during the scroll takes effect here without animation.
            if (mPendingShowRequest) {
                mContainer.setVisibility(View.VISIBLE);
                mPendingShowRequest = false;
            }
        } else {
            // Move finger to center, begin animation
            mOnPageScrollAnimation = true;
        }
        mLastPageOffset = offset;
        
        // Get the distance from offset to center
        offset = 0.5f - Math.abs(offset - 0.5f);
        
        // The offset is now the distance from the nearest end, 0 at 0 or 1 and 0.5 at the middle.
        // Dividing by 0.5 makes the panel's shift grow from 0 at the ends to the full maxOffset at
        // the middle.
        float scale = 0.618f;
        float maxOffset = mBottomBarHeight / scale;
        // Worked example: with a 144 px bar, maxOffset is about 233 px. A page offset of 0.3 gives
        // a distance of 0.3, and 233 / 0.5 * 0.3 is about 140 px down.
        float currentOffset = maxOffset / 0.5f * offset;
        
        mButtonPanel.setTranslationY(currentOffset);
        
        /* Also move and fade the expand view and the container. */
        if (imeChanging) {
            // While the IME is changing, the expand button moves with the panel, and the container
            // fades to 1 - 2 * distance and moves 0.618 times as far. At offset 0.3 that gives
            // alpha 0.4 and about 86 px.
            mExpandView.setTranslationY(currentOffset);
            mContainer.setAlpha(1f - 2 * offset);
            mContainer.setTranslationY(currentOffset * 0.618f);
        } else {
            // Otherwise these three values are reset, so that an earlier IME-changing call leaves
            // no offset or fade behind.
            mExpandView.setTranslationY(0f);
            mContainer.setAlpha(1f);
            mContainer.setTranslationY(0f);
        }
    }
}
