/*
 * Resolves UI resources (drawables, font colors, font sizes, integers and theme properties) from
 * integer keys, mostly through a Context's Resources. Drawable keys are dense indices 0 through
 * 299 that getControlsDrawable turns into real resource ids through the INDEX_TO_RESID table, so
 * the constant blocks, the range check and the table order must stay aligned. Font color and size
 * keys are passed to Resources directly as resource ids, after a check against their START and END
 * constants. The only mutable static is the lazily cached scaled density. Theme properties come
 * from a binder call to a system service and internal ids come from reflection; both return null
 * or 0 on failure.
 */
package com.zenlalio.android.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Final, with a private constructor and only static members, so it carries no per-instance state.
 */
public final class ResourceUtils {
    
    /**
     * Action bar icon indices run 0 through 46 with no gaps, and ID_START and ID_END are inclusive
     * bounds. Each value is a position in INDEX_TO_RESID, so renumbering a constant changes which
     * drawable it returns, and a new index needs a table entry at the same position plus a
     * matching range in getControlsDrawable.
     */
    public static final int ICON_ACTIONBAR_ID_START = 0;
    
    /**
     * Shares 0 with ICON_ACTIONBAR_ID_START; the START constant is a bound, not a separate
     * drawable.
     */
    public static final int ICON_ACTIONBAR_ACCESSORY    = 0;
    public static final int ICON_ACTIONBAR_ADD_ACCESSORY    = 1;
    public static final int ICON_ACTIONBAR_ADD  = 2;
    public static final int ICON_ACTIONBAR_BACKUP_BACKUP    = 3;
    public static final int ICON_ACTIONBAR_BACKUP_LAND  = 4;
    public static final int ICON_ACTIONBAR_BACKUP_QUIT  = 5;
    public static final int ICON_ACTIONBAR_BACKUP_RECOVER   = 6;
    public static final int ICON_ACTIONBAR_BATCH_OPERATION  = 7;
    public static final int ICON_ACTIONBAR_CALENDAR_BACK_TO_DAY = 8;
    public static final int ICON_ACTIONBAR_CANCEL_ALL   = 9;
    public static final int ICON_ACTIONBAR_CANCEL   = 10;
    public static final int ICON_ACTIONBAR_CLIPBOARD    = 11;
    public static final int ICON_ACTIONBAR_COMMENT  = 12;
    public static final int ICON_ACTIONBAR_CONFIRM  = 13;
    public static final int ICON_ACTIONBAR_CONTACT_BACKHOME = 14;
    public static final int ICON_ACTIONBAR_CONTACT_CANCEL_STORE = 15;
    public static final int ICON_ACTIONBAR_CONTACT_EMAIL    = 16;
    public static final int ICON_ACTIONBAR_CONTACT_PRIVATR_SMS  = 17;
    public static final int ICON_ACTIONBAR_CONTACT_STORE    = 18;
    public static final int ICON_ACTIONBAR_COPY = 19;
    public static final int ICON_ACTIONBAR_CUT  = 20;
    public static final int ICON_ACTIONBAR_DATA_UPGRADE = 21;
    public static final int ICON_ACTIONBAR_DELETE_ALL   = 22;
    public static final int ICON_ACTIONBAR_DELETE   = 23;
    public static final int ICON_ACTIONBAR_DIAL_ADD_COMMUNICATION_GUARDS    = 24;
    public static final int ICON_ACTIONBAR_DIAL_RECORD  = 25;
    public static final int ICON_ACTIONBAR_DIAL     = 26;
    public static final int ICON_ACTIONBAR_EDIT = 27;
    public static final int ICON_ACTIONBAR_EMAL_DOWNLOAD_ALL    = 28;
    public static final int ICON_ACTIONBAR_EMAIL_TO_NEXT    = 29;
    public static final int ICON_ACTIONBAR_FILEMANAGER_LIST = 30;
    public static final int ICON_ACTIONBAR_FILEMANAGER_ORDER    = 31;
    public static final int ICON_ACTIONBAR_FILEMANAGER_THUMBNAIL    = 32;
    public static final int ICON_ACTIONBAR_MENU     = 33;
    public static final int ICON_ACTIONBAR_MESSAGE_RECORD   = 34;
    public static final int ICON_ACTIONBAR_MESSAGE_NOT_READ = 35;
    public static final int ICON_ACTIONBAR_MICROBLOG_ADD    = 36;
    public static final int ICON_ACTIONBAR_PASTE    = 37;
    public static final int ICON_ACTIONBAR_PICTURE_SPECIAL_EFFICIENCY   = 38;
    public static final int ICON_ACTIONBAR_REFRESH  = 39;
    public static final int ICON_ACTIONBAR_REPLY    = 40;
    public static final int ICON_ACTIONBAR_SEARCH   = 41;
    public static final int ICON_ACTIONBAR_SELECT_ALL   = 42;
    public static final int ICON_ACTIONBAR_SEND     = 43;
    public static final int ICON_ACTIONBAR_SETTING  = 44;
    public static final int ICON_ACTIONBAR_SHARE    = 45;
    public static final int ICON_ACTIONBAR_TRANSPOND    = 46;

    /**
     * Equals ICON_ACTIONBAR_TRANSPOND, so this block holds 46 - 0 + 1 = 47 indices and the next
     * block starts at 47 without overlap.
     */
    public static final int ICON_ACTIONBAR_ID_END   = 46;
    
    /**
     * Bottom bar icon indices continue from 47 through 97, giving 97 - 47 + 1 = 51 entries.
     */
    public static final int ICON_BOTTOMBAR_ID_START = 47;
    
