/*
 * Decodes a Base64 certificate into a Bouncy Castle X509CertificateStructure and reads one
 * extension from it as text. extractCertName chains parseCert and readCertName. getExtensionValue
 * looks up an extension by OID in the TBS part and returns its raw octets, or null.
 */
package com.peltavio.rsigncloudapp.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;

public class CertParser {

    /**
     * Returns null both when the certificate has no extensions and when the OID is absent;
     * readCertName turns that null into an empty string.
     */
    private byte[] getExtensionValue(String oid, X509Extensions extensions) {

        if (extensions != null) {
            X509Extension extension = extensions.getExtension(new ASN1ObjectIdentifier(oid));
            if (extension != null) {
                return extension.getValue().getOctets();
            }
        }

        return null;
    }


    public static String extractCertName(String userCertBase64) {
        CertParser X509Parser = new CertParser();
        X509CertificateStructure x509V3CertificateStruture = X509Parser.parseCert(userCertBase64);
        return X509Parser.readCertName(x509V3CertificateStruture);
    }




    // Reads the certificate extension with OID 1.2.156.10260.4.1.1 as text
    public String readCertName(X509CertificateStructure cert) {
        String userName;
        TBSCertificateStructure tbsCertificate = cert.getTBSCertificate();
        X509Extensions extensions = tbsCertificate.getExtensions();
        byte[] extensionValue;
        extensionValue = this.getExtensionValue("1.2.156.10260.4.1.1", extensions);
        if (extensionValue == null) {
            return "";
        }
        // The bytes become a String using the platform default charset.
        userName = new String(extensionValue);
        return userName;
    }


    public X509CertificateStructure parseCert(String base64Cert) {
        X509CertificateStructure x509V3CertificateStruture;
        try {
            byte[] byteCert = Base64.decode(base64Cert, Base64.DEFAULT);
            ByteArrayInputStream certInput = new ByteArrayInputStream(byteCert);
            ASN1InputStream bIn = new ASN1InputStream(certInput);
            // The first ASN.1 object must be a sequence, otherwise the cast throws
            // ClassCastException. That is caught along with Base64 and parse errors and becomes a
            // null return.
            ASN1Sequence derObj = (ASN1Sequence) bIn.readObject();
            x509V3CertificateStruture = new X509CertificateStructure(derObj);
            return x509V3CertificateStruture;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
