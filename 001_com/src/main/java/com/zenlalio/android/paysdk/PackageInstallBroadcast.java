/*
 * Broadcast receiver that, on each broadcast, reads the package manager and compares the intent's
 * action with the package-added action.
 */
package com.zenlalio.android.paysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageInstallBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getPackageManager();
        // 接收安装广播
        intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED);
    }
}
