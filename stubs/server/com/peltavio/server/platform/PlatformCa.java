// Stand-in for the CA behind the certificate platform: issues SM2 certificates from a stand-in CA key.
package com.peltavio.server.platform;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.BigIntegers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;

/**
 * A CA with its own SM2 key. Certificates carry the holder's name in extension
 * 1.2.156.10260.4.1.1 (the name's UTF-8 bytes as the extension's content). Encryption key pairs
 * are generated here and handed to the device in its envelope: the SM2 ciphertext (C1|C3|C2) of
 * a 16-byte SM4 key under the signing public key, then the SM4-ECB encryption of the 32-byte
 * private key.
 */
final class PlatformCa {
    static final ASN1ObjectIdentifier HOLDER_NAME = new ASN1ObjectIdentifier("1.2.156.10260.4.1.1");
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters SM2 = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    private final SecureRandom random = new SecureRandom();
    private final AsymmetricCipherKeyPair caKey = newKeyPair();
    private final X500Name issuer = new X500Name("CN=Stand-in SM2 CA,O=Stand-in Platform,C=CN");

    AsymmetricCipherKeyPair newKeyPair() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(SM2, random));
        return generator.generateKeyPair();
    }

    /** A fresh positive serial that fits a long, as the SDK keeps certificate numbers. */
    long newSerial() {
        return random.nextLong() & 0x3fffffffffffffffL | 0x1000000000000000L;
    }

    /** The public key of a PKCS#10 request or of a bare SM2 point (04|X|Y), both Base64. */
    static byte[] publicPoint(byte[] keyStruct) {
        try {
            return CertificationRequest.getInstance(keyStruct).getCertificationRequestInfo()
                    .getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        } catch (RuntimeException notARequest) {
            SM2.getCurve().decodePoint(keyStruct);
            return keyStruct;
        }
    }

    static byte[] point(AsymmetricCipherKeyPair pair) {
        return ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
    }

    /** An SM2 certificate for the point, valid from now for the given days. */
    byte[] issue(String holderName, byte[] point, long serial, Date notBefore, Date notAfter, boolean sign)
            throws Exception {
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(serial));
        tbs.setIssuer(issuer);
        tbs.setSubject(new X500Name("CN=" + holderName.replaceAll("([,+=\"\\\\<>;])", "\\\\$1") + ",C=CN"));
        tbs.setStartDate(new Time(notBefore));
        tbs.setEndDate(new Time(notAfter));
        AlgorithmIdentifier sm2WithSm3 = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
        tbs.setSignature(sm2WithSm3);
        tbs.setSubjectPublicKeyInfo(new SubjectPublicKeyInfo(
                new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1), point));
        KeyUsage usage = new KeyUsage(sign ? KeyUsage.digitalSignature | KeyUsage.nonRepudiation
                : KeyUsage.keyEncipherment | KeyUsage.dataEncipherment | KeyUsage.keyAgreement);
        tbs.setExtensions(new Extensions(new Extension[]{
                new Extension(Extension.keyUsage, true, new DEROctetString(usage)),
                new Extension(HOLDER_NAME, false, new DEROctetString(holderName.getBytes(StandardCharsets.UTF_8)))}));
        TBSCertificate tbsCert = tbs.generateTBSCertificate();
        byte[] tbsBytes = tbsCert.getEncoded(ASN1Encoding.DER);
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithRandom(caKey.getPrivate(), random));
        signer.update(tbsBytes, 0, tbsBytes.length);
        ASN1EncodableVector cert = new ASN1EncodableVector();
        cert.add(tbsCert);
        cert.add(sm2WithSm3);
        cert.add(new DERBitString(signer.generateSignature()));
        return new DERSequence(cert).getEncoded(ASN1Encoding.DER);
    }

    /** SM2 encryption (C1|C3|C2) under a public point. */
    byte[] encrypt(byte[] point, byte[] data) throws Exception {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(SM2.getCurve().decodePoint(point), SM2), random));
        return engine.processBlock(data, 0, data.length);
    }

    /** The device's envelope of an encryption private key, under the signing public point. */
    byte[] envelope(byte[] signPoint, AsymmetricCipherKeyPair encKey) throws Exception {
        byte[] sm4Key = new byte[16];
        random.nextBytes(sm4Key);
        byte[] d = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) encKey.getPrivate()).getD());
        SM4Engine sm4 = new SM4Engine();
        sm4.init(true, new KeyParameter(sm4Key));
        byte[] wrapped = new byte[32];
        sm4.processBlock(d, 0, wrapped, 0);
        sm4.processBlock(d, 16, wrapped, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(encrypt(signPoint, sm4Key));
        out.write(wrapped);
        return out.toByteArray();
    }

    byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
