// Stand-in for the native crypto device behind CertExporter: a soft SKF-style device on BouncyCastle.
package app.device;

import android.content.Context;

import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A soft crypto device. Applications hold a PIN (with retry counter and lock) and containers;
 * a container holds a signing and an encryption key pair (SM2 or RSA) and their certificates.
 * Applications live in a file of the app, so they outlast a restart; handles live for the run.
 * <p>
 * Formats: an SM2 public key is the uncompressed point (04|X|Y), an RSA public key a
 * SubjectPublicKeyInfo; signatures are DER; SM2 ciphertexts are C1|C3|C2. An enveloped
 * encryption key (importEncKeyP7, importEncKey) is the SM2 ciphertext of a 16-byte SM4 key
 * under the signing public key followed by the SM4-ECB encryption of the 32-byte private key.
 */
public class SoftCertExporter implements CertExporter {
    static final int SAR_OK = 0;
    static final int SAR_FAIL = 0x0A000001;
    static final int SAR_NOTSUPPORTYETERR = 0x0A000003;
    static final int SAR_INVALIDHANDLEERR = 0x0A000005;
    static final int SAR_INVALIDPARAMERR = 0x0A000006;
    static final int SAR_KEYNOTFOUNTERR = 0x0A00001B;
    static final int SAR_BUFFER_TOO_SMALL = 0x0A000020;
    static final int SAR_PIN_INCORRECT = 0x0A000024;
    static final int SAR_PIN_LOCKED = 0x0A000025;
    static final int SAR_APPLICATION_EXISTS = 0x0A00002C;
    static final int SAR_APPLICATION_NOT_EXISTS = 0x0A00002E;

    private static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters SM2 = new ECDomainParameters(SM2_CURVE.getCurve(), SM2_CURVE.getG(),
            SM2_CURVE.getN(), SM2_CURVE.getH());
    private static final int ALG_SM3 = 1;
    private static final int ALG_SHA1 = 2;
    private static final int ALG_SHA256 = 4;
    private static final byte[] SM2_DEFAULT_ID = "1234567812345678".getBytes();

    /** A stored key pair: algorithm "SM2" (d) or "RSA" (the CRT parts). */
    static class KeyPair implements Serializable {
        String alg;
        byte[] d;
        byte[] publicKey;
        BigInteger[] rsa;
    }

    static class Container implements Serializable {
        KeyPair signKey;
        KeyPair encKey;
        byte[] signCert;
        byte[] encCert;
    }

    static class App implements Serializable {
        String pin;
        int maxRetry;
        int retry;
        Map<String, Container> containers = new LinkedHashMap<>();
    }

    private static class Hash {
        Digest digest;
    }

    private static class SessionKey {
        int alg;
        byte[] key;
        BufferedBlockCipher cipher;
    }

    private final File file;
    private final SecureRandom random = new SecureRandom();
    private Map<String, App> apps = new LinkedHashMap<>();
    private final Map<Long, Object> handles = new HashMap<>();
    private long nextHandle = 1000;