    public static final int ICON_BOTTOMBAR_ADD  = 47;
    public static final int ICON_BOTTOMBAR_BACKUP_BACKUP    = 48;
    public static final int ICON_BOTTOMBAR_BACKUP_CLOUD_RECOVERY    = 49;
    public static final int ICON_BOTTOMBAR_BACKUP_RECOVERY  = 50;
    public static final int ICON_BOTTOMBAR_BACKUP_REFRESH   = 51;
    public static final int ICON_BOTTOMBAR_BACKUP_SETUP     = 52;
    public static final int ICON_BOTTOMBAR_CALENDAR_DETAIL  = 53;
    public static final int ICON_BOTTOMBAR_CALENDAR_REMIND_AGAIN    = 54;
    public static final int ICON_BOTTOMBAR_CANCEL_ALL   = 55;
    public static final int ICON_BOTTOMBAR_CANCEL   = 56;
    public static final int ICON_BOTTOMBAR_CONFIRM  = 57;
    public static final int ICON_BOTTOMBAR_CONTACT_BLUETOOTH    = 58;
    public static final int ICON_BOTTOMBAR_CONTACT_CANCEL_STORE = 59;
    public static final int ICON_BOTTOMBAR_CONTACT_IMPORT   = 60;
    public static final int ICON_BOTTOMBAR_CONTACT_POSITION_DISH    = 61;
    public static final int ICON_BOTTOMBAR_CONTACT_STORE    = 62;
    public static final int ICON_BOTTOMBAR_COPY = 63;
    public static final int ICON_BOTTOMBAR_CUT  = 64;
    public static final int ICON_BOTTOMBAR_DELETE_ALL   = 65;
    public static final int ICON_BOTTOMBAR_DELETE   = 66;
    public static final int ICON_BOTTOMBAR_FILEMANAGER_PACKAGE_SHARE    = 67;
    public static final int ICON_BOTTOMBAR_FILEMANAGER_PACKAGE  = 68;
    public static final int ICON_BOTTOMBAR_LOCK     = 69;
    public static final int ICON_BOTTOMBAR_MESSAGE_ALLREAD  = 70;
    public static final int ICON_BOTTOMBAR_MESSAGE_DELETE   = 71;
    public static final int ICON_BOTTOMBAR_MESSAGE_HIDEMAIL = 72;
    public static final int ICON_BOTTOMBAR_MESSAGE_MOVE     = 73;
    public static final int ICON_BOTTOMBAR_MESSAGE_READ     = 74;
    public static final int ICON_BOTTOMBAR_MESSAGE_RESEND   = 75;
    public static final int ICON_BOTTOMBAR_MESSAGE_SEND     = 76;
    public static final int ICON_BOTTOMBAR_MESSAGE_SET_TO_COMMON    = 77;
    public static final int ICON_BOTTOMBAR_MESSAGE_SET_TO_GENERAL = 78;
    public static final int ICON_BOTTOMBAR_MESSAGE_SET_TO_IMPORTANT = 79;
    public static final int ICON_BOTTOMBAR_MESSAGE_SET_TO_PRIVATE   = 80;
    public static final int ICON_BOTTOMBAR_MESSAGE_SHOWMAIL         = 81;    
    public static final int ICON_BOTTOMBAR_MORE     = 82;
    public static final int ICON_BOTTOMBAR_PASTE    = 83;
    public static final int ICON_BOTTOMBAR_REFRESH  = 84;
    public static final int ICON_BOTTOMBAR_REPLY_ALL    = 85;
    public static final int ICON_BOTTOMBAR_REPLY    = 86;
    public static final int ICON_BOTTOMBAR_SAVE_ELECTRICITY_OPTIMIZATION   = 87;
    public static final int ICON_BOTTOMBAR_SAVE_ELECTRICITY_RECOVER_DEFAULT    = 88;
    public static final int ICON_BOTTOMBAR_SAVE     = 89;
    public static final int ICON_BOTTOMBAR_SHARE    = 90;
    public static final int ICON_BOTTOMBAR_TRANSPOND    = 91;
    public static final int ICON_BOTTOMBAR_UNLOCK   = 92;
    public static final int ICON_BOTTOMBAR_CAMERA   = 93;
    public static final int ICON_BOTTOMBAR_COMMENT  = 94;
    public static final int ICON_BOTTOMBAR_EMAIL    = 95;
    public static final int ICON_BOTTOMBAR_IMAGE    = 96;
    public static final int ICON_BOTTOMBAR_SMILIES  = 97;
    
    /**
     * Inclusive end of the bottom bar block, equal to ICON_BOTTOMBAR_SMILIES.
     */
    public static final int ICON_BOTTOMBAR_ID_END   = 97;
    
    /**
     * Kept as literals; each must equal END - START + 1 for its block, 47 for the action bar and
     * 51 for the bottom bar.
     */
    public static final int NUMBER_OF_ACTIONBAR_ICON = 47;
    public static final int NUMBER_OF_BOTTOMBAR_ICON = 51;
        
    /**
     * Control drawable indices span 98 through 241 and resolve through the same table lookup as
     * the icons.
     */
    public static final int YL_CONTROL_DRAWABLE_ID_START = 98;

