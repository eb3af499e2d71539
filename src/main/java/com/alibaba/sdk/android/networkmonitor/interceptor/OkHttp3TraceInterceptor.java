/*
 * Application interceptor that tags outgoing requests with a "traceId" header. The id is the one
 * OkHttp3Interceptor holds for the Call stored on the current thread. It is added only when that
 * id is non-empty and FilterHandler marks the URL as traced; otherwise the request is rebuilt
 * unchanged. Because the lookup is per thread, setCall must have run on the thread that executes
 * intercept.
 */
package com.alibaba.sdk.android.networkmonitor.interceptor;

import android.text.TextUtils;

import com.alibaba.sdk.android.networkmonitor.filter.FilterHandler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttp3TraceInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String traceId = OkHttp3Interceptor.getInstance().getTraceId();
        Request.Builder builder ;
        if (!TextUtils.isEmpty(traceId) && originRequest.url() != null
                && FilterHandler.getInstance().isTraced(originRequest.url().toString())) {
            // header replaces any traceId value already on the request instead of adding a second
            // one.
            builder = originRequest.newBuilder().header("traceId", traceId);
        }else {
            builder = originRequest.newBuilder();
        }
        Request request = builder.build();
        return chain.proceed(request);
    }
}
