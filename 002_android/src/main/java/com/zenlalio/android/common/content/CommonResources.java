/*
 * Maps integer drawable indexes to drawable resource ids and loads the matching drawable. The
 * indexes fall into four separate bands: top bar icons from 0, other top bar drawables from 500,
 * bottom bar icons from 1000 and other bottom bar drawables from 1500. Each band has START and END
 * constants and a private array of resource ids that pairs with its constants by position.
 * getDrawable finds the band that holds the index, subtracts that band's START to get an array
 * position, and loads that resource through the context's resources.
 */
package com.zenlalio.android.common.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Holds only static constants, static tables and one static lookup, so callers never need an
 * instance.
 */
public class CommonResources {
    /**
     * A {@link #getDrawable(Context, int) drawable} index is a constant that 
     * identifies one particular drawable.<br />
     * These constants are used in {@link #getDrawable(Context, int) 
     * getDrawable(Context, int)} methods to get drawable.
     * These indexes with the ICON suffix in TopBar are unformal index which 
     * means these drawables are just used in TopBar.
     */
    public static final int DRAWABLE_TOPBAR_ICON_INDEX_START            = 0;
    /**
     * Each top bar icon constant is START plus its position in INDEX_TO_TOPBAR_ICON_RESID. To add
     * an icon, append a constant here, put its resource id at the same position in the array, and
     * move INDEX_END to the new last constant.
     */
    public static final int DRAWABLE_TOPBAR_ICON_ADD_CONTACT            = DRAWABLE_TOPBAR_ICON_INDEX_START + 0;
    public static final int DRAWABLE_TOPBAR_ICON_ALL                    = DRAWABLE_TOPBAR_ICON_INDEX_START + 1;
    public static final int DRAWABLE_TOPBAR_ICON_CALL                   = DRAWABLE_TOPBAR_ICON_INDEX_START + 2;
    public static final int DRAWABLE_TOPBAR_ICON_CANCEL                 = DRAWABLE_TOPBAR_ICON_INDEX_START + 3;
    public static final int DRAWABLE_TOPBAR_ICON_CLEAR_ALL              = DRAWABLE_TOPBAR_ICON_INDEX_START + 4;
    public static final int DRAWABLE_TOPBAR_ICON_CLOSE                  = DRAWABLE_TOPBAR_ICON_INDEX_START + 5;
    public static final int DRAWABLE_TOPBAR_ICON_COLLECT                = DRAWABLE_TOPBAR_ICON_INDEX_START + 6;
    public static final int DRAWABLE_TOPBAR_ICON_DETAILS                = DRAWABLE_TOPBAR_ICON_INDEX_START + 7;
    public static final int DRAWABLE_TOPBAR_ICON_MORE                   = DRAWABLE_TOPBAR_ICON_INDEX_START + 8;
    public static final int DRAWABLE_TOPBAR_ICON_OUT_OF_FAVORITE        = DRAWABLE_TOPBAR_ICON_INDEX_START + 9;
    public static final int DRAWABLE_TOPBAR_ICON_SAVE                   = DRAWABLE_TOPBAR_ICON_INDEX_START + 10;
    /**
     * END names the last valid index, not one past it, because getDrawable tests index <= END.
     * With START 0 and eleven array entries, END must be 10; a larger END would index past the
     * array, and a smaller one would make the last entries unreachable.
     */
    public static final int DRAWABLE_TOPBAR_ICON_INDEX_END              = DRAWABLE_TOPBAR_ICON_INDEX_START + 10;
    
    /**
     * Starting this band at 500 leaves the indexes 11 to 499 in no band, so getDrawable rejects
     * them. The bands must not overlap, or one index would have two meanings.
     */
    public static final int DRAWABLE_TOPBAR_OTHER_INDEX_START           = 500;
    public static final int DRAWABLE_TOPBAR_UP_VIEW                     = DRAWABLE_TOPBAR_OTHER_INDEX_START + 0;
    /**
     * This band holds a single drawable, so END equals START and only 500 is accepted.
     */
    public static final int DRAWABLE_TOPBAR_OTHER_INDEX_END             = DRAWABLE_TOPBAR_OTHER_INDEX_START + 0;
    