    public static final int ACTIONBAR_BACKGROUND    = 98;
    public static final int ACTIONBAR_DROP_ARROW_NORMAL = 99;
    public static final int ACTIONBAR_DROP_ARROW_PRESSED    = 100;
    public static final int ACTIONBAR_BUTTON_FOCUSED    = 101;
    public static final int ACTIONBAR_BUTTON_PRESSED    = 102;
    public static final int ACTIONBAR_BUTTON_DIVIDER    = 103;
    public static final int ACTIONBAR_MENU_BACKGROUND_PRESSED   = 104;
    public static final int TABBAR_HORIZONTAL_DIVIDER   = 105;
    public static final int CHECKBOX_OFF    = 106;
    public static final int CHECKBOX_OFF_FOCUSED    = 107;
    public static final int CHECKBOX_OFF_PRESSED    = 108;
    public static final int CHECKBOX_ON     = 109;
    public static final int CHECKBOX_ON_FOCUSED     = 110;
    public static final int CHECKBOX_ON_PRESSED     = 111;
    public static final int BOTTOMBAR_BACKGROUND    = 112;
    public static final int BOTTOMBAR_BUTTON_FOCUSED    = 113;
    public static final int BOTTOMBAR_BUTTON_NORMAL     = 114;
    public static final int BOTTOMBAR_BUTTON_PRESSED    = 115;
    public static final int COOLDROID_EDITTEXT_INPUTVIEW_BACKGROUND   = 116;
    public static final int LIST_ITEM_BACKGROUND_PRESSED   = 117;
    public static final int LIST_ITEM_BACKGROUND_LONG_PRESSED   = 118;
    public static final int LIST_ITEM_BACKGROUND_NORMAL    = 119;
    public static final int LIST_ITEM_DEVIDER              = 120;
    public static final int LIST_GROUP_ITEM_BACKGROUND     = 121;
    public static final int LIST_ITEM_RIGHT_IMGAE          = 122;
    public static final int LIST_ITEM_CHECKBOX_BACKGROUND  = 123;
    public static final int LIST_ITEM_SINGLE_CHOICE_FLAG   = 124;
    public static final int DRAGABLE_LISTVIEW_DRAG_BUTTON_NORMAL = 125;
    public static final int DELETABLE_LISTVIEW_DELETE_BUTTON   = 126;
    public static final int FAST_SCROLL_DEFAULT_THUMB     = 127;
    public static final int ROUNDED_LISTVIEW_BACKGROUND    = 128;
    public static final int SEARCH_CLEAR_UP_BUTTON_FOCUSED   = 129;
    public static final int SEARCH_CLEAR_UP_BUTTON_NORMAL   = 130;
    public static final int SEARCH_CLEAR_UP_BUTTON_PRESSED   = 131;
    public static final int SEARCH_EDIT_BACKGROUND_NORMAL   = 132;
    public static final int SEARCH_EDIT_BACKGROUND_FOCUSED   = 133;
    public static final int SEARCH_EDIT_BACKGROUND_PRESSED   = 134;
    public static final int SEARCH_BACKGROUND    = 135;
    public static final int BUTTON_GROUP_CENTER_BUTTON_NORMAL = 136;
    public static final int BUTTON_GROUP_CENTER_BUTTON_PRESSED = 137;
    public static final int BUTTON_GROUP_CENTER_BUTTON_SELECTED = 138;
    public static final int BUTTON_GROUP_LEFT_BUTTON_NORMAL = 139;
    public static final int BUTTON_GROUP_LEFT_BUTTON_PRESSED = 140;
    public static final int BUTTON_GROUP_LEFT_BUTTON_SELECTED = 141;
    public static final int BUTTON_GROUP_RIGHT_BUTTON_NORMAL = 142;
    public static final int BUTTON_GROUP_RIGHT_BUTTON_PRESSED = 143;
    public static final int BUTTON_GROUP_RIGHT_BUTTON_SELECTED = 144;
    public static final int SLIDABLE_SWITCH_BACKGROUND = 145;
    public static final int SLIDABLE_SWITCH_ON_BUTTON = 146;
    public static final int SLIDABLE_SWITCH_OFF_BUTTON = 147;
    public static final int SWITCH_BUTTON_BACKGROUND = 148;
    public static final int SWITCH_BUTTON_NORMAL = 149;
    public static final int SWITCH_BUTTON_PRESSED = 150;
    public static final int DIALOG_TITLE_CLOSE_BUTTON_NORMAL = 151;
    public static final int DIALOG_TITLE_CLOSE_BUTTON_PRESSED = 152;
    public static final int DIALOG_TITLE_CLOSE_BUTTON_FOCUSED = 153;
    public static final int DIALOG_TITLE_DEFAULT_ICON = 154;
    public static final int DIALOG_LIST_DEFAULT_DIVIDER = 155;
    public static final int CONTACT_CELL_INVALID_NORMAL = 156;
    public static final int CONTACT_CELL_INVALID_NORMAL_WITHOUT_X = 157;
    public static final int CONTACT_CELL_NORMAL = 158;
    public static final int CONTACT_CELL_PRESSED = 159;
    public static final int CONTACT_CELL_NORMAL_WITHOUT_X = 160;
    public static final int CONTACT_CELL_PRESSED_WITHOUT_X = 161;
    public static final int POPUP_EDIT_DOWN_ARROW_NORMAL = 162;
    public static final int POPUP_EDIT_DOWN_ARROW_PRESSED = 163;
    public static final int POPUP_EDIT_UP_ARROW_NORMAL = 164;
    public static final int POPUP_EDIT_UP_ARROW_PRESSED = 165;
    public static final int BUTTON_BACKGROUND_NORMAL = 166;
    public static final int BUTTON_BACKGROUND_FOCUSED = 167;
    public static final int BUTTON_BACKGROUND_PRESSED = 168;
    public static final int DROPLIST_BUTTON_ARROW_NORMAL = 169;
    public static final int DROPLIST_BUTTON_ARROW_PRESSED = 170;
    public static final int NUMBER_PICKER_DOWN_DISABLED_FOCUSED = 171;
    public static final int NUMBER_PICKER_DOWN_DISABLED = 172;
    public static final int NUMBER_PICKER_DOWN_FOCUSED = 173;
    public static final int NUMBER_PICKER_DOWN_NORMAL = 174;
    public static final int NUMBER_PICKER_DOWN_PRESSED = 175;
    public static final int NUMBER_PICKER_SELECTION_DIVIDER = 176;
    public static final int NUMBER_PICKER_UP_DISABLED_FOCUSED = 177;
    public static final int NUMBER_PICKER_UP_DISABLED = 178;
    public static final int NUMBER_PICKER_UP_FOCUSED = 179;
    public static final int NUMBER_PICKER_UP_NORMAL = 180;
    public static final int NUMBER_PICKER_UP_PRESSED = 181;
    public static final int EDITTEXT_BACKGROUND_NORMAL = 182;
    public static final int EDITTEXT_BACKGROUND_PRESSED = 183;
    public static final int EDITTEXT_BACKGROUND_FOCUSED = 184;
    public static final int EDITTEXT_BACKGROUND_DISABLED = 185;
    public static final int EDITTEXT_BACKGROUND_DISABLED_FOCUSED = 186;
    public static final int CLIPBOARD_DOWN_ARROW_NORMAL = 187;
    public static final int CLIPBOARD_DOWN_ARROW_PRESSED = 188;
    public static final int CLIPBOARD_ITEM_BACKGROUND_DISABLED = 189;
    public static final int CLIPBOARD_ITEM_BACKGROUND_NORMAL = 190;
    public static final int CLIPBOARD_ITEM_BACKGROUND_PRESSED = 191;
    public static final int CLIPBOARD_WINDOW_BACKGROUND = 192;
    public static final int FLOAT_BUTTON_NORMAL = 193;
    public static final int FLOAT_BUTTON_PRESSED = 194;
    public static final int FLOAT_MENU_ITEM_BACKGROUND_NORMAL = 195;
    public static final int FLOAT_MENU_ITEM_BACKGROUND_PRESSED = 196;
    public static final int ARROW_CENTER_DOWN_MENU_BACKGROUND = 197;
    public static final int ARROW_CENTER_UP_MENU_BACKGROUND = 198;
    public static final int ARROW_LEFT_DOWN_MENU_BACKGROUND = 199;
    public static final int ARROW_LEFT_UP_MENU_BACKGROUND = 200;
    public static final int ARROW_RIGHT_DOWN_MENU_BACKGROUND = 201;
    public static final int ARROW_RIGHT_UP_MENU_BACKGROUND = 202;
    public static final int HALF_ROUND_MENU_BACKGROUND = 203;
    public static final int TOTAL_ROUND_MENU_BACKGROUND = 204;
    public static final int MENU_LIST_ITEM_DIVIDER = 205;
    public static final int MENU_ITEM_SUBMENU_FLAG = 206;
    public static final int PROGRESSBAR_BACKGROUND = 207;
    public static final int PROGRESSBAR_CLOSE_BUTTON_NORMAL = 208;
    public static final int PROGRESSBAR_CLOSE_BUTTON_PRESSED = 209;
    public static final int PROGRESS_BACKGROUND = 210;
    public static final int PROGRESS_PRIMARY_BACKGROUND = 211;
    public static final int PROGRESS_SECONDARY_BACKGROUND = 212;
    public static final int SEEKBAR_THUMB_NORMAL = 213;
    public static final int SEEKBAR_THUMB_PRESSED = 214;
    public static final int SEEKBAR_THUMB_FOCUSED = 215;
    public static final int TABBAR_TAB_DIVIDER = 216;
    public static final int TABBAR_TAB_FOCUSED = 217;
    public static final int TABBAR_TAB_NORMAL = 218;
    public static final int TABBAR_TAB_PRESSED = 219;
    public static final int TABBAR_TAB_SELECTED = 220;
    public static final int TABDIALOG_LEFT_TAB_BACKGROUND_NORMAL = 221;
    public static final int TABDIALOG_LEFT_TAB_BACKGROUND_PRESSED = 222;
    public static final int TABDIALOG_LEFT_TAB_BACKGROUND_SELECTED = 223;
    public static final int TABDIALOG_MIDDLE_TAB_BACKGROUND_NORMAL = 224;
    public static final int TABDIALOG_MIDDLE_TAB_BACKGROUND_PRESSED = 225;
    public static final int TABDIALOG_MIDDLE_TAB_BACKGROUND_SELECTED = 226;
    public static final int TABDIALOG_RIGHT_TAB_BACKGROUND_NORMAL = 227;
    public static final int TABDIALOG_RIGHT_TAB_BACKGROUND_PRESSED = 228;
    public static final int TABDIALOG_RIGHT_TAB_BACKGROUND_SELECTED = 229;
    public static final int EXPANDABLE_GROUP_COLLAPSE_NORMAL = 230;
    public static final int EXPANDABLE_GROUP_COLLAPSE_FOCUSED = 231;
    public static final int EXPANDABLE_GROUP_COLLAPSE_PRESSED = 232;
    public static final int EXPANDABLE_GROUP_EXPAND_NORMAL = 233;
    public static final int EXPANDABLE_GROUP_EXPAND_FOCUSED = 234;
    public static final int EXPANDABLE_GROUP_EXPAND_PRESSED = 235;
    public static final int RADIO_BUTTON_OFF = 236;
    public static final int RADIO_BUTTON_OFF_FOCUSED = 237;
    public static final int RADIO_BUTTON_OFF_PRESSED = 238;
    public static final int RADIO_BUTTON_ON = 239;
    public static final int RADIO_BUTTON_ON_FOCUSED = 240;
    public static final int RADIO_BUTTON_ON_PRESSED = 241;
    /**
     * Inclusive end, giving 241 - 98 + 1 = 144 entries, the value held in
     * NUMBER_OF_YL_CONTROL_DRAWABLE.
     */
    public static final int YL_CONTROL_DRAWABLE_ID_END      = 241;
    
