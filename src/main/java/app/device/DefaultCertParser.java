/*
 * Turns DER certificates into CertInfo records, builds PKCS#10 requests whose signature is made on
 * the crypto device, and reads single extensions, using Bouncy Castle ASN.1 types throughout.
 * buildCsr converts the device key blob into a SubjectPublicKeyInfo and parses the subject text.
 * It then encodes the request body, and digests and signs it through the CertExporter from
 * ServiceLocator's shared container. Parsing and device failures end in null rather than an
 * exception.
 */
package app.device;

import com.renlelio.mkey.sof.entity.CertDN;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DateUtil;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import app.core.service.locator.ServiceLocator;

/**
 * X.509 certificates and PKCS#10 requests of the SDK. Public keys are in the device's form:
 * the SM2 point (04|X|Y) or, for RSA, the SubjectPublicKeyInfo.
 */
public class DefaultCertParser implements CertParser {
    /**
     * Identity mixed into the SM2 digest together with the public key; a verifier has to use the
     * same bytes for the signature to check.
     */
    private static final byte[] SM2_USER_ID = "1234567812345678".getBytes();
    /**
     * When buildCsr's algId equals this, the request is labelled SM2 with SM3 even if the key blob
     * is not an EC key.
     */
    private static final int ALG_SM2 = 0x00020100;

    @Override
    public CertInfo parseCert(byte[] cert) {
        Certificate x509;
        try {
            // Bouncy Castle throws a RuntimeException for bytes that are not a certificate, and
            // null comes back instead of a partly filled CertInfo.
            x509 = Certificate.getInstance(cert);
        } catch (RuntimeException e) {
            return null;
        }
        CertInfo info = new CertInfo();
        // Bouncy Castle adds 1 to the encoded version field, so a v3 certificate yields "3".
        info.setVersion(String.valueOf(x509.getVersionNumber()));
        // Hexadecimal in capitals without leading zeros; serial 255 becomes "FF".
        info.setSerial(x509.getSerialNumber().getValue().toString(16).toUpperCase());
        info.setIssuer(dn(x509.getIssuer()));
        info.setSubject(dn(x509.getSubject()));
        info.setSubjectCN(info.getSubject().getCN());
        info.setStartDate(DateUtil.convertTimeZone(utc(x509.getStartDate().getDate()), null));
        info.setEndDate(DateUtil.convertTimeZone(utc(x509.getEndDate().getDate()), null));
        SubjectPublicKeyInfo key = x509.getSubjectPublicKeyInfo();
        try {
            // EC keys keep only the bit string, which is the point in the device's form, while
            // other keys keep the whole DER SubjectPublicKeyInfo; buildCsr makes the same split.
            byte[] publicKey = X9ObjectIdentifiers.id_ecPublicKey.equals(key.getAlgorithm().getAlgorithm())
                    ? key.getPublicKeyData().getBytes() : key.getEncoded(ASN1Encoding.DER);
            info.setPublicKey(Base64Util.encodeBase64(publicKey));
        } catch (Exception e) {
            info.setPublicKey(null);
        }
        return info;
    }

    private static String utc(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // zone is forced to UTC so the text does not follow the device's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date) + "Z";
    }

    private static String value(X500Name name, ASN1ObjectIdentifier type) {
        RDN[] rdns = name.getRDNs(type);
        // Only the first RDN of the type, and only its first attribute, is read. valueToString
        // escapes special characters, so an O of A,B comes back as A\,B.
        return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    private static CertDN dn(X500Name name) {
        CertDN dn = new CertDN();
        dn.setCN(value(name, BCStyle.CN));
        dn.setOrg(value(name, BCStyle.O));
        dn.setOU(value(name, BCStyle.OU));
        dn.setS(value(name, BCStyle.ST));
        dn.setL(value(name, BCStyle.L));
        dn.setEmail(value(name, BCStyle.EmailAddress));
        return dn;
    }

    /**
     * NAMES and TYPES pair up by index, so both must keep the same order and length.
     */
    private static final String[] NAMES = {"commonName", "organizationalUnitName", "organizationName", "localityName",
            "stateOrProvinceName", "countryName"};
    private static final ASN1ObjectIdentifier[] TYPES = {BCStyle.CN, BCStyle.OU, BCStyle.O, BCStyle.L, BCStyle.ST,
            BCStyle.C};

    /** The subject of "name,value;" pairs as CertApplier writes them. */
    private static X500Name subject(String dn) {
        X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE);
        // For example, "commonName,Test;countryName,CN" gives CN=Test and C=CN. A trailing
        // semicolon adds nothing, because split drops trailing empty strings.
        for (String pair : dn.split(";")) {
            int comma = pair.indexOf(',');
            // Pieces with no comma, or with one at the start, are skipped. Only the first comma
            // splits, so "organizationName,A,B" gives an O of A,B.
            if (comma > 0) {
                String name = pair.substring(0, comma).trim();
                int i = Arrays.asList(NAMES).indexOf(name);
                // Names outside NAMES go to BCStyle's own lookup, which throws for unknown names,
                // and buildCsr then returns null. The name is trimmed but the value is not.
                builder.addRDN(i >= 0 ? TYPES[i] : BCStyle.INSTANCE.attrNameToOID(name), pair.substring(comma + 1));
            }
        }
        return builder.build();
    }

