package com.zenlalio.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Starts the service described by an IntentInfos.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    public static void startService(Context context, IntentUtils.IntentInfos infos) {
        Intent intent = IntentUtils.getIntent(infos);
        // A service intent must name its component: take the one that answers the description.
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        if (service != null) {
            intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
        }
        context.startService(intent);
    }
}