    public static final int NUMBER_OF_YL_CONTROL_DRAWABLE   = 144;
    
    /**
     * Selector indices 242 through 261 follow directly after the control drawables and also
     * resolve through INDEX_TO_RESID.
     */
    public static final int YL_CONTROL_SELECTOR_ID_START = 242;
    
    public static final int SELECTOR_ACTIONBAR_BUTTON_BACKGROUND  = 242;
    public static final int SELECTOR_ALERTDIALOG_BUTTON_BACKGROUND = 243;
    public static final int SELECTOR_PROGRESS_HORIZONTAL_BACKGROUND = 244;
    public static final int SELECTOR_SEEKBAR_HORIZONTAL_BACKGROUND = 245;
    public static final int SELECTOR_SEEKBAR_THUMB_BACKGROUND = 246;
    public static final int SELECTOR_BOTTOMBAR_BUTTON_BACKGROUND = 247;
    public static final int SELECTOR_ACTIONBAR_MENU_BACKGROUND = 248;
    public static final int SELECTOR_CHECKBOX = 249;
    public static final int SELECTOR_ALERTDIALOG_TITLE_CLOSE_BUTTON_BACKGROUND = 250;
    public static final int SELECTOR_COOLDROID_EDITTEXT_BACKGROUND = 251;
    public static final int SELECTOR_BUTTON_BACKGROUND = 252;
    public static final int SELECTOR_LIST_ITEM_BACKGROUND = 253;
    public static final int SELECTOR_SEARCH_CLEAR_BUTTON_BACKGROUND = 254;
    public static final int SELECTOR_SEARCH_EDIT_BACKGROUND = 255;
    public static final int SELECTOR_TAB_BACKGROUND = 256;
    public static final int SELECTOR_EDIT_BACKGROUND = 257;
    public static final int SELECTOR_FLOAT_BUTTON_BACKGROUND = 258;
    public static final int SELECTOR_FLOAT_MENU_ITEM_BACKGROUND = 259;
    public static final int SELECTOR_RADIO_BUTTON = 260;
    public static final int SELECTOR_EXPANDER_GROUP = 261;
    public static final int YL_CONTROL_SELECTOR_ID_END = 261;
    
