/*
 * A single string flag read from the download-status reply; compare it as text.
 */
package com.peltavio.rsigncloudapp.Info;

/**
 * Body of the BIZ.ISALLDOWNLOADCER reply: "1" when every certificate of the user is downloaded.
 */
public class ApplyRequestInfo {

    private String isDownCert;

    public String getIsDownCert() {
        return isDownCert;
    }
}
