/*
 * Plain codec on AltBaseCodec whose withContext binds the cipher and returns this concrete type.
 */
package app.auth.impl;

import android.content.Context;

import app.auth.api.PlainCodec;

public class AltTertiaryCodec extends AltBaseCodec implements PlainCodec {
    @Override // app.auth.impl.AltBaseCodec
    public void finalize() {
        super.finalize();
    }

    public AltTertiaryCodec withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
