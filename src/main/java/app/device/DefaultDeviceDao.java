/*
 * Turns a raw device signature and its signer certificate into Base64 DER PKCS#7 SignedData, and
 * reads the certificate, signature and any embedded text back out. Both public builders go through
 * build, which differs only in whether the UTF-8 data is embedded. Both parsers share parse, which
 * works whether or not content is present. Any exception inside build or parse is caught and
 * turned into a null result.
 */
package app.device;

import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.utils.Base64Util;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * PKCS#7 signed data around a signature made on the device, without signed attributes, so the
 * signature covers the data itself: SM3 with SM2, or SHA-256 with RSA.
 */
public class DefaultDeviceDao implements DeviceDao {
    /**
     * Only this exact algId selects the SM3 and SM2 identifiers; every other value, including
     * unknown ones, falls through to SHA-256 with RSA.
     */
    private static final int ALG_SM2 = 0x00020100;

    private static String build(byte[] signature, byte[] cert, String data, int algId, boolean attached) {
        try {
            Certificate x509 = Certificate.getInstance(cert);
            boolean sm2 = algId == ALG_SM2;
            AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(sm2 ? GMObjectIdentifiers.sm3
                    : NISTObjectIdentifiers.id_sha256);
            AlgorithmIdentifier signatureAlg = new AlgorithmIdentifier(sm2 ? GMObjectIdentifiers.sm2sign_with_sm3
                    : PKCSObjectIdentifiers.rsaEncryption);
            // The signer is version 1 and is identified by the certificate's issuer and serial
            // number. Both attribute slots are null, so the signature bytes are stored exactly as
            // given.
            SignerInfo signer = new SignerInfo(new ASN1Integer(1), new IssuerAndSerialNumber(x509.getIssuer(),
                    x509.getSerialNumber().getValue()), digestAlg, null, signatureAlg, new DEROctetString(signature), null);
            // Detached output keeps the data content type but no content, so the data argument is
            // not used at all when attached is false.
            ContentInfo content = new ContentInfo(PKCSObjectIdentifiers.data,
                    attached ? new DEROctetString(data.getBytes(StandardCharsets.UTF_8)) : null);
            // Holds exactly one digest algorithm, one certificate and one signer, and no CRLs.
            SignedData signedData = new SignedData(new ASN1Integer(1), new DERSet(digestAlg), content, new DERSet(x509),
                    null, new DERSet(signer));
            return Base64Util.encodeBase64(new ContentInfo(PKCSObjectIdentifiers.signedData, signedData)
                    .getEncoded(ASN1Encoding.DER));
        } catch (Exception e) {
            return null;
        }
    }

    private static P7SignDataInfo parse(byte[] p7) {
        try {
            SignedData signedData = SignedData.getInstance(ContentInfo.getInstance(p7).getContent());
            P7SignDataInfo info = new P7SignDataInfo();
            // Only the first certificate and the first signer are read; a message with none of
            // either throws and yields null.
            info.setCert(Base64Util.encodeBase64(signedData.getCertificates().getObjectAt(0).toASN1Primitive()
                    .getEncoded(ASN1Encoding.DER)));
            SignerInfo signer = SignerInfo.getInstance(signedData.getSignerInfos().getObjectAt(0));
            info.setSignBlob(Base64Util.encodeBase64(signer.getEncryptedDigest().getOctets()));
            // A detached message has no content, so plainData is left unset instead of failing.
            if (signedData.getContentInfo().getContent() != null) {
                info.setPlainData(new String(ASN1OctetString.getInstance(signedData.getContentInfo().getContent())
                        .getOctets(), StandardCharsets.UTF_8));
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String buildAttachedP7(byte[] signature, Integer signatureLen, byte[] cert, String data, int algId) {
        // Copies the first signatureLen bytes, so a device buffer larger than the signature is
        // trimmed; a length beyond the buffer pads with zero bytes.
        return build(Arrays.copyOf(signature, signatureLen), cert, data, algId, true);
    }

    @Override
    public String buildDetachedP7(byte[] signature, byte[] cert, String data, int algId) {
        return build(signature, cert, data, algId, false);
    }

    @Override
    public P7SignDataInfo parseAttachedP7(byte[] p7) {
        return parse(p7);
    }

    @Override
    public P7SignDataInfo parseDetachedP7(byte[] p7) {
        return parse(p7);
    }
}
