/*
 * Adds shared parameters to outgoing requests and logs responses in debug builds. For a POST, the
 * body is parsed as JSON and device, attribution, language and region fields are added. A JSON
 * body gets these plus signed headers, and an urlencoded body gets the paramsMap fields appended
 * instead. A GET gets paramsMap and then queryParamsMap added to its URL. Every request is forced
 * to the network. Instances come only from Builder, which fills the maps and lists that intercept
 * then reads.
 */
package com.meldelin.shortplay.netlib.retrofit.mineinterceptor;

import android.os.Build;
import android.text.TextUtils;

import common.RegionUtils;
import common.SignUtils;

import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.global.instance.AppConfigHolder;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.global.instance.DeviceInfo;
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import tools.AdIdProvider;

import com.meldelin.shortplay.log.Fog;
import logging.ResponseDumper;

import keys.AttributionKeys;
import attribution.AttributionTracker;
import env.AppEnvironment;
import storage.SpHelper;

/**
 * 公共参数拦截器
 * 为post请求的body注入公共参数，json请求另外添加header
 * 为get请求的url添加公共参数
 */
public class BasicParamsInterceptor implements Interceptor {
    /**
     * Query parameters for GET URLs, after those of paramsMap.
     */
    private Map<String, String> queryParamsMap = new HashMap<>();
    /**
     * Form fields for urlencoded POST bodies and query parameters for GET URLs. After the first
     * GET it also holds uuid and area, so later form bodies carry them too. Requests run on several
     * threads at once, so it is a concurrent map.
     */
    private Map<String, String> paramsMap = new ConcurrentHashMap<>();
    /**
     * Headers added only to POST requests whose content type matches jsonType; they are added
     * before Sign and Token.
     */
    private Map<String, String> headerParamsMap = new HashMap<>();
    /**
     * Raw "Name: value" lines, each checked by Builder for a colon. They are added last, after
     * Sign and Token, for JSON POSTs only.
     */
    private List<String> headerLinesList = new ArrayList<>();

    /**
     * The JSON type is matched with equals() against the body's full content type, so parameters
     * and spacing must match exactly; a form body is known by its subtype alone
     * (canInjectIntoBody). A body that is neither keeps its original content.
     */
    private static final MediaType jsonType = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Content type given to a rebuilt urlencoded body, whatever charset the original declared.
     */
    private static final MediaType urlencodedType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");

    /**
     * Private, so Builder is the only way to get an instance and fill its maps.
     */
    private BasicParamsInterceptor() {

    }