    @SuppressWarnings("unchecked")
    public SoftCertExporter(Context context) {
        file = context == null ? null : new File(context.getFilesDir(), "softdevice.bin");
        if (file != null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                apps = (Map<String, App>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                apps = new LinkedHashMap<>();
            }
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(apps);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized long open(Object target) {
        long handle = nextHandle++;
        handles.put(handle, target);
        return handle;
    }

    private synchronized <T> T get(Long handle, Class<T> type) {
        Object target = handle == null ? null : handles.get(handle.longValue());
        return type.isInstance(target) ? type.cast(target) : null;
    }

    private static int out(byte[] data, byte[] buffer, Integer outLen) {
        if (buffer == null || buffer.length < data.length) {
            OutParam.set(outLen, data.length);
            return SAR_BUFFER_TOO_SMALL;
        }
        System.arraycopy(data, 0, buffer, 0, data.length);
        OutParam.set(outLen, data.length);
        return SAR_OK;
    }

    // ---- device and applications ----

    @Override
    public int connectDevice(String deviceId, String appId, String appKey) {
        return SAR_OK;
    }

    @Override
    public synchronized int createApplication(String appName, String pin, int retryCount, int rights, Long outApp) {
        if (appName == null || pin == null || retryCount <= 0) {
            return SAR_INVALIDPARAMERR;
        }
        if (apps.containsKey(appName)) {
            return SAR_APPLICATION_EXISTS;
        }
        App app = new App();
        app.pin = pin;
        app.maxRetry = retryCount;
        app.retry = retryCount;
        apps.put(appName, app);
        save();
        OutParam.set(outApp, open(app));
        return SAR_OK;
    }

    @Override
    public synchronized int openApplication(String appName, Long outApp) {
        App app = appName == null ? null : apps.get(appName);
        if (app == null) {
            return SAR_APPLICATION_NOT_EXISTS;
        }
        OutParam.set(outApp, open(app));
        return SAR_OK;
    }

    @Override
    public synchronized int deleteApplication(String appName) {
        if (appName == null || apps.remove(appName) == null) {
            return SAR_APPLICATION_NOT_EXISTS;
        }
        handles.values().removeIf(target -> !apps.containsValue(target) && target instanceof App);
        save();
        return SAR_OK;
    }

    @Override
    public synchronized int enumApplications(String[] outNames) {
        int i = 0;
        for (String name : apps.keySet()) {
            if (i < outNames.length) {
                outNames[i++] = name;
            }
        }
        return SAR_OK;
    }

    @Override
    public int authenticateApp(String appName, String appId, String appKey) {
        return apps.containsKey(appName) ? SAR_OK : SAR_APPLICATION_NOT_EXISTS;
    }

    // ---- PIN ----

    private int checkPin(App app, String pin, Integer outRetryCount) {
        if (app.retry == 0) {
            OutParam.set(outRetryCount, 0);
            return SAR_PIN_LOCKED;
        }
        if (app.pin.equals(pin)) {
            app.retry = app.maxRetry;
            save();
            OutParam.set(outRetryCount, app.retry);
            return SAR_OK;
        }
        app.retry--;
        save();
        OutParam.set(outRetryCount, app.retry);
        return app.retry == 0 ? SAR_PIN_LOCKED : SAR_PIN_INCORRECT;
    }

    @Override
    public synchronized int verifyPin(Long appHandle, String pin, Integer outRetryCount) {
        App app = get(appHandle, App.class);
        return app == null ? SAR_INVALIDHANDLEERR : checkPin(app, pin, outRetryCount);
    }

    @Override
    public synchronized int changePin(Long handle, String oldPin, String newPin, Integer outRetryCount) {
        App app = appOf(handle);
        if (app == null) {
            return SAR_INVALIDHANDLEERR;
        }
        int result = checkPin(app, oldPin, outRetryCount);
        if (result == SAR_OK) {
            app.pin = newPin;
            save();
        }
        return result;
    }

    @Override
    public synchronized int getPinInfo(Long appHandle, Integer outMaxRetryCount, Integer outRetryCount) {
        App app = get(appHandle, App.class);
        if (app == null) {
            return SAR_INVALIDHANDLEERR;
        }
        OutParam.set(outMaxRetryCount, app.maxRetry);
        OutParam.set(outRetryCount, app.retry);
        return SAR_OK;
    }

    @Override
    public synchronized int unblockPin(Long appHandle, Integer outRetryCount) {
        App app = get(appHandle, App.class);
        if (app == null) {
            return SAR_INVALIDHANDLEERR;
        }
        app.retry = app.maxRetry;
        save();
        OutParam.set(outRetryCount, app.retry);
        return SAR_OK;
    }

    /** The application of an application or container handle. */
    private App appOf(Long handle) {
        App app = get(handle, App.class);
        if (app == null) {
            Container container = get(handle, Container.class);
            for (App candidate : apps.values()) {
                if (container != null && candidate.containers.containsValue(container)) {
                    return candidate;
                }
            }
        }
        return app;
    }

    /** Checks the PIN of the container's application before a private-key operation. */
    private int login(Container container, String pin) {
        App app = null;
        for (App candidate : apps.values()) {
            if (candidate.containers.containsValue(container)) {
                app = candidate;
            }
        }
        return app == null ? SAR_INVALIDHANDLEERR : checkPin(app, pin, null);
    }

    // ---- containers ----

    @Override
    public synchronized int enumContainers(Long appHandle, String[] outNames) {
        App app = get(appHandle, App.class);
        if (app == null) {
            return SAR_INVALIDHANDLEERR;
        }
        int i = 0;
        for (String name : app.containers.keySet()) {
            if (i < outNames.length) {
                outNames[i++] = name;
            }
        }
        return SAR_OK;
    }

    @Override
    public synchronized int createContainer(Long appHandle, String containerName, Long outContainer) {
        App app = get(appHandle, App.class);
        if (app == null || containerName == null) {
            return app == null ? SAR_INVALIDHANDLEERR : SAR_INVALIDPARAMERR;
        }
        Container container = app.containers.get(containerName);
        if (container == null) {
            container = new Container();
            app.containers.put(containerName, container);
            save();
        }
        OutParam.set(outContainer, open(container));
        return SAR_OK;
    }

    @Override
    public synchronized int openContainer(Long appHandle, String containerName, Long outContainer) {
        App app = get(appHandle, App.class);
        if (app == null) {
            return SAR_INVALIDHANDLEERR;
        }
        Container container = app.containers.get(containerName);
        if (container == null) {
            return SAR_KEYNOTFOUNTERR;
        }
        OutParam.set(outContainer, open(container));
        return SAR_OK;
    }

    @Override
    public synchronized int delete(Long appHandle, String containerName) {
        App app = get(appHandle, App.class);
        if (app == null) {
            return SAR_INVALIDHANDLEERR;
        }
        if (app.containers.remove(containerName) == null) {
            return SAR_KEYNOTFOUNTERR;
        }
        save();
        return SAR_OK;
    }

    // ---- digests ----

    private static Digest newDigest(int alg) {
        switch (alg) {
            case ALG_SM3:
                return new SM3Digest();
            case ALG_SHA1:
                return new SHA1Digest();
            case ALG_SHA256:
                return new SHA256Digest();
            default:
                return null;
        }
    }

    /** The SM2 Z value: SM3(ENTL | ID | a | b | xG | yG | xA | yA). */
    static byte[] sm2Z(byte[] id, ECPoint publicKey) {
        SM3Digest sm3 = new SM3Digest();
        int bits = id.length * 8;
        sm3.update((byte) (bits >> 8));
        sm3.update((byte) bits);
        sm3.update(id, 0, id.length);
        for (BigInteger v : new BigInteger[]{SM2.getCurve().getA().toBigInteger(), SM2.getCurve().getB().toBigInteger(),
                SM2.getG().getAffineXCoord().toBigInteger(), SM2.getG().getAffineYCoord().toBigInteger(),
                publicKey.getAffineXCoord().toBigInteger(), publicKey.getAffineYCoord().toBigInteger()}) {
            byte[] b = BigIntegers.asUnsignedByteArray(32, v);
            sm3.update(b, 0, b.length);
        }
        byte[] z = new byte[32];
        sm3.doFinal(z, 0);
        return z;
    }

    @Override
    public synchronized int digestInit(int alg, byte[] publicKey, int publicKeyLen, byte[] id, int idLen, Long outHash) {
        Digest digest = newDigest(alg);
        if (digest == null) {
            return SAR_NOTSUPPORTYETERR;
        }
        if (alg == ALG_SM3 && publicKey != null && publicKeyLen > 0) {
            ECPoint point;
            try {
                point = SM2.getCurve().decodePoint(Arrays.copyOf(publicKey, publicKeyLen));
            } catch (RuntimeException e) {
                return SAR_INVALIDPARAMERR;
            }
            byte[] userId = id != null && idLen > 0 ? Arrays.copyOf(id, idLen) : SM2_DEFAULT_ID;
            byte[] z = sm2Z(userId, point);
            digest.update(z, 0, z.length);
        }
        Hash hash = new Hash();
        hash.digest = digest;
        OutParam.set(outHash, open(hash));
        return SAR_OK;
    }

    @Override
    public synchronized int digest(Long hashHandle, byte[] data, int dataLen, byte[] outDigest, Integer outLen) {
        Hash hash = get(hashHandle, Hash.class);
        if (hash == null) {
            return SAR_INVALIDHANDLEERR;
        }
        hash.digest.update(data, 0, dataLen);
        byte[] result = new byte[hash.digest.getDigestSize()];
        hash.digest.doFinal(result, 0);
        return out(result, outDigest, outLen);
    }

    @Override
    public synchronized int closeHandle(Long handle) {
        return handle != null && handles.remove(handle.longValue()) != null ? SAR_OK : SAR_INVALIDHANDLEERR;
    }

    // ---- keys ----

    private KeyPair newSm2Key() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(SM2, random));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        KeyPair key = new KeyPair();
        key.alg = "SM2";
        key.d = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) pair.getPrivate()).getD());
        key.publicKey = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
        return key;
    }

    private static KeyPair sm2Key(BigInteger d) {
        KeyPair key = new KeyPair();
        key.alg = "SM2";
        key.d = BigIntegers.asUnsignedByteArray(32, d);
        key.publicKey = SM2.getG().multiply(d).normalize().getEncoded(false);
        return key;
    }

    private static ECPrivateKeyParameters sm2Private(KeyPair key) {
        return new ECPrivateKeyParameters(new BigInteger(1, key.d), SM2);
    }

    private static RSAPrivateCrtKeyParameters rsaPrivate(KeyPair key) {
        BigInteger[] p = key.rsa;
        return new RSAPrivateCrtKeyParameters(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7]);
    }

    @Override
    public synchronized int genSm2KeyPair(Long containerHandle, String pin, byte[] outPublicKey, Integer outLen) {
        Container container = get(containerHandle, Container.class);
        if (container == null) {
            return SAR_INVALIDHANDLEERR;
        }
        container.signKey = newSm2Key();
        save();
        return out(container.signKey.publicKey, outPublicKey, outLen);
    }

    @Override
    public synchronized int genRsaKeyPair(Long containerHandle, String pin, int bits, byte[] outPublicKey, Integer outLen) {
        Container container = get(containerHandle, Container.class);
        if (container == null) {
            return SAR_INVALIDHANDLEERR;
        }
        RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
        generator.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), random, bits, 80));
        RSAPrivateCrtKeyParameters p = (RSAPrivateCrtKeyParameters) generator.generateKeyPair().getPrivate();
        KeyPair key = new KeyPair();
        key.alg = "RSA";
        key.rsa = new BigInteger[]{p.getModulus(), p.getPublicExponent(), p.getExponent(), p.getP(), p.getQ(),
                p.getDP(), p.getDQ(), p.getQInv()};
        try {
            key.publicKey = new SubjectPublicKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption,
                    DERNull.INSTANCE), new RSAPublicKey(p.getModulus(), p.getPublicExponent())).getEncoded();
        } catch (IOException e) {
            return SAR_FAIL;
        }
        container.signKey = key;
        save();
        return out(key.publicKey, outPublicKey, outLen);
    }

    @Override
    public int genThresholdKeyPair(Long containerHandle, String pin, byte[] partPublicKey, Integer partLen,
                                   byte[] outPublicKey, Integer outLen) {
        return SAR_NOTSUPPORTYETERR;
    }

    private synchronized int exportPublicKey(Long containerHandle, boolean sign, String alg, byte[] outPublicKey,
                                             Integer outLen) {
        Container container = get(containerHandle, Container.class);
        if (container == null) {
            return SAR_INVALIDHANDLEERR;
        }
        KeyPair key = sign ? container.signKey : container.encKey;
        if (key == null || !alg.equals(key.alg)) {
            return SAR_KEYNOTFOUNTERR;
        }
        return out(key.publicKey, outPublicKey, outLen);
    }

    @Override
    public int exportEccPublicKey(Long containerHandle, boolean sign, byte[] outPublicKey, Integer outLen) {
        return exportPublicKey(containerHandle, sign, "SM2", outPublicKey, outLen);
    }

    @Override
    public int exportRsaPublicKey(Long containerHandle, boolean sign, byte[] outPublicKey, Integer outLen) {
        return exportPublicKey(containerHandle, sign, "RSA", outPublicKey, outLen);
    }

    @Override
    public int computePublicKey(Long containerHandle, String pin, byte[] data, int dataLen, byte[] outPublicKey,
                                Integer outLen) {
        return SAR_NOTSUPPORTYETERR;
    }

    /**
     * Recovers the encryption key the platform sent under the signing public key and hands it back
     * for the platform's envelope: outEncKey gets its SM3 digest, outEnvelope the key itself.
     */
    @Override
    public synchronized int exportEncKey(Long containerHandle, String pin, int alg, byte[] encKey, int encKeyLen,
                                         byte[] outEncKey, byte[] outEnvelope, Integer outLen) {
        Container container = get(containerHandle, Container.class);
        if (container == null || container.signKey == null || !"SM2".equals(container.signKey.alg)) {
            return container == null ? SAR_INVALIDHANDLEERR : SAR_KEYNOTFOUNTERR;
        }
        byte[] plain = sm2Decrypt(container.signKey, Arrays.copyOf(encKey, encKeyLen));
        if (plain == null) {
            return SAR_FAIL;
        }
        byte[] digest = new byte[32];
        SM3Digest sm3 = new SM3Digest();
        sm3.update(plain, 0, plain.length);
        sm3.doFinal(digest, 0);
        System.arraycopy(digest, 0, outEncKey, 0, Math.min(outEncKey.length, digest.length));
        return out(plain, outEnvelope, outLen);
    }

    // ---- certificates ----

    @Override
    public synchronized int exportCertificate(Long containerHandle, boolean sign, byte[] outCert, Integer outLen) {
        Container container = get(containerHandle, Container.class);
        if (container == null) {
            return SAR_INVALIDHANDLEERR;
        }
        byte[] cert = sign ? container.signCert : container.encCert;
        return cert == null ? SAR_KEYNOTFOUNTERR : out(cert, outCert, outLen);
    }

    @Override
    public synchronized int importCert(Long containerHandle, boolean sign, byte[] cert, int certLen) {
        Container container = get(containerHandle, Container.class);
        if (container == null) {
            return SAR_INVALIDHANDLEERR;
        }
        if (cert == null || certLen <= 0) {
            return SAR_INVALIDPARAMERR;
        }
        if (sign) {
            container.signCert = Arrays.copyOf(cert, certLen);
        } else {
            container.encCert = Arrays.copyOf(cert, certLen);
        }
        save();
        return SAR_OK;
    }

    @Override
    public synchronized int importEncKey(Long containerHandle, String pin, byte[] envelope, int envelopeLen) {
        Container container = get(containerHandle, Container.class);
        if (container == null || container.signKey == null || !"SM2".equals(container.signKey.alg)) {
            return container == null ? SAR_INVALIDHANDLEERR : SAR_KEYNOTFOUNTERR;
        }
        byte[] env = Arrays.copyOf(envelope, envelopeLen);
        int wrappedLen = 65 + 32 + 16;
        if (env.length != wrappedLen + 32) {
            return SAR_INVALIDPARAMERR;
        }
        byte[] symKey = sm2Decrypt(container.signKey, Arrays.copyOf(env, wrappedLen));
        if (symKey == null || symKey.length != 16) {
            return SAR_FAIL;
        }
        byte[] d = symmetric(new SM4Engine(), symKey, null, false, false, Arrays.copyOfRange(env, wrappedLen, env.length));
        if (d == null) {
            return SAR_FAIL;
        }
        container.encKey = sm2Key(new BigInteger(1, d));
        save();
        return SAR_OK;
    }

    @Override
    public int importEncKeyP7(Long containerHandle, String pin, byte[] encCert, int encCertLen, byte[] envelope,
                              int envelopeLen, int symAlg) {
        int result = importEncKey(containerHandle, pin, envelope, envelopeLen);
        return result == SAR_OK ? importCert(containerHandle, false, encCert, encCertLen) : result;
    }

    // ---- signatures ----

    /** SM2 signature (DER) of a digest e = SM3(Z | M). */
    static byte[] sm2Sign(BigInteger d, byte[] digest, SecureRandom random) {
        BigInteger n = SM2.getN();
        BigInteger e = new BigInteger(1, digest);
        while (true) {
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
            BigInteger x1 = SM2.getG().multiply(k).normalize().getAffineXCoord().toBigInteger();
            BigInteger r = e.add(x1).mod(n);
            if (r.signum() == 0 || r.add(k).equals(n)) {
                continue;
            }
            BigInteger s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
            if (s.signum() != 0) {
                try {
                    return new DERSequence(new ASN1Integer[]{new ASN1Integer(r), new ASN1Integer(s)}).getEncoded();
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    static boolean sm2Verify(ECPoint q, byte[] digest, byte[] signature) {
        BigInteger n = SM2.getN();
        BigInteger r;
        BigInteger s;
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(signature);
            r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
            s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
        } catch (RuntimeException ex) {
            return false;
        }
        if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint p = SM2.getG().multiply(s).add(q.multiply(t)).normalize();
        return new BigInteger(1, digest).add(p.getAffineXCoord().toBigInteger()).mod(n).equals(r);
    }

    private static byte[] digestInfo(byte[] digest) throws IOException {
        ASN1ObjectIdentifier oid = digest.length == 20 ? OIWObjectIdentifiers.idSHA1 : NISTObjectIdentifiers.id_sha256;
        return new DigestInfo(new AlgorithmIdentifier(oid, DERNull.INSTANCE), digest).getEncoded();
    }

    private synchronized int sign(Long containerHandle, String pin, String alg, byte[] digest, int digestLen,
                                  byte[] outSignature, Integer outLen) {
        Container container = get(containerHandle, Container.class);
        if (container == null) {
            return SAR_INVALIDHANDLEERR;
        }
        if (container.signKey == null || !alg.equals(container.signKey.alg)) {
            return SAR_KEYNOTFOUNTERR;
        }
        int login = login(container, pin);
        if (login != SAR_OK) {
            return login;
        }
        byte[] data = Arrays.copyOf(digest, digestLen);
        if ("SM2".equals(alg)) {
            return out(sm2Sign(new BigInteger(1, container.signKey.d), data, random), outSignature, outLen);
        }
        try {
            PKCS1Encoding rsa = new PKCS1Encoding(new RSAEngine());
            rsa.init(true, rsaPrivate(container.signKey));
            byte[] info = digestInfo(data);
            return out(rsa.processBlock(info, 0, info.length), outSignature, outLen);
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    @Override
    public int eccSign(Long containerHandle, String pin, byte[] digest, int digestLen, byte[] outSignature, Integer outLen) {
        return sign(containerHandle, pin, "SM2", digest, digestLen, outSignature, outLen);
    }

    @Override
    public int rsaSign(Long containerHandle, String pin, byte[] digest, int digestLen, byte[] outSignature, Integer outLen) {
        return sign(containerHandle, pin, "RSA", digest, digestLen, outSignature, outLen);
    }

    @Override
    public int eccVerify(byte[] publicKey, int publicKeyLen, byte[] digest, int digestLen, byte[] signature,
                         int signatureLen) {
        try {
            ECPoint q = SM2.getCurve().decodePoint(Arrays.copyOf(publicKey, publicKeyLen));
            return sm2Verify(q, Arrays.copyOf(digest, digestLen), Arrays.copyOf(signature, signatureLen)) ? SAR_OK : SAR_FAIL;
        } catch (RuntimeException e) {
            return SAR_INVALIDPARAMERR;
        }
    }

    @Override
    public int rsaVerify(byte[] publicKey, int publicKeyLen, byte[] digest, int digestLen, byte[] signature,
                         int signatureLen) {
        try {
            PKCS1Encoding rsa = new PKCS1Encoding(new RSAEngine());
            rsa.init(false, rsaPublic(Arrays.copyOf(publicKey, publicKeyLen)));
            byte[] info = rsa.processBlock(signature, 0, signatureLen);
            return Arrays.equals(info, digestInfo(Arrays.copyOf(digest, digestLen))) ? SAR_OK : SAR_FAIL;
        } catch (Exception e) {
            return SAR_FAIL;
        }
    }

    private static RSAKeyParameters rsaPublic(byte[] spki) {
        RSAPublicKey key = RSAPublicKey.getInstance(SubjectPublicKeyInfo.getInstance(spki).getPublicKeyData().getBytes());
        return new RSAKeyParameters(false, key.getModulus(), key.getPublicExponent());
    }

    // ---- asymmetric encryption ----

    @Override
    public int encryptSm2WithKey(byte[] publicKey, int publicKeyLen, byte[] data, int dataLen, byte[] outCipher,
                                 Integer outLen) {
        try {
            ECPoint q = SM2.getCurve().decodePoint(Arrays.copyOf(publicKey, publicKeyLen));
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(q, SM2), random));
            return out(engine.processBlock(data, 0, dataLen), outCipher, outLen);
        } catch (Exception e) {
            return SAR_INVALIDPARAMERR;
        }
    }

    @Override
    public int encryptRsaWithKey(byte[] publicKey, int publicKeyLen, byte[] data, int dataLen, byte[] outCipher,
                                 Integer outLen) {
        try {
            PKCS1Encoding rsa = new PKCS1Encoding(new RSAEngine());
            rsa.init(true, new ParametersWithRandom(rsaPublic(Arrays.copyOf(publicKey, publicKeyLen)), random));
            return out(rsa.processBlock(data, 0, dataLen), outCipher, outLen);
        } catch (Exception e) {
            return SAR_INVALIDPARAMERR;
        }
    }

    private static byte[] sm2Decrypt(KeyPair key, byte[] cipher) {
        try {
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(false, sm2Private(key));
            return engine.processBlock(cipher, 0, cipher.length);
        } catch (Exception e) {
            return null;
        }
    }


    private synchronized int decrypt(Long containerHandle, String pin, String alg, byte[] cipher, int cipherLen,
                                     byte[] outData, Integer outLen) {
        Container container = get(containerHandle, Container.class);
        if (container == null) {
            return SAR_INVALIDHANDLEERR;
        }
        KeyPair key = container.encKey;
        if (key == null || !alg.equals(key.alg)) {
            return SAR_KEYNOTFOUNTERR;
        }
        int login = login(container, pin);
        if (login != SAR_OK) {
            return login;
        }
        byte[] plain;
        if ("SM2".equals(alg)) {
            plain = sm2Decrypt(key, Arrays.copyOf(cipher, cipherLen));
        } else {
            try {
                PKCS1Encoding rsa = new PKCS1Encoding(new RSAEngine());
                rsa.init(false, rsaPrivate(key));
                plain = rsa.processBlock(cipher, 0, cipherLen);
            } catch (Exception e) {
                plain = null;
            }
        }
        return plain == null ? SAR_FAIL : out(plain, outData, outLen);
    }

    @Override
    public int sm2Decrypt(Long containerHandle, String pin, byte[] cipher, int cipherLen, byte[] outData, Integer outLen) {
        return decrypt(containerHandle, pin, "SM2", cipher, cipherLen, outData, outLen);
    }

    @Override
    public int rsaDecrypt(Long containerHandle, String pin, byte[] cipher, int cipherLen, byte[] outData, Integer outLen) {
        return decrypt(containerHandle, pin, "RSA", cipher, cipherLen, outData, outLen);
    }

    // ---- session keys ----

    private static BlockCipher engine(int alg) {
        switch (alg & 0xFFFFFF00) {
            case 0x00000400:
                return new SM4Engine();
            case 0x00002000:
                return new AESEngine();
            case 0x00001000:
                return new DESEngine();
            case 0x00001100:
                return new DESedeEngine();
            default:
                return null;
        }
    }

    private static byte[] symmetric(BlockCipher engine, byte[] key, byte[] iv, boolean encrypt, boolean pad, byte[] data) {
        BlockCipher mode = iv == null ? engine : new CBCBlockCipher(engine);
        BufferedBlockCipher cipher = pad ? new PaddedBufferedBlockCipher(mode, new PKCS7Padding())
                : new BufferedBlockCipher(mode);
        cipher.init(encrypt, iv == null ? new KeyParameter(key) : new ParametersWithIV(new KeyParameter(key), iv));
        return run(cipher, data);
    }

    private static byte[] run(BufferedBlockCipher cipher, byte[] data) {
        try {
            byte[] result = new byte[cipher.getOutputSize(data.length)];
            int n = cipher.processBytes(data, 0, data.length, result, 0);
            n += cipher.doFinal(result, n);
            return Arrays.copyOf(result, n);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public synchronized int importSessionKey(Long containerHandle, String pin, int alg, byte[] wrappedKey,
                                             int wrappedKeyLen, Long outKey) {
        Container container = get(containerHandle, Container.class);
        if (container == null) {
            return SAR_INVALIDHANDLEERR;
        }
        KeyPair key = container.encKey;
        if (engine(alg) == null) {
            return SAR_NOTSUPPORTYETERR;
        }
        if (key == null || !"SM2".equals(key.alg)) {
            return SAR_KEYNOTFOUNTERR;
        }
        int login = login(container, pin);
        if (login != SAR_OK) {
            return login;
        }
        byte[] plain = sm2Decrypt(key, Arrays.copyOf(wrappedKey, wrappedKeyLen));
        if (plain == null) {
            return SAR_FAIL;
        }
        SessionKey session = new SessionKey();
        session.alg = alg;
        session.key = plain;
        OutParam.set(outKey, open(session));
        return SAR_OK;
    }

    private synchronized int initCipher(Long keyHandle, SecureBlockCipherParam param, boolean encrypt) {
        SessionKey session = get(keyHandle, SessionKey.class);
        if (session == null) {
            return SAR_INVALIDHANDLEERR;
        }
        BlockCipher engine = engine(session.alg);
        boolean cbc = (session.alg & 0xFF) == 0x02;
        BlockCipher mode = cbc ? new CBCBlockCipher(engine) : engine;
        session.cipher = param != null && param.getPaddingType() == 1
                ? new PaddedBufferedBlockCipher(mode, new PKCS7Padding()) : new BufferedBlockCipher(mode);
        try {
            if (cbc) {
                byte[] iv = Arrays.copyOf(param.getIv(), param.getIvLen());
                session.cipher.init(encrypt, new ParametersWithIV(new KeyParameter(session.key), iv));
            } else {
                session.cipher.init(encrypt, new KeyParameter(session.key));
            }
        } catch (RuntimeException e) {
            session.cipher = null;
            return SAR_INVALIDPARAMERR;
        }
        return SAR_OK;
    }

    @Override
    public int initEncrypt(Long keyHandle, SecureBlockCipherParam param) {
        return initCipher(keyHandle, param, true);
    }

    @Override
    public int initDecrypt(Long keyHandle, SecureBlockCipherParam param) {
        return initCipher(keyHandle, param, false);
    }

    private synchronized int update(Long keyHandle, byte[] data, int dataLen, byte[] outData, Integer outLen) {
        SessionKey session = get(keyHandle, SessionKey.class);
        if (session == null || session.cipher == null) {
            return SAR_INVALIDHANDLEERR;
        }
        byte[] result = run(session.cipher, Arrays.copyOf(data, dataLen));
        return result == null ? SAR_INVALIDPARAMERR : out(result, outData, outLen);
    }

    @Override
    public int encryptUpdate(Long keyHandle, byte[] data, int dataLen, byte[] outData, Integer outLen) {
        return update(keyHandle, data, dataLen, outData, outLen);
    }

    @Override
    public int decryptUpdate(Long keyHandle, byte[] data, int dataLen, byte[] outData, Integer outLen) {
        return update(keyHandle, data, dataLen, outData, outLen);
    }

    // ---- threshold keys: shared with a platform this device has no part of ----

    @Override
    public int thresholdPartialSign(Long containerHandle, String pin, byte[] digest, int digestLen, byte[] outPart,
                                    Integer outLen) {
        return SAR_NOTSUPPORTYETERR;
    }

    @Override
    public int thresholdCompleteSign(Long containerHandle, String pin, byte[] r, int rLen, byte[] s2, int s2Len,
                                     byte[] s3, int s3Len, byte[] outSignature, Integer outLen) {
        return SAR_NOTSUPPORTYETERR;
    }

    @Override
    public int thresholdPartialDecrypt(Long containerHandle, String pin, byte[] cipher, int cipherLen, byte[] outPart,
                                       Integer outLen) {
        return SAR_NOTSUPPORTYETERR;
    }

    @Override
    public int thresholdFullDecrypt(Long containerHandle, String pin, byte[] cipher, int cipherLen, byte[] part,
                                    int partLen, byte[] outData, Integer outLen) {
        return SAR_NOTSUPPORTYETERR;
    }
}
