/*
 * Token codec backed by a SessionCipher that bindContext looks up for a Context through the
 * ServiceLocator. parseToken decrypts with that cipher and formatToken encrypts with it.
 */
package app.token.impl;

import android.content.Context;

import app.token.api.TokenCodec;
import app.core.service.locator.ServiceLocator;
import app.cert.SessionCipher;

public class TokenHolder implements TokenCodec {
    protected SessionCipher delegate;

    @Override
    public void finalize() {
    }

    public TokenHolder bindContext(Context context) {
        // Must precede parseToken and formatToken, since delegate is set only here.
        this.delegate = ServiceLocator.forContext(context).getSessionCipher();
        return this;
    }

    @Override // app.token.api.TokenCodec
    public String parseToken(String sessionId) {
        return this.delegate.decrypt(sessionId);
    }

    @Override // app.token.api.TokenCodec
    public String formatToken(String sessionId) {
        // Returns the cipher's output for the input as it comes.
        return this.delegate.encrypt(sessionId);
    }
}
