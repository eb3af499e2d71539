/*
 * Plain token codec on LegacyTokenHolder whose withContext binds the session cipher and returns
 * this concrete type for chaining.
 */
package app.token.impl;

import android.content.Context;

import app.token.api.BasicTokenCodec;

public class LegacyPlainTokenHolderB extends LegacyTokenHolder implements BasicTokenCodec {
    @Override // app.token.impl.LegacyTokenHolder
    public void finalize() {
        super.finalize();
    }

    public LegacyPlainTokenHolderB withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
