package com.meldelin.shortplay.netlib.retrofit;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.req.DeviceTokenPushReqBean;
import com.meldelin.shortplay.netlib.bean.req.UploadOrderReqBean;
import com.meldelin.shortplay.netlib.bean.resp.AppConfigRespBean;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.req.ActivityDetailReqBean;
import com.meldelin.shortplay.netlib.bean.req.track.EventReqBean;
import com.meldelin.shortplay.netlib.bean.resp.ActivityDetailRespBean;
import com.meldelin.shortplay.netlib.bean.resp.UploadOrderRespBean;
import com.meldelin.shortplay.netlib.bean.req.VipTemplateReqBean;
import com.meldelin.shortplay.netlib.bean.resp.VipTemplateRespBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint the app calls on its API server, as JSON POSTs: the body is a request bean, so
 * BasicParamsInterceptor adds the common fields, Sign and Token.
 */
public interface IRetrofitService {

    /** The app's configuration: the agreement links and whether device facts may be sent. */
    @POST("common/config")
    Observable<AppConfigRespBean> getConfig(@Body BaseReqBean req);

    /** Records one event the app reports (ReportingManager). */
    @POST("report/event")
    Observable<BaseRespBean> reportEvent(@Body EventReqBean req);

    /** A promotion activity's details. */
    @POST("activity/detail")
    Observable<ActivityDetailRespBean> getActivityDetail(@Body ActivityDetailReqBean req);
    /** A paid store purchase: its receipt (purchase token) and the app's order id. */
    @POST("purchase/upload_order")
    Observable<UploadOrderRespBean> uploadOrder(@Body UploadOrderReqBean req);

    /** This device's push token. */
    @POST("purchase/device_token")
    Observable<BaseRespBean> sendTest(@Body DeviceTokenPushReqBean req);

    /** The VIP recharge template of a scene, with the signed-in user's wallet. */
    @POST("download/vip_template")
    Observable<VipTemplateRespBean> getVipTemplate(@Body VipTemplateReqBean req);
}
