package com.meldelin.shortplay.netlib.retrofit;

import com.meldelin.shortplay.model.req.AccountDeleteReq;
import com.meldelin.shortplay.model.resp.account.AccountDeleteResp;
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.req.DeviceTokenPushReqBean;
import com.meldelin.shortplay.netlib.bean.req.UploadOrderReqBean;
import com.meldelin.shortplay.netlib.bean.resp.AppConfigRespBean;
import com.meldelin.shortplay.netlib.bean.req.ActivityDetailReqBean;
import com.meldelin.shortplay.netlib.bean.req.track.EventReqBean;
import com.meldelin.shortplay.netlib.bean.resp.ActivityDetailRespBean;
import com.meldelin.shortplay.netlib.bean.resp.UploadOrderRespBean;
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean;
import com.meldelin.shortplay.netlib.bean.resp.VideoListRespBean;
import com.meldelin.shortplay.netlib.bean.req.ProblemAnswerReqBean;
import com.meldelin.shortplay.netlib.bean.req.UserMessageReqBean;
import com.meldelin.shortplay.netlib.bean.resp.ProblemAnswerRespBean;
import com.meldelin.shortplay.netlib.bean.resp.ProblemListRespBean;
import com.meldelin.shortplay.model.req.EmailBindReq;
import com.meldelin.shortplay.model.req.VerifyEmailReq;
import com.meldelin.shortplay.netlib.bean.req.FbLoginReqBean;
import com.meldelin.shortplay.netlib.bean.resp.LoginRespBean;
import com.meldelin.shortplay.netlib.bean.resp.LoginTypeRespBean;

import com.meldelin.shortplay.netlib.bean.req.CreateOrderReqBean;
import com.meldelin.shortplay.netlib.bean.req.UnlockChapterReqBean;
import com.meldelin.shortplay.netlib.bean.resp.CreateOrderRespBean;
import com.meldelin.shortplay.netlib.bean.resp.RetainTemplatesRespBean;
import com.meldelin.shortplay.netlib.bean.resp.RewardConfigRespBean;
import com.meldelin.shortplay.netlib.bean.resp.UnlockChapterRespBean;
import com.meldelin.shortplay.netlib.bean.req.DeleteCollectReqBean;
import com.meldelin.shortplay.netlib.bean.req.PageReqBean;
import com.meldelin.shortplay.netlib.bean.resp.ReservedDramaRespBean;
import com.meldelin.shortplay.netlib.bean.resp.SimpleChapterBean;
import com.meldelin.shortplay.netlib.bean.req.VipTemplateReqBean;
import com.meldelin.shortplay.netlib.bean.resp.VipTemplateRespBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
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
    /** The contact-us problems in the request's language. */
    @POST("contact/problems")
    Observable<ProblemListRespBean> getProblems(@Body BaseReqBean req);

    @POST("contact/answer")
    Observable<ProblemAnswerRespBean> getProblemAnswer(@Body ProblemAnswerReqBean req);

    @POST("contact/message")
    Observable<BaseRespBean> submitMessage(@Body UserMessageReqBean req);

    /**
     * A message with images, as a multipart form; BasicParamsInterceptor signs only JSON bodies, so
     * the caller gives the Sign of this body and the Token.
     */
    @POST("contact/message_images")
    Observable<BaseRespBean> submitMessageWithImages(@Header("Sign") String sign, @Header("Token") String token,
                                                     @Body RequestBody body);

    /** The sign-in ways offered (Google, Facebook). */
    @POST("login/types")
    Observable<LoginTypeRespBean> getLoginType(@Body BaseReqBean req);

    /** Signs in with a Google ID token: the user of that account, made if new, and its token. */
    @POST("login/google")
    Observable<LoginRespBean> loginWithGoogle(@Body FbLoginReqBean req);

    /** Signs in with a Facebook access token, as loginWithGoogle. */
    @POST("login/facebook")
    Observable<LoginRespBean> loginWithFacebook(@Body FbLoginReqBean req);

    /** Mails a code to the email the signed-in user binds; status -2 when asked too often. */
    @POST("login/bindEmail")
    Observable<BaseRespBean> bindEmail(@Body EmailBindReq req);

    /** Checks the mailed code; a right one binds the email. */
    @POST("login/verifyEmail")
    Observable<BaseRespBean> verifyEmail(@Body VerifyEmailReq req);


    /** The signed-in user's ad-unlock terms. */
    @POST("offer/reward_config")
    Observable<RewardConfigRespBean> rewardConfig(@Body BaseReqBean req);

    /** Unlocks a chapter by a watched ad or a paid order. */
    @POST("offer/unlock_chapter")
    Observable<UnlockChapterRespBean> unlockChapter(@Body UnlockChapterReqBean req);

    /** Creates the app's order for a product; the store purchase carries its id. */
    @POST("offer/create_order")
    Observable<CreateOrderRespBean> createOrder(@Body CreateOrderReqBean req);

    /** The retention offers of a playlet. */
    @POST("offer/retain_templates")
    Observable<RetainTemplatesRespBean> retainTemplates(@Body PlayReqBean req);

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

    /** The VIP recharge template of a scene, with the signed-in user's wallet. */
    @POST("download/vip_template")
    Observable<VipTemplateRespBean> getVipTemplate(@Body VipTemplateReqBean req);
}