    /**
     * Writes the body into a buffer and reads it back as UTF-8. A null body gives "", and an
     * IOException returns a fixed message instead of throwing.
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    private static String bodyToString(final RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String urlString = request.url().toString();

        if ("POST".equalsIgnoreCase(request.method())) {
            String bodyString = bodyToString(request.body());

            // The fields gathered here are added to the JSON body further down. On a form body the
            // JSON parse fails, so they are not sent there.
            String queryStr = DeviceInfo.getInstance().getQuery();

            String appsFlyerUid = AttributionTracker.getAppsFlyerUid(AttributionKeys.key);
            // Device fields stay empty strings unless the config allows device info. They are
            // still added to the JSON, just with "" values.
            String deviceId = "";
            String googleAdId = "";
            String deviceBrand = "";
            String deviceNumber = "";//当前系统版本号

            if (AppConfigHolder.getInstance().isDeviceInfoAllowed()) {
                deviceId = AppEnvironment.getDeviceId();
                googleAdId = AdIdProvider.getGoogleAdId();
                deviceBrand = Build.MANUFACTURER;
                deviceNumber = Build.VERSION.RELEASE;
            }

            try {
                // A body that is not a JSON object throws here, so bodyString keeps its original
                // text and the form branch can still use it.
                JSONObject jsonObject = new JSONObject(bodyString);
                jsonObject.put("query", queryStr);
                jsonObject.put("googleAdId", googleAdId);
                jsonObject.put("device_id", deviceId);
                jsonObject.put("apps_flyer_uid", appsFlyerUid);
                jsonObject.put("os", "android");
                jsonObject.put("device_brand", deviceBrand);
                jsonObject.put("device_number", deviceNumber);
                // Falls back to "1" when no language has been stored.
                jsonObject.put("language_id", SpHelper.getString(BaseApp.appContext, "language_key", "1"));


                String uniqueId = SpHelper.getString(BaseApp.appContext, "unique_id", "");
                // unique_id is added only when one has been stored, unlike the other fields, which
                // are always present.
                if (!TextUtils.isEmpty(uniqueId)) {
                    jsonObject.put("unique_id", uniqueId);
                }

                jsonObject.put("countryCode", GooglePurchaseWrapper.countryCode);
                // The serialized string becomes both the new body and the input to Sign below, so
                // the signature covers the added fields.
                bodyString = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                Fog.error("intercept e: " + e.getLocalizedMessage());
            }


            if (AppEnvironment.debug) {
                Fog.debug("request.url:  " + request.url() + "\nrequest.body: " + bodyString);
            }

            MediaType medType = request.body().contentType();
            // For a JSON POST, headers are rebuilt from the original ones plus the shared headers,
            // and the body is replaced with the enriched string.
            if (jsonType.equals(medType)) {
                builder.headers(getPostHeaderBuilder(request, bodyString).build());
                RequestBody requestBody = RequestBody.create(medType, bodyString);
                builder.post(requestBody);

            } else if (canInjectIntoBody(request)) {
                // paramsMap is form-encoded and joined to the original form text. For example,
                // original "a=1" with {k: v} becomes "a=1&k=v", and an empty original becomes
                // "k=v".
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (paramsMap.size() > 0) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        formBuilder.add(item.getKey(), item.getValue());
                    }
                }

                RequestBody formBody = formBuilder.build();
                String postBodyString = bodyString + (bodyString.length() > 0 ? "&" : "") + bodyToString(formBody);
                builder.post(RequestBody.create(urlencodedType, postBodyString));

            }
        } else if ("GET".equalsIgnoreCase(request.method())) {
            // The field itself is passed, so the uuid and area put in it stay there for later
            // requests.
            injectParamsIntoUrl(request, builder, paramsMap);
        }

        // FORCE_NETWORK is set on every request, including methods neither branch changed, so no
        // cached response is used.
        Response response = chain.proceed(builder.cacheControl(CacheControl.FORCE_NETWORK).build());

        if (AppEnvironment.debug) {
            ResponseBody responseBody = response.body();
            Charset UTF8 = StandardCharsets.UTF_8;
            MediaType contentType = responseBody.contentType();
            Charset charset = UTF8;
            if (contentType != null) {
                // charset(UTF8) returns UTF-8 when the content type names no charset.
                charset = contentType.charset(UTF8);
            }
            BufferedSource source = responseBody.source();
            // Buffers the whole body in memory. Reading a clone leaves the original buffer unread,
            // so the caller still gets the full body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Buffer clone = buffer.clone();

            String bufferString = clone.readString(charset);
            // Bodies of 4000 or more characters are written out through ResponseDumper, and only
            // the returned path is logged.
            if (null != bufferString && bufferString.length() >= 4000) {
                String responsePath = ResponseDumper.dump(bufferString, "okHttpResponse", false);
                Fog.debug("responsePath: " + responsePath);

            } else {
                Fog.debug("response.url:  " + urlString + "\nresponse.body: " + bufferString);
            }
        }

        return response;
    }

    /**
     * Starts from the request's own headers and uses add, not set, so names already present get a
     * second value.
     */
    private Headers.Builder getPostHeaderBuilder(Request request, String bodyString) {
        Headers.Builder builder = request.headers().newBuilder();
        if (headerParamsMap.size() > 0) {
            for (Map.Entry<String, String> item : headerParamsMap.entrySet()) {
                builder.add(item.getKey(), item.getValue());
            }
        }

        String sign = "";
        if (null != bodyString) {
            // Signs the final body string sent with the request; a null body leaves Sign empty.
            sign = SignUtils.sign(bodyString);
        }
        builder.add("Sign", sign);

        // The token is read from the current session on each request, so a login or logout takes
        // effect on the next call.
        String token = AppSession.getInstance().getUserInfo().token;
        builder.add("Token", token);

        if (headerLinesList.size() > 0) {
            for (String line : headerLinesList) {
                builder.add(line);
            }
        }

        return builder;
    }