    private static SubjectPublicKeyInfo publicKeyInfo(byte[] blob) {
        // A first byte of 0x30 starts a DER SEQUENCE, which is taken as a whole
        // SubjectPublicKeyInfo, such as an RSA key.
        if (blob[0] == 0x30) {
            return SubjectPublicKeyInfo.getInstance(blob);
        }
        // A 64-byte X|Y gets the 04 uncompressed-point prefix, making 65 bytes; any other length
        // is used as given on curve sm2p256v1.
        byte[] point = blob.length == 64 ? concat(new byte[]{4}, blob) : blob;
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
                GMObjectIdentifiers.sm2p256v1), point);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * With flag 1 the public key alone, in the device's form; otherwise a PKCS#10 request for the
     * subject, signed on the device with the container's key (SM3 with SM2, or SHA-256 with RSA).
     * Both Base64, or null.
     */
    @Override
    public String buildCsr(Long container, String pin, int blobType, byte[] publicKey, int publicKeyLen,
                           String subjectDn, int algId, int flag) {
        try {
            // Only the first publicKeyLen bytes count, and a larger length pads with zeros. An
            // empty blob throws inside publicKeyInfo and is caught below.
            SubjectPublicKeyInfo spki = publicKeyInfo(Arrays.copyOf(publicKey, publicKeyLen));
            boolean sm2 = X9ObjectIdentifiers.id_ecPublicKey.equals(spki.getAlgorithm().getAlgorithm());
            byte[] devicePublicKey = sm2 ? spki.getPublicKeyData().getBytes() : spki.getEncoded(ASN1Encoding.DER);
            // Flag 1 stops after normalising the key, so a 64-byte point comes back as 65 bytes
            // with 04 in front.
            if (flag == 1) {
                return Base64Util.encodeBase64(devicePublicKey);
            }
            // The request body carries an empty attribute set, and its DER encoding is what the
            // device digests and signs.
            CertificationRequestInfo request = new CertificationRequestInfo(subject(subjectDn), spki, new DERSet());
            byte[] tbs = request.getEncoded(ASN1Encoding.DER);
            CertExporter device = ServiceLocator.getInstance().getCertExporter();
            Long hash = Long.valueOf(1000L);
            int result = sm2 ? device.digestInit(1, devicePublicKey, devicePublicKey.length, SM2_USER_ID,
                    SM2_USER_ID.length, hash) : device.digestInit(4, null, 0, null, 0, hash);
            byte[] digest = new byte[64];
            Integer digestLen = Integer.valueOf(1000);
            if (result == 0) {
                result = device.digest(hash, tbs, tbs.length, digest, digestLen);
                // The hash handle is closed only when digestInit succeeded, whatever digest
                // returned.
                device.closeHandle(hash);
            }
            byte[] signature = new byte[1024];
            Integer signatureLen = Integer.valueOf(1000);
            if (result == 0) {
                result = sm2 ? device.eccSign(container, pin, digest, digestLen, signature, signatureLen)
                        : device.rsaSign(container, pin, digest, digestLen, signature, signatureLen);
            }
            // Any nonzero code from digestInit, digest or the signing call ends here in null;
            // later steps are skipped once one fails.
            if (result != 0) {
                return null;
            }
            AlgorithmIdentifier signatureAlg = new AlgorithmIdentifier(sm2 || algId == ALG_SM2
                    ? GMObjectIdentifiers.sm2sign_with_sm3 : PKCSObjectIdentifiers.sha256WithRSAEncryption);
            CertificationRequest csr = new CertificationRequest(request, signatureAlg,
                    new DERBitString(Arrays.copyOf(signature, signatureLen)));
            return Base64Util.encodeBase64(csr.getEncoded(ASN1Encoding.DER));
        } catch (Exception e) {
            return null;
        }
    }

    /** The extension's content: its text when it is an ASN.1 string, else its bytes as UTF-8. */
    @Override
    public String extractExtension(byte[] cert, Integer certLen, String oid) {
        try {
            // Only certLen bytes are parsed. A null certLen, a malformed OID or a malformed
            // certificate throws a RuntimeException, which is caught below.
            Certificate x509 = Certificate.getInstance(Arrays.copyOf(cert, certLen));
            Extension extension = x509.getTBSCertificate().getExtensions() == null ? null
                    : x509.getTBSCertificate().getExtensions().getExtension(new ASN1ObjectIdentifier(oid));
            if (extension == null) {
                return null;
            }
            byte[] octets = extension.getExtnValue().getOctets();
            try {
                ASN1Encodable value = ASN1Primitive.fromByteArray(octets);
                if (value instanceof ASN1String) {
                    // An ASN.1 string type such as UTF8String or PrintableString returns its text
                    // without tag and length.
                    return ((ASN1String) value).getString();
                }
            } catch (Exception notAsn1) {
                // plain text
            }
            // Octets that are not ASN.1, or that are ASN.1 of another type, are decoded whole as
            // UTF-8, tag and length bytes included.
            return new String(octets, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
