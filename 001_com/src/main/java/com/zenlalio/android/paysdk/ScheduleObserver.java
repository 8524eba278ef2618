package com.zenlalio.android.paysdk;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches a system download for DownloadService.
 */
class ScheduleObserver extends ContentObserver {
	ScheduleObserver(Handler handler) {
		super(handler);
	}
}
