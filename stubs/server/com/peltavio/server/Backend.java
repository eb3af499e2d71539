// Stand-in for the app's backend: accounts, sessions, SMS codes, certificates, seals, authorizations, QR requests, history.
package com.peltavio.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The state the app's backend keeps and the rules it answers by. Requests to post.json carry
 * {"head":{"bizCode":..},"body":"<JSON object as a string>"}; the reply is
 * {"head":{"code","message"},"body":"<string>"}, code "0000" on success, "0302" when the request
 * belongs to no live login, "0118" when the app reports the release's own version, "0103" for a wrong old
 * password. A request is logged in when its token or sim is the token issued at login or the
 * device id sent then, or its userId/aid is a logged-in user.
 */
public final class Backend {

    /**
     * Success code; ok() always sends it with the serialized body.
     */
    static final String OK = "0000";
    static final String INVALID_SESSION = "0302";
    static final String NO_UPDATE = "0118";
    static final String WRONG_OLD_PASSWORD = "0103";
    /**
     * Answer for every refusal other than the three codes above, including bizCodes this backend
     * does not know.
     */
    static final String REFUSED = "0101";

    /**
     * Every date here (today, log times, expiry checks, face-reply timestamps) uses this fixed
     * offset, so day boundaries never follow the host's own zone.
     */
    static final ZoneId ZONE = ZoneId.of("GMT+08:00");
    private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /**
     * A certificate ending on or before today plus 30 days counts as near expiry. For example, one
     * ending 30 days out gets the extend operation and the login warning, and one ending 31 days
     * out does not.
     */
    private static final int NEAR_EXPIRY_DAYS = 30;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /**
     * One counter serves both new users and new authorizations, so their ids never collide. For
     * example, the first addAuthorization that creates a grantee takes 2000 for the user and 2001
     * for the authorization.
     */
    private int nextId = 2000;

    private final List<Company> companies;
    /**
     * Keyed by the login token. A user may hold several sessions, one per login, and logout or
     * revocation drops every session of that user.
     */
    private final Map<String, Session> sessions = new HashMap<>();
    /**
     * Keyed by userId after login, or by the device id (sim) before it. A new send overwrites the
     * last code, and only changePassword consumes one.
     */
    private final Map<String, String> smsCodes = new HashMap<>();
    /**
     * Face runs keyed by the uuid that faceService hands out; personAuthentication looks them up
     * by the same uuid.
     */
    private final Map<String, Face> faces = new HashMap<>();
    /**
     * ID card numbers whose face check passed through BIZ.ALIVERISTATUS; resetRetrievedPassword
     * requires one and then spends it.
     */
    private final Set<String> faceVerifiedIdCards = new HashSet<>();
    /**
     * UserIds looked up by BIZ.GETUSERBYACCOUNT and not yet used for a password reset without
     * login.
     */
    private final Set<String> passwordRetrievals = new HashSet<>();
    private final Map<String, QrRequest> qrRequests = new HashMap<>();
    /**
     * Only ever appended to, never cleared; signResult(transId) returns the first stored match.
     */
    private final List<Map<String, String>> signResults = new ArrayList<>();
    private final AppVersion latest;
    /**
     * Does nothing until pushTo is called, so any push sent before then is dropped.
     */
    private BiConsumer<String, String> push = (userId, message) -> { };
    /**
     * Fails every token until faceChecksBy supplies the real check, so until then no face run can
     * pass BIZ.ALIVERISTATUS.
     */
    private Predicate<String> faceTokenPassed = token -> false;
    /**
     * Empty until servedAt is called; until then appPath is the release's bare path.
     */
    private String origin = "";

    private Backend(Data data) {
        companies = data.companies;
        latest = data.app;
        // The seed gives days relative to now, so its data never goes stale. Every seeded date is
        // computed from this single read of today().
        LocalDate today = today();
        for (Company c : companies) {
            for (User u : c.users) {
                u.company = c;
                // Seeded passwords are plain text and are stored as MD5 hex. Login compares the
                // value the app sends with this hex, ignoring case. An account seeded without a
                // password can never log in until a password is set.
                u.password = u.password == null ? null : md5(u.password);
                u.authStatus = u.authStatus == null ? "0" : u.authStatus;
            }
            for (Authorization a : c.authorizations) {
                // Worked example: beginDaysAgo 10 and days 365 give a begin of today−10 and an end
                // of today+355. Both are stored as yyyy-MM-dd text, which liveAuthorization and
                // the certificate checks parse back.
                a.beginTime = today.minusDays(a.beginDaysAgo).toString();
                a.endTime = today.minusDays(a.beginDaysAgo).plusDays(a.days).toString();
            }
            for (Certificate r : c.certificates) {
                r.beginTime = today.minusDays(r.beginDaysAgo).toString();
                r.endTime = today.minusDays(r.beginDaysAgo).plusDays(r.days).toString();
            }
            for (LogEntry e : c.history) {
                // The seed holds only the clock time. Prefixing the day gives the yyyy-MM-dd
                // HH:mm:ss form that log() writes, so seeded and new entries sort and filter
                // together as text.
                e.time = today.minusDays(e.daysAgo) + " " + e.time;
            }
        }
    }

    static Backend load(InputStream data) {
        // Gson builds these classes through their no-arg constructors. Lists missing from the file
        // therefore keep their empty initial values and are never null. The stream is read as
        // UTF-8.
        return new Backend(new Gson().fromJson(new InputStreamReader(data, StandardCharsets.UTF_8), Data.class));
    }

    // ---- what the data file doesn't seed ----

    /** The last SMS code sent to a user (by userId), or before login to a device (by its id). */
    public synchronized String smsCode(String userIdOrDeviceId) {
        return smsCodes.get(userIdOrDeviceId);
    }

    /**
     * A request shown as a QR code by a web system: its content (the authIdent the app scans) for
     * an action ("2" encrypt, "3" decrypt, "4" authorized login, "5" seal withdrawal...), on a seal
     * (signId, or null).
     */
    public synchronized String newQrRequest(String action, String signId) {
        QrRequest qr = new QrRequest();
        // A random UUID with its dashes removed (32 hex characters). It is both the QR content and
        // this map's key.
        qr.authIdent = UUID.randomUUID().toString().replace("-", "");
        qr.action = action;
        qr.signId = signId;
        qrRequests.put(qr.authIdent, qr);
        return qr.authIdent;
    }

    /** Whether a QR request was confirmed by the app. */
    public synchronized boolean qrConfirmed(String authIdent) {
        QrRequest qr = qrRequests.get(authIdent);
        // An unknown authIdent reads as not confirmed rather than failing.
        return qr != null && qr.done;
    }

    /**
     * A seal-signing request a web system sends a user through the push socket: the data to sign,
     * on one of the user's seals (signId, reported with the seal) or, with signId null, on the
     * user's signing key (reported by key). Returns its transId.
     */
    public synchronized String newSignRequest(String userId, String signId, String data) {
        // When the user has no signing certificate, keySn is sent as an empty string.
        Certificate key = signingCertificate(user(userId));
        String transId = UUID.randomUUID().toString().replace("-", "");
        // The request is itself a JSON string, placed in the push envelope's message field. The
        // action is "44" when signing by key (signId null) and "4" when signing with a seal.
        push(userId, "SIGNTOKEN", gson.toJson(map("transId", transId, "signId", signId == null ? "" : signId,
                "keySn", key == null ? "" : key.keySn, "data", data)), signId == null ? "44" : "4");
        return transId;
    }

