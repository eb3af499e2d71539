/*
 * Extended session holder on SessionHolder whose withContext binds the session service and returns
 * this concrete type for chaining.
 */
package app.session.impl;

import android.content.Context;

import app.session.api.ExtendedSession;

public class ExtendedSessionHolderB extends SessionHolder implements ExtendedSession {
    @Override // app.session.impl.SessionHolder
    public void finalize() {
        super.finalize();
    }

    public ExtendedSessionHolderB withContext(Context ctx) {
        super.bindContext(ctx);
        return this;
    }
}
