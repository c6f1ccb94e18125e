package com.meldelin.shortplay.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.meldelin.base.base.BaseApp
import com.meldelin.shortplay.log.Fog
import com.meldelin.shortplay.room.DownloadDatabase
import com.meldelin.shortplay.room.entity.ChapterInfoData
import com.meldelin.shortplay.util.download.DownLoadUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Deletes downloaded (or partly downloaded) chapters. */
class DownLoadCompleteViewModel(application: Application) : AndroidViewModel(application) {
    /** true once chapters were deleted, false when deleting failed. */
    val deleteResult = MutableLiveData<Boolean>()

    /**
     * Removes the chapters' places in DownLoadUtil.downloadList at once (so a cancelled task's end no
     * longer saves them), then their rows (in the store DownLoadUtil writes) and their files.
     */
    fun deleteChapters(vararg chapters: ChapterInfoData) {
        DownLoadUtil.downloadList.removeAll(chapters.toSet())
        viewModelScope.launch {
            val deleted = withContext(Dispatchers.IO) {
                try {
                    DownloadDatabase.getInstance(BaseApp.appContext).chapterInfoDao().delete(*chapters)
                    chapters.forEach { DownLoadUtil.fileOf(it).delete() }
                    true
                } catch (e: RuntimeException) {
                    Fog.e("DownLoadCompleteViewModel", "delete failed: $e")
                    false
                }
            }
            deleteResult.value = deleted
        }
    }
}
