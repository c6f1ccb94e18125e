package com.meldelin.shortplay.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean
import com.meldelin.shortplay.netlib.bean.data.ReservedDramaData
import com.meldelin.shortplay.netlib.bean.req.DeleteCollectReqBean
import com.meldelin.shortplay.netlib.bean.req.PageReqBean
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean
import com.meldelin.shortplay.netlib.bean.resp.SimpleChapterBean
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat
import io.reactivex.Observable
import utils.ToastUtil

/**
 * The my-list page's data: the recently watched and collected playlets (a page at a time), their
 * deletion and the reserved playlets' details. A list that did not load sets the status to
 * STATUS_ERROR; a failed deletion or details request shows its reason.
 */
class CollectionViewModel : ViewModel() {
    companion object {
        const val STATUS_OK = "1000"
        const val STATUS_ERROR = "1001"
    }

    val recentLiveData = MutableLiveData<SimpleChapterBean?>()
    val collectionLiveData = MutableLiveData<SimpleChapterBean?>()
    /** The ids deleted. */
    val deleteLiveData = MutableLiveData<List<String>>()
    val reservedLiveData = MutableLiveData<ReservedDramaData?>()
    val statusLiveData = MutableLiveData<String>()

    private val service get() = RetrofitUtil.INSTANCE.service

    fun fetchRecent(req: PageReqBean, context: Context) =
        request(context, service.recentPlaylet(req), { statusLiveData.value = STATUS_ERROR }) { recentLiveData.value = it }

    fun fetchCollection(req: PageReqBean, context: Context) =
        request(context, service.collectPlaylet(req), { statusLiveData.value = STATUS_ERROR }) { collectionLiveData.value = it }

    fun deleteCollections(context: Context, ids: List<String>) =
        request(context, service.deleteCollect(DeleteCollectReqBean(ids)), { ToastUtil.show(context, it) }) {
            deleteLiveData.value = ids
        }

    /** Opens a reserved playlet: asks for its details, which the page shows in a dialog. */
    fun jumpToPlaylet(context: Context?, playletId: String?) {
        val ctx = context ?: return
        request(ctx, service.reservedPlayletInfo(PlayReqBean(playletId)), { ToastUtil.show(ctx, it) }) {
            reservedLiveData.value = it.data
        }
    }

    private fun <T : BaseRespBean> request(
        context: Context, call: Observable<T>, onFail: (String?) -> Unit, onSuccess: (T) -> Unit
    ) {
        call.compose(SchedulersCompat.applyIoSchedulers()).subscribe(CommonSubscriber(context,
            object : OnSubscriberNextListener<T> {
                override fun onNext(t: T) = if (t.isSuccessful) onSuccess(t) else onFail(t.msg)

                override fun onFailure(message: String?) = onFail(message)
            }))
    }
}
