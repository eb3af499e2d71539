/*
 * Robolectric test of the software device. It sets up an application, a container and an SM2
 * signing key with an imported certificate, signs through the SignService and checks the detached
 * PKCS#7 result. It then imports an encryption key sent in an envelope and checks that the
 * PinCipher encrypts with that key's certificate and decrypts only with the right PIN. sm2Verifies
 * is shared with DefaultCertParserTest.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.cert.SignService;
import app.cert.apply.MKeyCertManager;
import app.cert.sdk.core.base.cipher.api.PinCipher;
import app.core.service.locator.ServiceLocator;

import com.renlelio.mkey.sof.constant.KeyConstant;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.utils.Base64Util;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.BigIntegers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import sdk.mkey.core.impl.service.container.ServiceContainer;

@RunWith(RobolectricTestRunner.class)
public class SoftCertExporterTest {

    /**
     * Verifies an SM2 signature with BouncyCastle's SM2Signer on the curve sm2p256v1, decoding the
     * public key from the encoded point.
     */
    static boolean sm2Verifies(byte[] point, byte[] data, byte[] signature) {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        SM2Signer verifier = new SM2Signer();
        verifier.init(false, new ECPublicKeyParameters(curve.getCurve().decodePoint(point),
                new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN())));
        verifier.update(data, 0, data.length);
        return verifier.verifySignature(signature);
    }

    @Test
    public void signsDetachedP7AndDecryptsWithTheGeneratedContainerKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network set, the signing and decryption below run as if the device were
        // offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ServiceContainer container = ServiceLocator.forContext(context);
        CertExporter device = container.getCertExporter();
        String pinHash = MKeyCertManager.hashData(KeyConstant.DEFAULT_PIN, null);
        Long app = Long.valueOf(6001);
        Long key = Long.valueOf(6002);
        assertEquals(0, device.createApplication("sign-app", pinHash, 6, 16, app));
        assertEquals(0, device.createContainer(app, "sign-container", key));
        byte[] blob = new byte[200];
        Integer blobLen = Integer.valueOf(200);
        assertEquals(0, device.genSm2KeyPair(key, pinHash, blob, blobLen));
        byte[] point = Arrays.copyOf(blob, blobLen);
        byte[] cert = TestCa.issue("张三", point);
        assertEquals(0, device.importCert(key, true, cert, cert.length));
        ContainerInfo row = new ContainerInfo();
        row.setAppName("sign-app");
        row.setContainerName("sign-container");
        // The row marks the container as having an imported certificate, matching the certificate
        // imported on the device above.
        row.setIsCertExist(1);
        row.setIsCertImport(1);
        container.getContainerStore().insertContainer(row);

        SignService signer = container.getSignatureService();
        // init binds the service to the application, container and key ids created above, with
        // SM2_1 and SM3_SM2 as the algorithms.
        signer.init("mkey", "sign-app", "user", app, "sign-container", key, "SM2_1", "SM3_SM2");
        SignResultVo signed = signer.signDataMode3("login-token", KeyConstant.DEFAULT_PIN);
        assertEquals(0, signed.getResultCode());
        assertTrue(signer.verifyP7WithData(signed.getSignData(), "login-token"));
        // Verification fails once the data differs by a single character, which shows the
        // signature covers the data.
        assertFalse(signer.verifyP7WithData(signed.getSignData(), "login-token2"));
        P7SignDataInfo p7 = container.getDeviceDao().parseDetachedP7(Base64Util.decodeBase64(signed.getSignData()));
        // Detached: the P7 carries no data, and its signature blob verifies against the raw UTF-8
        // bytes using the public point alone.
        assertNull(p7.getPlainData());
        assertTrue(sm2Verifies(point, "login-token".getBytes(StandardCharsets.UTF_8), Base64Util.decodeBase64(p7.getSignBlob())));

        // the platform's encryption key, enveloped under the signing key
        BigInteger encKey = new BigInteger(255, new SecureRandom());
        byte[] symKey = new byte[16];
        new SecureRandom().nextBytes(symKey);
        byte[] wrapped = new byte[200];
        Integer wrappedLen = Integer.valueOf(200);
        // The 16-byte SM4 key is encrypted with SM2 under the public point of the signing key.
        assertEquals(0, device.encryptSm2WithKey(point, point.length, symKey, 16, wrapped, wrappedLen));
        SM4Engine sm4 = new SM4Engine();
        sm4.init(true, new KeyParameter(symKey));
        byte[] d = BigIntegers.asUnsignedByteArray(32, encKey);
        // Envelope layout: the wrapped key first, then the 32-byte private value encrypted as two
        // SM4 blocks. With wrappedLen at 200, the blocks sit at offsets 200 and 216 in a 232-byte
        // array.
        byte[] envelope = Arrays.copyOf(wrapped, wrappedLen + 32);
        sm4.processBlock(d, 0, envelope, wrappedLen);
        sm4.processBlock(d, 16, envelope, wrappedLen + 16);
        // The encryption certificate holds G times the private value as an uncompressed point, so
        // it matches the key inside the envelope.
        byte[] encCert = TestCa.issue("张三", GMNamedCurves.getByName("sm2p256v1").getG().multiply(encKey).getEncoded(false));
        assertEquals(0, device.importEncKeyP7(key, pinHash, encCert, encCert.length, envelope, envelope.length, 0x401));

        PinCipher cipher = container.getCodecService();
        cipher.init("mkey", "user", "sign-app", app, "sign-container", key, "SM2_1");
        String encrypted = cipher.encryptWithCert(Base64Util.encodeBase64(encCert), "123456");
        // The right PIN decrypts back to the plain text, while a wrong PIN gives null instead of
        // throwing an exception.
        assertEquals("123456", cipher.decryptPin(encrypted, KeyConstant.DEFAULT_PIN));
        assertNull(cipher.decryptPin(encrypted, "111111"));
    }
}
