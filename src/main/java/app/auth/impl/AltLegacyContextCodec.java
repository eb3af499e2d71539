/*
 * Context codec on AltBaseCodec. setContext delegates to withContext, which binds the cipher.
 * decode forwards both strings to decryptPin.
 */
package app.auth.impl;

import android.content.Context;

import app.auth.api.ContextCodec;

public class AltLegacyContextCodec extends AltBaseCodec implements ContextCodec {
    @Override // app.auth.impl.AltBaseCodec
    public void finalize() {
        super.finalize();
    }

    @Override // app.auth.api.ContextCodec
    public ContextCodec setContext(Context ctx) {
        // Keeps the interface method and the typed builder on one binding path.
        withContext(ctx);
        return this;
    }

    public AltLegacyContextCodec withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }

    @Override // app.auth.api.ContextCodec
    public String decode(String data, String pinToken) {
        // Requires a prior setContext or withContext call, because delegate starts unset.
        return this.delegate.decryptPin(data, pinToken);
    }
}
