/*
 * Groups three String values, USSCode, authIdent and action, each null until its setter runs; the
 * setters store what they receive without checking or trimming it.
 */
package com.peltavio.rsigncloudapp.Info;

public class QRcodeInfo {

    private String USSCode;
    private String authIdent;
    private String action;

    public String getAction() {
        return action;
    }

    public String getAuthIdent() {
        return authIdent;
    }

    public String getUSSCode() {
        return USSCode;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAuthIdent(String authIdent) {
        this.authIdent = authIdent;
    }

    public void setUSSCode(String USSCode) {
        this.USSCode = USSCode;
    }
}
