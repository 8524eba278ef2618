package com.zenlalio.android.utils;

import android.content.Context;

/**
 * Sends the broadcast described by an IntentInfos.
 */
public final class BroadcastUtils {

    private BroadcastUtils() {
    }

    public static void sendBroadcast(Context context, IntentUtils.IntentInfos infos) {
        context.sendBroadcast(IntentUtils.getIntent(infos));
    }
}
