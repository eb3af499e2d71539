// Stand-in for the okhttputils POST-string builder (PostStringBuilder).
package com.renlelio.mkey.sof.utils.n.b.a.b;

import com.renlelio.mkey.sof.utils.n.b.a.d.c_2;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class b_2 extends a_2 {
    private String content = "";

    /** Sets the address. */
    public b_2 a(String url) {
        this.url = url;
        return this;
    }

    /** Sets the text body. */
    public b_2 b(String content) {
        this.content = content;
        return this;
    }

    /** Builds the call. */
    public c_2 a() {
        Request request = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content)).build();
        return new c_2(request);
    }
}
