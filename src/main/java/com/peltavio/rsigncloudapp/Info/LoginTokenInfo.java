/*
 * Parsed body of the login reply: the session token and the account's identity, company,
 * certificate and activation state, all as strings. Nothing here validates or converts a value.
 * Callers compare the status fields as strings and check the token for null before relying on it.
 */
package com.peltavio.rsigncloudapp.Info;

/**
 * Body of the BIZ.CLOGIN reply: the session token and the account's profile and state.
 */
public class LoginTokenInfo {

    private String name;
    private String companyName;
    private String ceo;
    private String userId;
    private String mobilePhone;
    private String idCard;
    /**
     * Null when the reply carried no token, so check it before treating the user as logged in.
     */
    private String token;
    private String type;
    private String authStatus;
    private String idType;
    private String wid;
    private String beginTime;
    /**
     * Spelled endtime with a lower-case t, unlike beginTime, so its getter is getEndtime.
     */
    private String endtime;
    private String isAct;
    private String actType;
    /**
     * The getter repeats the misspelling certAllStauts, so rename the field and its getter
     * together or neither.
     */
    private String certAllStauts;
    private String certMessage;

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCeo() {
        return ceo;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getIdType() {
        return idType;
    }

    public String getWid() {
        return wid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIsAct() {
        return isAct;
    }

    public String getActType() {
        return actType;
    }

    public String getCertAllStauts() {
        return certAllStauts;
    }

    public String getCertMessage() {
        return certMessage;
    }
}
