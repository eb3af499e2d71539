/*
 * Checks that ServiceLocator.forContext returns a container holding services of the expected
 * types. ServiceLocator.getInstance must then give back the same service objects and the same
 * context, so each service is created once and shared.
 */
package sdk.mkey.core.impl.service.container;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cert.apply.CertApplier;
import app.cert.apply.DefaultSessionCipher;
import app.cert.apply.SignatureHandler;
import app.core.service.locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceContainerTest {

    @Test
    public void servicesAreCreatedOnceAndSharedAcrossAccessors() {
        ServiceContainer container = ServiceLocator.forContext(RuntimeEnvironment.getApplication());
        // CertApplier and DefaultSessionCipher call initialize() from their constructors.
        assertTrue(container.getSessionStore() instanceof CertApplier);
        assertTrue(container.getSessionCipher() instanceof DefaultSessionCipher);
        assertTrue(container.getSignatureService() instanceof SignatureHandler);

        // Called without a context, after forContext has bound the application.
        ServiceContainer again = ServiceLocator.getInstance();
        assertSame(container.getSessionStore(), again.getSessionStore());
        assertSame(container.getSessionCipher(), again.getSessionCipher());
        assertSame(container.getPinManager(), again.getPinManager());
        // The container keeps the application it was created with.
        assertSame(RuntimeEnvironment.getApplication(), again.getContext());
    }
}
