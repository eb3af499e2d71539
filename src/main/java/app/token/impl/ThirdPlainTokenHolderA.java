/*
 * Plain token codec on ThirdTokenHolder; withContext binds the session cipher and returns this
 * concrete type.
 */
package app.token.impl;

import android.content.Context;

import app.token.api.BasicTokenCodec;

public class ThirdPlainTokenHolderA extends ThirdTokenHolder implements BasicTokenCodec {
    @Override // app.token.impl.ThirdTokenHolder
    public void finalize() {
        super.finalize();
    }

    public ThirdPlainTokenHolderA withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