    /**
     * Returns true only for a POST with a body whose content subtype is x-www-form-urlencoded. A
     * null request, body or content type gives false.
     */
    private boolean canInjectIntoBody(Request request) {
        if (request == null) {
            return false;
        }

        // Unlike intercept, this compares the method with exact case, so only "POST" passes.
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }

        RequestBody body = request.body();
        if (body == null) {
            return false;
        }

        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return false;
        }

        if (!TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")) {
            return false;
        }

        return true;
    }

    /**
     * addQueryParameter appends, so same-named parameters already in the URL are kept alongside
     * these and the query parameters that follow them.
     */
    private void injectParamsIntoUrl(Request request, Request.Builder builder, Map<String, String> paramsMap) {
        // A null argument is replaced with an empty map so that uuid and area can still be added.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        paramsMap.put("uuid", "uuid");
        paramsMap.put("area", RegionUtils.getArea());

        Fog.debug("injectParamsIntoUrl method= " + request.method() + " paramsMap= " + paramsMap.toString());
        HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
        if (paramsMap.size() > 0) {
            for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                httpUrlBuilder.addQueryParameter(item.getKey(), item.getValue());
            }
        }
        for (Map.Entry<String, String> item : queryParamsMap.entrySet()) {
            httpUrlBuilder.addQueryParameter(item.getKey(), item.getValue());
        }

        builder.url(httpUrlBuilder.build());
    }

    /**
     * Every add call changes the single interceptor made in the constructor. build returns that
     * same instance, so adds after build still change it.
     */
    public static class Builder {
        public BasicParamsInterceptor interceptor;

        public Builder() {
            interceptor = new BasicParamsInterceptor();
        }

        public Builder addParam(String key, String value) {
            interceptor.paramsMap.put(key, value);
            return this;
        }

        public Builder addParamsMap(Map<String, String> paramsMap) {
            interceptor.paramsMap.putAll(paramsMap);
            return this;
        }

        public Builder addHeaderParam(String key, String value) {
            interceptor.headerParamsMap.put(key, value);
            return this;
        }

        public Builder addHeaderParamsMap(Map<String, String> headerParamsMap) {
            interceptor.headerParamsMap.putAll(headerParamsMap);
            return this;
        }

        /**
         * Lines are added one by one, so lines before a colonless one are already kept when the
         * exception is thrown.
         */
        public Builder addHeaderLinesList(List<String> headerLinesList) {
            for (String headerLine : headerLinesList) {
                int index = headerLine.indexOf(":");
                if (index == -1) {
                    throw new IllegalArgumentException("Unexpected header: " + headerLine);
                }
                interceptor.headerLinesList.add(headerLine);
            }
            return this;
        }

        /**
         * A line without a colon is rejected here so that Headers.Builder.add(line) can split it
         * into name and value later.
         */
        public Builder addHeaderLine(String headerLine) {
            int index = headerLine.indexOf(":");
            if (index == -1) {
                throw new IllegalArgumentException("Unexpected header: " + headerLine);
            }
            interceptor.headerLinesList.add(headerLine);
            return this;
        }

        public Builder addQueryParam(String key, String value) {
            interceptor.queryParamsMap.put(key, value);
            return this;
        }

        public Builder addQueryParamsMap(Map<String, String> queryParamsMap) {
            interceptor.queryParamsMap.putAll(queryParamsMap);
            return this;
        }

        public BasicParamsInterceptor build() {
            return interceptor;
        }
    }

}