    /**
     * Equals 261 - 242 + 1.
     */
    public static final int NUMBER_OF_YL_CONTROL_SELECTOR = 20;
    
    /**
     * Extended drawable indices 262 through 299 follow the selectors. The bounds are private, but
     * the individual ids are public and getControlsDrawable accepts them, which makes 299 the
     * largest valid drawable index.
     */
    private static final int YL_CONTROL_EXTEND_DRAWABLE_START = 262;
    
    /**
     * Icon ids in this block continue the overall index sequence rather than their own category
     * blocks, so they fall outside the ICON_ACTIONBAR and ICON_BOTTOMBAR ranges and are not
     * included in those counts.
     */
    public static final int ICON_BOTTOMBAR_EMAIL_MARK_READ = 262;
    public static final int ICON_BOTTOMBAR_EMAIL_MARK_UNREAD = 263;
    public static final int ACTIONBAR_LEFT_HOMEASUP_LARGE = 264;
    public static final int ICON_ACTIONBAR_ROUTING = 265;
    public static final int LIST_RIGHT_INDEXER_BACKGROUND = 266;
    
    public static final int ICON_CLOUD_SOFETY = 267;
    public static final int SOFETY_WATER_MARK = 268;
    public static final int ICON_ADD_CONTACTS = 269;
    public static final int CONTACT_DEFAULT_PHOTO = 270;
    public static final int CONTACT_ITEM_DELETE_ICON = 271;
    public static final int CONTACT_PHOTO_COLLET = 272; 
    public static final int SEARCH_VIEW_LEFT_ARROW = 273;
    public static final int SEARCH_VIEW_POPWND_BACKGROUND = 274;
    public static final int SEARCH_VIEW_DEFAULT_ICON = 275;
    
    public static final int ICON_ACTIONBAR_SELECT = 276;
    public static final int LIST_GROUP_ITEM_TEXT_BACKGROUND = 277;
    public static final int ACTIONBAR_ADORNMENT_LEFT = 278;
    public static final int ACTIONBAR_ADORNMENT_RIGHT = 279;
    public static final int ICON_ACTIONBAR_SIDEBAR = 280;
    public static final int ICON_ACTIONBAR_RECORDING = 281;
    public static final int ICON_ACTIONBAR_NO_RECORDING = 282;
    public static final int ICON_ACTIONBAR_LOCATE = 283;
    public static final int ICON_ACTIONBAR_MARK = 284;
    public static final int ICON_ACTIONBAR_NEW_FOLDER = 285;
    public static final int ICON_ACTIONBAR_SELECT_FOLDER = 286;
    public static final int ICON_BOTTOMBAR_CLOCK = 287;
    public static final int ICON_BOTTOMBAR_PHONE = 288;
    public static final int ICON_BOTTOMBAR_SMS = 289;
    public static final int ICON_BOTTOMBAR_SETTINGS = 290;    
    public static final int ICON_ACTIONBAR_CLOUD_REPORT = 291; 
	public static final int ICON_ACTIONBAR_CONTACT_LIST = 292;
    public static final int ICON_ACTIONBAR_NO_DISTURB = 293;
    public static final int ICON_ACTIONBAR_ADD_ATTACHMENT = 294;
    public static final int ICON_ACTIONBAR_CLEAN = 295;
    public static final int ICON_ACTIONBAR_ADD_BLACKLIST = 296;
    public static final int ICON_BOTTOMBAR_ADD_BLACKLIST = 297;
    public static final int ICON_BOTTOMBAR_INTO_SAFETY_BOX = 298;
    public static final int ICON_BOTTOMBAR_OUT_SAFETY_BOX = 299;
    /**
     * Last valid index; INDEX_TO_RESID holds 300 entries, so index 299 is its final element.
     */
    private static final int YL_CONTROL_EXTEND_DRAWABLE_END      = 299;
	
    /**
     * Equals 299 - 262 + 1.
     */
    private static final int NUMBER_OF_YL_CONTROL_EXTEND_DRAWABLE = 38;
    
