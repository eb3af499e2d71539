/*
 * Declares the device operations the SDK builds on, in SKF form. An application handle from
 * createApplication or openApplication scopes the PIN and container calls. A container handle from
 * createContainer or openContainer scopes the key, certificate, signing and decryption calls. A
 * key handle from importSessionKey drives the symmetric calls. Digests go through digestInit,
 * digest and closeHandle in that order, as DefaultCertParser.buildCsr calls them. Callers allocate
 * each output array and read its length through the out argument.
 */
package app.device;

import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;

/**
 * The crypto device (SKF style): applications, containers, PINs, keys, certificates, digests and
 * ciphers behind handles. Every call returns 0 on success or a device error code; lengths and
 * handles come back through the boxed Integer and Long arguments named out.
 */
public interface CertExporter {
    int connectDevice(String deviceId, String appId, String appKey);

    int createApplication(String appName, String pin, int retryCount, int rights, Long outApp);

    int openApplication(String appName, Long outApp);

    int deleteApplication(String appName);

    int enumApplications(String[] outNames);

    int authenticateApp(String appName, String appId, String appKey);

    /**
     * Retry counts come back through the Integer out argument, as the maximum does in getPinInfo.
     */
    int verifyPin(Long app, String pin, Integer outRetryCount);

    int changePin(Long app, String oldPin, String newPin, Integer outRetryCount);

    int getPinInfo(Long app, Integer outMaxRetryCount, Integer outRetryCount);

    int unblockPin(Long app, Integer outRetryCount);

    int enumContainers(Long app, String[] outNames);

    int createContainer(Long app, String containerName, Long outContainer);

    int openContainer(Long app, String containerName, Long outContainer);

    int delete(Long app, String containerName);

    /**
     * DefaultCertParser.buildCsr accepts a public key blob either as a DER SubjectPublicKeyInfo
     * (first byte 0x30) or as an SM2 point, adding the 04 prefix when the point is 64 bytes.
     */
    int genSm2KeyPair(Long container, String pin, byte[] outPublicKey, Integer outLen);

    int genRsaKeyPair(Long container, String pin, int bits, byte[] outPublicKey, Integer outLen);

    int genThresholdKeyPair(Long container, String pin, byte[] partPublicKey, Integer partLen, byte[] outPublicKey,
                            Integer outLen);

    int exportEccPublicKey(Long container, boolean sign, byte[] outPublicKey, Integer outLen);

    int exportRsaPublicKey(Long container, boolean sign, byte[] outPublicKey, Integer outLen);

    int computePublicKey(Long container, String pin, byte[] data, int dataLen, byte[] outPublicKey, Integer outLen);

    int exportEncKey(Long container, String pin, int alg, byte[] publicKey, int publicKeyLen, byte[] outEncKey,
                     byte[] outEnvelope, Integer outLen);

    int exportCertificate(Long container, boolean sign, byte[] outCert, Integer outLen);

    int importCert(Long container, boolean sign, byte[] cert, int certLen);

    int importEncKey(Long container, String pin, byte[] encKey, int encKeyLen);

    int importEncKeyP7(Long container, String pin, byte[] encCert, int encCertLen, byte[] envelope, int envelopeLen,
                       int symAlg);

    /**
     * DefaultCertParser passes the public key and an ID here for SM2, and nulls with zero lengths
     * otherwise. The hash handle then goes to digest and is released with closeHandle.
     */
    int digestInit(int alg, byte[] publicKey, int publicKeyLen, byte[] id, int idLen, Long outHash);

    int digest(Long hash, byte[] data, int dataLen, byte[] outDigest, Integer outLen);

    int closeHandle(Long handle);

    /**
     * Takes a digest, not the message: buildCsr hashes the request on the device first and signs
     * the result with the container and PIN.
     */
    int eccSign(Long container, String pin, byte[] digest, int digestLen, byte[] outSignature, Integer outLen);

    int rsaSign(Long container, String pin, byte[] digest, int digestLen, byte[] outSignature, Integer outLen);

    int eccVerify(byte[] publicKey, int publicKeyLen, byte[] digest, int digestLen, byte[] signature, int signatureLen);

    int rsaVerify(byte[] publicKey, int publicKeyLen, byte[] digest, int digestLen, byte[] signature, int signatureLen);

    int encryptSm2WithKey(byte[] publicKey, int publicKeyLen, byte[] data, int dataLen, byte[] outCipher,
                          Integer outLen);

    int encryptRsaWithKey(byte[] publicKey, int publicKeyLen, byte[] data, int dataLen, byte[] outCipher,
                          Integer outLen);

    int sm2Decrypt(Long container, String pin, byte[] cipher, int cipherLen, byte[] outData, Integer outLen);

    int rsaDecrypt(Long container, String pin, byte[] cipher, int cipherLen, byte[] outData, Integer outLen);

    /**
     * Its outKey handle is the key that initEncrypt, initDecrypt, encryptUpdate and decryptUpdate
     * take. initEncrypt or initDecrypt sets the block-cipher parameters before the update calls.
     */
    int importSessionKey(Long container, String pin, int alg, byte[] wrappedKey, int wrappedKeyLen, Long outKey);

    int initEncrypt(Long key, SecureBlockCipherParam param);

    int initDecrypt(Long key, SecureBlockCipherParam param);

    int encryptUpdate(Long key, byte[] data, int dataLen, byte[] outData, Integer outLen);

    int decryptUpdate(Long key, byte[] data, int dataLen, byte[] outData, Integer outLen);

    /**
     * The threshold calls split signing and decryption into steps: the partial forms produce a
     * part, and the complete and full forms take further parts back in, matching the
     * partialSignature that CertNetClient.requestThresholdSign carries.
     */
    int thresholdPartialSign(Long container, String pin, byte[] digest, int digestLen, byte[] outPart, Integer outLen);

    int thresholdCompleteSign(Long container, String pin, byte[] r, int rLen, byte[] s2, int s2Len, byte[] s3, int s3Len,
                              byte[] outSignature, Integer outLen);

    int thresholdPartialDecrypt(Long container, String pin, byte[] cipher, int cipherLen, byte[] outPart,
                                Integer outLen);

    int thresholdFullDecrypt(Long container, String pin, byte[] cipher, int cipherLen, byte[] part, int partLen,
                             byte[] outData, Integer outLen);
}
