/*
 * Drives certificate work on a key object from the MKey library. initMKey obtains the key,
 * initInstances derives the certificate, signature and cipher helpers from it, and the process
 * methods read server-supplied operation records and act on them. Operation type "1" applies a
 * certificate, "2" extends it, "3" re-applies it by serial number, "4" starts authorization
 * through an event or business-user initialization, and "5" marks the session authorized. All
 * state is static and shared, including one reused User. Calls must therefore follow that order,
 * and overlapping calls overwrite each other's operation type, day count and serial number.
 */
package com.peltavio.rsigncloudapp.util;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.factory.MKeyFactory;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeDataInfo;
import com.peltavio.rsigncloudapp.app.event.TextHolder;

import app.auth.api.ContextCodec;
import app.token.api.TokenVerifier;

import org.simple.eventbus.EventBus;

/**
 * Every member is static, so the class acts as one process-wide session shared by all callers.
 */
public class CertManager {

    /**
     * A single User that fillUser refills before each apply or re-apply call; each fill overwrites
     * the previous person's fields.
     */
    private static User user = new User();
    /**
     * Set by initInstances from mKey; when that call yields null, the signature and cipher helpers
     * are not requested at all.
     */
    public static CertOperWithPin certOper;
    public static TokenVerifier symmetricCipher;
    public static ContextCodec asymmetricCipher;
    public static SignatureWithPin signature;


    /**
     * These business code, pin and algorithm settings are passed unchanged to the get-instance
     * calls in initInstances, so all helpers are created with matching parameters.
     */
    private static String businessCode = "B000003";
    private static String userPin = "111";

    private static String keyAlgorithm = "SM2_1";

    private static int keyLength = 256;

    private static boolean storeOnDevice = true;

    private static String signAlgorithm = "SM2_1";

    private static String hashAlgorithm = "SM3_SM2";

    /**
     * Created by initMKey; every other method dereferences it directly or through the helpers made
     * from it, so initMKey must run first.
     */
    public static MKeyWithPin mKey = null;

    /**
     * Scratch value overwritten by each apply or extend branch; it carries no meaning from one
     * call to the next.
     */
    private static int validDays;

    private static String serialNumber;

    /**
     * Set to true by operation type "5". Only the certificate-type "1" pass of
     * processCertOperations resets it to false, and isAuthorized reports it.
     */
    public static boolean authorized = false;

    private static String operationType;


    /**
     * Must run before initInstances, deleteKey and the business-user initializers, which all use
     * mKey.
     */
    public static void initMKey() {
        mKey = MKeyFactory.getMKeyWithPinInstance();
    }

    private static String busiNo = "YOUR_BUSI_NO";
    private static String businessKey = "YOUR_BUSINESS_KEY";

    /**
     * Acts only on the first operation record, so the list must hold at least one. Every branch
     * uses card type 9, and the record's certificate type is not checked.
     */
    public static void processCertOperation(Context context, String pwd, EffectiveTimeDataInfo editTimeInfo) {

        operationType = editTimeInfo.getOperation().get(0).getOperationType();

        if (operationType.equals("1")) {//申请新证书
            fillUser(editTimeInfo.getOperation().get(0).getIdCard(), editTimeInfo.getOperation().get(0).getName(), 9);


            // The day count comes from RequestUtils.daysBetween over the record's begin and end
            // times and is applied with the unit "day". For example, a result of 365 requests a
            // 365-day certificate.
            validDays = RequestUtils.daysBetween(editTimeInfo.getOperation().get(0).getBeginTime(), editTimeInfo.getOperation().get(0).getEndTime());

            certOper.setContext(context).applyUserCert(user, pwd, validDays, "day");


        } else if (operationType.equals("3")) {//重新申请证书
            fillUser(editTimeInfo.getOperation().get(0).getIdCard(), editTimeInfo.getOperation().get(0).getName(), 9);

            // The old certificate is identified by the record's serial number; the last argument
            // to reApplyUserCert is passed empty.
            serialNumber = editTimeInfo.getOperation().get(0).getSerialNumber();

            certOper.setContext(context).reApplyUserCert(user, pwd, serialNumber, "");

        } else if (operationType.equals("5")) {

            // This branch only sets the flag; no key or certificate call is made.
            authorized = true;
        } else if (operationType.equals("2")) {

            fillUser(editTimeInfo.getOperation().get(0).getIdCard(), editTimeInfo.getOperation().get(0).getName(), 9);

            // Reads the current certificate's info with argument 12. getDelayDays then combines
            // that info with the record's end time to give the day count passed to delayCert.
            String certInfo = certOper.setContext(context).getCertInfo(12);
            String endTime = editTimeInfo.getOperation().get(0).getEndTime();

            validDays = RequestUtils.getDelayDays(endTime, certInfo);

            certOper.setContext(context).delayCert(validDays, "day");

        } else if (operationType.equals("4")) {

            // The event is posted with the tag "setAuthorization", so only subscribers registered
            // for that tag receive it.
            EventBus.getDefault().post(
                    new TextHolder("setAuthorization"),
                    "setAuthorization");

        }
    }

