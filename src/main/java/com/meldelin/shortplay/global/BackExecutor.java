/*
 * Runs background work on one shared single-thread executor, so tasks execute one at a time in
 * submission order. The delayed variant sleeps on that same worker thread, which holds back every
 * queued task for the delay, and then re-queues the runnable behind anything submitted meanwhile.
 * A static crash flag is stored and read through its accessors.
 */
package com.meldelin.shortplay.global;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackExecutor {
    private static final String TAG = "BackExecutor";

    public static void setHasCrash(boolean hasCrash) {
        BackExecutor.hasCrash = hasCrash;
    }

    public static boolean isHasCrash() {
        return hasCrash;
    }

    private static boolean hasCrash = false;
    /**
     * Created when the class loads, so init only recreates it if it has been set to null.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    private static void init(){
        if (BackExecutor.executor == null) {
            BackExecutor.executor = Executors.newSingleThreadExecutor();
        }
    }
    public static void executeSyncRunnable(Runnable runnable){
        init();
        executor.execute(runnable);
    }
    public static void executeSyncRunnable(Runnable runnable, long sleepTime){
        init();
        // The wrapper occupies the only worker thread while it sleeps; the real runnable runs
        // later, after tasks that were queued during the sleep.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                executor.execute(runnable);
            }
        });
    }

}