    /** The sign result reported for a signing request, or null. */
    public synchronized Map<String, String> signResult(String transId) {
        // Results are stored under whatever keys the app sent, so the id is looked up as transid
        // first and then as transId. The first stored result that matches wins.
        return signResults.stream().filter(r -> transId.equals(r.getOrDefault("transid", r.get("transId"))))
                .findFirst().orElse(null);
    }

    /** Where the messages for a user go: the push socket. */
    void pushTo(BiConsumer<String, String> push) {
        this.push = push;
    }

    /** host:port the server answers at, where the release's file is downloaded from. */
    void servedAt(String address) {
        this.origin = "http://" + address;
    }

    /** Whether a face token's liveness run passed: the face gateway's verify. */
    void faceChecksBy(Predicate<String> passed) {
        this.faceTokenPassed = passed;
    }

    private void push(String userId, String from, String message, String action) {
        // The push envelope: from names the kind of message, message carries text or a nested JSON
        // string, and action is passed through unchanged.
        push.accept(userId, gson.toJson(map("from", from, "message", message, "action", action)));
    }

    /** Whether the user has a live login. */
    public synchronized boolean loggedIn(String userId) {
        // Scans every session. This is true while any of the user's tokens is still live,
        // whichever device holds it.
        return sessions.values().stream().anyMatch(s -> s.userId.equals(userId));
    }

    // ---- :7600 /appServer/post.json ----

    String appServer(String request) {
        // Malformed JSON, or a missing head or bizCode, throws out of this method rather than
        // producing a reply.
        JsonObject envelope = JsonParser.parseString(request).getAsJsonObject();
        String bizCode = envelope.getAsJsonObject("head").get("bizCode").getAsString();
        JsonElement bodyText = envelope.get("body");
        // The body arrives as a string that holds a JSON object. An absent or null body means no
        // fields, so every str() lookup then gives "".
        JsonObject body = bodyText == null || bodyText.isJsonNull()
                ? new JsonObject() : JsonParser.parseString(bodyText.getAsString()).getAsJsonObject();
        // These five bizCodes answer without a login: the login itself, an SMS code before login,
        // the update check, and the two password-retrieval steps.
        switch (bizCode) {
            case "BIZ.CLOGIN":
                return login(body);
            case "BIZ.SENDSMS":
                // sendSms receives the caller, so a logged-in user's code is keyed by userId
                // rather than by the sim sent.
                return sendSms(body, caller(body));
            case "BIZ.GETAPPVERSION":
                return appVersion(body);
            case "BIZ.GETUSERBYACCOUNT":
                return userByAccount(body);
            case "BIZ.RESETPASSWORDNOTWITHTOKEN":
                return resetRetrievedPassword(body);
            default:
                break;
        }
        // Every bizCode below this point needs a live session, found by caller's rules; without
        // one the reply is 0302.
        User user = caller(body);
        if (user == null) {
            return reply(INVALID_SESSION, "登录已失效，请重新登录", "");
        }
        switch (bizCode) {
            case "BIZ.LOGOUTACCOUNT":
                // Logout drops every session of this user, not only the session that asked.
                sessions.values().removeIf(s -> s.userId.equals(user.userId));
                return reply(OK, "退出成功", "");
            case "BIZ.VERIFICATIONTOKEN":
                return ok(activation(user));
            case "BIZ.ISALLDOWNLOADCER":
                // isDownCert is "1" only when every required type has a record. That means the
                // personal certificate, plus the corporate one for an administrator.
                return ok(map("isDownCert", requiredTypes(user).stream()
                        .allMatch(t -> certificate(user, t) != null) ? "1" : "0"));
            case "BIZ.RESETPASSWORD":
                return setPassword(user, str(body, "newPassword"), "密码重置成功");
            case "BIZ.CHANGEPASSWORD":
                return changePassword(user, body);
            case "BIZ.PASSWORDDEBLOCKING":
                // This bizCode sets the lock. From then on login and changePassword refuse, until
                // BIZ.PASSWORDUNLOCKING or a password reset clears it.
                user.locked = true;
                return reply(OK, "密码已锁定", "");
            case "BIZ.QUERYACCOUNTPWDSTATUS":
                // The body here is a bare "1" or "0", not JSON.
                return reply(OK, "查询成功", user.locked ? "1" : "0");
            case "BIZ.PASSWORDUNLOCKING":
                user.locked = false;
                return reply(OK, "解锁成功", "");
            case "BIZ.PERSONAUTHENTICATION":
                return personAuthentication(user, body);
            case "BIZ.GETSEALLIST":
                return ok(map("sign", seals(user).stream()
                        .map(s -> map("signId", s.signId, "type", s.type, "name", s.name, "img", s.img))
                        .collect(Collectors.toList())));
            case "BIZ.SIGNLISTBYPROJECT":
                return user.isAdmin() ? ok(map("project", projectSeals(user, null, "name")))
                        : reply(REFUSED, "仅管理员可授权印章", "");
            case "BIZ.ADDAUTH":
                return addAuthorization(user, body);
            case "BIZ.AUTHLIST":
                return authorizationList(user);
            case "BIZ.DELAUTH":
                return revokeAuthorization(user, body);
            case "BIZ.AUTHINFO":
                return authorizationInfo(user, body);
            case "BIZ.UPDATEAUTH":
                return updateAuthorization(user, body);
            case "BIZ.PACKAGELIST":
                return packages(user);
            case "BIZ.GETUSERLOG":
                return history(user, body);
            case "BIZ.APPLYMOBILECERT":
                return certificateOperations(user, body);
            case "BIZ.SYNCERTTORZT":
                return syncCertificate(user, body);
            case "BIZ.DELREMOTEMOBILECER":
                return deleteCertificate(user, body);
            case "BIZ.ACTAUTH":
                return activate(user, body);
            case "BIZ.GETCOMPANYCERTINFO":
                return certificateInfo(user);
            case "BIZ.EXISTMOBILECA":
                // exist is "1" when the caller holds a certificate of any type with the given
                // serial number. The answer is wrapped in a one-element operation list.
                return ok(map("operation", List.of(map("exist", user.company.certificates.stream()
                        .anyMatch(r -> r.userId.equals(user.userId)
                                && r.serNumber.equals(str(body, "ser_number"))) ? "1" : "0"))));
            case "BIZ.CREATEINNERTOKEN":
                return innerToken(user, body);
            case "BIZ.SIGNLISTBYAUTHCODE":
                return signListByAuthCode(user, body);
            case "BIZ.CONFIRAUTHIDEN":
                return withdrawSeal(user, body);
            case "BIZ.VERIFYCOMPANYCODE":
                // The code must match the seeded one exactly, including case.
                return str(body, "USSCode").equals(user.company.ussCode)
                        ? reply(OK, "验证通过", "") : reply(REFUSED, "统一社会信用代码不符", "");
            case "BIZ.RECEIVESIGNRESULTMOBILE":
                // A seal result must name a seal the caller may use, and a key result must name
                // one of the caller's own certificates by keySn. signResult refuses when the
                // lookup finds neither.
                return signResult(user, sealOf(user, str(body, "signId")), null, body);
            case "BIZ.RECEIVESIGNRESULT":
                return signResult(user, null, certificateByKeySn(user, str(body, "keySn")), body);
            default:
                return reply(REFUSED, "不支持的业务：" + bizCode, "");
        }
    }

