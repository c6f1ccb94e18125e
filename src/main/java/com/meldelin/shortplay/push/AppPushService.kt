/*
 * Posts a foreground notification for one video and updates it once the cover image arrives.
 * onStartCommand reads a VideoInfo and a target activity class from the intent, builds collapsed
 * and expanded RemoteViews, and wires a tap intent carrying a PlayletModel plus a delete intent.
 * It then starts in the foreground under a fixed notification id. Glide loads the cover into
 * CoverTarget, which reads the manager from the companion and the builder from notificationBuilder
 * to post again under the same id, so onStartCommand must set both first. Task removal and destroy
 * cancel that id.
 */
package com.meldelin.shortplay.push

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.alivc.player.playerkits.shortvideolist.data.VideoInfo
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.meldelin.shortplay.R
import com.meldelin.shortplay.model.PlayletModel
import com.meldelin.shortplay.ui.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppPushService : Service() {
    private val channelId = "push_channel_id"

    private val channelName = "push_channel_name"
    /**
     * Kept after build so CoverTarget can build again once the cover bitmap is on the shared
     * RemoteViews. It stays null until the first start with a non-null intent.
     */
    internal var notificationBuilder: NotificationCompat.Builder? = null

    companion object {
        /**
         * Lives in the companion so CoverTarget can reach it without a service reference. It is
         * set on each non-null start and is null before that.
         */
        var notificationManager: NotificationManager? = null
            private set
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {

        super.onCreate()
        Log.e("AppExitService", "onCreate: ")
    }

    override fun onDestroy() {
        Log.e("AppExitService", "onDestroy: ")
        notificationManager?.cancel(2025521)
        stopService(Intent(this, AppPushService::class.java))
        super.onDestroy()
    }

    @SuppressLint("ForegroundServiceType")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // A sticky restart can deliver a null intent; then nothing is built or posted and
        // onStartCommand just returns START_STICKY.
        if (intent != null) {
            val videoInfo = intent.getSerializableExtra("videoInfo") as? VideoInfo
            // This is the fully qualified name of the activity to open on tap, falling back to
            // MainActivity. Class.forName below throws if the name cannot be loaded.
            val cls = intent.getStringExtra("cls") ?: MainActivity::class.java.name

            notificationManager = getSystemService(NotificationManager::class.java)

            // Channels exist only from Android O. Creating an existing id again only updates its
            // name, so the importance stays as first created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH
                )

                notificationManager?.createNotificationChannel(channel)
            }
            var player_url: String? = null
            if (videoInfo != null) {
                player_url = videoInfo.url
            }

            val mainIntent = Intent(this, Class.forName(cls))
            // The opened activity receives these under activityParam. Progress starts at 0 and
            // both chapter ids take the pushed chapter, so a missing VideoInfo leaves the ids and
            // URL null.
            val playletModel = PlayletModel().apply {
                playlet_id = videoInfo?.playletId
                chapter_id = videoInfo?.chapterId
                next_chapter_id = videoInfo?.chapterId
                play_hls_url = player_url
                current_progress = 0L
                intoType = 0
                fromType = 1
                isForUInto = 0
            }
            mainIntent.putExtra("activityParam", playletModel)
            mainIntent.putExtra("push_flag", true)
            // The tracking helper is told about the intent before the PendingIntent is created and
            // about the result after, with the same arguments as the real call.
            PushAutoTrackHelper.hookIntentGetActivity(
                this,
                0,
                mainIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Request code 0 with FLAG_UPDATE_CURRENT means a later push reuses this PendingIntent
            // and replaces its extras with the newest video.
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                mainIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            PushAutoTrackHelper.hookPendingIntentGetActivity(
                pendingIntent,
                this,
                0,
                mainIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Triggers NotificationDeleteReceiver when the user dismisses the notification.
            val deleteIntent = Intent(this, NotificationDeleteReceiver::class.java)
            PushAutoTrackHelper.hookIntentGetBroadcast(
                this,
                0,
                deleteIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val pendingDeleteIntent = PendingIntent.getBroadcast(
                this,
                0,
                deleteIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(
                pendingDeleteIntent,
                this,
                0,
                deleteIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // 构建RemoteViews
            val contentView = buildContentView(this, false, videoInfo)
            // The small view serves both the collapsed and heads-up states. Each buildContentView
            // call starts its own cover load, so with a VideoInfo the cover arrives and the
            // notification is posted again twice, once per view.
            val bigContentView = buildContentView(this, true, videoInfo)

            val notificationBuilderTemp = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher_old)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(contentView)
                .setCustomHeadsUpContentView(contentView)
                .setCustomBigContentView(bigContentView)
                .setWhen(System.currentTimeMillis())
                .setDeleteIntent(pendingDeleteIntent)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
            notificationBuilder = notificationBuilderTemp
            val notification = notificationBuilderTemp.build()
            // From Android 14 a foreground service type must be passed, and media playback is
            // declared here. Older versions use the two-argument form.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(2025521, notification)
            } else {
                startForeground(
                    2025521, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            }
        }

        return START_STICKY // 保证Service运行
    }

    private fun buildContentView(
        context: Context,
        big: Boolean,
        videoInfo: VideoInfo?
    ): RemoteViews {
        // The text ids for both the small and big variants are set whichever layout is chosen;
        // only the layout resource differs between the two calls.
        val layoutId = if (big) R.layout.view_notify_big else R.layout.view_notify_small
        val remoteViews = RemoteViews(packageName, layoutId)

        // 设置标题、描述和封面
        if (videoInfo != null) {
            remoteViews.setTextViewText(R.id.tvSmallTitle, videoInfo.title)
            remoteViews.setTextViewText(R.id.tvBigTitle, videoInfo.title)
            remoteViews.setTextViewText(
                R.id.tvSmallDesc,
                context.getString(R.string.string_push_watch_desc, videoInfo.chapterNum)
            )
            remoteViews.setTextViewText(
                R.id.tvBigDesc,
                context.getString(R.string.string_push_watch_desc, videoInfo.chapterNum)
            )
            // Dispatchers.Main posts the block rather than running it inline, so the load begins
            // after onStartCommand (on the main thread) has stored notificationBuilder. A null
            // processCover ends in onLoadFailed, which sets the default cover.
            CoroutineScope(Dispatchers.Main).launch {
                Glide.with(context)
                    .asBitmap()
                    .load(videoInfo.processCover)
                    .placeholder(R.drawable.bg_playlet_cover_load)
                    .fallback(R.drawable.bg_playlet_cover_load)
                    .into(CoverTarget(remoteViews, this@AppPushService))
            }
        }
        return remoteViews
    }

    /**
     * Swiping the app away from recents removes the notification and stops the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.e("AppExitService", "onTaskRemoved: ")
        notificationManager?.cancel(2025521)
        stopService(Intent(this, AppPushService::class.java))
        super.onTaskRemoved(rootIntent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)

    }
}
