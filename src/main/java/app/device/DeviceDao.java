/*
 * Contract for wrapping a device signature and certificate into Base64 PKCS#7 text and reading the
 * signer details back.
 */
package app.device;

import com.renlelio.mkey.sof.entity.P7SignDataInfo;

/**
 * PKCS#7 signed data: build from a raw signature and parse back.
 */
public interface DeviceDao {
    String buildAttachedP7(byte[] signature, Integer signatureLen, byte[] cert, String data, int algId);

    String buildDetachedP7(byte[] signature, byte[] cert, String data, int algId);

    P7SignDataInfo parseAttachedP7(byte[] p7);

    P7SignDataInfo parseDetachedP7(byte[] p7);
}
