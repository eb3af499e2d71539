/*
 * Declares encryption of data with a given certificate and decryption with a PIN; init supplies
 * the container and session id, which setSessionId can later replace.
 */
package app.cert.sdk.core.base.cipher.api;

/**
 * Asymmetric cipher of the SDK: encrypt with a certificate, decrypt with the container's key.
 */
public interface PinCipher {
    void init(String containerName, String algCategory, String moduleName, Long functionId, String uid,
              Long sessionId, String algorithmId);

    void setSessionId(Long sessionId);

    String encryptWithCert(String cert, String inputData);

    String decryptPin(String encData, String pin);
}
