/*
 * Read-only holder for the token-check reply; all three values are strings, so flags such as isAct
 * are compared as text, not as numbers.
 */
package com.peltavio.rsigncloudapp.Info;

/**
 * Body of the BIZ.VERIFICATIONTOKEN reply: whether the account still needs activating (isAct),
 * the authorization id (wid) and the kind of activation (actType).
 */
public class AppTokenDataInfo {

    private String isAct;
    private String wid;
    private String actType;

    public String getIsAct() {
        return isAct;
    }

    public String getWid() {
        return wid;
    }

    public String getActType() {
        return actType;
    }
}
