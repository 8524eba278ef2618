package com.zenlalio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Starts activities from an IntentInfos, or from a class with flags and extras (flags -1: none).
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Context context, IntentUtils.IntentInfos infos) {
        start(context, IntentUtils.getIntent(infos));
    }

    public static void startActivity(Context context, Class<? extends Activity> activity, int flags,
            Map<String, Object> extras) {
        start(context, IntentUtils.getIntent(context, activity, flags, extras));
    }

    public static void startActivityForResult(Activity activity, int requestCode, IntentUtils.IntentInfos infos) {
        activity.startActivityForResult(IntentUtils.getIntent(infos), requestCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode,
            Class<? extends Activity> target, int flags, Map<String, Object> extras) {
        activity.startActivityForResult(IntentUtils.getIntent(activity, target, flags, extras), requestCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode, Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }

    private static void start(Context context, Intent intent) {
        // Outside an activity there is no task to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
