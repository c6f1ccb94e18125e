/*
 * Stand-in for the analytics SDK's push hooks (not served by any registry): each hook logs what
 * the app does with its notifications and intents and changes none of it.
 */
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Every hook here only logs, while the SDK's hooks record the notification's data so that opening
 * it can be tracked as a push click.
 */
public class PushAutoTrackHelper {
    private static final String TAG = "PushAutoTrackHelper";

    public static void onNotify(NotificationManager manager, int id, Notification notification) {
        Log.d(TAG, "onNotify " + id);
    }

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
        Log.d(TAG, "onServiceStartCommand " + service.getClass().getSimpleName() + " " + intent);
    }

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "getActivity " + intent);
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "getActivity done " + intent);
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "getBroadcast " + intent);
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "getBroadcast done " + intent);
    }
}
