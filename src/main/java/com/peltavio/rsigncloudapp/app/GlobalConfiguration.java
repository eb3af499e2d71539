/*
 * Supplies the app's framework setup: through the builder it sets RequestInterceptor.Level.NONE, a
 * request/response callback and ResponseErrorHandler, and it appends FragmentCallbacks,
 * EmptyAppLifecycles and ToolbarLifecycleCallbacks to the lifecycle lists passed in.
 */
package com.peltavio.rsigncloudapp.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.jess.arms.a.h.e_2;
import com.jess.arms.b.b.n;
import com.jess.arms.d.g;
import com.jess.arms.http.log.RequestInterceptor;

import timber.log.Timber;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class GlobalConfiguration implements g {


    @Override
    public void a(Context context, n.b_2 builder) {
        builder.a(RequestInterceptor.Level.NONE);
        // Both callbacks hand back the object they receive unchanged, so requests and responses
        // pass through as they are.
        builder.a(new com.jess.arms.c.b_2() {
            @Override
            public Request a(Interceptor.Chain chain, Request request) {
                return request;
            }

            @Override
            public Response a(String methodName, Interceptor.Chain chain, Response response) {

                // 读取服务器返回的结果
                if (!TextUtils.isEmpty(methodName) && RequestInterceptor.c(response.body().contentType())) {
                    try {
                        Timber.w("httpResult ------> " + methodName);
                        methodName = "MethodName=" + chain.request().toString( );
                    } catch (Exception e) {
                        e.printStackTrace( );
                    }
                }

                return response;
            }
        });

        // Errors reported to this listener become a toast and a "stop" event, as handled in
        // ResponseErrorHandler.
        builder.a(new ResponseErrorHandler( ));
    }

    @Override
    public void a(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        lifecycles.add(new FragmentCallbacks( ));
    }

    @Override
    public void b(Context context, List<e_2> lifecycles) {
        lifecycles.add(new EmptyAppLifecycles( ));
    }

    @Override
    public void c(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new ToolbarLifecycleCallbacks( ));
    }


}
