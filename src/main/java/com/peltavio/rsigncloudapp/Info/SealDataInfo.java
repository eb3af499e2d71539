/*
 * Holds three strings for one seal: its signature data, its platform serial number and its
 * authorization time. Nothing is parsed or checked, and each field stays null until set.
 */
package com.peltavio.rsigncloudapp.Info;

public class SealDataInfo {
    private String signBase64;

    public String getSignBase64() {
        return signBase64;
    }

    private String signSn;//签章在平台唯一编号
    private String authTime;//授权时间

    public void setSignBase64(String signBase64) {
        this.signBase64 = signBase64;
    }

    public void setSignSn(String signSn) {
        this.signSn = signSn;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public String getSignSn() {
        return signSn;
    }

    public String getAuthTime() {
        return authTime;
    }
}
