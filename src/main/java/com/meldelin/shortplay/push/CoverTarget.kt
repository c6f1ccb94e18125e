/*
 * Receives the cover bitmap Glide loads for a push notification and writes it, or the default
 * cover on failure, into both cover slots of the given RemoteViews. It then posts a fresh build of
 * AppPushService's stored builder under the same id, so the visible notification is replaced.
 * Nothing is posted while the companion's notificationManager is null.
 */
package com.meldelin.shortplay.push

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.meldelin.shortplay.R

class CoverTarget(private val views: RemoteViews, private val service: AppPushService) :
    CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        views.setImageViewBitmap(R.id.ivSmallCover, resource)
        views.setImageViewBitmap(R.id.ivBigCover, resource)
        AppPushService.notificationManager?.let {
            val notification = service.notificationBuilder?.build()
            it.notify(2025521, notification)
            PushAutoTrackHelper.onNotify(it, 2025521, notification)
        }
    }

    /**
     * Empty, so the RemoteViews keep the last bitmap when Glide clears the target.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        views.setImageViewResource(R.id.ivSmallCover, R.drawable.bg_playlet_cover_load)
        views.setImageViewResource(R.id.ivBigCover, R.drawable.bg_playlet_cover_load)
        AppPushService.notificationManager?.let {
            val notification = service.notificationBuilder?.build()
            it.notify(2025521, notification)
            PushAutoTrackHelper.onNotify(it, 2025521, notification)
        }
    }
}