    /**
     * Bottom bar icons run from 1000 to 1035. The thirty-six entries of
     * INDEX_TO_BOTTOMBAR_ICON_RESID pair with them by position, so these offsets must stay in the
     * same order as that array.
     */
    public static final int DRAWABLE_BOTTOMBAR_ICON_INDEX_START         = 1000;
    public static final int DRAWABLE_BOTTOMBAR_ICON_5_MIN_REMINDER      = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 0;
    public static final int DRAWABLE_BOTTOMBAR_ICON_ADD_CONTACT         = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 1;
    public static final int DRAWABLE_BOTTOMBAR_ICON_ADD_IMAGE           = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 2;
    public static final int DRAWABLE_BOTTOMBAR_ICON_ADD_TO_GROUP        = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 3;
    public static final int DRAWABLE_BOTTOMBAR_ICON_AGENDA              = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 4;
    public static final int DRAWABLE_BOTTOMBAR_ICON_ALL_READ            = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 5;
    public static final int DRAWABLE_BOTTOMBAR_ICON_BLACKLIST           = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 6;
    public static final int DRAWABLE_BOTTOMBAR_ICON_BRUSH               = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 7;
    public static final int DRAWABLE_BOTTOMBAR_ICON_BULK                = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 8;
    public static final int DRAWABLE_BOTTOMBAR_ICON_CANCEL              = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 9;
    public static final int DRAWABLE_BOTTOMBAR_ICON_CLEANUP             = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 10;
    public static final int DRAWABLE_BOTTOMBAR_ICON_CLEAR               = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 11;
    public static final int DRAWABLE_BOTTOMBAR_ICON_CLOSE               = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 12;
    public static final int DRAWABLE_BOTTOMBAR_ICON_COMPOSE             = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 13;
    public static final int DRAWABLE_BOTTOMBAR_ICON_CREATE              = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 14;
    public static final int DRAWABLE_BOTTOMBAR_ICON_DELETE              = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 15;
    public static final int DRAWABLE_BOTTOMBAR_ICON_FORWARD             = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 16;
    public static final int DRAWABLE_BOTTOMBAR_ICON_LOCATOR             = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 17;
    public static final int DRAWABLE_BOTTOMBAR_ICON_LOGS                = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 18;
    public static final int DRAWABLE_BOTTOMBAR_ICON_CONFIRM             = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 19;
    public static final int DRAWABLE_BOTTOMBAR_ICON_MOVE                = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 20;
    public static final int DRAWABLE_BOTTOMBAR_ICON_NEW_FOLDER          = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 21;
    public static final int DRAWABLE_BOTTOMBAR_ICON_RECORDER            = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 22;
    public static final int DRAWABLE_BOTTOMBAR_ICON_REFRESH             = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 23;
    public static final int DRAWABLE_BOTTOMBAR_ICON_REPLY               = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 24;
    public static final int DRAWABLE_BOTTOMBAR_ICON_RESET               = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 25;
    public static final int DRAWABLE_BOTTOMBAR_ICON_SAVE_TO_FILE        = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 26;
    public static final int DRAWABLE_BOTTOMBAR_ICON_SEARCH              = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 27;
    public static final int DRAWABLE_BOTTOMBAR_ICON_SELECT              = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 28;
    public static final int DRAWABLE_BOTTOMBAR_ICON_SET_REMINDER        = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 29;
    public static final int DRAWABLE_BOTTOMBAR_ICON_SHARE               = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 30;
    public static final int DRAWABLE_BOTTOMBAR_ICON_EDIT                = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 31;
    public static final int DRAWABLE_BOTTOMBAR_ICON_TODAY               = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 32;
    public static final int DRAWABLE_BOTTOMBAR_ICON_VIEW                = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 33;
    public static final int DRAWABLE_BOTTOMBAR_ICON_VIEW_SESSION        = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 34;
    public static final int DRAWABLE_BOTTOMBAR_ICON_RESEND              = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 35;
    /**
     * Must equal START plus the bottom bar icon array length minus one. With thirty-six entries
     * that is 1000 + 35.
     */
    public static final int DRAWABLE_BOTTOMBAR_ICON_INDEX_END           = DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 35;
    

