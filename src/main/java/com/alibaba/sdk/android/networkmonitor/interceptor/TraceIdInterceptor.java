/*
 * An OkHttp 2 interceptor that adds a traceId header when OkHttp2Interceptor supplies a non-empty
 * trace ID and FilterHandler marks the request URL as traced. In that case it sends a copy of the
 * request with the header set, replacing any existing value; otherwise the request goes on
 * unchanged.
 */
package com.alibaba.sdk.android.networkmonitor.interceptor;

import android.text.TextUtils;

import com.alibaba.sdk.android.networkmonitor.filter.FilterHandler;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URL;

class TraceIdInterceptor implements Interceptor {

    public TraceIdInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String traceId = OkHttp2Interceptor.getInstance().getTraceId();
        if (!TextUtils.isEmpty(traceId)) {
            URL url = request.url();
            if (url != null && FilterHandler.getInstance().isTraced(url.toString())) {
                request = request.newBuilder().header("traceId", traceId).build();
            }
        }
        return chain.proceed(request);
    }
}