    /**
     * Font color keys are real resource ids, not table indices, and span 0x02050000 through
     * 0x02050016. The color helpers pass them straight to Resources once the id lies inside this
     * span.
     */
    public static final int FONT_COLOR_ID_START = 0x02050000;
    public static final int BASIC_FONT_COLOR_A = 0x02050000;
    public static final int BASIC_FONT_COLOR_B = 0x02050001;
    public static final int BASIC_FONT_COLOR_C = 0x02050002;
    public static final int BASIC_FONT_COLOR_D = 0x02050003;
    public static final int BASIC_FONT_COLOR_E = 0x02050004;
    public static final int BASIC_FONT_COLOR_F = 0x02050005;
    public static final int BASIC_FONT_COLOR_G = 0x02050006;
    public static final int BASIC_FONT_COLOR_H = 0x02050007;
    public static final int BASIC_FONT_COLOR_I = 0x02050008;
    public static final int BASIC_FONT_COLOR_J = 0x02050009;
    public static final int BASIC_FONT_COLOR_K = 0x0205000a;
    public static final int BASIC_FONT_COLOR_L = 0x0205000b;
    public static final int BASIC_FONT_COLOR_M = 0x0205000c;
    public static final int BASIC_FONT_COLOR_N = 0x0205000d;
    public static final int BASIC_FONT_COLOR_O = 0x0205000e;
    public static final int BASIC_FONT_COLOR_P = 0x0205000f;
    public static final int BASIC_FONT_COLOR_Q = 0x02050010;
    public static final int BASIC_FONT_COLOR_R = 0x02050011;
    public static final int BASIC_FONT_COLOR_S = 0x02050012;
    public static final int BASIC_FONT_COLOR_T = 0x02050013;
    public static final int BASIC_FONT_COLOR_U = 0x02050014;
    public static final int BASIC_FONT_COLOR_V = 0x02050015;
    public static final int BASIC_FONT_COLOR_W = 0x02050016;
    
    public static final int FONT_COLOR_ID_END = 0x02050016;
    /**
     * Equals 0x16 - 0x00 + 1 = 23.
     */
    public static final int NUMBER_OF_FONT_COLOR_DEFINE = 23;
    
    /**
     * Font size keys 0x02090000 through 0x0209000b are used directly as dimension resource ids by
     * getControlsFontSize and setTextSize.
     */
    public static final int FONT_SIZE_ID_START = 0x02090000;
    public static final int BASIC_FONT_SIZE_A = 0x02090000;
    public static final int BASIC_FONT_SIZE_B = 0x02090001;
    public static final int BASIC_FONT_SIZE_C = 0x02090002;
    public static final int BASIC_FONT_SIZE_D = 0x02090003;
    public static final int BASIC_FONT_SIZE_E = 0x02090004;
    public static final int BASIC_FONT_SIZE_F = 0x02090005;
    public static final int BASIC_FONT_SIZE_FIXED_A = 0x02090006;
    public static final int BASIC_FONT_SIZE_FIXED_B = 0x02090007;
    public static final int BASIC_FONT_SIZE_FIXED_C = 0x02090008;
    public static final int BASIC_FONT_SIZE_FIXED_D = 0x02090009;
    public static final int BASIC_FONT_SIZE_FIXED_E = 0x0209000a;
    public static final int BASIC_FONT_SIZE_FIXED_F = 0x0209000b;
    
    /**
     * An alias with the same value as BASIC_FONT_SIZE_F, so it passes the size range check and
     * resolves to the same dimension.
     */
    public static final int FONT_SIZE_ACTIONBAR_MENU_ITEM = BASIC_FONT_SIZE_F;
    
    public static final int FONT_SIZE_ID_END = 0x0209000b;
    /**
     * Equals 0x0b - 0x00 + 1 = 12.
     */
    public static final int NUMBER_OF_FONT_SIZE_DEFINE = 12;

    /**
     * These two ids sit just above FONT_COLOR_ID_END, so the range-checked color helpers reject
     * them. getColorStateListById has no range check and resolves any id it is given.
     */
    public static final int COLOR_LIST_VIEW_BACKGROUND = 0x02050017;
    public static final int COLOR_ALERT_DIALOG_TITLE_TEXT = 0x02050018;
    
    
    private static final String CP_COMM_PACKAGE_NAME = "com.zenlalio.android";
    
    // Maps the control drawable indices above to framework resource ids.
    private static final int INDEX_TO_RESID[] = {
            34078720, 34078721, 34078722, 34078723, 34078724, 34078725, 34078726,
            34078727, 34078728, 34078729, 34078730, 34078731, 34078732, 34078733, 34078734, 34078735, 34078736,
            34078737, 34078738, 34078739, 34078740, 34078741, 34078742, 34078743, 34078744, 34078745, 34078746,
            34078747, 34078748, 34078749, 34078750, 34078751, 34078752, 34078753, 34078754, 34078755, 34078756,
            34078757, 34078758, 34078759, 34078760, 34078761, 34078762, 34078763, 34078764, 34078765, 34078766,
            34078767, 34078768, 34078769, 34078770, 34078771, 34078772, 34078773, 34078774, 34078775, 34078776,
            34078777, 34078778, 34078779, 34078780, 34078781, 34078782, 34078783, 34078784, 34078785, 34078786,
            34078787, 34078788, 34078789, 34078790, 34078791, 34078792, 34078793, 34078794, 34078795, 34078796,
            34078797, 34078798, 34078799, 34078800, 34078801, 34078802, 34078803, 34078804, 34078805, 34078806,
            34078807, 34078808, 34078809, 34078810, 34078811, 34078812, 34078813, 34078814, 34078815, 34078816,
            34078817, 34078870, 34078818, 34078819, 34078945, 34078946, 34078944, 34078826, 34078947, 34078820,
            34078992, 34078993, 34078821, 34078994, 34078995, 34078903, 34078823, 34078824, 34078825, 34078827,
            34078876, 34078877, 34078878, 34078828, 34078829, 34078855, 34078857, 34078863, 34078862, 34078872,
            34078871, 34078894, 34078830, 34078831, 34078832, 34078836, 34078837, 34078838, 34078839, 34078840,
            34078841, 34078842, 34078843, 34078844, 34078845, 34078846, 34078847, 34078848, 34078849, 34078852,
            34078851, 34078854, 34078850, 34078853, 34078858, 34078859, 34078860, 34078861, 34078873, 34078864,
            34078865, 34078868, 34078869, 34078866, 34078867, 34078890, 34078891, 34078892, 34078893, 34078833,
            34078834, 34078835, 34078874, 34078875, 34078879, 34078880, 34078881, 34078882, 34078883, 34078884,
            34078885, 34078886, 34078887, 34078888, 34078889, 34078898, 34078899, 34078900, 34078901, 34078902,
            34078904, 34078905, 34078906, 34078907, 34078908, 34078909, 34078910, 34078911, 34078912, 34078913,
            34078914, 34078915, 34078918, 34078919, 34078921, 34078922, 34078916, 34078923, 34078917, 34078920,
            34078925, 34078926, 34078927, 34078924, 34078928, 34078929, 34078895, 34078896, 34078897, 34078930,
            34078931, 34078932, 34078933, 34078934, 34078935, 34078936, 34078937, 34078938, 34078939, 34078940,
            34078941, 34078942, 34078943, 34078822, 34079002, 34079003, 34078856, 34079004, 34079005, 34078996,
            34078997, 34078998, 34078999, 34079000, 34079001, 34078948, 34078950, 34078954, 34078955, 34078968,
            34078958, 34078959, 34078960, 34078962, 34078963, 34078964, 34078965, 34078966, 34078967, 34078969,
            34078970, 34078971, 34078972, 34078990, 34078991, 34079006, 34079007, 34079008, 34079009, 34079010,
            34079011, 34079012, 34079013, 34079014, 34079015, 34079016, 34079017, 34079018, 34079019, 34079020,
            34079021, 34079022, 34079023, 34079043, 34079044, 34079045, 34079046, 34079047, 34079048, 34079049,
            34079056, 34079057, 34079058, 34079059, 34079060, 34079061, 34079062, 34079063, 34079064, 34079065,
            34079072, 34079073, 34079074
    };
    
