// Stand-in for the okhttputils entry point (OkHttpUtils), over the served okhttp3.
package com.renlelio.mkey.sof.utils.n.b.a;

import com.renlelio.mkey.sof.utils.n.b.a.b.b_2;

import okhttp3.OkHttpClient;

public class a_2 {
    private static OkHttpClient client;

    /** The shared client. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** A POST request with a text body. */
    public static b_2 c() {
        return new b_2();
    }
}
