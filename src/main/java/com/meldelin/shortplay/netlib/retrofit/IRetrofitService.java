package com.meldelin.shortplay.netlib.retrofit;

import com.meldelin.shortplay.model.req.AccountDeleteReq;
import com.meldelin.shortplay.model.resp.account.AccountDeleteResp;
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
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean;
import com.meldelin.shortplay.netlib.bean.resp.VideoListRespBean;
import com.meldelin.shortplay.netlib.bean.req.DeleteCollectReqBean;
import com.meldelin.shortplay.netlib.bean.req.PageReqBean;
import com.meldelin.shortplay.netlib.bean.resp.ReservedDramaRespBean;
import com.meldelin.shortplay.netlib.bean.resp.SimpleChapterBean;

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
    /** A playlet and its chapters; an unknown playlet id is answered with a non-200 status. */
    @POST("video/chapterList")
    Observable<VideoListRespBean> chapterList(@Body PlayReqBean req);
    /** The account deletion notice in the asked language. */
    @POST("account/delete_info")
    Observable<AccountDeleteResp> requestAccountDeleteInfo(@Body AccountDeleteReq req);

    /** Deletes the signed-in user's account. */
    @POST("account/logoff")
    Observable<BaseRespBean> logoff(@Body BaseReqBean req);

    /** The signed-in user's recently watched playlets, newest first, a page of them. */
    @POST("collection/recent")
    Observable<SimpleChapterBean> recentPlaylet(@Body PageReqBean req);

    /** The signed-in user's collected playlets, a page of them (an empty page past the end). */
    @POST("collection/list")
    Observable<SimpleChapterBean> collectPlaylet(@Body PageReqBean req);

    /** Takes playlets out of the signed-in user's collection. */
    @POST("collection/delete")
    Observable<BaseRespBean> deleteCollect(@Body DeleteCollectReqBean req);

    /** A reserved playlet's details and release time. */
    @POST("collection/reserved_info")
    Observable<ReservedDramaRespBean> reservedPlayletInfo(@Body PlayReqBean req);
}
