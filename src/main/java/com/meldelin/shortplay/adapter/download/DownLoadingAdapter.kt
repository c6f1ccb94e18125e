/*
 * Renders download rows and redraws them both when they are bound and when a task reports. convert
 * sets the title and the formatted size, then showState draws the progress, status text, pause or
 * start button and edit check. getDownloadListener calls showState again on a bound holder as its
 * task starts, progresses and ends. Edit mode and the selected chapter ids are kept in this
 * adapter, so a selection survives rebinding and scrolling.
 */
package com.meldelin.shortplay.adapter.download

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.meldelin.shortplay.R
import com.meldelin.shortplay.room.entity.ChapterInfoData
import com.meldelin.shortplay.util.download.DownLoadUtil
import utils.SizeFormatter

/**
 * The rows of DownLoadUtil.downloadList (the adapter's data is that list): title, size, progress
 * and status, and the pause button while a chapter downloads, else the start button. In edit mode
 * the rows show a check instead and can be selected.
 */
class DownLoadingAdapter : BaseQuickAdapter<ChapterInfoData, BaseViewHolder>(R.layout.item_downloading, DownLoadUtil.downloadList) {
    /**
     * Only used to skip live redraws once the activity is finishing; while it is null, redraws
     * always run.
     */
    private var activity: Activity? = null
    private var editMode = false
    /**
     * Keyed by chapter_id rather than position, so a selection stays with its chapter when rows
     * move; the set keeps the order in which chapters were selected.
     */
    private val selectedIds = LinkedHashSet<Int>()

    init {
        addChildClickViewIds(R.id.iv_cur_pause_state, R.id.iv_cur_start_state)
    }

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    fun isEditMode() = editMode

    /**
     * Switching edit mode leaves selectedIds as they are; only clearSelected empties them.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    fun getSelectedIds(): Set<Int> = selectedIds

    fun toggleSelect(position: Int) {
        val item = getItem(position) ?: return
        // remove returns false when the id was absent, so the same tap adds it: a selected id 7 is
        // removed, an unselected one is added.
        if (!selectedIds.remove(item.chapter_id)) {
            selectedIds.add(item.chapter_id)
        }
        notifyItemChanged(position)
    }

    fun selectAll() {
        // Ids already selected stay, and the set ignores duplicates.
        data.forEach { selectedIds.add(it.chapter_id) }
        notifyDataSetChanged()
    }

    fun clearSelected() {
        selectedIds.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ChapterInfoData) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_size, SizeFormatter.formatSize(item.memory))
        showState(holder, item)
    }

    private fun showState(holder: BaseViewHolder, item: ChapterInfoData) {
        val status = item.download_status
        holder.getView<ProgressBar>(R.id.progress_bar).progress = item.progress
        // Any status other than the three named ones, including unknown values, shows the waiting
        // text; progress is passed as the format argument to whichever string is chosen.
        holder.setText(R.id.tv_status, holder.itemView.context.getString(when (status) {
            ChapterInfoData.STATUS_DOWNLOADING -> R.string.download_state_running
            ChapterInfoData.STATUS_PAUSED -> R.string.download_state_paused
            ChapterInfoData.STATUS_DONE -> R.string.download_state_done
            else -> R.string.download_state_waiting
        }, item.progress))
        // Pause shows only while downloading; start shows for every other status except done, so a
        // finished row shows neither button, and edit mode hides both.
        holder.getView<View>(R.id.iv_cur_pause_state).visibility =
            if (!editMode && status == ChapterInfoData.STATUS_DOWNLOADING) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.iv_cur_start_state).visibility =
            if (!editMode && status != ChapterInfoData.STATUS_DOWNLOADING && status != ChapterInfoData.STATUS_DONE) View.VISIBLE else View.GONE
        val check = holder.getView<ImageView>(R.id.iv_select)
        check.visibility = if (editMode) View.VISIBLE else View.GONE
        // The check icon reflects selectedIds, so it stays right after the row is rebound.
        check.setImageResource(if (selectedIds.contains(item.chapter_id)) R.drawable.icon_download_selected else R.drawable.icon_download_unselected)
    }

    /** A task listener that also shows the task's progress and status on this row while it holds the task's chapter. */
    fun getDownloadListener(holder: BaseViewHolder): DownloadListener = object : DownLoadUtil.TaskListener() {
        override fun taskStart(task: DownloadTask) {
            // super runs first, so the base listener's handling is complete before showState reads
            // the item.
            super.taskStart(task)
            refresh(task)
        }

        override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            super.fetchProgress(task, blockIndex, increaseBytes)
            refresh(task)
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
            super.taskEnd(task, cause, realCause)
            refresh(task)
        }

        private fun refresh(task: DownloadTask) {
            // The identity check against task.tag stops a recycled holder, now bound to another
            // chapter, from being drawn with this task's state.
            val item = getItem(holder.bindingAdapterPosition)
            if (item != null && item === task.tag && activity?.isFinishing != true) {
                showState(holder, item)
            }
        }
    }
}
