/*
 * PinDecryptor subclass whose PIN decryption and certificate encryption both defer to the
 * superclass unchanged.
 */
package app.cert.apply;

import app.core.service.locator.ServiceLocator;

public class SessionProxy extends PinDecryptor {
    public SessionProxy() {
        // return value is not used
        ServiceLocator.getInstance().getCertNetClient();
    }

    @Override
    public String decryptPin(String deviceId, String encryptedPin) {
        return super.decryptPin(deviceId, encryptedPin);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String encryptWithCert(String deviceId, String cert) {
        return super.encryptWithCert(deviceId, cert);
    }
}