    /**
     * isType picks one of two passes. True handles every record whose certificate type is "2",
     * using card type 9. False handles only the first record, and only when its certificate type
     * is "1", using card type 1.
     */
    public static void processCertOperations(Context context, String pwd, boolean isType,
                                             EffectiveTimeDataInfo editTimeInfo) {
        if (isType) {

            // Matching records act in list order. Two type-"1" records therefore apply twice, and
            // the shared fields keep the last record's values.
            for (int i = 0; i < editTimeInfo.getOperation().size(); i++) {
                if (editTimeInfo.getOperation().get(i).getCertificateType().equals("2")) {

                    operationType = editTimeInfo.getOperation().get(i).getOperationType();

                    if (operationType.equals("1")) {//申请新证书
                        fillUser(editTimeInfo.getOperation().get(i).getIdCard(), editTimeInfo.getOperation().get(i).getName(), 9);

                        String reBeginTime = editTimeInfo.getOperation().get(i).getBeginTime();

                        String reEndTime = editTimeInfo.getOperation().get(i).getEndTime();

                        validDays = RequestUtils.daysBetween(reBeginTime, reEndTime);

                        certOper.setContext(context).applyUserCert(user, pwd, validDays, "day");


                    } else if (operationType.equals("2")) {

                        fillUser(editTimeInfo.getOperation().get(i).getIdCard(), editTimeInfo.getOperation().get(i).getName(), 9);

                        String certInfo = certOper.setContext(context).getCertInfo(12);
                        String endTime = editTimeInfo.getOperation().get(i).getEndTime();

                        validDays = RequestUtils.getDelayDays(endTime, certInfo);

                        certOper.setContext(context).delayCert(validDays, "day");
                    } else if (operationType.equals("3")) {//重新申请证书
                        fillUser(editTimeInfo.getOperation().get(i).getIdCard(), editTimeInfo.getOperation().get(i).getName(), 9);

                        serialNumber = editTimeInfo.getOperation().get(i).getSerialNumber();

                        certOper.setContext(context).reApplyUserCert(user, pwd, serialNumber, "");

                    } else if (operationType.equals("4")) {

                        // The event is posted once per matching type-"4" record.
                        EventBus.getDefault().post(
                                new TextHolder("setAuthorization"),
                                "setAuthorization");

                    } else if (operationType.equals("5")) {

                        authorized = true;
                    }
                }
            }
        } else {

            // Cleared before the record is inspected, so a false pass leaves the session
            // unauthorized unless that record's operation type is "5".
            authorized = false;

            // An empty list is tolerated here, unlike in processCertOperation; it just leaves
            // authorized false.
            if (editTimeInfo.getOperation().size() > 0) {


                if (editTimeInfo.getOperation().get(0).getCertificateType().equals("1")) {

                    operationType = editTimeInfo.getOperation().get(0).getOperationType();

                    if (operationType.equals("1")) {//申请新证书
                        fillUser(editTimeInfo.getOperation().get(0).getIdCard(), editTimeInfo.getOperation().get(0).getName(), 1);

                        validDays = RequestUtils.daysBetween(editTimeInfo.getOperation().get(0).getBeginTime(), editTimeInfo.getOperation().get(0).getEndTime());

                        certOper.setContext(context).applyUserCert(user, pwd, validDays, "day");

                    } else if (operationType.equals("2")) {

                        fillUser(editTimeInfo.getOperation().get(0).getIdCard(), editTimeInfo.getOperation().get(0).getName(), 1);

                        String certInfo = certOper.setContext(context).getCertInfo(12);
                        String endTime = editTimeInfo.getOperation().get(0).getEndTime();

                        validDays = RequestUtils.getDelayDays(endTime, certInfo);

                        certOper.setContext(context).delayCert(validDays, "day");

                    } else if (operationType.equals("3")) {//重新申请证书

                        fillUser(editTimeInfo.getOperation().get(0).getIdCard(), editTimeInfo.getOperation().get(0).getName(), 1);

                        serialNumber = editTimeInfo.getOperation().get(0).getSerialNumber();

                        certOper.setContext(context).reApplyUserCert(user, pwd, serialNumber, "");

                    } else if (operationType.equals("4")) {

                        // Unlike the other methods, type "4" here initializes the key for business
                        // user "222" instead of posting the event, and also stores "frequency" as
                        // true in preferences.
                        initBusinessUser222(context);


                        PrefsHelper.writePref(context, "frequency", true);
                    } else if (operationType.equals("5")) {

                        authorized = true;
                    }
                }
            }
        }
    }

