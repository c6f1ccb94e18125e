/*
 * Checks BasicParamsInterceptor by placing it ahead of a last interceptor that records the request
 * it receives and answers an empty 200, so nothing goes over the network. send returns that
 * recorded request, and post builds a POST with a given media type and body. body and names read
 * back the recorded body and its header names in order. The tests cover form bodies, GET query
 * parameters, other bodies left unchanged, and JSON bodies that are extended and signed.
 */
package com.meldelin.shortplay.api;

import static org.junit.Assert.*;

import com.meldelin.shortplay.netlib.retrofit.mineinterceptor.BasicParamsInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.SignUtils;
import okhttp3.*;
import okio.Buffer;

/** The rules of BasicParamsInterceptor, read from the request it hands on. */
@RunWith(RobolectricTestRunner.class)
public class BasicParamsInterceptorTest {
    private static final String URL = "http://localhost:8960/any";
    private Request sent;

    private Request send(BasicParamsInterceptor interceptor, Request request) throws IOException {
        // Application interceptors run in the order they are added, so the interceptor under test
        // changes the request before the recorder sees it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("", null)).build();
        }).build();
        client.newCall(request).execute().close();
        return sent;
    }

    private Request post(BasicParamsInterceptor interceptor, String type, String body) throws IOException {
        return send(interceptor, new Request.Builder().url(URL).post(RequestBody.create(MediaType.get(type), body)).build());
    }

    private static String body(Request request) throws IOException {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void formBodiesGetTheParamsGetUrlsAlsoTheQueryParamsAndLaterFormsUuidAndArea() throws IOException {
        BasicParamsInterceptor interceptor = new BasicParamsInterceptor.Builder().addParam("k", "v").addQueryParam("q", "1").build();
        String form = "application/x-www-form-urlencoded;charset=UTF-8";
        assertEquals("a=1&k=v", body(post(interceptor, form, "a=1")));
        // An empty form body gets just the added param, without a leading separator.
        assertEquals("k=v", body(post(interceptor, form, "")));
        // Form bodies are not signed.
        assertNull(sent.header("Sign"));
        // A FormBody's type carries no charset; it is a form all the same.
        assertEquals("a=1&k=v", body(send(interceptor, new Request.Builder().url(URL).post(new FormBody.Builder().add("a", "1").build()).build())));

        // On a GET, area, k and uuid are added to the URL ahead of q. The POST after it shows that
        // forms now also carry uuid and area, after the body's own field.
        assertEquals("http://localhost:8960/any?area=US&k=v&uuid=uuid&q=1", send(interceptor, new Request.Builder().url(URL).build()).url().toString());
        String after = body(post(interceptor, form, "a=1"));
        assertTrue(after, after.startsWith("a=1&") && after.contains("k=v") && after.contains("uuid=uuid") && after.contains("area=US"));
    }

    @Test
    public void otherBodiesGoUnchangedAndUnsigned() throws IOException {
        BasicParamsInterceptor interceptor = new BasicParamsInterceptor.Builder().addHeaderParam("Version", "2.1.1.0").build();
        assertEquals("hello", body(post(interceptor, "text/plain", "hello")));
        // JSON without "; charset=UTF-8" is not the JSON type either.
        assertEquals("{}", body(post(interceptor, "application/json", "{}")));
        // Only Cache-Control is added. The Version header param is not applied to a body that is
        // neither a form nor the JSON type.
        assertEquals(Arrays.asList("Cache-Control"), names(sent));
    }

    @Test
    public void jsonHeadersComeAfterTheRequestsOwnThenSignTokenLinesAndCacheControl() throws IOException {
        BasicParamsInterceptor interceptor = new BasicParamsInterceptor.Builder()
                .addHeaderParam("Version", "2.1.1.0").addHeaderLine("X-Line: 1").build();
        Request request = send(interceptor, new Request.Builder().url(URL).header("Version", "1.0")
                .post(RequestBody.create(MediaType.get("application/json; charset=UTF-8"), "{\"a\":1}")).build());
        // The request's own Version stays first, and the builder's value is added as a second one
        // rather than replacing it. Sign, Token, the header line and Cache-Control follow.
        assertEquals(Arrays.asList("Version", "Version", "Sign", "Token", "X-Line", "Cache-Control"), names(request));
        assertEquals(Arrays.asList("1.0", "2.1.1.0"), request.headers("Version"));
        assertEquals("", request.header("Token"));
        String body = body(request);
        // The common fields are appended after the body's own fields, beginning with an empty
        // query, and Sign is computed over that final body.
        assertTrue(body, body.startsWith("{\"a\":1,\"query\":\"\","));
        assertEquals(SignUtils.sign(body), request.header("Sign"));
    }

    private static List<String> names(Request request) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < request.headers().size(); i++) {
            names.add(request.headers().name(i));
        }
        return names;
    }
}
