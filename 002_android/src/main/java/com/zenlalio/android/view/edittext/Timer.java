package com.zenlalio.android.view.edittext;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs its task once, after a delay, on the UI thread. Starting it again while a run is pending
 * replaces that run; the task may start it again from inside run().
 */
public class Timer extends Handler implements Runnable {
    private final Runnable mTask;

    public Timer(Runnable task) {
        super(Looper.getMainLooper());
        mTask = task;
    }

    public void startTimer(int delayMillis) {
        removeCallbacks(this);
        postDelayed(this, delayMillis);
    }

    public void run() {
        mTask.run();
    }
}