    /**
     * Handles only extend or re-apply, chosen by delayStatus rather than by each record's
     * operation type. isType selects certificate type "2" records or type "1" records, and every
     * matching record is processed, not just the first.
     */
    public static void processCertOperationsWithDelay(Context context, String pwd, boolean isType,
                                                      boolean delayStatus, EffectiveTimeDataInfo editTimeInfo) {

        if (isType) {

            for (int i = 0; i < editTimeInfo.getOperation().size(); i++) {
                if (editTimeInfo.getOperation().get(i).getCertificateType().equals("2")) {

                    // The extend path skips fillUser, since delayCert takes only the day count;
                    // user keeps whatever was filled last.
                    if (delayStatus) {
                        //如果是延后的证书

                        String certInfo = certOper.setContext(context).getCertInfo(12);
                        String endTime = editTimeInfo.getOperation().get(i).getEndTime();

                        validDays = RequestUtils.getDelayDays(endTime, certInfo);

                        certOper.setContext(context).delayCert(validDays, "day");
                    } else {
                        // Certificate type "2" records use card type 9 here, and type "1" records
                        // in the other loop use card type 1, as in the other methods.
                        fillUser(editTimeInfo.getOperation().get(i).getIdCard(), editTimeInfo.getOperation().get(i).getName(), 9);


                        serialNumber = editTimeInfo.getOperation().get(i).getSerialNumber();

                        certOper.setContext(context).reApplyUserCert(user, pwd, serialNumber, "");

                    }
                }
            }
        } else {
            for (int i = 0; i < editTimeInfo.getOperation().size(); i++) {
                if (editTimeInfo.getOperation().get(i).getCertificateType().equals("1")) {
                    if (delayStatus) {
                        //如果是延后的证书
                        String certInfo = certOper.setContext(context).getCertInfo(12);
                        String endTime = editTimeInfo.getOperation().get(i).getEndTime();

                        validDays = RequestUtils.getDelayDays(endTime, certInfo);

                        certOper.setContext(context).delayCert(validDays, "day");
                    } else {
                        fillUser(editTimeInfo.getOperation().get(i).getIdCard(), editTimeInfo.getOperation().get(i).getName(), 1);
                        serialNumber = editTimeInfo.getOperation().get(i).getSerialNumber();
                        certOper.setContext(context).reApplyUserCert(user, pwd, serialNumber, "");
                    }
                }
            }
        }
    }


    // Only the first 18 characters of the card number are used
    private static void fillUser(String idNo, String name, int cardType) {
        // For example, a 20-character value keeps its first 18 characters and a 15-character value
        // is kept whole. The remaining fields are reset to empty strings and gender 1, so nothing
        // from a previous fill carries over.
        String id = idNo.substring(0, Math.min(18, idNo.length()));
        user.setAddress("");
        user.setUserName(name);
        user.setCardNo(id);
        user.setCardType(cardType);
        user.setCity("");
        user.setCountry("");
        user.setEmail("");
        user.setGender(1);
        user.setMobile("");
        user.setOrg("");
        user.setProvince("");
        user.setUnit("");
        user.setZipcode("");
    }


    /**
     * Delegates to the key object and returns its result unchanged; needs initMKey to have run.
     */
    public static boolean deleteKey(Context context) {
        return mKey.setContext(context).deleteKey();
    }


    // Encrypts a known value with the exchange certificate and checks that the pin decrypts it back
    public static boolean verifyExchangeCert(Context context, String pwd) {
        // The exported exchange certificate is used for encode, and decode must succeed with pwd
        // as the pin. Putting the literal first in the comparison makes a null decode result give
        // false instead of throwing.
        String publicexchange = certOper.setContext(context).exportExChangeUserCert();
        String encryptedpwd = asymmetricCipher.setContext(context).encode(publicexchange, "123456");
        String decryptpwd = asymmetricCipher.setContext(context).decode(encryptedpwd, pwd);
        return "123456".equals(decryptpwd);
    }

    /**
     * Creates the helpers in a fixed chain where each is requested only if the previous one is
     * non-null. A failure therefore leaves the later fields holding whatever an earlier call set.
     */
    public static void initInstances(Context context) {

        certOper = mKey.setContext(context).getCertOperInstance(businessCode, userPin, keyAlgorithm, keyLength, storeOnDevice);

        if (certOper != null) {
            signature = mKey.setContext(context).getSignatureInstance(businessCode, userPin, signAlgorithm, hashAlgorithm);

            if (signature != null) {
                // The symmetric helper uses SM2_1 with SM4_ECB and the asymmetric helper uses
                // SM2_1, both with the shared business code and pin.
                symmetricCipher = mKey.setContext(context).getSymmetricInstance(businessCode, userPin, "SM2_1", "SM4_ECB");

                if (symmetricCipher != null) {

                    asymmetricCipher = mKey.setContext(context).getAsymmetricInstance(businessCode, userPin, "SM2_1");


                }
            }
        }
    }

