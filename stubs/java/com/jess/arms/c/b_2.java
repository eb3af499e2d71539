// Stand-in for MVPArms' GlobalHttpHandler (known to the app only by this name): sees every request and response.
package com.jess.arms.c;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface b_2 {

    /** Before the request is sent; returns the request to send. */
    Request a(Interceptor.Chain chain, Request request);

    /** After the response arrives; httpResult is its body when that is readable text, else null. */
    Response a(String httpResult, Interceptor.Chain chain, Response response);
}
