package com.meldelin.shortplay.netlib.retrofit;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.resp.AppConfigRespBean;
import com.meldelin.shortplay.model.req.EmailBindReq;
import com.meldelin.shortplay.model.req.VerifyEmailReq;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.req.FbLoginReqBean;
import com.meldelin.shortplay.netlib.bean.req.ReportReqBean;
import com.meldelin.shortplay.netlib.bean.resp.LoginRespBean;
import com.meldelin.shortplay.netlib.bean.resp.LoginTypeRespBean;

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

    /** Reports one event of the user. */
    @POST("report/event")
    Observable<BaseRespBean> report(@Body ReportReqBean req);
}