    /**
     * Bottom bar drawables that are not icons take 1500 to 1503, with four entries paired by
     * position with INDEX_TO_BOTTOMBAR_OTHER_RESID.
     */
    public static final int DRAWABLE_BOTTOMBAR_OTHER_INDEX_START        = 1500;
    public static final int DRAWABLE_BOTTOMBAR_EXPAND_MENU_SELECTOR     = DRAWABLE_BOTTOMBAR_OTHER_INDEX_START + 0;
    public static final int DRAWABLE_BOTTOMBAR_EXPAND_SLIDER_SELECTOR   = DRAWABLE_BOTTOMBAR_OTHER_INDEX_START + 1;
    public static final int DRAWABLE_BOTTOMBAR_ITEM_BRACKET_SELECTOR    = DRAWABLE_BOTTOMBAR_OTHER_INDEX_START + 2;
    public static final int DRAWABLE_BOTTOMBAR_ITEM_BRACKET_HIGHLIGHT_SELECTOR    = DRAWABLE_BOTTOMBAR_OTHER_INDEX_START + 3;
    public static final int DRAWABLE_BOTTOMBAR_OTHER_INDEX_END          = DRAWABLE_BOTTOMBAR_OTHER_INDEX_START + 3;
    
    /**
     * Position k holds the resource id for index DRAWABLE_TOPBAR_ICON_INDEX_START + k. The entry
     * order is what binds each constant to its resource, so reordering this list changes what
     * every later constant loads.
     */
    private static final int[] INDEX_TO_TOPBAR_ICON_RESID = {
        com.zenlalio.android.R.drawable.icon_topbar_add_contact,
        com.zenlalio.android.R.drawable.icon_topbar_all,
        com.zenlalio.android.R.drawable.icon_topbar_call,
        com.zenlalio.android.R.drawable.icon_topbar_cancel,
        com.zenlalio.android.R.drawable.icon_topbar_clear_all,
        com.zenlalio.android.R.drawable.icon_topbar_close,
        com.zenlalio.android.R.drawable.icon_topbar_collect,
        com.zenlalio.android.R.drawable.icon_topbar_details,
        com.zenlalio.android.R.drawable.icon_topbar_more,
        com.zenlalio.android.R.drawable.icon_topbar_out_of_favorite,
        com.zenlalio.android.R.drawable.icon_topbar_save,
    };
    
    /**
     * One entry, read for index 500 at position 0.
     */
    private static final int[] INDEX_TO_TOPBAR_OTHER_RESID = {
        com.zenlalio.android.R.drawable.up_view,
    };
    
    /**
     * Read at position index - 1000. Its length must stay DRAWABLE_BOTTOMBAR_ICON_INDEX_END -
     * DRAWABLE_BOTTOMBAR_ICON_INDEX_START + 1.
     */
    private static final int[] INDEX_TO_BOTTOMBAR_ICON_RESID = {
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_5minsreminder, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_addcontact, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_addimage, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_addtogroup, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_agenda, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_allread, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_blacklist, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_brush, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_bulk, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_cancel, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_cleanup, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_clear, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_close, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_compose, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_create, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_delete, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_forward, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_locator, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_logs, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_ok, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_move, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_newfolder, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_recorder, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_refresh, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_reply, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_reset, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_saveto_file, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_search, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_select, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_setreminder, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_share, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_todone, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_today, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_view, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_view_session, 
        com.zenlalio.android.R.drawable.icon_bottombar_popbar_restore,
    };
    
    /**
     * Read at position index - 1500. Its four entries match the four constants 1500 to 1503 in
     * order.
     */
    private static final int[] INDEX_TO_BOTTOMBAR_OTHER_RESID = {
        com.zenlalio.android.R.drawable.icon_pop_more,
        com.zenlalio.android.R.drawable.icon_more,
        com.zenlalio.android.R.drawable.bracket_item_selector,
        com.zenlalio.android.R.drawable.bracket_item_highlight_selector,
    };
    
