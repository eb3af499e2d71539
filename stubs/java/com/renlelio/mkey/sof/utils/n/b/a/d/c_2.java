// Stand-in for the okhttputils request call (RequestCall): timeout, execute, enqueue.
package com.renlelio.mkey.sof.utils.n.b.a.d;

import android.os.Handler;
import android.os.Looper;

import com.renlelio.mkey.sof.utils.n.b.a.a_2;
import com.renlelio.mkey.sof.utils.n.b.a.c.b_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class c_2 {
    private final Request request;
    private long timeout;

    public c_2(Request request) {
        this.request = request;
    }

    /** Connect, read and write timeout in milliseconds. */
    public c_2 a(long timeout) {
        this.timeout = timeout;
        return this;
    }

    private Call call() {
        OkHttpClient client = a_2.client();
        if (timeout > 0) {
            client = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
        }
        return client.newCall(request);
    }

    /** Sends the request and waits for the answer. */
    public Response a() throws IOException {
        return call().execute();
    }

    /** Sends the request; the callback hears the answer on the main thread. */
    public void b(final b_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.a(request, 0);
        call().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.a(call, e, 0);
                    callback.a(0);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    main.post(() -> {
                        callback.a(body, 0);
                        callback.a(0);
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
