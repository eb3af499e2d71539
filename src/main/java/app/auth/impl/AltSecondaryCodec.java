/*
 * Plain codec on AltBaseCodec; withContext binds the locator's cipher and returns this typed
 * instance for chaining.
 */
package app.auth.impl;

import android.content.Context;

import app.auth.api.PlainCodec;

public class AltSecondaryCodec extends AltBaseCodec implements PlainCodec {
    @Override // app.auth.impl.AltBaseCodec
    public void finalize() {
        super.finalize();
    }

    public AltSecondaryCodec withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
