package com.meldelin.shortplay.netlib.retrofit;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.resp.AppConfigRespBean;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.req.ProblemAnswerReqBean;
import com.meldelin.shortplay.netlib.bean.req.ReportEventReqBean;
import com.meldelin.shortplay.netlib.bean.req.UserMessageReqBean;
import com.meldelin.shortplay.netlib.bean.resp.ProblemAnswerRespBean;
import com.meldelin.shortplay.netlib.bean.resp.ProblemListRespBean;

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

    @POST("report/event")
    Observable<BaseRespBean> reportEvent(@Body ReportEventReqBean req);
}
