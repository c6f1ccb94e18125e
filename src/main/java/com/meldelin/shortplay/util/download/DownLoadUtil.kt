package com.meldelin.shortplay.util.download

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownloadProvider
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.meldelin.base.base.BaseApp
import com.meldelin.shortplay.global.UiExecutor
import com.meldelin.shortplay.log.Fog
import com.meldelin.shortplay.room.DownloadDatabase
import com.meldelin.shortplay.room.entity.ChapterInfoData
import java.io.File

/**
 * Downloads the chapters of downloadList with OkDownload into app storage (files/download/<id>.mp4),
 * one at a time: currentTask is the running task, currentData its chapter. A chapter's status
 * (ChapterInfoData.STATUS_*) is STATUS_DOWNLOADING while its task runs and STATUS_PAUSED once
 * paused; each change is saved with Room, in order, while the chapter is listed (a deleted one keeps
 * no row) and told to the status listener, each progress step to the progress listener. A new
 * process's list starts from the rows Room keeps.
 */
object DownLoadUtil {
    private const val TAG = "DownLoadUtil"
    private const val PROGRESS_INTERVAL_MS = 200

    val downloadList = ArrayList<ChapterInfoData>()
    var currentTask: DownloadTask? = null
    var currentData: ChapterInfoData? = null
    private var progressListener: ((DownloadTask, ChapterInfoData?) -> Unit)? = null
    private var statusListener: ((ChapterInfoData, Int) -> Unit)? = null

    fun setOnProgressListener(listener: ((DownloadTask, ChapterInfoData?) -> Unit)?) {
        progressListener = listener
    }

    fun setOnStatusListener(listener: ((ChapterInfoData, Int) -> Unit)?) {
        statusListener = listener
    }

    /** Where the chapter's file is kept. */
    fun fileOf(data: ChapterInfoData) = File(File(BaseApp.appContext.filesDir, "download"), "${data.chapter_id}.mp4")

    /** Sets the current chapter's status (nothing without one). */
    fun setCurrentStatus(status: Int) {
        currentData?.let { setStatus(it, status) }
    }

    private fun setStatus(data: ChapterInfoData, status: Int) {
        data.download_status = status
        val db = DownloadDatabase.getInstance(BaseApp.appContext)
        if (data in downloadList) db.transactionExecutor.execute { db.chapterInfoDao().save(data) }
        statusListener?.invoke(data, status)
    }

    /** Fills an empty list (a new process's) with the chapters Room keeps, then runs loaded on the main thread. */
    fun loadSaved(loaded: () -> Unit) {
        val db = DownloadDatabase.getInstance(BaseApp.appContext)
        db.queryExecutor.execute {
            val saved = db.chapterInfoDao().getAll()
            UiExecutor.post {
                if (downloadList.isEmpty()) downloadList.addAll(saved)
                loaded()
            }
        }
    }

    /** Starts (or resumes, from where its file got) the chapter's download; listener gets its task's callbacks. */
    fun startDownload(data: ChapterInfoData, listener: DownloadListener) {
        if (OkDownloadProvider.context == null) {
            OkDownloadProvider.context = BaseApp.appContext // where the library's provider was not started
        }
        val file = fileOf(data)
        val task = DownloadTask.Builder(data.url, file.parentFile!!).setFilename(file.name)
            .setMinIntervalMillisCallbackProcess(PROGRESS_INTERVAL_MS).build()
        task.tag = data
        currentTask = task
        currentData = data
        setStatus(data, ChapterInfoData.STATUS_DOWNLOADING)
        task.enqueue(listener)
    }

    /** Queues every chapter not downloaded yet and, unless one is running, starts the first. */
    fun startAll() {
        for (data in downloadList) {
            if (data.download_status != ChapterInfoData.STATUS_DONE && data.download_status != ChapterInfoData.STATUS_DOWNLOADING) {
                setStatus(data, ChapterInfoData.STATUS_WAITING)
            }
        }
        if (downloadList.none { it.download_status == ChapterInfoData.STATUS_DOWNLOADING }) {
            startNext()
        }
    }

    /** Stops the running task and pauses every running or queued chapter. */
    fun pauseAll() {
        currentTask?.cancel()
        for (data in downloadList) {
            if (data.download_status == ChapterInfoData.STATUS_WAITING || data.download_status == ChapterInfoData.STATUS_DOWNLOADING) {
                setStatus(data, ChapterInfoData.STATUS_PAUSED)
            }
        }
    }

    private fun startNext() {
        downloadList.firstOrNull { it.download_status == ChapterInfoData.STATUS_WAITING }?.let { startDownload(it, TaskListener()) }
    }

    /**
     * Keeps a task's chapter (its tag) up to date: progress from the bytes on disk, STATUS_DONE when
     * done, STATUS_PAUSED when it ends otherwise; a done or failed one starts the next queued. A
     * row's listener extends it.
     */
    open class TaskListener : DownloadListener2() {
        override fun taskStart(task: DownloadTask) {
        }

        override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            val data = task.tag as ChapterInfoData
            val info = task.info ?: return
            if (info.totalLength > 0) {
                data.progress = (info.totalOffset * 100 / info.totalLength).toInt()
            }
            progressListener?.invoke(task, data)
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
            val data = task.tag as ChapterInfoData
            if (task !== currentTask && data === currentData) {
                return // an earlier task of the chapter running again
            }
            if (task === currentTask) {
                currentTask = null
                currentData = null
            }
            if (cause == EndCause.COMPLETED) {
                data.progress = 100
                setStatus(data, ChapterInfoData.STATUS_DONE)
            } else {
                Fog.d(TAG, "chapter ${data.chapter_id} ended: $cause $realCause")
                setStatus(data, ChapterInfoData.STATUS_PAUSED)
            }
            if (cause == EndCause.COMPLETED || cause == EndCause.ERROR) {
                startNext()
            }
        }
    }
}
