/*
 * Holds one static ServiceContainer for the whole process; getInstance returns it as is, and
 * forContext first sets a context on it.
 */
package app.core.service.locator;

import android.content.Context;

import sdk.mkey.core.impl.service.container.ServiceContainer;

/**
 * Gives the SDK's one service container.
 */
public class ServiceLocator {
    private static final ServiceContainer CONTAINER = new ServiceContainer();

    public static ServiceContainer getInstance() {
        return CONTAINER;
    }

    /**
     * The container, which from now on builds its services with this context's application.
     */
    public static ServiceContainer forContext(Context context) {
        // Every caller gets the same instance back, including DefaultCertParser, which reaches the
        // device through getInstance, so this context applies to all of them.
        CONTAINER.setContext(context);
        return CONTAINER;
    }
}
