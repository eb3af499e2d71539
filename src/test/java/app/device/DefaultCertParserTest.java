/*
 * Robolectric test of DefaultCertParser. It creates an application, a container and an SM2 key
 * pair on the CertExporter, and has buildCsr produce a CSR for that key. It checks the CSR's
 * subject and signature with BouncyCastle, then parses a certificate that TestCa issues for the
 * same public point.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cert.apply.MKeyCertManager;
import app.core.service.locator.ServiceLocator;

import com.renlelio.mkey.sof.constant.KeyConstant;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.utils.Base64Util;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DefaultCertParserTest {

    @Test
    public void buildsASignedCsrAndParsesTheIssuedCertificate() throws Exception {
        CertExporter device = ServiceLocator.forContext(RuntimeEnvironment.getApplication()).getCertExporter();
        String pinHash = MKeyCertManager.hashData(KeyConstant.DEFAULT_PIN, null);
        Long app = Long.valueOf(7001);
        Long key = Long.valueOf(7002);
        device.createApplication("csr-app", pinHash, 6, 16, app);
        device.createContainer(app, "csr-container", key);
        byte[] blob = new byte[200];
        Integer blobLen = Integer.valueOf(200);
        device.genSm2KeyPair(key, pinHash, blob, blobLen);
        // The public point is taken as the first blobLen bytes of the key blob.
        byte[] point = Arrays.copyOf(blob, blobLen);

        CertParser parser = new DefaultCertParser();
        // The subject is given as attribute,value pairs, each one closed by a semicolon.
        String csr = parser.buildCsr(key, pinHash, 1, blob, blobLen, "commonName,李四;organizationName,X;countryName,CN;",
                0x00020100, 0);
        CertificationRequest request = CertificationRequest.getInstance(Base64Util.decodeBase64(csr));
        assertEquals("李四", IETFUtils.valueToString(request.getCertificationRequestInfo().getSubject()
                .getRDNs(BCStyle.CN)[0].getFirst().getValue()));
        // The CSR signature is checked over the DER encoding of the request info, which is the
        // part a PKCS#10 signature covers.
        assertTrue(SoftCertExporterTest.sm2Verifies(point, request.getCertificationRequestInfo().getEncoded(ASN1Encoding.DER),
                request.getSignature().getOctets()));
        // With 1 as the last argument, buildCsr returns the Base64 public point instead of a CSR;
        // here the subject is left empty.
        assertEquals(Base64Util.encodeBase64(point), parser.buildCsr(key, pinHash, 1, blob, blobLen, "", 0x00020100, 1));

        CertInfo info = parser.parseCert(TestCa.issue("李四", point));
        assertEquals("李四", info.getSubjectCN());
        assertEquals("Test CA", info.getIssuer().getCN());
        // The issuer, serial and public key are the ones TestCa writes; the end date comes back as
        // yyyy-MM-dd HH:mm:ss.
        assertEquals("1234ABCD", info.getSerial());
        assertEquals(Base64Util.encodeBase64(point), info.getPublicKey());
        assertTrue(info.getEndDate(), info.getEndDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
