/*
 * Holds the seal list from a signature-list reply: one SignBean per seal, with its identifiers,
 * certificate status and validity times as strings.
 */
package com.peltavio.rsigncloudapp.Info;

import java.util.List;

/**
 * Body of the BIZ.SIGNLISTBYAUTHCODE reply: the seals a QR request may use.
 */
public class AppSignatureListDataInfo {

    /**
     * There is no setter, so the list stays null unless it is filled from the reply, and callers
     * must handle null.
     */
    private List<SignBean> sign;

    public List<SignBean> getSign() {
        return sign;
    }

    public static class SignBean {

        private String keySn;
        private String signSn;
        private String cerStatus;
        private String cBeginTime;
        private String cEndTime;

        public String getKeySn() {
            return keySn;
        }

        public String getSignSn() {
            return signSn;
        }

        public String getCerStatus() {
            return cerStatus;
        }

        public String getCBeginTime() {
            return cBeginTime;
        }

        public String getCEndTime() {
            return cEndTime;
        }
    }
}
