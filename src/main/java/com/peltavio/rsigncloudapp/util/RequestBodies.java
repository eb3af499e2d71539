/*
 * Builds the JSON text bodies sent to the server, one static method per request shape. Each method
 * fills a fresh org.json JSONObject with its arguments under fixed key names and returns its
 * toString(). On a JSONException it prints the stack trace and returns null, so callers must allow
 * for a null body. Most shapes begin with the token and sim pair and add user, auth or certificate
 * fields. The key a value goes under sometimes differs from its parameter name, so the put calls,
 * not the signatures, define the wire format. JSONObject.put removes the key when given a null
 * value, so a null argument is left out of the body rather than sent as null.
 */
package com.peltavio.rsigncloudapp.util;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBodies {
    /**
     * This is the smallest shape: for token "t1" and sim "s1" it returns
     * {"token":"t1","sim":"s1"}.
     */
    public static String tokenSimRequest(String token, String sim) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This point is reached only after put throws, and the null is the only failure signal the
        // caller gets.
        return null;
    }


    /**
     * Builds seven string fields. The identity number goes under the camel-case key idCard here,
     * while uuidRequest and idCardRequest use lowercase idcard.
     */
    public static String uuidUserRequest(String token, String sim, String userId,String UUID,String flag,String username,String idCard) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",userId);
            js.put("UUID",UUID);
            js.put("flag",flag);
            js.put("username",username);
            js.put("idCard",idCard);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the same token, sim and userId shape as userDetailRequest, sessionUserRequest and
     * userInfoRequest, which give identical bodies for identical arguments.
     */
    public static String tokenSimUserRequest(String token, String sim, String userId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",userId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * operatType is put as an int, so the body carries a JSON number under the key operateType,
     * for example 2 rather than "2".
     */
    public static String operateRequest(String app_key, String sim, String app_secret,int operatType) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",app_key);
            js.put("sim",sim);
            js.put("aid",app_secret);
            js.put("operateType",operatType);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends no token or sim. The idCard argument goes under lowercase idcard, and the values are
     * put in the order uuid, flag, idcard, username.
     */
    public static String uuidRequest(String uuid,String flag,String idCard,String username) {
        JSONObject js= new JSONObject();
        try {
            js.put("uuid",uuid);
            js.put("flag",flag);
            js.put("idcard",idCard);
            js.put("username",username);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends only aid and newPassword, with no session fields.
     */
    public static String resetPasswordRequest(String aid,String newPassword) {
        JSONObject js= new JSONObject();
        try {
            js.put("aid",aid);
            js.put("newPassword",newPassword);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The UUID argument is sent under the userId key, which gives the same shape as
     * tokenSimUserRequest.
     */
    public static String userSessionRequest(String token, String sim, String UUID) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",UUID);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The single field is named appVersion in the body, not apkversion as the parameter is.
     */
    public static String appVersionRequest(String apkversion) {
        JSONObject js= new JSONObject();
        try {
            js.put("appVersion",apkversion);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * UUID fills the userId key, alongside authIdent and action after the session pair.
     */
    public static String userActionRequest(String token, String sim, String authIdent, String UUID, String action) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authIdent",authIdent);
            js.put("userId",UUID);
            js.put("action",action);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the certificate text, passed as certBase64, to the token, sim, authIdent, action and
     * userId fields.
     */
    public static String certRequest(String token, String sim, String authIdent, String action, String userId, String certBase64) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authIdent",authIdent);
            js.put("action",action);
            js.put("userId",userId);
            js.put("certBase64",certBase64);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds nine fields. The encrySignMsg argument goes out under the key encryBase64, and keySn
     * and signSn sit beside the certificate text.
     */
    public static String signRequest(String token, String sim, String authIdent, String action,String userId,String keySn,String signSn,String certBase64,String encrySignMsg) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authIdent",authIdent);
            js.put("action",action);
            js.put("userId",userId);
            js.put("keySn",keySn);
            js.put("signSn",signSn);
            js.put("certBase64",certBase64);
            js.put("encryBase64",encrySignMsg);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds ten fields, with serNumber and userName mapped to the keys ser_number and username.
     * username is put before keySn, which can change where keys appear in the text but not the
     * parsed object.
     */
    public static String certListRequest(String token, String sim, String userId,String serNumber, String certificateType,String keySn,String userName,String beginTime,String endTime, String status) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",userId);
            js.put("ser_number",serNumber);
            js.put("certificateType",certificateType);
            js.put("username",userName);
            js.put("keySn",keySn);
            js.put("beginTime",beginTime);
            js.put("endTime",endTime);
            js.put("status",status);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * serNumber is sent under the snake-case key ser_number, as in certListRequest.
     */
    public static String serNumberRequest(String token, String sim, String serNumber) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("ser_number",serNumber);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the same output as tokenSimUserRequest for the same arguments.
     */
    public static String userDetailRequest(String token, String sim, String userId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",userId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends authIdent alone, with no token or sim.
     */
    public static String authIdentRequest(String authIdent) {
        JSONObject js= new JSONObject();
        try {
            js.put("authIdent",authIdent);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives another body identical to tokenSimUserRequest.
     */
    public static String sessionUserRequest(String token, String sim, String userId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",userId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * status is sent as a string, unlike the int fields of operateRequest and pagedQueryRequest.
     */
    public static String statusRequest(String token, String sim, String userId, String status) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",userId);
            js.put("status",status);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same five keys as authActionRequest and authActionUserRequest, which produce
     * identical bodies for identical arguments.
     */
    public static String actionRequest(String token, String sim, String authIdent, String action, String userId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authIdent",authIdent);
            js.put("action",action);
            js.put("userId",userId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the lowercase key idcard, as in uuidRequest and idCardUserRequest.
     */
    public static String idCardRequest(String idCard) {
        JSONObject js= new JSONObject();
        try {
            js.put("idcard",idCard);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends no userId. The request is identified by signId and transid, alongside token and sim,
     * with the signed message and certificate text.
     */
    public static String signMessageRequest(String token, String sim, String signId, String transid, String signMsg,String certBase64) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("signId",signId);
            js.put("transid",transid);
            js.put("signdMsg",signMsg);
            js.put("certBase64",certBase64);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the six fields of certRequest plus keySn.
     */
    public static String keyCertRequest(String token, String sim, String authIdent, String action, String userId, String keySn, String certBase64) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authIdent",authIdent);
            js.put("action",action);
            js.put("userId",userId);
            js.put("keySn",keySn);
            js.put("certBase64",certBase64);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key transId here is camel-case, while signMessageRequest uses lowercase transid.
     */
    public static String dealDataRequest(String token, String sim, String keySn, String transId, String dealData) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("keySn",keySn);
            js.put("transId",transId);
            js.put("dealData",dealData);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the key authId, which differs from the authIdent used by the action requests.
     */
    public static String authIdSessionRequest(String token, String sim, String authId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authId",authId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the same output as tokenSimRequest.
     */
    public static String sessionRequest(String token, String sim) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Carries token and sim with the new password, whereas resetPasswordRequest carries aid
     * instead.
     */
    public static String newPasswordRequest(String token, String sim, String newPassword) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("newPassword",newPassword);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the smsCode together with both the old and new passwords in one body.
     */
    public static String changePasswordRequest(String token, String sim, String userId, String oldPassword,String newPassword,String smsCode) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",userId);
            js.put("oldPassword",oldPassword);
            js.put("newPassword",newPassword);
            js.put("smsCode",smsCode);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds authId and then userId after the session pair.
     */
    public static String authUserRequest(String token, String sim, String authId, String userId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authId",authId);
            js.put("userId",userId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String authActionRequest(String token, String sim, String authIdent, String action, String userId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authIdent",authIdent);
            js.put("action",action);
            js.put("userId",userId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String authActionUserRequest(String token, String sim, String authIdent, String action, String userId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authIdent",authIdent);
            js.put("action",action);
            js.put("userId",userId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds only two fields, with no token or sim.
     */
    public static String loginRequest(String loginName, String password) {
        JSONObject js= new JSONObject();
        try {
            js.put("loginName",loginName);
            js.put("mobilePhone",password);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the same shape as tokenSimUserRequest and userDetailRequest.
     */
    public static String userInfoRequest(String token, String sim, String userId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",userId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has no token key. The body holds only authIdent, action, userId and sim.
     */
    public static String authSimRequest(String authIdent, String action, String userId, String appKey) {
        JSONObject js= new JSONObject();
        try {
            js.put("authIdent",authIdent);
            js.put("action",action);
            js.put("userId",userId);
            js.put("sim",appKey);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parameter and key names differ: UUID goes under userId and signName under signId.
     */
    public static String signerRequest(String token, String sim, String name, String UUID, String mobilePhone, String signName) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",UUID);
            js.put("name",name);
            js.put("mobilePhone",mobilePhone);
            js.put("signId",signName);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Puts UUID under userId, the same shape as userSessionRequest.
     */
    public static String userQueryRequest(String token, String sim, String UUID) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",UUID);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The ussCode argument is sent under the capitalised key USSCode, the same name
     * Navigator.openScanQuest uses for its extra.
     */
    public static String ussCodeRequest(String token, String sim, String userId,String ussCode) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",userId);
            js.put("USSCode",ussCode);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String authIdRequest(String token, String sim, String ussCode,String authId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",ussCode);
            js.put("authId",authId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends no session fields, only idcard and username in lowercase.
     */
    public static String idCardUserRequest(String idCard, String userName) {
        JSONObject js= new JSONObject();
        try {
            js.put("idcard",idCard);
            js.put("username",userName);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds authId and signId after the session pair.
     */
    public static String signIdRequest(String token, String sim, String authId,String signId) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("authId",authId);
            js.put("signId",signId);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has no token key. loginName, mobile, password and sim make up the body.
     */
    public static String registerRequest(String loginName, String mobile, String password, String ver) {
        JSONObject js= new JSONObject();
        try {
            js.put("loginName",loginName);
            js.put("mobile",mobile);
            js.put("password",password);
            js.put("sim",ver);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * pageNum and pageSize are put as ints and appear as JSON numbers, so for page 1 of 20 the
     * body holds "pageNum":1 and "pageSize":20. All other fields are strings.
     */
    public static String pagedQueryRequest(String userId, String userType,String action,String keyWord,String beginDate,String endDate,String sim,String token,int pageNum,int pageSize) {
        JSONObject js= new JSONObject();
        try {
            js.put("userId",userId);
            js.put("userType",userType);
            js.put("action",action);
            js.put("keyWord",keyWord);
            js.put("beginDate",beginDate);
            js.put("endDate",endDate);
            js.put("token",token);
            js.put("sim",sim);
            js.put("pageNum",pageNum);
            js.put("pageSize",pageSize);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * personalCA, personalCASN, corporateCA and corporateCASN are all sent as strings after the
     * session fields.
     */
    public static String caListRequest(String token, String sim, String ussCode,String personalCA,String personalCASN,String corporateCA,String corporateCASN) {
        JSONObject js= new JSONObject();
        try {
            js.put("token",token);
            js.put("sim",sim);
            js.put("userId",ussCode);
            js.put("personalCA",personalCA);
            js.put("personalCASN",personalCASN);
            js.put("corporateCA",corporateCA);
            js.put("corporateCASN",corporateCASN);
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
