/*
 * Builds OkHttp clients that add a Version header and a User-Agent header through
 * BasicParamsInterceptor and, in developer mode, log and debug the traffic. Each
 * getNewOkHttpClient or resetOkHttp call builds a new client and replaces mOkHttpClient, so header
 * values are fixed when the client is built.
 */
package com.meldelin.shortplay.netlib.retrofit;

import com.meldelin.shortplay.global.MyApplication;
import com.meldelin.shortplay.netlib.retrofit.mineinterceptor.BasicParamsInterceptor;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.meldelin.shortplay.constant.DevConstants;
import com.meldelin.shortplay.log.Fog;

import env.AppEnvironment;
import wb.AppConfig;

import j1.DebugInterceptor;

public enum OkHttpClientFactory {
    INSTANCE;

    private static final String TAG = OkHttpClientFactory.class.getSimpleName() + "/jsm";

    private OkHttpClient mOkHttpClient;

    private String buildUserAgent() {
        // Each userAgentMap value is appended directly after the prefix, followed by ";", in the
        // map's iteration order: values "a" and "b" give "MyUserAgenta;b;". A null map leaves just
        // the prefix.
        StringBuffer userAgent = new StringBuffer("MyUserAgent");

        if(AppConfig.userAgentMap != null){
            Set<String> set = AppConfig.userAgentMap.keySet();
            Iterator<String> it = set.iterator();
            while(it.hasNext()){
                String key = it.next();
                userAgent.append(AppConfig.userAgentMap.get(key));
                userAgent.append(";");
            }
        }
        return userAgent.toString();
    }

    /**
     * 初始化构造器
     */
    private BasicParamsInterceptor.Builder getBasicParamsBuilder() {
        BasicParamsInterceptor.Builder requestBuilder = new BasicParamsInterceptor.Builder();
        requestBuilder.addHeaderParam("Version", AppEnvironment.VERSION_NAME);
        requestBuilder.addHeaderParam("User-Agent", buildUserAgent());
        return requestBuilder;
    }

    private void initOkHttp() {
        Fog.info(TAG ,"initOkHttp");
        // 打印返回的json数据拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Fog.http(message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //add基础参数拦截器
        builder.addInterceptor(getBasicParamsBuilder().build());
        // Connect and read timeouts are 60 seconds. With retryOnConnectionFailure false, OkHttp
        // reports a failed connection to the caller instead of retrying it.
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        // 错误重连
        builder.retryOnConnectionFailure(false);

        if (DevConstants.isDeveloping) {
            //设置 Debug Log 模式-
            builder.addInterceptor(loggingInterceptor);
            builder.addInterceptor(new DebugInterceptor(MyApplication.getInstance()));
        }

        mOkHttpClient = builder.build();

    }

    /**
     * 对外暴露OkHttp
     */
    public OkHttpClient getNewOkHttpClient() {
        initOkHttp();
        return mOkHttpClient;
    }

    public void resetOkHttp() {
        initOkHttp();
    }


}
