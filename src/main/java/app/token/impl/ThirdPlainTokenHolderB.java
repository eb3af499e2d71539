/*
 * Plain token codec on ThirdTokenHolder whose withContext binds the session cipher and returns
 * this typed instance.
 */
package app.token.impl;

import android.content.Context;

import app.token.api.BasicTokenCodec;

public class ThirdPlainTokenHolderB extends ThirdTokenHolder implements BasicTokenCodec {
    @Override // app.token.impl.ThirdTokenHolder
    public void finalize() {
        super.finalize();
    }

    public ThirdPlainTokenHolderB withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
