/*
 * Codec base that encrypts through a PinCipher fetched from the ServiceLocator singleton. Call
 * bindContext before encode, since only bindContext sets delegate.
 */
package app.auth.impl;

import android.content.Context;

import app.auth.api.Codec;
import app.core.service.locator.ServiceLocator;
import app.cert.sdk.core.base.cipher.api.PinCipher;

public class BaseCodec implements Codec {
    protected PinCipher delegate;

    @Override
    public void finalize() {
    }

    public BaseCodec bindContext(Context ctx) {
        // ctx is ignored; the cipher comes from the global locator instance.
        this.delegate = ServiceLocator.getInstance().getCodecService();
        return this;
    }

    public String encode(String data, String pinToken) {
        return this.delegate.encryptWithCert(data, pinToken);
    }
}
