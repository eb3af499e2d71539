// Stand-in for the okhttputils string callback (StringCallback), called on the main thread.
package com.renlelio.mkey.sof.utils.n.b.a.c;

import okhttp3.Call;
import okhttp3.Request;

public abstract class b_2 {
    /** Before the request is sent. */
    public void a(Request request, int id) {
    }

    /** After the answer or the error. */
    public void a(int id) {
    }

    /** The answer's body. */
    public abstract void a(String response, int id);

    /** The request failed. */
    public abstract void a(Call call, Exception e, int id);
}
