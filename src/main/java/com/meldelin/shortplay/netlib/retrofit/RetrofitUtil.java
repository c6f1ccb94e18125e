/*
 * Holds one Retrofit instance and its IRetrofitService, built the first time INSTANCE is used with
 * a fresh client from OkHttpClientFactory, RxJava2 call adapters and Gson conversion. reset
 * rebuilds both and re-reads AppConfig.baseUrl. getServiceWithBaseUrl builds a separate service on
 * each call and does not store it.
 */
package com.meldelin.shortplay.netlib.retrofit;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.meldelin.shortplay.log.Fog;

import wb.AppConfig;

import env.AppEnvironment;

public enum RetrofitUtil {
    INSTANCE;

    private IRetrofitService iRetrofitService;
    private Retrofit mRetrofit;
    private boolean isInit;

    RetrofitUtil() {
        initRetrofit();
        getService();
    }

    private void initRetrofit(){
        OkHttpClient okHttpClient = OkHttpClientFactory.INSTANCE.getNewOkHttpClient();
        String baseUrl = AppConfig.baseUrl;
        // A null or empty configured URL falls back to AppEnvironment.defaultBaseUrl.
        baseUrl = TextUtils.isEmpty(baseUrl) ? AppEnvironment.defaultBaseUrl : baseUrl;
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//支持Rxjava
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        iRetrofitService = mRetrofit.create(IRetrofitService.class);
        isInit = true;
    }

    public IRetrofitService getService() {
        if (null == iRetrofitService){
            iRetrofitService = mRetrofit.create(IRetrofitService.class);
        }
        return iRetrofitService;
    }

    /**
     * Each call creates a new OkHttp client and a new Retrofit. Retrofit rejects a base URL whose
     * path does not end in "/".
     */
    public IRetrofitService getServiceWithBaseUrl(String baseUrl) {
        OkHttpClient okHttpClient = OkHttpClientFactory.INSTANCE.getNewOkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//支持Rxjava
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(IRetrofitService.class);
    }


    public void init(){
        Fog.debug("reset isInit= " + isInit);
    }

    public void reset(){
        // Callers that kept the previous service go on using the old client and base URL.
        initRetrofit();
    }

}
