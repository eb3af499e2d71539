/*
 * Verifying token codec on LegacyTokenHolder, where matches forwards both strings to the cipher's
 * verifyPin.
 */
package app.token.impl;

import android.content.Context;

import app.token.api.TokenVerifier;

public class LegacyVerifyingTokenHolder extends LegacyTokenHolder implements TokenVerifier {
    @Override // app.token.api.TokenVerifier
    public boolean matches(String sessionId, String matchId) {
        // The result comes straight from the cipher; bind a context with withContext before
        // calling this.
        return this.delegate.verifyPin(sessionId, matchId);
    }

    public LegacyVerifyingTokenHolder withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