    /**
     * Boxed so that null can mean not yet computed; getScaledDensity sets it once and it then
     * stays set for the life of the class.
     */
    private static Float scaledDensity = null; 
    
    /**
     * Blocks instantiation.
     */
    private ResourceUtils() {
        
    }
    
    /**
     * Maps a drawable index to its resource through INDEX_TO_RESID. A null context returns null
     * before the index is checked, so a bad index with a null context does not throw. Lookup
     * failures from getDrawable itself are not caught.
     */
    public static Drawable getControlsDrawable(Context context ,int drawableId) {
        if (context == null) {
            return null;
        }

        // The five ranges join into one unbroken span, 0 through 299, which matches the table
        // length. For example, 47 passes the second test and reads element 47, while -1 or 300
        // fails all five and reaches the exception below rather than an
        // ArrayIndexOutOfBoundsException.
        if (((drawableId >=0) && (drawableId <= 46))
         || ((drawableId >=47) && (drawableId <= 97))
         || ((drawableId >=98) && (drawableId <= 241))
         || ((drawableId >=242) && (drawableId <= 261))
         || ((drawableId >=262) && (drawableId <= 299))) {
           // The table element, not the index, is the resource id, so ACTIONBAR_BACKGROUND (98)
           // loads whatever id sits at position 98.
           return context.getResources().getDrawable(INDEX_TO_RESID[drawableId]);
        } else {
            // Unchecked, so callers need no throws clause; it propagates up the stack unless a
            // caller catches it.
            throw new RuntimeException("ResourceUtils.getControlsDrawable() need a valid drawableId defined in ResourceUtils.java!");
        }
    }
    
    /**
     * Returns the ColorStateList for a font color id, or null when the context is null or the id
     * lies outside 0x02050000 through 0x02050016.
     */
    public static ColorStateList getControlsFontColorStateList(Context context,
            int colorId) {
        if (context == null) {
            return null;
        }    
        // BASIC_FONT_COLOR_W has the same value as FONT_COLOR_ID_END, so this bound covers all 23
        // color ids.
        if (colorId >= FONT_COLOR_ID_START && colorId <= BASIC_FONT_COLOR_W) {
            return context.getResources().getColorStateList(colorId);
        }
        return null;
    }
    
    /**
     * Applies the same range rule as getControlsFontColorStateList but returns one packed ARGB
     * int. The 0 returned for a null context or a bad id equals fully transparent black, so
     * callers cannot tell a failure from a color resource whose value is 0.
     */
    public static int getControlsFontColorValue(Context context,  int colorId) {
        if (context == null) {
            return 0;
        }    
        if (colorId >= FONT_COLOR_ID_START && colorId <= BASIC_FONT_COLOR_W) {
            return context.getResources().getColor(colorId);
        }
        return 0;
    }
    
    /**
     * Applies a font color to the view and reports whether it did. It returns false for a null
     * argument or an id outside the font color span, and in that case the view is left unchanged.
     */
    public static boolean setTextColor(Context context, TextView textview, int colorId) {
        if (context == null || textview == null) {
            return false;
        }
        if (colorId >= FONT_COLOR_ID_START && colorId <= BASIC_FONT_COLOR_W) {
            // getColor yields a single int, so per-state colors from a state-list resource are not
            // applied; only one color is set.
            textview.setTextColor(context.getResources().getColor(colorId));
            return true;
        } else {
            return false;
        }
    } 
    
    /**
     * Returns the size in pixels, because Resources.getDimension applies the display metrics to
     * the stored unit. A result of 0f means a null context or an id outside 0x02090000 through
     * 0x0209000b.
     */
    public static float getControlsFontSize(Context context, int fontSizeId) {
        if (context == null) {
            return 0f;
        }
        // The upper bound is FONT_SIZE_ID_END, so aliases such as FONT_SIZE_ACTIONBAR_MENU_ITEM
        // pass as well.
        if (fontSizeId >= FONT_SIZE_ID_START && fontSizeId <= FONT_SIZE_ID_END) {
            return context.getResources().getDimension(fontSizeId);
        }
        
        return 0f;
    }
    
