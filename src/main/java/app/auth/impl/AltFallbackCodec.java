/*
 * Plain codec on AltBaseCodec; withContext binds the cipher and hands back this subclass type.
 */
package app.auth.impl;

import android.content.Context;

import app.auth.api.PlainCodec;

public class AltFallbackCodec extends AltBaseCodec implements PlainCodec {
    @Override // app.auth.impl.AltBaseCodec
    public void finalize() {
        super.finalize();
    }

    public AltFallbackCodec withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
