/*
 * Binds each recently watched playlet's row: GlideHelper loads its cover, the title is set, and
 * current_chapter_num is passed into the video_episode string.
 */
package com.meldelin.shortplay.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldelin.shortplay.R
import com.meldelin.shortplay.netlib.bean.data.SimpleChapterModel
import com.meldelin.shortplay.wrapper.image.GlideHelper

/**
 * Recently watched playlets: cover, title and the episode the user is at.
 */
class RecentWatchPlayAdapter : BaseQuickAdapter<SimpleChapterModel, BaseViewHolder>(R.layout.item_recent_watch) {
    override fun convert(holder: BaseViewHolder, item: SimpleChapterModel) {
        GlideHelper.load(context, holder.getView(R.id.iv_cover), item.cover)
        holder.setText(R.id.tv_title, item.title)
        // The episode number is the format argument of video_episode.
        holder.setText(R.id.tv_episode, context.getString(R.string.video_episode, item.current_chapter_num))
    }
}
