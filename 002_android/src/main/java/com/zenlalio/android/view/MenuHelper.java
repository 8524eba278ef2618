/*
 * Computes where a popup menu of a given size should sit next to an anchor view and how far it
 * must shrink to stay on screen. Both overloads fill one shared static array of four ints: x, y,
 * width and height. The x value is kept at least the horizontal margin from the left edge and
 * pulled left when the menu would pass the right edge. Down places the menu below the anchor and
 * Up places it above, and either one trims the height when the menu would cross the screen bottom
 * or the status bar.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.view.View;

import com.zenlalio.android.R;

public final class MenuHelper {

    /**
     * Whether menus draw translucent backgrounds; the activities switch it off.
     */
    private static boolean sIsAlphaMenu;

    private MenuHelper() {
    }

    public static void setAlphaMenu(boolean isAlphaMenu) {
        sIsAlphaMenu = isAlphaMenu;
    }

    /**
     * Enumerate the arrow position of the popup menu anchor.
     */
    public enum ArrowOrientation {
        Center_Down, Center_Up, Left_Down, Left_Up, None, None_Center, None_Down, None_Up, Right_Down, Right_Up,
    }

    /**
     * Enumerate the orientation of the popup menu relative to the anchor.
     */
    public enum Orientation {
        Center, Down, Up
    }

    /**
     * Every call overwrites this array and returns it, so a caller must copy the values before the
     * next call; [2] and [3] hold the possibly reduced width and height.
     */
    static int[] mTempValues = new int[4];

    /**
     * 计算window的位置，在需要将监听控件悬浮在另一空间上时调用，结果返回mTempValues[0]是x的值，[1]是y的值。
     * 
     */

    private static final int VPADDING = 4;

    /**
     * The status bar height plus VPADDING is the top limit for Up, and it is also taken off the
     * screen height for Down. A null anchor returns x = 0, y = 0 with the size unchanged.
     */
    public static int[] getPopupMenuXYPos(int menuWidth, int menuHeight, View anchor,  Orientation orientation) {
        mTempValues[0] = 0;
        mTempValues[1] = 0;
        mTempValues[2] = menuWidth;
        mTempValues[3] = menuHeight;

        if (null == anchor) {
            return mTempValues;
        }
        Context context=anchor.getContext();
        int statusheight = Environment.getStatusBarHeight(context) + VPADDING;
        
        int mMaxWndWidth =  Environment.getScreenWidth(context);
        int mMaxWndHeight = Environment.getScreenHeight(context) - statusheight;
        int mHorizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.menu_left_down_right_margin);
        
        // Only slots 0 and 1 are written here, with the anchor's top-left corner in its window.
        anchor.getLocationInWindow(mTempValues);
        
        if (mTempValues[0] < mHorizontalPadding) {
            mTempValues[0] = mHorizontalPadding;
        }
        
        if (mTempValues[0]  + menuWidth > mMaxWndWidth) {
            // Example: screen width 1080, margin 20, anchor x 1000 and a 300 px menu give x = 1080
            // - 300 - 20 = 760. A 1100 px menu would give -40, so x becomes 20 and the width
            // becomes 1080 - 40 = 1040.
            mTempValues[0] = mMaxWndWidth - menuWidth - mHorizontalPadding;
            
            if (mTempValues[0] < mHorizontalPadding) {
                mTempValues[0] = mHorizontalPadding;
                mTempValues[2] = mMaxWndWidth - mHorizontalPadding * 2;
            }
        }
        
        if (orientation == Orientation.Down) {
            // Down puts the menu's top at the anchor's bottom edge; Center leaves y at the
            // anchor's top and the height untouched.
            int y = mTempValues[1]  + anchor.getHeight();
            
            if (y + menuHeight > mMaxWndHeight) {
                mTempValues[3] = mMaxWndHeight - y;
            }
            
            mTempValues[1] = y;
        }else if (orientation == Orientation.Up) {
            
            // Up puts the menu's bottom at the anchor's top edge; if that is below the status
            // limit, the menu starts there and its height shrinks to the room left above the
            // anchor.
            int y = mTempValues[1] - menuHeight;
            
            if (y < statusheight) {
                y = statusheight;
                mTempValues[3] = mTempValues[1] - statusheight;
            }
            
            mTempValues[1] = y;
        }

        return mTempValues;
    }
   
    /**
     * 计算window的位置，在需要将监听控件悬浮在另一空间上时调用，结果返回mTempValues[0]是x的值，[1]是y的值。
     * 
     */

    public static int[] getPopupMenuXYPos(int menuWidth, int menuHeight, View anchor,  Orientation orientation, ArrowOrientation arrowOrientation) {
        // Same as the other overload, except that Center_Down and Center_Up arrows center the menu
        // horizontally on the anchor; every other arrow value uses the plain edge clamp.
        mTempValues[0] = 0;
        mTempValues[1] = 0;
        mTempValues[2] = menuWidth;
        mTempValues[3] = menuHeight;

        if (null == anchor) {
            return mTempValues;
        }
        
        boolean isCenterArrow = false;
        switch(arrowOrientation) {
            case Center_Down :
            case Center_Up :  
                isCenterArrow = true;
                break;
            default:
                isCenterArrow = false;
                break;
        }
        
        Context context=anchor.getContext();
        int statusheight = Environment.getStatusBarHeight(context) + VPADDING;
        
        int mMaxWndWidth =  Environment.getScreenWidth(context);
        int mMaxWndHeight = Environment.getScreenHeight(context) - statusheight;
        int mHorizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.menu_left_down_right_margin);
        
        anchor.getLocationInWindow(mTempValues);
        
        if (mTempValues[0] < mHorizontalPadding) {
            mTempValues[0] = mHorizontalPadding;
        }
        
        
        if(isCenterArrow) {
            int anchorWidth = anchor.getWidth();
            // The margin clamp above was applied to the anchor's x before centering.
            mTempValues[0] = mTempValues[0] + anchorWidth/2 - menuWidth/2;
            
            if (mTempValues[0] < mHorizontalPadding) {
                mTempValues[0] = mHorizontalPadding;
            }
            
            if(mTempValues[0] + menuWidth + mHorizontalPadding > mMaxWndWidth ) {
                // The overflow is taken off both sides, which keeps the menu's center on the
                // anchor's center. Example: screen 1080, margin 20, anchor x 960 and width 100,
                // menu 300: x = 860, overflow = 100, so the width becomes 100 and x becomes 960,
                // centered at 1010.
                int x = mTempValues[0] + menuWidth + mHorizontalPadding - mMaxWndWidth;
                mTempValues[2] = menuWidth - x*2;
                mTempValues[0] += x;
                
            }
        }else {
            if (mTempValues[0]  + menuWidth > mMaxWndWidth) {
                mTempValues[0] = mMaxWndWidth - menuWidth - mHorizontalPadding;
                
                if (mTempValues[0] < mHorizontalPadding) {
                    mTempValues[0] = mHorizontalPadding;
                    mTempValues[2] = mMaxWndWidth - mHorizontalPadding * 2;
                }
            }
        }
        
       
        if (orientation == Orientation.Down) {
            int y = mTempValues[1]  + anchor.getHeight();
            
            if (y + menuHeight > mMaxWndHeight) {
                mTempValues[3] = mMaxWndHeight - y;
            }
            
            mTempValues[1] = y;
        }else if (orientation == Orientation.Up) {
            
            int y = mTempValues[1] - menuHeight;
            
            if (y < statusheight) {
                y = statusheight;
                mTempValues[3] = mTempValues[1] - statusheight;
            }
            
            mTempValues[1] = y;
        }
        
        return mTempValues;
    }

}
