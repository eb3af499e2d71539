// Stand-in for the CA platform the key SDK talks to: device, application and certificate state, answered at /mkey/<operation>.
package com.peltavio.server.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlelio.mkey.sof.constant.AppConfig;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The platform's operations, each at AppConfig's path followed by its name. A request body is the
 * Base64 of a JSON object of the SDK's parameters; the answer is the Base64 of a JSON object named
 * as NetResultVo's fields, with NetResultConstant's result codes. The threshold (split-key)
 * operations and the PIN change through the platform are not offered and answer NET_OPR_FAILURE.
 */
public final class PlatformServer implements HttpHandler {
    public static final String PATH = AppConfig.SERVER_PATH;
    private static final long DAY = 86_400_000L;

    /** An application (the SDK's app name) of a business, on one soft key device. */
    private static final class App {
        String businessNo;
        String mKeyId;
        int state;
        int applications;
        String applicationNo;
    }

    /** A certificate issued for an application number, with its keys. */
    private static final class Issued {
        String holder;
        String applicationNo;
        long certNo;
        byte[] signPoint;
        AsymmetricCipherKeyPair encKey;
        Date notBefore;
        Date notAfter;
        byte[] signCert;
        byte[] encCert;
        int status;
    }

    private final PlatformCa ca = new PlatformCa();
    private final Map<String, Integer> devices = new HashMap<>();
    private final Set<String> verifiedBusinesses = new HashSet<>();
    private final Map<String, App> apps = new HashMap<>();
    private final Map<String, Issued> byApplicationNo = new HashMap<>();
    private final Map<Long, Issued> byCertNo = new HashMap<>();
    /** Encryption keys sent to a device and not yet enveloped, by the wrapped token's Base64. */
    private final Map<String, Issued> pendingEnvelopes = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String operation = exchange.getRequestURI().getPath().substring(PATH.length());
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(in);
        JsonObject answer;
        try {
            String body = in.toString(StandardCharsets.UTF_8).trim();
            JsonObject request = body.isEmpty() ? new JsonObject()
                    : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            synchronized (this) {
                answer = answer(operation, request);
            }
        } catch (Exception e) {
            answer = result(NetResultConstant.NET_SYS_ERROR);
        }
        byte[] reply = Base64.getEncoder().encode(answer.toString().getBytes(StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject answer(String operation, JsonObject q) throws Exception {
        switch (operation) {
            case "verifyApplication":
                return verifyApplication(q);
            case "queryAppState":
                return queryAppState(q);
            case "uploadDevice":
                devices.putIfAbsent(text(q, "mKeyId"), 0);
                return result(NetResultConstant.NET_SUCCESS);
            case "fetchApplicationNo":
                return fetchApplicationNo(q);
            case "queryPubKeyBlobType":
                // SM2 public keys (256 bits) come as ECC blobs (1), RSA keys as RSA blobs (2)
                JsonObject blob = result(NetResultConstant.NET_SUCCESS);
                blob.addProperty("pubKeyBlobType", number(q, "keyLength") > 256 ? "2" : "1");
                return blob;
            case "sendUserCertApply":
            case "sendEnterpriseCertApply":
                return apply(q, holder(q));
            case "submitUserReapply":
            case "submitEnterpriseReapply":
                Issued old = findBySignCert(text(q, "signCert"));
                if (old == null) {
                    // sent no certificate (the app sends none): the holder's last one in force
                    old = byCertNo.values().stream().filter(i -> i.status == 0 && i.holder.equals(holder(q)))
                            .max(Comparator.comparing(i -> i.notBefore)).orElse(null);
                }
                revoke(old);
                // the pair the old certificate had; one not issued here, the SDK's signing and encryption pair
                if (old == null || old.encKey != null) {
                    q.addProperty("doubleCert", 2);
                }
                return apply(q, holder(q));
            case "updateCertUser":
            case "updateCertEnterprise":
            case "requestCertUpdate":
                return update(q);
            case "fetchCertByAppNo":
                return certificates(byApplicationNo.get(text(q, "applicationNo")));
            case "fetchCertOwner":
                return certificates(byCertNo.get(number(q, "certNo")));
            case "submitEnvelope":
                return envelope(q);
            case "delayCert":
                return delay(q);
            case "updateStatus":
                return updateStatus(q);
            case "sendAuthCode":
                return sendAuthCode(q);
            case "checkWhiteList":
                return checkWhiteList(q);
            case "thresholdSign":
                return acceptSignature(byApplicationNo.get(text(q, "applicationNo")));
            default:
                return result(NetResultConstant.NET_OPR_FAILURE);
        }
    }

    /** Admits the business user's applications (the token is the business's signature of the call). */
    private JsonObject verifyApplication(JsonObject q) {
        String businessNo = text(q, "businessNo");
        if (businessNo == null || text(q, "businessUserName") == null || text(q, "appToken") == null) {
            return result(NetResultConstant.NET_PARAM_ERROR);
        }
        verifiedBusinesses.add(businessNo);
        return result(NetResultConstant.NET_SUCCESS);
    }

    /** The states of the device and of the application, which a verified business opens on first query. */
    private JsonObject queryAppState(JsonObject q) {
        String appName = text(q, "appName");
        String businessNo = text(q, "businessNo");
        App app = apps.get(appName);
        if (app == null && appName != null && verifiedBusinesses.contains(businessNo)) {
            app = new App();
            app.businessNo = businessNo;
            apps.put(appName, app);
        }
        if (app == null || !app.businessNo.equals(businessNo)) {
            return result(NetResultConstant.NET_APP_NOT_EXISTS);
        }
        String mKeyId = text(q, "mKeyId");
        if (mKeyId != null) {
            app.mKeyId = mKeyId;
        }
        JsonObject answer = result(NetResultConstant.NET_SUCCESS);
        answer.addProperty("mkeyState", String.valueOf(devices.getOrDefault(app.mKeyId, 0)));
        answer.addProperty("applicationState", String.valueOf(app.state));
        return answer;
    }

    private JsonObject fetchApplicationNo(JsonObject q) {
        App app = apps.get(text(q, "appName"));
        if (app == null) {
            return result(NetResultConstant.NET_APP_NOT_EXISTS);
        }
        app.applicationNo = app.businessNo + "-" + app.mKeyId + "-" + ++app.applications;
        JsonObject answer = result(NetResultConstant.NET_SUCCESS);
        answer.addProperty("applicationNo", app.applicationNo);
        return answer;
    }

    /** The holder's name: the user's name or the enterprise's. */
    private static String holder(JsonObject q) {
        if (q.has("user")) {
            return text(q.getAsJsonObject("user"), "userName");
        }
        return q.has("enterprise") ? text(q.getAsJsonObject("enterprise"), "entName") : null;
    }

    /**
     * Issues the signing certificate for the key sent and, for a double certificate (doubleCert 2),
     * an encryption key pair and its certificate, under the application's current application
     * number. The validity in days comes in certType (the apply's validity), a year when absent.
     */
    private JsonObject apply(JsonObject q, String holder) throws Exception {
        String keyStruct = text(q, "pubKeyStruct");
        if (holder == null || keyStruct == null) {
            return result(NetResultConstant.NET_PARAM_ERROR);
        }
        Issued issued = new Issued();
        issued.holder = holder;
        App app = apps.get(text(q, "appName"));
        issued.applicationNo = app == null ? null : app.applicationNo;
        try {
            issued.signPoint = PlatformCa.publicPoint(Base64.getMimeDecoder().decode(keyStruct));
        } catch (RuntimeException notSm2) {
            return result(NetResultConstant.NET_PARAM_ERROR);
        }
        if (number(q, "doubleCert") == 2) {
            issued.encKey = ca.newKeyPair();
        }
        long days = number(q, "certType");
        issued.notBefore = new Date(System.currentTimeMillis() / 1000 * 1000);
        issued.notAfter = new Date(issued.notBefore.getTime() + (days > 0 ? days : 365) * DAY);
        sign(issued);
        if (issued.applicationNo != null) {
            byApplicationNo.put(issued.applicationNo, issued);
        }
        return certificates(issued);
    }

    /** Issues the certificates of a record again under a new serial, for its dates and keys. */
    private void sign(Issued issued) throws Exception {
        byCertNo.remove(issued.certNo);
        issued.certNo = ca.newSerial();
        issued.signCert = ca.issue(issued.holder, issued.signPoint, issued.certNo, issued.notBefore, issued.notAfter, true);
        issued.encCert = issued.encKey == null ? null : ca.issue(issued.holder, PlatformCa.point(issued.encKey),
                issued.certNo, issued.notBefore, issued.notAfter, false);
        byCertNo.put(issued.certNo, issued);
    }

    /**
     * The record's certificates and number; with an encryption key, the key's token SM2-encrypted
     * for the signing key, which the device turns in at submitEnvelope for the key's envelope.
     */
    private JsonObject certificates(Issued issued) throws Exception {
        if (issued == null) {
            return result(NetResultConstant.NET_CERT_NOT_EXISTS);
        }
        if (issued.status == 2) {
            return result(NetResultConstant.NET_CERT_REVOKE);
        }
        JsonObject answer = result(NetResultConstant.NET_SUCCESS);
        answer.addProperty("certNo", String.valueOf(issued.certNo));
        answer.addProperty("signCert", Base64.getEncoder().encodeToString(issued.signCert));
        if (issued.encKey != null) {
            byte[] token = ca.randomBytes(16);
            pendingEnvelopes.put(Base64.getEncoder().encodeToString(token), issued);
            answer.addProperty("encCert", Base64.getEncoder().encodeToString(issued.encCert));
            answer.addProperty("encKey", Base64.getEncoder().encodeToString(ca.encrypt(issued.signPoint, token)));
        }
        return answer;
    }

    private JsonObject envelope(JsonObject q) throws Exception {
        String token = text(q, "encKey");
        Issued issued = token == null ? null : pendingEnvelopes.get(token.replaceAll("\\s", ""));
        if (issued == null || !Arrays.equals(sm3(Base64.getMimeDecoder().decode(token)),
                Base64.getMimeDecoder().decode(String.valueOf(text(q, "keyDigest"))))) {
            return result(NetResultConstant.NET_PARAM_ERROR);
        }
        pendingEnvelopes.remove(token.replaceAll("\\s", ""));
        JsonObject answer = result(NetResultConstant.NET_SUCCESS);
        answer.addProperty("sm4DigitalEnvelope", Base64.getEncoder().encodeToString(ca.envelope(issued.signPoint, issued.encKey)));
        return answer;
    }

    /** A new certificate for the record of certNo, for the key sent if any, else its own. */
    private JsonObject update(JsonObject q) throws Exception {
        Issued issued = byCertNo.get(number(q, "certNo"));
        if (issued == null || issued.status == 2) {
            return result(issued == null ? NetResultConstant.NET_CERT_NOT_EXISTS : NetResultConstant.NET_CERT_REVOKE);
        }
        String holder = holder(q);
        if (holder != null) {
            issued.holder = holder;
        }
        String keyStruct = text(q, "pubKeyStruct");
        if (keyStruct != null) {
            issued.signPoint = PlatformCa.publicPoint(Base64.getMimeDecoder().decode(keyStruct));
        }
        sign(issued);
        return certificates(issued);
    }

    /** Extends the certificate of certNo by the days sent (month) from its end. */
    private JsonObject delay(JsonObject q) throws Exception {
        Issued issued = byCertNo.get(number(q, "certNo"));
        if (issued == null || issued.status != 0) {
            return result(issued == null ? NetResultConstant.NET_CERT_NOT_EXISTS
                    : issued.status == 1 ? NetResultConstant.NET_CERT_FREEZE : NetResultConstant.NET_CERT_REVOKE);
        }
        issued.notAfter = new Date(issued.notAfter.getTime() + number(q, "month") * DAY);
        sign(issued);
        return certificates(issued);
    }

    private JsonObject updateStatus(JsonObject q) {
        Issued issued = byCertNo.get(number(q, "certNo"));
        if (issued == null) {
            return result(NetResultConstant.NET_CERT_NOT_EXISTS);
        }
        issued.status = (int) number(q, "certStatus");
        return result(NetResultConstant.NET_SUCCESS);
    }

    private JsonObject sendAuthCode(JsonObject q) {
        String phone = text(q, "phone");
        if (phone == null) {
            return result(NetResultConstant.NET_PARAM_ERROR);
        }
        authCodes.put(phone, String.format("%06d", ca.newSerial() % 1_000_000));
        return result(NetResultConstant.NET_SUCCESS);
    }

    /**
     * A signature the device made online is accepted while the certificate of its application
     * number stands (the SDK hands the signature on only then).
     */
    private static JsonObject acceptSignature(Issued issued) {
        if (issued == null || issued.status != 0) {
            return result(issued == null ? NetResultConstant.NET_CERT_NOT_EXISTS
                    : issued.status == 1 ? NetResultConstant.NET_CERT_FREEZE : NetResultConstant.NET_CERT_REVOKE);
        }
        return result(NetResultConstant.NET_SUCCESS);
    }

    /** The phone passes (checkMark 1) with the code last sent to it. */
    private JsonObject checkWhiteList(JsonObject q) {
        String code = authCodes.get(text(q, "phone"));
        if (code == null || !code.equals(text(q, "authCode"))) {
            return result(NetResultConstant.NET_WHITE_LIST_CHECK_ERROR);
        }
        JsonObject answer = result(NetResultConstant.NET_SUCCESS);
        answer.addProperty("checkMark", "1");
        return answer;
    }

    private Issued findBySignCert(String signCert) {
        if (signCert == null) {
            return null;
        }
        byte[] cert = Base64.getMimeDecoder().decode(signCert);
        return byCertNo.values().stream().filter(issued -> Arrays.equals(issued.signCert, cert)).findFirst().orElse(null);
    }

    private static void revoke(Issued issued) {
        if (issued != null) {
            issued.status = 2;
        }
    }

    private static byte[] sm3(byte[] data) {
        SM3Digest sm3 = new SM3Digest();
        sm3.update(data, 0, data.length);
        byte[] out = new byte[32];
        sm3.doFinal(out, 0);
        return out;
    }

    private static JsonObject result(NetResultConstant code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code.getCode());
        answer.addProperty("resultDesc", code.getDescription());
        return answer;
    }

    private static String text(JsonObject q, String name) {
        return q.has(name) && !q.get(name).isJsonNull() && !q.get(name).getAsString().isEmpty()
                ? q.get(name).getAsString() : null;
    }

    private static long number(JsonObject q, String name) {
        String value = text(q, name);
        return value == null ? 0 : Long.parseLong(value);
    }
}
