/*
 * Sends the contact-us requests to the API and hands their answers to the screens through
 * LiveData. Every request goes through the private Observable.request extension. It runs the
 * request on the IO schedulers through CommonSubscriber, then calls either a success callback or a
 * failure callback with the message. The upload with images first builds a multipart form and
 * turns it into bytes so those exact bytes can be signed. It then sends them with the signature
 * and the session token. Both submissions report true or false on submitResultEvent.
 */
package com.meldelin.shortplay.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meldelin.shortplay.global.instance.AppSession
import com.meldelin.shortplay.model.ProblemList
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean
import com.meldelin.shortplay.netlib.bean.req.ProblemAnswerReqBean
import com.meldelin.shortplay.netlib.bean.req.UserMessageReqBean
import com.meldelin.shortplay.netlib.bean.resp.ProblemAnswerRespBean
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat
import common.SignUtils
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import utils.ToastUtil

/**
 * The contact-us requests: the problem list, a problem's answer, and the message a user leaves,
 * with or without images. Their answers reach the screens as LiveData events; a refused or failed
 * request shows its reason (the problem list's goes to errorEvent instead).
 */
class ContactUsViewModel : ViewModel() {
    /**
     * Kept private so screens only read them through the LiveData getters below; only this class
     * sets them.
     */
    private val problemList = MutableLiveData<ArrayList<ProblemList>?>()
    private val answer = MutableLiveData<ProblemAnswerRespBean.Answer>()
    private val error = MutableLiveData<String>()
    /**
     * true when the server took the message, false when it refused it or the request failed (see
     * failed).
     */
    val submitResultEvent = MutableLiveData<Boolean>()

    fun problemListEvent(): LiveData<ArrayList<ProblemList>?> = problemList

    fun answerEvent(): LiveData<ProblemAnswerRespBean.Answer> = answer

    fun errorEvent(): LiveData<String> = error

    fun requestProblems(context: Context) {
        service().getProblems(BaseReqBean()).request(context, { problemList.value = it.data }) { error.value = it }
    }

    fun requestAnswer(context: Context, problemId: Int) {
        val req = ProblemAnswerReqBean().apply { problem_id = problemId }
        service().getProblemAnswer(req).request(context, { answer.value = it.data }) { ToastUtil.show(context, it) }
    }

    fun submitMessage(context: Context, question: String, email: String, images: List<String>?) {
        val req = UserMessageReqBean().apply { this.question = question; this.email = email; this.images = images }
        service().submitMessage(req).request(context, { submitResultEvent.value = true }) { failed(context, it) }
    }

    /** Sends the images' bytes (read through the content resolver) in a multipart form. */
    fun submitMessageWithImages(context: Context, question: String, email: String, images: List<Uri>) {
        val resolver = context.applicationContext.contentResolver
        // fromCallable puts off reading the images and building the form until request subscribes
        // to the chain.
        Observable.fromCallable {
            val form = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("question", question)
                .addFormDataPart("email", email)
            // Each image becomes one "images" part. A uri with no last path segment is named by
            // its index; for example, the third image would be image2. If openInputStream returns
            // null, the !! throws inside the callable.
            images.forEachIndexed { i, uri ->
                val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
                form.addFormDataPart("images", uri.lastPathSegment ?: "image$i", bytes.toRequestBody(IMAGE))
            }
            // The body is written into an okio Buffer so its exact bytes are known. The signature
            // is taken over these bytes and the same bytes are sent. The form's content type goes
            // with them because it carries the multipart boundary.
            val body = form.build()
            Pair(Buffer().also { body.writeTo(it) }.readByteArray(), body.contentType())
        }.flatMap { (bytes, type) ->
            service().submitMessageWithImages(
                SignUtils.sign(bytes), AppSession.getInstance().userInfo.token, bytes.toRequestBody(type)
            )
        }.request(context, { submitResultEvent.value = true }) { failed(context, it) }
    }

    /**
     * The shared failure path of both submissions: it shows the message, then reports false.
     */
    private fun failed(context: Context, message: String) {
        ToastUtil.show(context, message)
        submitResultEvent.value = false
    }

    private fun service() = RetrofitUtil.INSTANCE.service

    private companion object {
        /**
         * The media type of every image part, whatever the file's real type.
         */
        val IMAGE = "image/*".toMediaType()
    }

    /**
     * A response whose isSuccessful is false counts as a failure with its msg. A null message
     * becomes empty text, so failure always gets a non-null string.
     */
    private fun <T : BaseRespBean> Observable<T>.request(
        context: Context, success: (T) -> Unit, failure: (String) -> Unit
    ) {
        compose(SchedulersCompat.applyIoSchedulers()).subscribe(
            CommonSubscriber(context, object : OnSubscriberNextListener<T> {
                override fun onNext(t: T) = if (t.isSuccessful) success(t) else failure(t.msg.orEmpty())

                override fun onFailure(message: String?) = failure(message.orEmpty())
            })
        )
    }
}