    /**
     * <p>
     * {@link android.graphics.drawable.Drawable Drawable} is a general
     * abstraction for "something that can be drawn". 
     * Most often you will deal with Drawable as the type of resource 
     * associated with the final data type of a View. 
     * This can be used to do things such as set the background of a View, 
     * the icon of a Button, or any number of other things.
     * </p>
     * <p>
     * There are a number of common subclasses of Drawable 
     * that the framework supports. They can be specified in 
     * {@link android.content.res.Resources resources} using the corresponding 
     * XML tags.
     * </p>
     * <p>
     * This is a viable way for getting a 
     * {@link android.graphics.drawable.Drawable Drawable} from resources. 
     * </p>   
     * <p>
     * Below are some drawable indexes supported in this method.
     * <br /><br />
     * <b>Drawable</b>
     * <br />
     *     <i>Drawable</i>
     *     <br />
     *         {@link #DRAWABLE_TOPBAR_ICON_INDEX_START} ~ 
     *         {@link #DRAWABLE_TOPBAR_ICON_INDEX_END}
     *     <br />
     *         {@link #DRAWABLE_TOPBAR_OTHER_INDEX_START} ~ 
     *         {@link #DRAWABLE_TOPBAR_OTHER_INDEX_END}
     *     <br />
     *         {@link #DRAWABLE_BOTTOMBAR_ICON_INDEX_START} ~ 
     *         {@link #DRAWABLE_BOTTOMBAR_ICON_INDEX_END}
     *     <br />
     *         {@link #DRAWABLE_BOTTOMBAR_OTHER_INDEX_START} ~ 
     *         {@link #DRAWABLE_BOTTOMBAR_OTHER_INDEX_END}
     *     <br />
     * </p>
     * 
     * @param context Context for accessing resources
     * 
     * @param index Index for specifying a drawable
     * 
     * @return The drawable for the given index.
     * 
     * @throws IllegalArgumentException if context is null or index is invalid
     * 
     * @see android.graphics.drawable.Drawable
     * @see android.content.res.Resources#getDrawable(int) 
     * Resources.getDrawable(int)
     */
    public static Drawable getDrawable(Context context, int index) {
        // A null context is rejected up front with an IllegalArgumentException, before
        // context.getResources() is reached, so callers get the documented exception instead of a
        // NullPointerException.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        
        // The four range checks run in sequence. The bands are disjoint, so the order of the
        // checks never changes which table answers an index.
        if ((index >= DRAWABLE_TOPBAR_ICON_INDEX_START) 
                && (index <= DRAWABLE_TOPBAR_ICON_INDEX_END)) {
            // Subtracting START turns the public index into an array position. For example,
            // DRAWABLE_TOPBAR_ICON_CALL is 0 + 2, so it reads entry 2, the third resource in the
            // top bar icon table.
            return context.getResources().getDrawable(
                    INDEX_TO_TOPBAR_ICON_RESID[index - DRAWABLE_TOPBAR_ICON_INDEX_START]);
        }
        
        // Worked example: DRAWABLE_BOTTOMBAR_ICON_ADD_IMAGE is 1002, which passes 1000 <= 1002 <=
        // 1035. It then reads position 1002 - 1000 = 2 of the bottom bar icon table.
        if ((index >= DRAWABLE_BOTTOMBAR_ICON_INDEX_START) 
                && (index <= DRAWABLE_BOTTOMBAR_ICON_INDEX_END)) {
            return context.getResources().getDrawable(
                    INDEX_TO_BOTTOMBAR_ICON_RESID[index - DRAWABLE_BOTTOMBAR_ICON_INDEX_START]);
        }
        
        // Only 500 passes this check, and 500 - 500 = 0 selects the table's single entry.
        if ((index >= DRAWABLE_TOPBAR_OTHER_INDEX_START) 
                && (index <= DRAWABLE_TOPBAR_OTHER_INDEX_END)) {
            return context.getResources().getDrawable(
                    INDEX_TO_TOPBAR_OTHER_RESID[index - DRAWABLE_TOPBAR_OTHER_INDEX_START]);
        }
        
        // Worked example: DRAWABLE_BOTTOMBAR_ITEM_BRACKET_HIGHLIGHT_SELECTOR is 1503, which gives
        // position 3, the last of the four entries.
        if ((index >= DRAWABLE_BOTTOMBAR_OTHER_INDEX_START) 
                && (index <= DRAWABLE_BOTTOMBAR_OTHER_INDEX_END)) {
            return context.getResources().getDrawable(
                    INDEX_TO_BOTTOMBAR_OTHER_RESID[index - DRAWABLE_BOTTOMBAR_OTHER_INDEX_START]);
        }
        
        // Reached for every index outside all four bands, such as -1, 11, 501, 1036 or 1504. No
        // lookup is attempted for these.
        throw new IllegalArgumentException("index is invalid");        
    }
}
