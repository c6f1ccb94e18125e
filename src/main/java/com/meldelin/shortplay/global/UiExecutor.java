package com.meldelin.shortplay.global;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, in the order posted (the UI side of BackExecutor).
 */
public class UiExecutor {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once when already on the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void executeSyncRunnable(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
