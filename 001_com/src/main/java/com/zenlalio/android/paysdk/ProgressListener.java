package com.zenlalio.android.paysdk;

/**
 * Hears a download: a fraction from 0 to 1 while it runs, then 3.0 when the file is written or
 * 5.0 when it failed.
 */
public interface ProgressListener {
	void onProgress(float progress, long bytesPerSecond);
}
