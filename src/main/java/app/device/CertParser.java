package app.device;

import com.renlelio.mkey.sof.entity.CertInfo;

/**
 * X.509 certificates and certificate requests.
 */
public interface CertParser {
    /** The fields of a DER certificate, or null. */
    CertInfo parseCert(byte[] cert);

    /**
     * A certificate request (Base64) for the device public key blob and subject DN, signed by the
     * container's key; blobType tells the blob's form, flag 1 asks for the public key alone.
     */
    String buildCsr(Long container, String pin, int blobType, byte[] publicKey, int publicKeyLen, String subjectDn,
                    int algId, int flag);

    /** The content of the extension with this OID, or null. */
    String extractExtension(byte[] cert, Integer certLen, String oid);
}