    private User caller(JsonObject body) {
        // Both token and sim are compared with each session's token and with its device id, so
        // either value matches either field. token is tried before sim.
        for (String key : new String[]{"token", "sim"}) {
            String value = str(body, key);
            // Empty values are skipped. A session's deviceId is "" when login sent no sim, so
            // without this skip any request lacking a token would match it.
            if (value.isEmpty()) {
                continue;
            }
            for (Session s : sessions.values()) {
                if (value.equals(s.token) || value.equals(s.deviceId)) {
                    return user(s.userId);
                }
            }
        }
        for (String key : new String[]{"userId", "aid"}) {
            String value = str(body, key);
            // userId or aid alone is accepted for any user with a live session, without a token.
            // When nothing matches, or every field is empty, the request counts as logged out.
            if (!value.isEmpty() && loggedIn(value)) {
                return user(value);
            }
        }
        return null;
    }

    // ---- accounts, sessions, passwords ----

    private String login(JsonObject body) {
        // An account is a company's loginName together with a user's mobile within that company;
        // the first match wins.
        User user = companies.stream()
                .filter(c -> c.loginName.equals(str(body, "loginName")))
                .flatMap(c -> c.users.stream())
                .filter(u -> u.mobile.equals(str(body, "mobile")))
                .findFirst().orElse(null);
        // The password sent is compared with the stored hex ignoring case, so upper- and
        // lower-case hex both pass. An unknown account and a wrong password get the same refusal.
        if (user == null || user.password == null || !user.password.equalsIgnoreCase(str(body, "password"))) {
            return reply(REFUSED, "账号或密码错误", "");
        }
        if (user.locked) {
            return reply(REFUSED, "密码已锁定，请通过忘记密码重置", "");
        }
        // A non-administrator needs an authorization that is neither revoked nor expired. An
        // administrator needs none, and the reply then carries empty beginTime and endtime.
        Authorization grant = user.isAdmin() ? null : liveAuthorization(user);
        if (!user.isAdmin() && grant == null) {
            return reply(REFUSED, "您的授权已撤销，请联系管理员", "");
        }
        Session session = new Session();
        session.token = UUID.randomUUID().toString().replace("-", "");
        // The device id is the sim sent at login, or "" when none was sent. caller() matches later
        // requests against it.
        session.deviceId = str(body, "sim");
        session.userId = user.userId;
        sessions.put(session.token, session);
        // Every login is logged as type "1" with no project or certificate type.
        log(user, "1", "", "");
        // certAllStauts is "1" exactly when certificateMessage has a warning to show.
        String message = certificateMessage(user);
        Map<String, Object> reply = map("userId", user.userId, "token", session.token, "name", user.name,
                "companyName", user.company.companyName, "ceo", user.company.ceo,
                "mobilePhone", user.mobile, "idCard", user.idCard, "idType", user.idType,
                "type", user.type, "authStatus", user.authStatus,
                "beginTime", grant == null ? "" : grant.beginTime, "endtime", grant == null ? "" : grant.endTime,
                "certAllStauts", message.isEmpty() ? "0" : "1", "certMessage", message);
        // The activation fields (isAct, wid, actType) are merged into the same reply.
        reply.putAll(activation(user));
        return ok(reply);
    }

    private String sendSms(JsonObject body, User user) {
        // A logged-in caller's code is keyed by userId; anyone else's is keyed by the sim sent.
        // With neither, the request is refused.
        String key = user != null ? user.userId : str(body, "sim");
        if (key.isEmpty()) {
            return reply(REFUSED, "请求参数不完整", "");
        }
        // %06d zero-pads, so a draw of 42 becomes "000042". The bound of 1000000 keeps every code
        // at exactly six digits.
        smsCodes.put(key, String.format("%06d", random.nextInt(1000000)));
        return reply(OK, "验证码已发送", "");
    }

    private String appVersion(JsonObject body) {
        String version = str(body, "appVersion");
        // Only the release's exact version string counts as current. Any other string, older,
        // newer or empty, is offered the release. With no release seeded, every request gets 0118.
        if (latest == null || latest.version.equals(version)) {
            return reply(NO_UPDATE, "已是最新版本", "");
        }
        return ok(map("id", latest.id, "must", latest.must, "createTime", latest.createTime,
                "appVersion", latest.version, "appPath", origin + latest.path, "status", 1));
    }

    private String userByAccount(JsonObject body) {
        // The same lookup as login, except that the mobile arrives under the key mobilePhone.
        User user = companies.stream()
                .filter(c -> c.loginName.equals(str(body, "loginName")))
                .flatMap(c -> c.users.stream())
                .filter(u -> u.mobile.equals(str(body, "mobilePhone")))
                .findFirst().orElse(null);
        if (user == null) {
            return reply(REFUSED, "未找到该账号，请核对企业账号和手机号", "");
        }
        // Marks the account for one password reset without login. Looking it up again keeps the
        // mark, which is a set entry.
        passwordRetrievals.add(user.userId);
        // authstatus tells the app whether resetRetrievedPassword will demand a face check first.
        return ok(map("aid", user.userId, "name", user.name, "idcard", user.idCard, "authstatus", user.authStatus));
    }

    /** A password set without login: only for an account just looked up, after its face check when it has a real name. */
    private String resetRetrievedPassword(JsonObject body) {
        User user = user(str(body, "aid"));
        if (user == null || !passwordRetrievals.contains(user.userId)) {
            return reply(REFUSED, "请先验证账号", "");
        }
        // An account with a real name (authStatus "1") must also have passed a face check for its
        // ID card since it was last spent.
        if ("1".equals(user.authStatus) && !faceVerifiedIdCards.contains(user.idCard)) {
            return reply(REFUSED, "请先完成人脸识别", "");
        }
        // Both marks are spent before setPassword runs. If setPassword then refuses an empty
        // password, the lookup and the face check must both be redone.
        passwordRetrievals.remove(user.userId);
        faceVerifiedIdCards.remove(user.idCard);
        return setPassword(user, str(body, "newPassword"), "密码重置成功");
    }

    private String setPassword(User user, String password, String message) {
        if (password.isEmpty()) {
            return reply(REFUSED, "新密码不能为空", "");
        }
        // The password is stored exactly as sent; login then compares against it ignoring case.
        // Setting a password also unlocks the account.
        user.password = password;
        user.locked = false;
        return reply(OK, message, "");
    }

