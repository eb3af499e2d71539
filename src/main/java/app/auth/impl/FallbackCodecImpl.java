/*
 * Plain codec on BaseCodec, where withContext binds the cipher and returns this subclass for
 * chaining.
 */
package app.auth.impl;

import android.content.Context;

import app.auth.api.PlainCodec;

public class FallbackCodecImpl extends BaseCodec implements PlainCodec {
    @Override // app.auth.impl.BaseCodec
    public void finalize() {
        super.finalize();
    }

    public FallbackCodecImpl withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
