package com.meldelin.shortplay.tools;

import android.view.View;

import com.meldelin.base.base.BaseApp;
import com.meldelin.base.util.gson.GsonUtil;
import com.meldelin.shortplay.constant.EventConstants;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.PlayData;
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean;
import com.meldelin.shortplay.netlib.bean.req.track.EventReqBean;
import com.meldelin.shortplay.netlib.bean.req.track.TrackDataReqBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.ui.fragment.VideoFragment;

import java.util.Collections;

/**
 * Sends the app's reports to the API's report endpoint, in the background; a failed report is
 * only logged.
 */
public class ReportingManager {
    private static final String TAG = "ReportingManager";
    private static final ReportingManager INSTANCE = new ReportingManager();

    public static ReportingManager getInstance() {
        return INSTANCE;
    }

    /** Reports event (an EventConstants name) in module, on a playlet, with extra data as JSON. */
    public void event(String module, String event, String playletId, String extraData) {
        EventReqBean req = new EventReqBean();
        req.module = module;
        req.event = event;
        req.playlet_id = playletId;
        req.extra_data = extraData;
        RetrofitUtil.INSTANCE.getService().reportEvent(req).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(BaseApp.appContext, new OnSubscriberNextListener<BaseRespBean>() {
                    @Override
                    public void onNext(BaseRespBean resp) {
                        if (resp.isNotSuccessful()) {
                            Fog.e(TAG, event + " not reported: " + resp.msg);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Fog.e(TAG, event + " not reported: " + message);
                    }
                }));
    }

    /** The same report with page as the module and label as the playlet. */
    public void track(String page, String event, String label, String extra) {
        event(page, event, label, extra);
    }

    /** A user action under a category, without playlet or extra data. */
    public void logEvent(String category, String action) {
        event(category, action, "", "");
    }

    /** A play-page report (event in module) on the playlet that is playing, with extra data as JSON. */
    public void report(PlayData playData, PlayReqBean playReq, String extraData, String event, String module) {
        event(module, event, playletId(playData, playReq), extraData);
    }

    /** A play-page report without extra data. */
    public void putEventInfo(PlayData playData, PlayReqBean playReq, String event, String module) {
        event(module, event, playletId(playData, playReq), null);
    }

    /** The ad offer was shown over fragment's page, with its cover (view). */
    public void trackExposure(VideoFragment fragment, View view, String cover) {
        event(EventConstants.AD, EventConstants.ADEXPO, fragment.getPlayletId(),
                GsonUtil.toJson(Collections.singletonMap("cover", cover)));
    }

    private static String playletId(PlayData playData, PlayReqBean playReq) {
        return playData != null ? playData.playlet_id : playReq != null ? playReq.playlet_id : null;
    }

    /** Reports action (an EventConstants name) in module on the report's playlets (the first one's id). */
    public void report(TrackDataReqBean data, String module, String action) {
        String playletId = data.trackData == null || data.trackData.isEmpty() ? null
                : String.valueOf(data.trackData.get(0).playlet_id);
        event(module, action, playletId, GsonUtil.toJson(data.trackData));
    }

    /** Reports that a page was shown to the user. */
    public void reportPageView() {
        event(EventConstants.PAGE, EventConstants.PAGE_VIEW, null, null);
    }

    /** A tap on a playlet of module moduleName on the page moduleId (the report names the module). */
    public void reportTrack(TrackDataReqBean data, String moduleName, String moduleId) {
        report(data, moduleName, EventConstants.CLICK);
    }
}