    private String changePassword(User user, JsonObject body) {
        if (user.locked) {
            return reply(REFUSED, "密码已锁定，请先解锁", "");
        }
        // The code must be the last one sent to this userId. It is spent only after the old
        // password also matches, so a request with the wrong old password leaves the code usable.
        String code = smsCodes.get(user.userId);
        if (code == null || !code.equals(str(body, "smsCode"))) {
            return reply(REFUSED, "验证码错误", "");
        }
        if (user.password == null || !user.password.equalsIgnoreCase(str(body, "oldPassword"))) {
            return reply(WRONG_OLD_PASSWORD, "原密码错误", "");
        }
        smsCodes.remove(user.userId);
        return setPassword(user, str(body, "newPassword"), "密码修改成功");
    }

    // ---- face check (:7450) and real-name authentication ----

    String faceService(String request) {
        JsonObject envelope = JsonParser.parseString(request).getAsJsonObject();
        // This envelope uses upper-case keys, and its DATA is a JSON object carried as a string;
        // an empty DATA means no fields.
        String bizCode = str(envelope, "BIZCODE");
        String dataText = str(envelope, "DATA");
        JsonObject data = dataText.isEmpty() ? new JsonObject() : JsonParser.parseString(dataText).getAsJsonObject();
        String code = OK;
        String message = "成功";
        String reply = "";
        switch (bizCode) {
            // Both bizCodes start a face run. The bio-only run is tied to an ID card and name, and
            // later checks must send them again.
            case "BIZ.ALIPRBASICTOKEN":
            case "BIZ.ALIFVBIOONLYTOKEN":
                Face face = new Face();
                if (bizCode.equals("BIZ.ALIFVBIOONLYTOKEN")) {
                    face.idCard = str(data, "idcard");
                    face.name = str(data, "username");
                    // break leaves the switch with the refusal code set and an empty DATA; no run
                    // is stored.
                    if (face.idCard.isEmpty() || face.name.isEmpty()) {
                        code = REFUSED;
                        message = "实名信息不完整";
                        break;
                    }
                }
                // The token is what the liveness check judges, and the uuid is the key used to
                // find the run again.
                face.token = UUID.randomUUID().toString().replace("-", "");
                face.uuid = UUID.randomUUID().toString().replace("-", "");
                faces.put(face.uuid, face);
                reply = gson.toJson(map("token", face.token, "uuid", face.uuid));
                break;
            case "BIZ.ALIVERISTATUS":
                Face checked = faces.get(str(data, "uuid"));
                // A run tied to an identity passes this step only when the same idcard and
                // username are sent again. A basic run, which has no stored identity, skips that
                // comparison.
                if (checked == null || (checked.idCard != null && (!checked.idCard.equals(str(data, "idcard"))
                        || !checked.name.equals(str(data, "username"))))) {
                    code = REFUSED;
                    message = "认证记录不存在";
                } else if (!faceTokenPassed.test(checked.token)) {
                    code = REFUSED;
                    message = "人脸认证未通过";
                } else {
                    // The ID card recorded is the one sent in this request, and that is the value
                    // resetRetrievedPassword later looks for.
                    faceVerifiedIdCards.add(str(data, "idcard"));
                    message = "认证通过";
                }
                break;
            default:
                code = REFUSED;
                message = "不支持的业务：" + bizCode;
        }
        JsonObject out = new JsonObject();
        out.addProperty("RESULTCODE", code);
        out.addProperty("RESULTMSG", message);
        out.addProperty("DATA", reply);
        // SYSID and TRANSID are echoed from the request ("" when absent). TIMESTAMP is the time
        // now in ZONE as yyyyMMddHHmmss.
        out.addProperty("SYSID", str(envelope, "SYSID"));
        out.addProperty("TIMESTAMP", LocalDateTime.now(ZONE).format(LOG_TIME));
        out.addProperty("TRANSID", str(envelope, "TRANSID"));
        return out.toString();
    }

    private String personAuthentication(User user, JsonObject body) {
        Face face = faces.get(str(body, "UUID"));
        // The run must exist and be unused, and a run tied to an ID card must match the caller's.
        // The liveness outcome is not consulted on this path.
        if (face == null || face.used || (face.idCard != null && !face.idCard.equals(user.idCard))) {
            return reply(REFUSED, "人脸认证未通过", "");
        }
        if (user.idCard == null || user.idCard.isEmpty()) {
            return reply(REFUSED, "实名信息不完整", "");
        }
        // Marking the run used makes each face run serve only one authentication.
        face.used = true;
        user.authStatus = "1";
        return ok(map("status", "1", "name", user.name, "mobilePhone", user.mobile, "idCard", user.idCard));
    }

    // ---- seals and authorizations ----

    private String addAuthorization(User admin, JsonObject body) {
        if (!admin.isAdmin()) {
            return reply(REFUSED, "仅管理员可授权印章", "");
        }
        // The seal list must be non-empty, and every seal in it must belong to this company;
        // otherwise nothing is granted.
        List<String> signIds = signIds(admin, str(body, "signId"));
        if (signIds == null) {
            return reply(REFUSED, "请选择要授权的印章", "");
        }
        String name = str(body, "name");
        String mobile = str(body, "mobilePhone");
        if (name.isEmpty() || mobile.isEmpty()) {
            return reply(REFUSED, "请填写被授权人姓名和手机号", "");
        }
        // The quota is checked before the grantee is looked up. For example, with a quota of 5 and
        // 5 unrevoked grants, remaining is 0 and every request is refused.
        if (remainingAuthorizations(admin.company) <= 0) {
            return reply(REFUSED, "授权人数已达上限", "");
        }
        User grantee = admin.company.users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
        // An existing user of the company with this mobile is reused, unless that user is an
        // administrator or already holds a live authorization. A revoked or expired grant allows a
        // new one.
        if (grantee != null && (grantee.isAdmin() || liveAuthorization(grantee) != null)) {
            return reply(REFUSED, "该手机号已有授权", "");
        }
        if (grantee == null) {
            // A new grantee is type "2" and has no password, so login refuses it until a password
            // is set through retrieval.
            grantee = new User();
            grantee.userId = String.valueOf(nextId++);
            grantee.mobile = mobile;
            grantee.name = name;
            grantee.type = "2";
            grantee.authStatus = "0";
            grantee.company = admin.company;
            admin.company.users.add(grantee);
        }
        Authorization a = new Authorization();
        a.authId = String.valueOf(nextId++);
        a.userId = grantee.userId;
        a.signIds = signIds;
        a.beginTime = today().toString();
        // Every new authorization runs for one year from today, whatever the package's expiry.
        a.endTime = today().plusYears(1).toString();
        admin.company.authorizations.add(a);
        return reply(OK, "授权成功", "");
    }

