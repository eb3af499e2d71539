/*
 * Plain token codec on AltTokenHolder; withContext binds the session cipher and returns this typed
 * instance.
 */
package app.token.impl;

import android.content.Context;

import app.token.api.BasicTokenCodec;

public class AltPlainTokenHolderA extends AltTokenHolder implements BasicTokenCodec {
    @Override // app.token.impl.AltTokenHolder
    public void finalize() {
        super.finalize();
    }

    public AltPlainTokenHolderA withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
