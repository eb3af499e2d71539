/*
 * Builds DER-encoded X.509 certificates for SM2 public points and signs them with one fixed CA
 * private key, so tests can hand device code certificates from a known issuer. issue fills the TBS
 * fields, derives the CA public point, hashes the Z value plus the DER TBS bytes with sm3, and
 * signs that digest through SoftCertExporter. sm3 is the hashing step of that path, kept separate
 * so the Z prefix and the message go in as two inputs.
 */
package app.device;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

/** Issues SM2 certificates for device public keys, signed by a test CA key. */
final class TestCa {
    private static final BigInteger CA_KEY = new BigInteger("5a1f2c3d4e5f60718293a4b5c6d7e8f90112233445566778899aabbccddeeff0", 16);

    static byte[] issue(String commonName, byte[] sm2Point) throws Exception {
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        // Every certificate issued here carries the same serial number and issuer name; only the
        // subject, the validity window and the key differ.
        tbs.setSerialNumber(new ASN1Integer(new BigInteger("1234ABCD", 16)));
        tbs.setIssuer(new X500Name("CN=Test CA,C=CN"));
        tbs.setSubject(new X500Name("CN=" + commonName + ",C=CN"));
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 60_000)));
        // The 365L makes the product long: 365 × 86,400,000 ms is 31,536,000,000, past int range,
        // so an int product would wrap. The start is one minute back so a certificate checked
        // right after issue already falls inside its window.
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 365L * 86_400_000)));
        AlgorithmIdentifier sm2WithSm3 = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
        tbs.setSignature(sm2WithSm3);
        tbs.setSubjectPublicKeyInfo(new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
                GMObjectIdentifiers.sm2p256v1), sm2Point));
        TBSCertificate tbsCert = tbs.generateTBSCertificate();
        // The CA public point is G times CA_KEY, normalized to affine coordinates before it is
        // used in the Z computation.
        ECPoint caPoint = GMNamedCurves.getByName("sm2p256v1").getG().multiply(CA_KEY).normalize();
        byte[] digest = sm3(SoftCertExporter.sm2Z("1234567812345678".getBytes(), caPoint), tbsCert.getEncoded(ASN1Encoding.DER));
        byte[] signature = SoftCertExporter.sm2Sign(CA_KEY, digest, new SecureRandom());
        // The outer SEQUENCE follows the X.509 Certificate layout of TBS, signature algorithm and
        // signature bits; it reuses the algorithm object placed in the TBS, since the two must
        // agree.
        ASN1EncodableVector cert = new ASN1EncodableVector();
        cert.add(tbsCert);
        cert.add(sm2WithSm3);
        cert.add(new DERBitString(signature));
        return new DERSequence(cert).getEncoded(ASN1Encoding.DER);
    }

    static byte[] sm3(byte[] z, byte[] data) {
        SM3Digest sm3 = new SM3Digest();
        // Z is fed in before the data, and the order matters for the digest; SM3 yields 32 bytes,
        // so the buffer holds exactly one digest.
        sm3.update(z, 0, z.length);
        sm3.update(data, 0, data.length);
        byte[] out = new byte[32];
        sm3.doFinal(out, 0);
        return out;
    }
}
