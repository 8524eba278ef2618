/*
 * Holds up to twenty sub-views of one list row in the public fields view1 to view20, so a row's
 * parts are looked up once and reused on later binds. The list views in this package read and
 * write these fields directly: slot 1 for the check box or the whole row layout, slot 2 for the
 * container of the caller's layout, and slot 15 for that caller's inflated view. getView returns
 * the same fields by number.
 */
package com.zenlalio.android.view.list;

import android.view.View;

public class ListItemViewHolder {
    /**
     * Upper bound for getView's index. Indices start at 1, not 0, so the valid values are 1 to 20.
     */
    public static final int LIST_ITEM_MAX_VIEW_COUNT = 20;
    /**
     * These index constants map one to one onto the fields view1 to view20 and serve as the case
     * labels in getView.
     */
    public static final int LIST_ITEM_VIEW_INDEX_1 = 1;
    public static final int LIST_ITEM_VIEW_INDEX_2 = 2;
    public static final int LIST_ITEM_VIEW_INDEX_3 = 3;
    public static final int LIST_ITEM_VIEW_INDEX_4 = 4;
    public static final int LIST_ITEM_VIEW_INDEX_5 = 5;
    public static final int LIST_ITEM_VIEW_INDEX_6 = 6;
    public static final int LIST_ITEM_VIEW_INDEX_7 = 7;
    public static final int LIST_ITEM_VIEW_INDEX_8 = 8;
    public static final int LIST_ITEM_VIEW_INDEX_9 = 9;
    public static final int LIST_ITEM_VIEW_INDEX_10 = 10;
    public static final int LIST_ITEM_VIEW_INDEX_11 = 11;
    public static final int LIST_ITEM_VIEW_INDEX_12 = 12;
    public static final int LIST_ITEM_VIEW_INDEX_13 = 13;
    public static final int LIST_ITEM_VIEW_INDEX_14 = 14;
    public static final int LIST_ITEM_VIEW_INDEX_15 = 15;
    public static final int LIST_ITEM_VIEW_INDEX_16 = 16;
    public static final int LIST_ITEM_VIEW_INDEX_17 = 17;
    public static final int LIST_ITEM_VIEW_INDEX_18 = 18;
    public static final int LIST_ITEM_VIEW_INDEX_19 = 19;
    public static final int LIST_ITEM_VIEW_INDEX_20 = 20;
    
    /**
     * Always returns null in this class; a row's views are reached through the numbered fields.
     */
    public View getLayoutView(){
    	return null;
    };
    
    public final View[] views = new View[LIST_ITEM_MAX_VIEW_COUNT];
    
    /**
     * Each slot starts null and stays null until the code binding the row assigns it.
     */
    public View view1 = null;
    public View view2 = null;
    public View view3 = null;
    public View view4 = null;
    public View view5 = null;
    public View view6 = null;
    public View view7 = null;
    public View view8 = null;
    public View view9 = null;
    public View view10 = null;
    public View view11 = null;
    public View view12 = null;
    public View view13 = null;
    public View view14 = null;
    public View view15 = null;
    public View view16 = null;
    public View view17 = null;
    public View view18 = null;
    public View view19 = null;
    public View view20 = null;
    
    /**
     * Returns the field for a 1-based index, e.g. getView(3) gives view3. Any index outside 1 to
     * 20, including 0 and negatives, yields null, as does a slot that was never set.
     */
    public View getView(int index){
    	View tmpView = null;
    	// The range check runs first, so an out-of-range index returns null without reaching the
    	// switch.
    	if(index <= 0 || index > LIST_ITEM_MAX_VIEW_COUNT){
    		return tmpView;
    	}
    	switch(index){
		case( LIST_ITEM_VIEW_INDEX_1):
			tmpView = view1;
			break;
		case( LIST_ITEM_VIEW_INDEX_2):
			tmpView = view2;
			break;
		case( LIST_ITEM_VIEW_INDEX_3):
			tmpView = view3;
			break;
		case( LIST_ITEM_VIEW_INDEX_4):
			tmpView = view4;
			break;
		case( LIST_ITEM_VIEW_INDEX_5):
			tmpView = view5;
			break;
		case( LIST_ITEM_VIEW_INDEX_6):
			tmpView = view6;
			break;
		case( LIST_ITEM_VIEW_INDEX_7):
			tmpView = view7;
			break;
		case( LIST_ITEM_VIEW_INDEX_8):
			tmpView = view8;
			break;
		case( LIST_ITEM_VIEW_INDEX_9):
			tmpView = view9;
			break;
		case( LIST_ITEM_VIEW_INDEX_10):
			tmpView = view10;
			break;
		case( LIST_ITEM_VIEW_INDEX_11):
			tmpView = view11;
			break;
		case( LIST_ITEM_VIEW_INDEX_12):
			tmpView = view12;
			break;
		case( LIST_ITEM_VIEW_INDEX_13):
			tmpView = view13;
			break;
		case( LIST_ITEM_VIEW_INDEX_14):
			tmpView = view14;
			break;
		case( LIST_ITEM_VIEW_INDEX_15):
			tmpView = view15;
			break;
		case( LIST_ITEM_VIEW_INDEX_16):
			tmpView = view16;
			break;
		case( LIST_ITEM_VIEW_INDEX_17):
			tmpView = view17;
			break;
		case( LIST_ITEM_VIEW_INDEX_18):
			tmpView = view18;
			break;
		case( LIST_ITEM_VIEW_INDEX_19):
			tmpView = view19;
			break;
		case( LIST_ITEM_VIEW_INDEX_20):
			tmpView = view20;
			break;
		default:
			break;
		}
    	
    	return tmpView;
    }
    
}