    private String authorizationList(User admin) {
        if (!admin.isAdmin()) {
            return reply(REFUSED, "仅管理员可查看授权", "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Authorization a : admin.company.authorizations) {
            // projectName joins the distinct projects of the granted seals with 、. For cerStatus,
            // revoked ("2") wins over activated ("1").
            list.add(map("authId", a.authId, "name", user(a.userId).name,
                    "projectName", a.signIds.stream().map(id -> projectOf(admin.company, id).name)
                            .distinct().collect(Collectors.joining("、")),
                    "beginTime", a.beginTime, "authValidity", a.endTime,
                    "cerStatus", a.revoked ? "2" : a.activated ? "1" : "0"));
        }
        // The body is a JSON array string sent through reply rather than ok(), so the message
        // reads 查询成功.
        return reply(OK, "查询成功", gson.toJson(list));
    }

    private String revokeAuthorization(User admin, JsonObject body) {
        Authorization a = authorization(admin, str(body, "authId"));
        if (a == null || a.revoked) {
            return reply(REFUSED, "授权不存在或已撤销", "");
        }
        // Revocation ends every session of the grantee at once. The record stays listed with
        // cerStatus "2" but frees one place in the quota, since remainingAuthorizations skips
        // revoked grants.
        a.revoked = true;
        sessions.values().removeIf(s -> s.userId.equals(a.userId));
        return reply(OK, "撤销成功", "");
    }

    private String authorizationInfo(User admin, JsonObject body) {
        Authorization a = authorization(admin, str(body, "authId"));
        if (a == null) {
            return reply(REFUSED, "授权不存在", "");
        }
        User grantee = user(a.userId);
        return ok(map("name", grantee.name, "mobilePhone", grantee.mobile,
                "project", projectSeals(admin, a, "projectName")));
    }

    private String updateAuthorization(User admin, JsonObject body) {
        Authorization a = authorization(admin, str(body, "authId"));
        if (a == null || a.revoked) {
            return reply(REFUSED, "授权不存在或已撤销", "");
        }
        List<String> signIds = signIds(admin, str(body, "signId"));
        if (signIds == null) {
            return reply(REFUSED, "请选择要授权的印章", "");
        }
        a.signIds = signIds;
        // Changing the seals requires the grantee to activate again, so the grantee's next login
        // reports the activation as pending.
        a.activated = false;
        return reply(OK, "修改成功", "");
    }

    /** The company's projects with their seals; with an authorization, which of them it grants. */
    private List<Map<String, Object>> projectSeals(User admin, Authorization granted, String nameKey) {
        // Every seal reports the same cerStatus: the status of the company certificate held by the
        // administrator.
        String status = certificateStatus(certificate(admin.company.admin(), "2"));
        List<Map<String, Object>> projects = new ArrayList<>();
        for (Project p : admin.company.projects) {
            List<Map<String, Object>> signs = new ArrayList<>();
            for (Seal s : p.seals) {
                Map<String, Object> sign = map("signId", s.signId, "type", s.name, "cerStatus", status);
                if (granted != null) {
                    // isAuth appears only when an authorization is given, that is, for
                    // BIZ.AUTHINFO.
                    sign.put("isAuth", granted.signIds.contains(s.signId) ? "1" : "0");
                }
                signs.add(sign);
            }
            // nameKey lets the seal list use "name" and the authorization detail use "projectName"
            // for the same field.
            projects.add(map(nameKey, p.name, "sign", signs));
        }
        return projects;
    }

    /** The isAct/wid/actType of a login: an authorization given to this user and not yet activated. */
    private Map<String, Object> activation(User user) {
        // A grantee's live authorization that is not yet activated gives actType "2" with its
        // authId as wid. An administrator flagged activationPending gives actType "1". Everyone
        // else gets isAct "0".
        Authorization pending = user.isAdmin() ? null : liveAuthorization(user);
        if (pending != null && !pending.activated) {
            return map("isAct", "1", "wid", pending.authId, "actType", "2");
        }
        if (user.isAdmin() && user.activationPending) {
            return map("isAct", "1", "wid", "", "actType", "1");
        }
        return map("isAct", "0", "wid", "", "actType", "");
    }

    private String activate(User user, JsonObject body) {
        String authId = str(body, "authId");
        // An administrator is activated whatever authId is sent. A grantee must send the authId of
        // their own live authorization.
        if (user.isAdmin()) {
            user.activationPending = false;
            return reply(OK, "激活成功", "");
        }
        Authorization a = liveAuthorization(user);
        if (a == null || !a.authId.equals(authId)) {
            return reply(REFUSED, "授权不存在或已撤销", "");
        }
        a.activated = true;
        return reply(OK, "激活成功", "");
    }

    /**
     * The company's packages. A project with an authorization quota lists it first: the remaining
     * count as its name beside the quota (the count the authorization screen reads), then what is
     * left until the package expires ("0" tag when nothing is).
     */
    private String packages(User user) {
        List<Map<String, Object>> packages = new ArrayList<>();
        for (Package pack : user.company.packages) {
            List<Map<String, Object>> projects = new ArrayList<>();
            for (PackageProject p : pack.project) {
                List<Map<String, Object>> items = new ArrayList<>();
                if (p.authQuota != null) {
                    // Remaining is counted across the whole company. Example: a quota of 5 with 3
                    // unrevoked grants gives a first item with itemName "2" and amount "5", then
                    // one with validity "2人" and tag "1". With none left, the tag is "0".
                    int left = remainingAuthorizations(user.company);
                    items.add(map("itemName", String.valueOf(left), "amount", String.valueOf(p.authQuota)));
                    items.add(map("itemName", "", "expiryTime", p.expiryTime, "validity", left + "人",
                            "tag", left > 0 ? "1" : "0"));
                }
                for (PackageItem i : p.item) {
                    items.add(map("itemName", i.itemName, "amount", i.amount, "effectiveTime", i.effectiveTime,
                            "expiryTime", i.expiryTime, "validity", i.effectiveTime + " 至 " + i.expiryTime));
                }
                projects.add(map("projectName", p.projectName, "item", items));
            }
            packages.add(map("name", pack.name, "project", projects));
        }
        return ok(map("packAge", packages));
    }

    /** Authorizations the company's packages still allow: their quotas less those not revoked. */
    private static int remainingAuthorizations(Company company) {
        int quota = company.packages.stream().flatMap(p -> p.project.stream())
                .filter(p -> p.authQuota != null).mapToInt(p -> p.authQuota).sum();
        // The result can go negative when seeded grants exceed the quota. The callers test <= 0
        // and > 0, so a negative count reads as none left.
        return quota - (int) company.authorizations.stream().filter(a -> !a.revoked).count();
    }

    // ---- history ----

    private void log(User user, String type, String project, String caType) {
        LogEntry e = new LogEntry();
        e.userId = user.userId;
        e.type = type;
        e.project = project;
        e.caType = caType;
        // This is the same pattern the constructor gives seeded entries, so all log times sort
        // chronologically as plain strings.
        e.time = LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        user.company.history.add(e);
    }

    /** The user's log (an administrator sees the company's), newest first, filtered and paged. */
    private String history(User user, JsonObject body) {
        String action = str(body, "action");
        String keyWord = str(body, "keyWord");
        String from = str(body, "beginDate");
        String to = str(body, "endDate");
        List<Map<String, Object>> rows = user.company.history.stream()
                .filter(e -> user.isAdmin() || e.userId.equals(user.userId))
                .filter(e -> action.isEmpty() || e.type.equals(action))
                .filter(e -> from.length() < 10 || e.time.substring(0, 10).compareTo(from.substring(0, 10)) >= 0)
                .filter(e -> to.length() < 10 || e.time.substring(0, 10).compareTo(to.substring(0, 10)) <= 0)
                .sorted(Comparator.comparing((LogEntry e) -> e.time).reversed())
                .map(e -> map("TYPE", e.type, "LTIME", e.time.replaceAll("\\D", ""),
                        "CATYPE", e.caType == null ? "" : e.caType, "PROJECT", e.project == null ? "" : e.project,
                        "NAME", user(e.userId).name))
                .filter(row -> keyWord.isEmpty() || row.values().stream().anyMatch(v -> v.toString().contains(keyWord)))
                .collect(Collectors.toList());
        // A pageSize or pageNum below 1 becomes 1. Example: with 23 rows and pageSize 10, page 3
        // gives rows 20–22 and hasNextPage false, and page 4 clamps first to 23 and gives an empty
        // list.
        int pageSize = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 10);
        int pageNum = Math.max(1, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1);
        int first = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int last = Math.min(rows.size(), first + pageSize);
        return ok(map("list", rows.subList(first, last), "hasNextPage", last < rows.size(),
                "total", rows.size(), "pageNum", pageNum));
    }

