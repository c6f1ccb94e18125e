/*
 * An OkHttp interceptor that times each call around chain.proceed. It logs the method, URL,
 * response code, elapsed milliseconds and package name through Fog, and returns the response
 * unchanged.
 */
package j1;

import android.content.Context;

import com.meldelin.shortplay.log.Fog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Added only while developing: logs each request's method, URL, answer code and time taken.
 */
public class DebugInterceptor implements Interceptor {
    private static final String TAG = "DebugInterceptor";
    private final Context context;

    public DebugInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The clock starts before proceed, so the time includes the rest of the chain and the
        // network. If proceed throws, the exception propagates and nothing is logged.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Fog.d(TAG, request.method() + " " + request.url() + " -> " + response.code() + " in "
                + (System.currentTimeMillis() - start) + " ms (" + context.getPackageName() + ")");
        return response;
    }
}
