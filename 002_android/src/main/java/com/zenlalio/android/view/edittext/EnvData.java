/*
 * Holds screen size and drawing tunables as shared static fields that other code reads directly.
 * The literal initialisers are defaults. Constructing an instance queries the default display and
 * reloads every non-final tunable from integer resources, replacing those defaults for the whole
 * process. Any code that reads a field before the first construction sees the compiled-in values.
 * Each later construction repeats the reload and also resets mDrawable and mZoomInWidth.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import com.zenlalio.android.R;

public class EnvData {
    /**
     * Pixel size of the default display, filled in by the constructor; 0 until then.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    public static int mZoomInWidth = 0;
    public static Drawable mDrawable = null;

    public static int LEFT_MENU_SHADE = 5;
    public static int RIGHT_MENU_SHADE = 7;

    public static int EDIT_MENU_TEXTSIZE = 19;
    public static int ZOOMIN_TEXT_PARA1 = 40;
    public static int ZOOMIN_TEXT_SPACING = 5;
    public static int ZOOMIN_TEXT_PARA2 = 80;


    public static int EDIT_TEXT_PARA1 = 20;
    public static int EDIT_TEXT_PARA2 = 30;
    public static int FINGER_AREA_PARA = 50;
    public static int COLOR_SELECT = 0xffbcdcff;

    /**
     * Menu-mode constants. They are final and are never reloaded, unlike the fields above.
     */
    public final static int MAIN_MENU = 0;
    public final static int EDIT_MENU = 1;
    public final static int MAIN_MENU_READONLY = 2;
    public final static int EDIT_MENU_READONLY= 3;

    /**
     * Useful only for its side effect on the static fields. Every construction overwrites all of
     * them, so any value assigned elsewhere in between is lost.
     */
    public EnvData(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService("window");
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        mDrawable = null;
        mZoomInWidth = 0;

        LEFT_MENU_SHADE = context.getResources().getInteger(R.integer.LEFT_MENU_SHADE);
        RIGHT_MENU_SHADE = context.getResources().getInteger(R.integer.RIGHT_MENU_SHADE);
        EDIT_MENU_TEXTSIZE = context.getResources().getInteger(R.integer.EDIT_MENU_TEXTSIZE);
        ZOOMIN_TEXT_PARA1 = context.getResources().getInteger(R.integer.ZOOMIN_TEXT_PARA1);
        ZOOMIN_TEXT_SPACING = context.getResources().getInteger(R.integer.ZOOMIN_TEXT_SPACING);
        ZOOMIN_TEXT_PARA2 = context.getResources().getInteger(R.integer.ZOOMIN_TEXT_PARA2);
        EDIT_TEXT_PARA1 = context.getResources().getInteger(R.integer.EDIT_TEXT_PARA1);
        EDIT_TEXT_PARA2 = context.getResources().getInteger(R.integer.EDIT_TEXT_PARA2);
        FINGER_AREA_PARA = context.getResources().getInteger(R.integer.FINGER_AREA_PARA);
        // Loaded as a resource integer, so the resource must hold the whole packed colour value.
        COLOR_SELECT = context.getResources().getInteger(R.integer.COLOR_SELECT);

        SHADE_TOP = context.getResources().getInteger(R.integer.SHADE_TOP);
        SHADE_BOTTOM = context.getResources().getInteger(R.integer.SHADE_BOTTOM);
        SHADE_WIDTH = context.getResources().getInteger(R.integer.SHADE_WIDTH);
        SHADE_LEFT = context.getResources().getInteger(R.integer.SHADE_LEFT);

        CUSROR_TOP = context.getResources().getInteger(R.integer.CUSROR_TOP);
        CUSROR_BOTTOM = context.getResources().getInteger(R.integer.CUSROR_BOTTOM);
        CUSROR_LEFT = context.getResources().getInteger(R.integer.CUSROR_LEFT);

    }

    /**
     * Static even though declared after the constructor, so the constructor's assignments replace
     * these literals.
     */
    public static int SHADE_TOP = 3;
    public static int SHADE_BOTTOM = 82;
    public static int SHADE_WIDTH = 150;
    public static int SHADE_LEFT = 4;

    public static int CUSROR_TOP = 10;
    public static int CUSROR_BOTTOM = 70;
    public static int CUSROR_LEFT = 15;

}