    // ---- certificates ----

    /** "1" personal for everyone; an administrator also holds the company's certificate, "2". */
    private List<String> requiredTypes(User user) {
        return user.isAdmin() ? List.of("1", "2") : List.of("1");
    }

    /**
     * What each of the user's certificates needs, from the records held and what the device says
     * it holds: "1" new, "3" re-apply (on record, not on this device), "2" extend (ends within 30
     * days), "4" set up an authorization given and not yet activated, "5" in force.
     */
    private String certificateOperations(User user, JsonObject body) {
        List<Map<String, Object>> operations = new ArrayList<>();
        for (String type : requiredTypes(user)) {
            boolean personal = type.equals("1");
            // The device reports each certificate as present ("1") together with its serial
            // number.
            boolean onDevice = "1".equals(str(body, personal ? "personalCA" : "corporateCA"));
            String deviceSn = str(body, personal ? "personalCASN" : "corporateCASN");
            Certificate record = certificate(user, type);
            Authorization grant = user.isAdmin() ? null : liveAuthorization(user);
            LocalDate begin = today();
            // The period offered for a new certificate runs from today to the grantee's
            // authorization end, or to one year from today for an administrator.
            LocalDate end = grant != null ? LocalDate.parse(grant.endTime) : today().plusYears(1);
            String operation;
            if (record == null) {
                operation = "1";
            } else if (!onDevice || !deviceSn.equalsIgnoreCase(record.serNumber)) {
                operation = "3";
                begin = LocalDate.parse(record.beginTime);
                end = LocalDate.parse(record.endTime);
            } else if (!LocalDate.parse(record.endTime).isAfter(today().plusDays(NEAR_EXPIRY_DAYS))) {
                operation = "2";
                begin = LocalDate.parse(record.beginTime);
                end = LocalDate.parse(record.endTime).plusYears(1);
            } else {
                // A certificate in force whose holder's authorization is still unactivated asks
                // for set-up ("4").
                operation = grant != null && !grant.activated ? "4" : "5";
                begin = LocalDate.parse(record.beginTime);
                end = LocalDate.parse(record.endTime);
            }
            operations.add(map("operationType", operation, "certificateType", type,
                    "idCard", personal ? user.idCard : user.company.loginName,
                    "name", user.name, "cn", personal ? user.name : user.company.companyName,
                    "beginTime", begin.toString(), "endTime", end.toString(),
                    "serialNumber", record == null ? "" : record.serNumber));
        }
        return ok(map("operation", operations));
    }

    private String syncCertificate(User user, JsonObject body) {
        String type = str(body, "certificateType");
        // The type must be one the caller is required to hold, and the serial number must be
        // given.
        if (!requiredTypes(user).contains(type) || str(body, "ser_number").isEmpty()) {
            return reply(REFUSED, "证书信息不完整", "");
        }
        // Only status "0" replaces the record. Any other status is acknowledged and changes
        // nothing.
        if (!"0".equals(str(body, "status"))) {
            return reply(OK, "已记录", "");
        }
        Certificate old = certificate(user, type);
        // Any previous record of this type is dropped, so a user keeps at most one record per
        // type; removing null is a no-op.
        user.company.certificates.remove(old);
        Certificate r = new Certificate();
        r.userId = user.userId;
        r.certificateType = type;
        r.serNumber = str(body, "ser_number");
        // When no keySn is sent, the serial number doubles as the keySn that signing lookups match
        // on.
        r.keySn = str(body, "keySn").isEmpty() ? r.serNumber : str(body, "keySn");
        // The dates accept any of the forms day() parses. When absent or unparseable, the period
        // runs from today for one year.
        r.beginTime = day(str(body, "beginTime"), today());
        r.endTime = day(str(body, "endTime"), today().plusYears(1));
        user.company.certificates.add(r);
        return reply(OK, "同步成功", "");
    }

    private String deleteCertificate(User user, JsonObject body) {
        String type = str(body, "operateType");
        // operateType names the certificate type to delete, "1" or "2".
        Certificate r = certificate(user, type);
        if (r == null) {
            return reply(REFUSED, "证书不存在", "");
        }
        user.company.certificates.remove(r);
        return reply(OK, "删除成功", "");
    }

    private String certificateInfo(User user) {
        Authorization grant = user.isAdmin() ? null : liveAuthorization(user);
        // The company certificate always comes from the administrator, whoever asks.
        Certificate corporate = certificate(user.company.admin(), "2");
        String projects = user.company.projects.stream().map(p -> p.name).collect(Collectors.joining("、"));
        List<Map<String, Object>> ca = new ArrayList<>();
        for (String type : requiredTypes(user)) {
            Certificate r = certificate(user, type);
            if (r == null) {
                continue;
            }
            // Days left is clamped to 0 for an expired certificate; a certificate ending today
            // also shows 0.
            long days = Math.max(0, ChronoUnit.DAYS.between(today(), LocalDate.parse(r.endTime)));
            ca.add(map("recipient", type.equals("1") ? user.name : user.company.companyName,
                    "begintime", r.beginTime, "endtime", r.endTime, "days", String.valueOf(days),
                    "projectName", projects, "type", type.equals("2") ? "1" : "2", "tag", "",
                    "cerStatus", certificateStatus(r)));
        }
        // The period shown is the grantee's authorization period, else the company certificate's
        // period, else empty.
        return ok(map("arrantTime", map(
                "wBeginTime", grant != null ? grant.beginTime : corporate == null ? "" : corporate.beginTime,
                "wEndTime", grant != null ? grant.endTime : corporate == null ? "" : corporate.endTime), "ca", ca));
    }