    /**
     * Unlike getControlsFontSize, keeps the resource's own unit and hands both unit and number to
     * TextView, which does its own conversion. Returns false for a null argument or an
     * out-of-range id.
     */
    public static boolean setTextSize(Context context, TextView textview, int fontSizeId) { 
        if (context == null || textview == null) {
            return false;
        }  
        if (fontSizeId >= FONT_SIZE_ID_START && fontSizeId <= FONT_SIZE_ID_END) {
            TypedValue outValue = new TypedValue();
            // Passing true for resolveRefs follows a reference chain to the final dimension, so
            // outValue.data holds the packed complex value.
            context.getResources().getValue(fontSizeId, outValue, true);
            // Shift binds tighter than &, so this reads as (data >> COMPLEX_UNIT_SHIFT) &
            // COMPLEX_UNIT_MASK, which is the unit code; a resource declared as 16sp yields
            // TypedValue.COMPLEX_UNIT_SP.
            int textSizeUnit = outValue.data >> TypedValue.COMPLEX_UNIT_SHIFT & TypedValue.COMPLEX_UNIT_MASK;
            // complexToFloat gives the number in that unit, and the int cast drops any fraction,
            // so a 15.5sp resource is applied as 15sp.
            int textSize = (int) TypedValue.complexToFloat(outValue.data);
            textview.setTextSize(textSizeUnit, textSize);
            return true;
        } else {
            return false;
        }
    } 
    
    /**
     * Looks up any drawable resource id and returns null instead of throwing when the id does not
     * exist. A null ctx still throws NullPointerException, because only NotFoundException is
     * caught.
     */
    public static Drawable getDrawableById(Context ctx, int resId) {
        Drawable drawable = null;
        try {
            drawable = ctx.getResources().getDrawable(resId);
        } catch (Resources.NotFoundException exception) {
            drawable = null;
        }
        
        return drawable;
    }
    
    /**
     * Has no range check and no catch: an unknown id throws Resources.NotFoundException and a null
     * ctx throws NullPointerException.
     */
    public static ColorStateList getColorStateListById(Context ctx, int resId) {
        return ctx.getResources().getColorStateList(resId);
    }
       
    /**
     * Takes the id first and the context second, the reverse of the other helpers. A missing or
     * non-integer resource throws Resources.NotFoundException.
     */
    public static int getInt(final int resid, Context ctx) {
        return ctx.getResources().getInteger(resid);
    }

    
    /**
     * Computes the scaled density once, from the default display of the first context passed, and
     * returns the cached value on every later call whatever ctx is given; later calls never
     * re-read the display.
     */
    public static  float getScaledDensity(Context ctx) {
        if(scaledDensity == null){
            // The cast assumes the WINDOW_SERVICE lookup returns a WindowManager; a null result
            // would fail on the next line.
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);    
            // Autoboxed into the static Float, and the return below unboxes it.
            scaledDensity = dm.scaledDensity;
        }
        return scaledDensity;
    }
    
	/**
	 * Values returned by getThemeResourceStyle; COMPATIBLE is the result for every property value
	 * other than "rigo".
	 */
	public static final int THEME_RESOURCE_STYLE_COMPATIBLE = 0;
    public static final int THEME_RESOURCE_STYLE_RIGO = 1;
     
    /**
     * Reads the theme_resource_style property through getThemeProperty, so each call makes a
     * binder transaction. "rigo" in any letter case gives THEME_RESOURCE_STYLE_RIGO.
     */
    public static int getThemeResourceStyle(Context ctx) {
        String style = getThemeProperty("theme_resource_style", "string");
        // Calling equalsIgnoreCase on the literal handles a null style, which arrives when the
        // service is absent or the call fails, by returning false.
        if ("rigo".equalsIgnoreCase(style)) {
            return THEME_RESOURCE_STYLE_RIGO;
        } else {
            return  THEME_RESOURCE_STYLE_COMPATIBLE;
        }
    }
	
    // Queries the theme service over binder for the "key-type" property.
    public static String getThemeProperty(String key, String type) {
        // Both parcels come from the shared pool through obtain and go back to it in the finally
        // block, including after the early null return and after an exception.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        
        try {
            // Parcel contents are positional, so the receiver sees the package string first and
            // then the joined key. For example, key "theme_resource_style" with type "string"
            // gives "theme_resource_style-string".
            data.writeString("com.zenlalio.android");
            data.writeString(key + "-" + type);
            // A null binder means no service is registered under this name, and the caller gets
            // null just as it does on failure.
            IBinder iBinder = ServiceManager.getService("uitechnoService");
            if (iBinder == null) {
                return null;
            } else {
                // Flag 0 makes this a blocking two-way call, so reply holds the answer by the time
                // transact returns.
                iBinder.transact(0x101, data, reply, 0);
                // The return value is read before the finally block runs, so recycling the reply
                // afterwards does not affect the string already returned.
                return reply.readString();
            }
        } catch (RemoteException e) {
            // The RemoteException is printed and control falls through to the null return below.
            e.printStackTrace();
        } finally {
        	data.recycle();
        	reply.recycle();
        }
        
        return null;
    }
    
    /**
     * Reads a static int field from a nested class of com.android.internal.R by reflection;
     * typeName "string" and resName "title" read com.android.internal.R$string.title. Any failure,
     * such as a missing class or field or denied access, is printed and the method returns 0,
     * which is never a valid resource id.
     */
    public static int getAndroidInternalResId(String typeName, String resName){
        int resId = 0;
        try {
            Class<?> cal = Class.forName("com.android.internal.R$"+typeName);
            // get on a static field ignores its object argument, and the boxed Integer passes
            // through toString and parseInt to become the int result.
            resId = Integer.parseInt(cal.getField(resName).get(cal).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return resId;
    }
}
