/*
 * Holds a LogSink looked up through the ServiceLocator for the given Context. Subclasses call
 * bindContext through their withContext methods and reach the result through the protected
 * delegate field.
 */
package app.session.impl;

import android.content.Context;

import app.core.service.locator.ServiceLocator;
import sdk.internal.core.ops.impl.logic.manager.LogSink;

public class SessionHolder {
    protected LogSink delegate;

    @Override
    public void finalize() {
    }

    public SessionHolder bindContext(Context ctx) {
        // Unlike the codecs, the lookup is scoped by the passed Context instead of using the
        // global instance.
        this.delegate = ServiceLocator.forContext(ctx).getSessionService();
        return this;
    }
}