    private String certificateMessage(User user) {
        // Personal is checked before corporate, and the first certificate with a problem decides
        // the message. A certificate ending today is near expiry, not expired.
        for (String type : requiredTypes(user)) {
            Certificate r = certificate(user, type);
            if (r == null) {
                continue;
            }
            LocalDate end = LocalDate.parse(r.endTime);
            if (end.isBefore(today())) {
                return "您的证书已于" + r.endTime + "过期，请重新申请";
            }
            if (!end.isAfter(today().plusDays(NEAR_EXPIRY_DAYS))) {
                return "您的证书将于" + r.endTime + "到期，请及时延期";
            }
        }
        return "";
    }

    // ---- QR requests and signing ----

    private String innerToken(User user, JsonObject body) {
        QrRequest qr = qrRequests.get(str(body, "authIdent"));
        String problem = qrProblem(qr, body);
        if (problem != null) {
            return reply(REFUSED, problem, "");
        }
        Certificate signing = signingCertificate(user);
        String keySn = str(body, "keySn");
        // With keySn, the certificate must be one of the caller's own. Without signSn, only
        // certBase64 is stored and the QR stays unconfirmed, so a later request with signSn can
        // confirm it as type "4".
        if (!keySn.isEmpty()) {
            Certificate r = certificateByKeySn(user, keySn);
            if (r == null) {
                return reply(REFUSED, "证书不属于当前用户", "");
            }
            if (str(body, "signSn").isEmpty()) {
                qr.certBase64 = str(body, "certBase64");
                return reply(OK, "验证成功", "");
            }
            Seal seal = sealOf(user, str(body, "signSn"));
            if (seal == null) {
                return reply(REFUSED, "无权使用该印章", "");
            }
            confirm(qr, user, "4", projectOf(user.company, seal.signId).name, caType(r));
            return reply(OK, "签章成功", "");
        }
        // Without keySn, the caller's signing certificate is used for authorized login, withdrawal
        // queries, encryption and decryption.
        if (signing == null) {
            return reply(REFUSED, "请先下载证书", "");
        }
        if (str(body, "certBase64").isEmpty()) {
            // For action "5", this only returns the keySn and leaves the QR open, so
            // BIZ.CONFIRAUTHIDEN can confirm the withdrawal afterwards.
            if (qr.action.equals("5")) {
                return reply(OK, "查询成功", signing.keySn);
            }
            confirm(qr, user, "1", "", "");
            return reply(OK, "授权登录成功", "");
        }
        qr.certBase64 = str(body, "certBase64");
        // A QR tied to a seal logs that seal's project; otherwise the project is empty.
        String project = qr.signId == null ? "" : projectOf(user.company, qr.signId).name;
        confirm(qr, user, qr.action.equals("3") ? "3" : "2", project, caType(signing));
        // The success message is also pushed to the user's own socket, with the QR's action passed
        // through.
        push(user.userId, "RECEIVE", qr.action.equals("3") ? "解密成功" : "加密成功", qr.action);
        return reply(OK, qr.action.equals("3") ? "解密成功" : "加密成功", "");
    }

    private String signListByAuthCode(User user, JsonObject body) {
        // Listing does not consume the QR. A QR tied to a seal lists only that seal, and a caller
        // without a signing certificate gets an empty list.
        QrRequest qr = qrRequests.get(str(body, "authIdent"));
        String problem = qrProblem(qr, body);
        if (problem != null) {
            return reply(REFUSED, problem, "");
        }
        Certificate r = signingCertificate(user);
        List<Map<String, Object>> signs = new ArrayList<>();
        if (r != null) {
            for (Seal s : seals(user)) {
                if (qr.signId == null || qr.signId.equals(s.signId)) {
                    signs.add(map("keySn", r.keySn, "signSn", s.signId, "type", s.type, "name", s.name,
                            "cerStatus", certificateStatus(r), "cBeginTime", r.beginTime, "cEndTime", r.endTime));
                }
            }
        }
        return ok(map("sign", signs));
    }

    private String withdrawSeal(User user, JsonObject body) {
        QrRequest qr = qrRequests.get(str(body, "authIdent"));
        String problem = qrProblem(qr, body);
        if (problem != null) {
            return reply(REFUSED, problem, "");
        }
        Certificate signing = signingCertificate(user);
        // Only qrProblem's checks apply before the QR is confirmed as a type "5" withdrawal.
        confirm(qr, user, "5", qr.signId == null ? "" : projectOf(user.company, qr.signId).name,
                signing == null ? "" : caType(signing));
        return reply(OK, "撤章成功", "");
    }

    private String signResult(User user, Seal seal, Certificate certificate, JsonObject body) {
        if (seal == null && certificate == null) {
            return reply(REFUSED, "签章信息不符", "");
        }
        Map<String, String> result = new LinkedHashMap<>();
        // Every body field is kept as a string, so the stored map holds the token and whatever
        // else the app sent.
        for (String key : body.keySet()) {
            result.put(key, str(body, key));
        }
        signResults.add(result);
        // A key-based result is logged with that key's certificate type; a seal-based result uses
        // the caller's signing certificate.
        Certificate used = certificate != null ? certificate : signingCertificate(user);
        log(user, "4", seal == null ? "" : projectOf(user.company, seal.signId).name, used == null ? "" : caType(used));
        return reply(OK, "签章结果已接收", "");
    }

    private String qrProblem(QrRequest qr, JsonObject body) {
        // The checks run in this order: missing fields, an unknown QR or one whose action differs,
        // then a QR already used. null means the request may proceed.
        if (str(body, "authIdent").isEmpty() || str(body, "action").isEmpty()) {
            return "请求参数不完整";
        }
        if (qr == null || !qr.action.equals(str(body, "action"))) {
            return "二维码无效";
        }
        return qr.done ? "二维码已使用" : null;
    }

    private void confirm(QrRequest qr, User user, String logType, String project, String caType) {
        // Marking the QR done makes qrConfirmed true and refuses any later use of the same QR.
        qr.done = true;
        qr.userId = user.userId;
        log(user, logType, project, caType);
    }

    // ---- lookups ----

    private User user(String userId) {
        // Searches every company; an unknown id gives null.
        return companies.stream().flatMap(c -> c.users.stream())
                .filter(u -> u.userId.equals(userId)).findFirst().orElse(null);
    }

    private Authorization liveAuthorization(User user) {
        // Returns the user's first authorization that is not revoked and ends today or later, so
        // the end day itself still counts.
        return user.company.authorizations.stream()
                .filter(a -> a.userId.equals(user.userId) && !a.revoked
                        && !LocalDate.parse(a.endTime).isBefore(today()))
                .findFirst().orElse(null);
    }

    private Authorization authorization(User admin, String authId) {
        // A non-administrator always gets null here, so BIZ.DELAUTH, BIZ.AUTHINFO and
        // BIZ.UPDATEAUTH answer with their not-found refusals.
        if (!admin.isAdmin()) {
            return null;
        }
        return admin.company.authorizations.stream().filter(a -> a.authId.equals(authId)).findFirst().orElse(null);
    }

