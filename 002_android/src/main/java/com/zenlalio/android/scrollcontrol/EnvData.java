/*
 * Static layout values for the scroll control (sizes, positions, line parameters, child count),
 * loaded from resources by the first constructor given a non-null context and shared process-wide.
 * Later constructors only create an instance, which separately holds a list of disabled positions
 * and a center index. ALPHA_VALUE and DISABLE_COLOR are not loaded here and stay 0 unless other
 * code assigns them.
 */
package com.zenlalio.android.scrollcontrol;

import android.content.Context;
import android.content.res.Resources;

import com.zenlalio.android.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EnvData {

    /**
     * All of these read 0 until a constructor with a context has loaded them, so code reading them
     * earlier sees zeros.
     */
    public static float   TEXT_SHADE_PARAM = 0f;
    public static int     CHILD_VIEW_HEIGHT = 0;
    public static int     ALPHA_VALUE = 0;
    public static int     DISABLE_COLOR = 0;
    public static int     VIEW_TOP = 0;
    public static int     TEXT_CENTER_HEIGHT = 0;
    public static int     TEXT_HEIGHT = 0;
    public static int     LINE_PARAM1 = 0;
    public static int     LINE_PARAM2 = 0;
    public static int     LINE_PARAM3 = 0;
    public static int     LINE_PARAM4 = 0;
    public static int     LINE_PARAM5 = 0;
    public static int     BOTTOM_LINE_POS = 0;
    public static int     CENTER_POS = 0;
    public static int     CHILD_VIEW_COUNT = 0;
    public static int     OFFSET_LEFT = 0;
    public static int     TRACK_STEP = 0;
    public static int     DEFAULT_FOCUS_TEXT_SIZE = 0;
    public static int     DEFAULT_TEXT_SIZE = 0;
    public static int     SMALL_TEXT_SIZE = 0;
    public static int     SCROLL_COVER_Y = 0;
    /**
     * Checked before loading and set only after every field is assigned, so a constructor that
     * throws partway leaves it false and the next constructor loads again.
     */
    private static final AtomicBoolean    HAS_INIT_ENV = new AtomicBoolean(false);

    private List<Integer> mList;
    /**
     * 0 until onSetCenterIndex is called.
     */
    private int           iCenterIndex;

    /**
     * Record the positions to disable in the list; the list is null until
     * set.
     * 
     * @hide
     */
    public void onSetDisableList(List<Integer> list) {
        mList = list;
    }

    /**
     * Get the positions to disable in the list.
     * 
     * @hide
     */
    public List<Integer> onGetDisableList() {
        return mList;
    }

    /**
     * Set the highlighted center position.
     * 
     * @param index
     *            The center position
     * @hide
     */
    public void onSetCenterIndex(int index) {
        iCenterIndex = index;
    }

    /**
     * Get the highlighted center position.
     * 
     * @return The center position
     * @hide
     */
    public int onGetCneterIndex() {
        return iCenterIndex;
    }

    /**
     * Loads the layout parameters of the scroll from the resources, once per
     * process.
     * 
     * @hide
     */
    public EnvData(Context context) {
        // A null context skips loading, leaving the static fields as they are.
        if (context != null && !HAS_INIT_ENV.get()) {
            Resources res = context.getResources();
            // This value comes from a string resource parsed with Float.valueOf; a non-numeric
            // string throws NumberFormatException before the flag is set.
            EnvData.TEXT_SHADE_PARAM = Float.valueOf(res
                    .getString(R.string.scrollctrl_text_shade_param));
            EnvData.CHILD_VIEW_HEIGHT = res
                    .getInteger(R.integer.scrollctrl_child_view_height);
            EnvData.VIEW_TOP = res.getInteger(R.integer.scrollctrl_view_top);
            EnvData.TEXT_CENTER_HEIGHT = res
                    .getInteger(R.integer.scrollctrl_text_center_height);
            EnvData.TEXT_HEIGHT = res.getInteger(R.integer.scrollctrl_text_height);
            EnvData.LINE_PARAM1 = res.getInteger(R.integer.scrollctrl_line_param1);
            EnvData.LINE_PARAM2 = res.getInteger(R.integer.scrollctrl_line_param2);
            EnvData.LINE_PARAM3 = res.getInteger(R.integer.scrollctrl_line_param3);
            EnvData.LINE_PARAM4 = res.getInteger(R.integer.scrollctrl_line_param4);
            EnvData.LINE_PARAM5 = res.getInteger(R.integer.scrollctrl_line_param5);
            EnvData.BOTTOM_LINE_POS = res
                    .getInteger(R.integer.scrollctrl_bottom_line_pos);
            EnvData.CENTER_POS = res.getInteger(R.integer.scrollctrl_center_pos);
            EnvData.OFFSET_LEFT = res.getInteger(R.integer.scrollctrl_offset_left);
            EnvData.TRACK_STEP = res.getInteger(R.integer.scrollctrl_track_step);
            EnvData.DEFAULT_FOCUS_TEXT_SIZE = res
                    .getInteger(R.integer.scrollctrl_default_focus_text_size);
            EnvData.DEFAULT_TEXT_SIZE = res
                    .getInteger(R.integer.scrollctrl_default_text_size);
            EnvData.SMALL_TEXT_SIZE = res
                    .getInteger(R.integer.scrollctrl_default_small_text_size);
            EnvData.SCROLL_COVER_Y = res
                    .getInteger(R.integer.scrollctrl_cover_postion);
            // Read last of all values, right before the flag is set.
            EnvData.CHILD_VIEW_COUNT = res
                    .getInteger(R.integer.scrollctrl_child_view_count);
            // Set only after all fields above are assigned, so no constructor reloads them
            // afterwards.
            HAS_INIT_ENV.set(true);
        }
    }
}
