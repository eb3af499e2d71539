package app.session.impl;

import android.content.Context;

import app.core.service.locator.ServiceLocator;
import app.core.component.api.LogSink;

public class SessionHolder {
    /**
     * Null until bindContext runs; it holds the log sink the locator gives for that context.
     */
    protected LogSink delegate;

    @Override
    public void finalize() {
    }

    public SessionHolder bindContext(Context ctx) {
        this.delegate = ServiceLocator.forContext(ctx).logSink();
        return this;
    }
}
