package com.meldelin.shortplay.netlib.retrofit;

import com.meldelin.shortplay.model.req.AccountDeleteReq;
import com.meldelin.shortplay.model.resp.account.AccountDeleteResp;
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.resp.AppConfigRespBean;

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

    /** The account deletion notice in the asked language. */
    @POST("account/delete_info")
    Observable<AccountDeleteResp> requestAccountDeleteInfo(@Body AccountDeleteReq req);

    /** Deletes the signed-in user's account. */
    @POST("account/logoff")
    Observable<BaseRespBean> logoff(@Body BaseReqBean req);
}
