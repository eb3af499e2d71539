/*
 * Contract for signing with a PIN: setContext returns a signer, so a call to signDataByP7De can be
 * chained onto it.
 */
package com.renlelio.mkey.sof.signature;

import android.content.Context;

/**
 * Signing with the key of one container.
 */
public interface SignatureWithPin {
    SignatureWithPin setContext(Context context);

    /** The detached PKCS#7 signature of data, or null (see getLastError). */
    String signDataByP7De(String data, String pin);
}
