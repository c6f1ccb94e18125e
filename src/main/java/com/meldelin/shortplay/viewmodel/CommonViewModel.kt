package com.meldelin.shortplay.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meldelin.shortplay.global.instance.AppSession
import com.meldelin.shortplay.netlib.bean.data.RechargeTemplateModel
import com.meldelin.shortplay.netlib.bean.data.WalletData
import com.meldelin.shortplay.netlib.bean.req.VipTemplateReqBean
import com.meldelin.shortplay.netlib.bean.resp.VipTemplateRespBean
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper
import utils.ToastUtil

/** Offers VIP: asks the API for the VIP recharge template and puts it up for purchase. */
class CommonViewModel : ViewModel() {
    /** The VIP template to show. */
    val rechargeEvent = MutableLiveData<RechargeTemplateModel>()

    /** The signed-in user's wallet, as the template's answer brings it. */
    val walletEvent = MutableLiveData<WalletData>()

    /** Asks for the VIP template of scene (where VIP is offered, e.g. "4": member download). */
    fun openVip(context: Context, scene: String) {
        RetrofitUtil.INSTANCE.service.getVipTemplate(VipTemplateReqBean(scene))
            .compose(SchedulersCompat.applyIoSchedulers())
            .subscribe(CommonSubscriber(context, object : OnSubscriberNextListener<VipTemplateRespBean> {
                override fun onNext(resp: VipTemplateRespBean) {
                    val data = resp.data
                    if (resp.isNotSuccessful || data?.template == null) {
                        ToastUtil.show(context, resp.msg)
                        return
                    }
                    data.wallet?.let { walletEvent.value = it }
                    rechargeEvent.value = data.template
                }

                override fun onFailure(message: String) {
                    ToastUtil.show(context, message)
                }
            }))
    }

    /** Puts the template's first plan up for purchase in the store; onPaid runs once it is paid. */
    fun showRecharge(
        activity: Activity,
        model: RechargeTemplateModel,
        pageName: ExposureSensorsDataUtil.ExposureResourcesPageName,
        onPaid: () -> Unit
    ) {
        val plan = model.list?.firstOrNull() ?: return
        ExposureSensorsDataUtil.trackExposure(pageName.value)
        val wrapper = GooglePurchaseWrapper.getInstance()
        wrapper.startQueryProductDetailsCallback(GooglePurchaseWrapper.TYPE_SUBS, listOf(plan.product_id)) { _, _, products, _ ->
            products.firstOrNull()?.let { details ->
                val orderId = model.template_id + "-" + System.currentTimeMillis()
                wrapper.startGooglePay(activity, GooglePurchaseWrapper.TYPE_SUBS, AppSession.getInstance().userInfo.member_id,
                    details, orderId) { _, _ -> onPaid() }
            }
        }
    }
}
