/*
 * Plain codec on BaseCodec; withContext binds the cipher and returns this concrete type for
 * chaining.
 */
package app.auth.impl;

import android.content.Context;

import app.auth.api.PlainCodec;

public class DefaultCodecImpl extends BaseCodec implements PlainCodec {
    @Override // app.auth.impl.BaseCodec
    public void finalize() {
        super.finalize();
    }

    public DefaultCodecImpl withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
