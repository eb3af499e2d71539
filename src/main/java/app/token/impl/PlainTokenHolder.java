/*
 * Plain token codec on TokenHolder; withContext binds the session cipher and returns this typed
 * instance for chaining.
 */
package app.token.impl;

import android.content.Context;

import app.token.api.BasicTokenCodec;

public class PlainTokenHolder extends TokenHolder implements BasicTokenCodec {
    @Override // app.token.impl.TokenHolder
    public void finalize() {
        super.finalize();
    }

    public PlainTokenHolder withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
