/*
 * Declares symmetric encryption and decryption of String data under a session key, set up by init
 * with the container, session handle and algorithm.
 */
package app.cert;

/**
 * Symmetric cipher of the SDK over an imported session key.
 */
public interface SessionCipher {
    void init(String containerName, String appId, Long sessionHandle, String userId, Long containerHandle,
              String pinType, String algorithm);

    void releaseKeyHandle(Long keyHandle);

    boolean verifyPin(String sessionKey, String pin);

    String encrypt(String data);

    String decrypt(String data);
}
