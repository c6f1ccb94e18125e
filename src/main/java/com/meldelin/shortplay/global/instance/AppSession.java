package com.meldelin.shortplay.global.instance;

import android.content.Context;
import android.text.TextUtils;

import com.meldelin.base.base.BaseApp;
import com.meldelin.base.util.gson.GsonUtil;
import com.meldelin.shortplay.constant.SpConstants;
import com.meldelin.shortplay.model.User;
import com.meldelin.shortplay.model.event.FirstLoginEvent;
import com.meldelin.shortplay.wrapper.EventBusWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.meldelin.shortplay.netlib.bean.data.WalletData;

import storage.SpHelper;

/**
 * The signed-in user, kept as JSON under SpConstants.USER_CONSTANT. Without one, getUserInfo gives
 * an empty user whose token is "".
 */
public class AppSession {
    private static final AppSession instance = new AppSession();
    private User user;

    public static AppSession getInstance() {
        return instance;
    }

    public synchronized User getUserInfo() {
        if (user == null) {
            String json = SpHelper.getString(BaseApp.appContext, SpConstants.USER_CONSTANT, "");
            user = TextUtils.isEmpty(json) ? User.newUser() : GsonUtil.fromJson(json, User.class);
        }
        return user;
    }

    public synchronized void saveUser(User user) {
        this.user = user;
        SpHelper.putString(BaseApp.appContext, SpConstants.USER_CONSTANT, GsonUtil.toJson(user));
        SpHelper.putString(BaseApp.appContext, SpConstants.USER_MEMBER_ID, user.member_id);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserInfo().token);
    }

    public synchronized void clearUserData() {
        user = User.newUser();
        SpHelper.putString(BaseApp.appContext, SpConstants.USER_CONSTANT, "");
        SpHelper.putString(BaseApp.appContext, SpConstants.USER_MEMBER_ID, "");
        SpHelper.putLong(BaseApp.appContext, "vip_end_at", 0L);
    }

    /** Tells the analytics SDK who is signed in now. */
    public void syncLoginState(Context context) {
        SensorsDataAPI.sharedInstance().login(getUserInfo().member_id);
    }

    /** A sign-in succeeded: pages waiting for a signed-in user load. */
    public void onLoginSuccess() {
        EventBusWrapper.post(new FirstLoginEvent());
    }

    /** Takes the wallet the API sent: its VIP end time (seconds) is kept under "vip_end_at", 0 (no VIP) when it has none. */
    public void setWalletData(WalletData wallet) {
        SpHelper.putLong(BaseApp.appContext, "vip_end_at", wallet.vip_end_at == null ? 0L : wallet.vip_end_at);
    }
}
