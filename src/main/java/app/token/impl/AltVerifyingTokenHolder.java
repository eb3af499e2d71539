/*
 * Adds matches to AltTokenHolder by passing both strings to the session cipher's verifyPin.
 */
package app.token.impl;

import android.content.Context;

import app.token.api.TokenVerifier;

public class AltVerifyingTokenHolder extends AltTokenHolder implements TokenVerifier {
    @Override // app.token.impl.AltTokenHolder
    public void finalize() {
        super.finalize();
    }

    @Override // app.token.api.TokenVerifier
    public boolean matches(String sessionId, String matchId) {
        // Returns the cipher's answer as is; this needs a context bound first through withContext.
        return this.delegate.verifyPin(sessionId, matchId);
    }

    public AltVerifyingTokenHolder withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
