// Stand-in for the okhttputils request builder (OkHttpRequestBuilder).
package com.renlelio.mkey.sof.utils.n.b.a.b;

public abstract class a_2 {
    protected String url;
    protected Object tag;

    /** Tags the request. */
    public a_2 a(Object tag) {
        this.tag = tag;
        return this;
    }
}
