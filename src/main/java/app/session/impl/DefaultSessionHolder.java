/*
 * Session holder on SessionHolder; withContext binds the session service and returns this concrete
 * type for chaining.
 */
package app.session.impl;

import android.content.Context;

import app.session.api.Session;

public class DefaultSessionHolder extends SessionHolder implements Session {
    @Override // app.session.impl.SessionHolder
    public void finalize() {
        super.finalize();
    }

    public DefaultSessionHolder withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
