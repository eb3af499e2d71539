// Stand-in for MVPArms' RequestInterceptor: passes every call through the app's GlobalHttpHandler.
package com.jess.arms.http.log;

import com.jess.arms.c.b_2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    public enum Level {
        NONE
    }

    private final b_2 handler;

    public RequestInterceptor(b_2 handler) {
        this.handler = handler;
    }

    /** Whether a body of this type is JSON. */
    public static boolean c(MediaType mediaType) {
        return mediaType != null && mediaType.subtype().toLowerCase().contains("json");
    }

    /**
     * Logs nothing, unlike MVPArms' RequestInterceptor, and Level holds only NONE of that
     * library's four levels.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = handler == null ? chain.request() : handler.a(chain, chain.request());
        Response response = chain.proceed(request);
        if (handler == null) {
            return response;
        }
        String httpResult = response.body() != null && c(response.body().contentType())
                ? response.peekBody(Long.MAX_VALUE).string() : null;
        return handler.a(httpResult, chain, response);
    }
}
