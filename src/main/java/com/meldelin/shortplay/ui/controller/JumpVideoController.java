/*
 * Asks the server for the chapter list of one stored play request through the shared Retrofit
 * service and only logs whether it succeeded. The constructor keeps the context and request, and
 * every call to goVideoActivity reuses them. The context also drives the progress subscriber.
 */
package com.meldelin.shortplay.ui.controller;

import android.content.Context;

import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean;
import com.meldelin.shortplay.netlib.bean.resp.VideoListRespBean;
import com.meldelin.shortplay.netlib.retrofit.IRetrofitService;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.ProgressSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;

public class JumpVideoController {
    private static final String TAG = "JumpVideoController/zyl";
    private Context context;
    private PlayReqBean playReqBean;

    public JumpVideoController(Context context, PlayReqBean playReqBean) {
        this.context = context;
        this.playReqBean = playReqBean;
    }

    private IRetrofitService getApiService() {
        return RetrofitUtil.INSTANCE.getService();
    }

    private Context getContext() {
        return context;
    }


    public void goVideoActivity() {

        // The request is composed with SchedulersCompat.applyIoSchedulers() before subscribing.
        // The ProgressSubscriber built from the stored context then calls onNext with the parsed
        // VideoListRespBean, or onFailure with an error string.
        getApiService().chapterList(playReqBean).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new ProgressSubscriber(getContext(), new OnSubscriberNextListener<VideoListRespBean>() {


            @Override
            public void onNext(VideoListRespBean bean) {
                Fog.e(TAG, "onNext testUrl");

            }

            // The failure arrives as a plain string, and this method only writes a fixed log line
            // for it.
            @Override
            public void onFailure(String error) {
                Fog.e(TAG, "onFailure testUrl");
            }
        } ));


    }

}