    /**
     * Same branching on the first record as processCertOperation, except that apply, extend and
     * re-apply use card type 1 instead of 9.
     */
    public static void processSingleOperation(Context context, String pwd, EffectiveTimeDataInfo editTimeInfo) {

        operationType = editTimeInfo.getOperation().get(0).getOperationType();

        if (operationType.equals("1")) {//申请新证书
            fillUser(editTimeInfo.getOperation().get(0).getIdCard(),
                    editTimeInfo.getOperation().get(0).getName(), 1);

            validDays = RequestUtils.daysBetween(editTimeInfo.getOperation().get(0).getBeginTime(),
                    editTimeInfo.getOperation().get(0).getEndTime());

            certOper.setContext(context).applyUserCert(user, pwd, validDays, "day");


        } else if (operationType.equals("2")) {

            fillUser(editTimeInfo.getOperation().get(0).getIdCard(),
                    editTimeInfo.getOperation().get(0).getName(), 1);

            String certInfo = certOper.setContext(context).getCertInfo(12);
            String endTime = editTimeInfo.getOperation().get(0).getEndTime();

            validDays = RequestUtils.getDelayDays(endTime, certInfo);

            certOper.setContext(context).delayCert(validDays, "day");

        } else if (operationType.equals("3")) {//重新申请证书
            fillUser(editTimeInfo.getOperation().get(0).getIdCard(), editTimeInfo.getOperation().get(0).getName(), 1);

            serialNumber = editTimeInfo.getOperation().get(0).getSerialNumber();

            certOper.setContext(context).reApplyUserCert(user, pwd, serialNumber, "");

        } else if (operationType.equals("5")) {

            authorized = true;
        } else if (operationType.equals("4")) {

            EventBus.getDefault().post(
                    new TextHolder("setAuthorization"),
                    "setAuthorization");

        }
    }

    /**
     * When isDelay is true, this extends using the first record's end time without checking its
     * certificate type. When false, it re-applies by serial number, choosing card type 1 for
     * certificate type "1" and 9 for any other value.
     */
    public static void reapplyCertOperation(Context context, String pwd, boolean isDelay,
                                            EffectiveTimeDataInfo editTimeInfo) {

        if (isDelay) {

            String certInfo = certOper.setContext(context).getCertInfo(12);
            String endTime = editTimeInfo.getOperation().get(0).getEndTime();

            validDays = RequestUtils.getDelayDays(endTime, certInfo);

            certOper.setContext(context).delayCert(validDays, "day");

        } else {

            if (editTimeInfo.getOperation().get(0).getCertificateType().equals("1")) {

                fillUser(editTimeInfo.getOperation().get(0).getIdCard(), editTimeInfo.getOperation().get(0).getName(), 1);

            } else {
                fillUser(editTimeInfo.getOperation().get(0).getIdCard(), editTimeInfo.getOperation().get(0).getName(), 9);
            }

            serialNumber = editTimeInfo.getOperation().get(0).getSerialNumber();

            certOper.setContext(context).reApplyUserCert(user, pwd, serialNumber, "");
        }
    }

    // Signs the business parameters and initializes the key for this business user
    public static void initBusinessUser222(Context context) {
        String businessUserName = "222";

        // The string has the shape busiNo=<busiNo>&businessUserName=222&key=<businessKey>. Its
        // digest is passed as the signature, so changing field order or separators changes the
        // digest.
        String param = "busiNo=" + busiNo + "&businessUserName=" + businessUserName + "&key=" + businessKey;

        String signature = RequestUtils.digest(param);

        mKey.setContext(context).initialize(businessUserName, busiNo, signature);
    }

    /**
     * Identical to initBusinessUser222 except that the business user name is "333".
     */
    public static void initBusinessUser333(Context context) {
        String businessUserName = "333";

        String param = "busiNo=" + busiNo + "&businessUserName=" + businessUserName + "&key=" + businessKey;

        String signature = RequestUtils.digest(param);

        mKey.setContext(context).initialize(businessUserName, busiNo, signature);
    }

    /**
     * Ignores context and returns the static flag set by type-"5" operations; no check against the
     * key is made.
     */
    public static boolean isAuthorized(Context context) {
        return authorized;
    }
}
