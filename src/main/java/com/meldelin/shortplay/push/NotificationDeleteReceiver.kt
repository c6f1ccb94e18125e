/*
 * Handles the broadcast by logging one debug line; the intent's extras and the context go unused,
 * and nothing else changes.
 */
package com.meldelin.shortplay.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.meldelin.shortplay.log.Fog

/**
 * Told when the user dismisses AppPushService's notification.
 */
class NotificationDeleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Fog.d("NotificationDeleteReceiver", "push notification dismissed")
    }
}
