/*
 * Turns a network error into a short message: only a CompositeException is inspected, by its first
 * inner exception, and any other throwable keeps the generic network-error text. The message is
 * shown as a toast, then a TextHolder("stop") is posted with the "stop" tag on the default
 * EventBus after every error.
 */
package com.peltavio.rsigncloudapp.app;

import android.content.Context;
import android.net.ParseException;

import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import timber.log.Timber;

import io.reactivex.exceptions.CompositeException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

import retrofit2.HttpException;

public class ResponseErrorHandler implements ResponseErrorListener {

    /**
     * Maps 500, 404, 403 and 307 to fixed messages; any other code, such as 401, falls back to the
     * exception's own message.
     */
    private String getHttpErrorMessage(HttpException httpException) {
        int code = httpException.code( );
        String msg = httpException.message( );

        if (code == 500) {
            msg = "服务器发生错误";
        } else if (code == 404) {
            msg = "请求地址不存在";
        } else if (code == 403) {
            msg = "请求被服务器拒绝";
        } else if (code == 307) {
            msg = "请求被重定向到其他页面";
        } else {
            msg = httpException.message( );
        }
        return msg;
    }

    @Override
    public void handleResponseError(Context context, Throwable t) {
        Timber.tag("Catch-Error").w(t.getMessage( ));

        String html = "网络出错";

        if (t instanceof io.reactivex.exceptions.CompositeException) {
            Throwable throwable = ((CompositeException) t).getExceptions( ).get(0);
            // Connection failure is matched on the cause of the first exception, while timeout,
            // HTTP and parsing errors are matched on the exception itself.
            if (throwable.getCause() instanceof ConnectException) {//网络中断
                html = "网络不可用";
            } else if (throwable instanceof SocketTimeoutException) {
                html = "请求网络超时";
            } else if (throwable instanceof HttpException) {
                // HTTP errors get a status-specific message from getHttpErrorMessage instead of
                // the generic text.
                html = getHttpErrorMessage((HttpException) throwable);
            } else if (throwable instanceof JsonParseException
                    || throwable instanceof ParseException
                    || throwable instanceof JSONException
                    || throwable instanceof JsonIOException) {
                html = "数据解析错误";
            }
        }

        ToastUtils.show(context, html);
        EventBus.getDefault( ).post(new TextHolder("stop"), "stop");

    }


}