    /** The seals a user may use: all the company's for its administrator, those granted otherwise. */
    private List<Seal> seals(User user) {
        Authorization grant = user.isAdmin() ? null : liveAuthorization(user);
        return user.company.projects.stream().flatMap(p -> p.seals.stream())
                .filter(s -> user.isAdmin() || (grant != null && grant.signIds.contains(s.signId)))
                .collect(Collectors.toList());
    }

    private Seal sealOf(User user, String signId) {
        return seals(user).stream().filter(s -> s.signId.equals(signId)).findFirst().orElse(null);
    }

    private static Project projectOf(Company company, String signId) {
        // Gives null when no project of the company holds the seal.
        return company.projects.stream()
                .filter(p -> p.seals.stream().anyMatch(s -> s.signId.equals(signId))).findFirst().orElse(null);
    }

    /** The signIds of "a,b", when each is one of the company's seals; null when none or one isn't. */
    private static List<String> signIds(User admin, String text) {
        // Example: " a, ,b,a " becomes [a, b]. An empty list, or one containing a seal the company
        // lacks, gives null.
        List<String> ids = Arrays.stream(text.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .distinct().collect(Collectors.toList());
        boolean known = ids.stream().allMatch(id -> projectOf(admin.company, id) != null);
        return ids.isEmpty() || !known ? null : ids;
    }

    private static Certificate certificate(User user, String type) {
        // A null user, such as a company without an administrator, has no certificate.
        if (user == null) {
            return null;
        }
        return user.company.certificates.stream()
                .filter(r -> r.userId.equals(user.userId) && r.certificateType.equals(type))
                .findFirst().orElse(null);
    }

    private static Certificate certificateByKeySn(User user, String keySn) {
        return user.company.certificates.stream()
                .filter(r -> r.userId.equals(user.userId) && r.keySn.equals(keySn)).findFirst().orElse(null);
    }

    /** The certificate a user signs with: the company's for its administrator, the personal one otherwise. */
    private static Certificate signingCertificate(User user) {
        return certificate(user, user.isAdmin() ? "2" : "1");
    }

    private static String caType(Certificate r) {
        return r.certificateType.equals("2") ? "法人证书" : "个人证书";
    }

    /** "1" in force, "2" expired, "0" none. */
    private static String certificateStatus(Certificate r) {
        return r == null ? "0" : LocalDate.parse(r.endTime).isBefore(today()) ? "2" : "1";
    }

    // ---- helpers ----

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /** A day as yyyy-MM-dd from the forms dates come in (yyyy-MM-dd..., yyyyMMdd..., X.509 yyMMdd...Z). */
    static String day(String text, LocalDate fallback) {
        // Only the digits are used, and the first 8 must form yyyyMMdd. X.509 UTCTime
        // (yyMMddHHmmssZ) has 12 digits and a trailing Z, so "20" is prefixed first. Text with
        // fewer than 8 digits, or an impossible day, falls back.
        String digits = text.replaceAll("\\D", "");
        try {
            if (text.endsWith("Z") && digits.length() == 12) {
                digits = "20" + digits;
            }
            if (digits.length() >= 8) {
                return LocalDate.parse(digits.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE).toString();
            }
        } catch (RuntimeException ignored) {
            // not a date: fall back
        }
        return fallback.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Two lower-case hex digits per byte give 32 characters, the form login compares
            // against.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and a JSON null both give "". A number gives its text, and an object or
        // array throws.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key, value; every key must be a String and the count must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private String ok(Object body) {
        // The body is serialized to JSON and then carried as a string inside the reply, matching
        // the request's body form.
        return reply(OK, "成功", gson.toJson(body));
    }

    private static String reply(String code, String message, String body) {
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("head", head);
        out.addProperty("body", body);
        return out.toString();
    }

    // ---- state ----

    private static final class Data {
        List<Company> companies;
        AppVersion app;
    }

    /** The release of the app; a request naming another version is offered it, its file at path on this server. */
    private static final class AppVersion {
        int id;
        String version;
        String path;
        String createTime;
        /**
         * Sent as the update's must field unchanged.
         */
        int must;
    }

    private static final class Company {
        String loginName;
        String companyName;
        String ceo;
        String ussCode;
        List<Project> projects = new ArrayList<>();
        List<Package> packages = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Authorization> authorizations = new ArrayList<>();
        List<Certificate> certificates = new ArrayList<>();
        List<LogEntry> history = new ArrayList<>();

        User admin() {
            // Returns the first administrator of the company, or null when the company has none.
            return users.stream().filter(User::isAdmin).findFirst().orElse(null);
        }
    }

    private static final class User {
        String userId;
        String mobile;
        String password;
        String name;
        String idCard;
        String idType;
        String type;
        String authStatus;
        boolean locked;
        boolean activationPending;
        /**
         * transient, so Gson neither reads it from the seed nor writes it, which avoids the cycle
         * from company to user and back. The constructor sets it.
         */
        transient Company company;

        boolean isAdmin() {
            // Type "1" is an administrator; the type "2" that addAuthorization gives new grantees
            // is not.
            return "1".equals(type);
        }
    }

    private static final class Project {
        String name;
        List<Seal> seals = new ArrayList<>();
    }

    private static final class Seal {
        String signId;
        String type;
        String name;
        String img;
    }

    private static final class Package {
        String name;
        List<PackageProject> project = new ArrayList<>();
    }

    private static final class PackageProject {
        String projectName;
        /**
         * null means this project has no authorization quota; the quotas of all projects are
         * summed company-wide.
         */
        Integer authQuota;
        String expiryTime;
        List<PackageItem> item = new ArrayList<>();
    }

    private static final class PackageItem {
        String itemName;
        String amount;
        String effectiveTime;
        String expiryTime;
    }

    private static final class Authorization {
        String authId;
        String userId;
        List<String> signIds;
        /**
         * beginDaysAgo and days are read only from the seed, and the constructor turns them into
         * beginTime and endTime.
         */
        int beginDaysAgo;
        int days;
        String beginTime;
        String endTime;
        /**
         * Set by BIZ.ACTAUTH and cleared again when the seals change.
         */
        boolean activated;
        boolean revoked;
    }

    private static final class Certificate {
        String userId;
        String certificateType;
        String serNumber;
        String keySn;
        int beginDaysAgo;
        int days;
        String beginTime;
        String endTime;
    }

    private static final class LogEntry {
        String userId;
        String type;
        /**
         * Seed only: the constructor prefixes the day this many days ago to time.
         */
        int daysAgo;
        String time;
        String project;
        String caType;
    }

    private static final class Session {
        String token;
        /**
         * The sim sent at login, or "" when none was sent.
         */
        String deviceId;
        String userId;
    }

    private static final class Face {
        String token;
        String uuid;
        /**
         * idCard and name are set only by the bio-only run; a basic run leaves them null.
         */
        String idCard;
        String name;
        boolean used;
    }

    private static final class QrRequest {
        String authIdent;
        String action;
        String signId;
        /**
         * The user who confirmed the QR, set by confirm().
         */
        String userId;
        String certBase64;
        /**
         * Set once confirmed; qrProblem then refuses the QR for every further action.
         */
        boolean done;
    }
}
