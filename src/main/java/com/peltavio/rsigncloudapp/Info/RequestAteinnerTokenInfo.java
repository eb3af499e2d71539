/*
 * Describes a request as a String body together with a head of bizCode, sysId, unit and a
 * SafetyBean carrying digest and sign. The outer class has only its implicit empty constructor and
 * is populated by setters, while head and safety are each built in one constructor call with all
 * their values. The same head object can be attached to several requests, since setHead keeps the
 * reference rather than a copy.
 */
package com.peltavio.rsigncloudapp.Info;

public class RequestAteinnerTokenInfo {

    private String body;
    private HeadBean head;

    public String getBody() {
        return body;
    }

    public HeadBean getHead() {
        return head;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public static class HeadBean {

        private String bizCode;
        private String sysId;
        private String unit;
        private SafetyBean safety;

        /**
         * As the only constructor it forces all four head values to be given together; null is
         * accepted for any of them and can be replaced through the matching setter.
         */
        public HeadBean(String bizCode, String sysId, String unit, SafetyBean safety) {
            this.bizCode = bizCode;
            this.sysId = sysId;
            this.unit = unit;
            this.safety = safety;
        }

        public String getBizCode() {
            return bizCode;
        }

        public SafetyBean getSafety() {
            return safety;
        }

        public String getSysId() {
            return sysId;
        }

        public String getUnit() {
            return unit;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public void setSafety(SafetyBean safety) {
            this.safety = safety;
        }

        public void setSysId(String sysId) {
            this.sysId = sysId;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public static class SafetyBean {

            private String digest;
            private String sign;

            /**
             * Sole way to make a SafetyBean; both strings are kept as passed, with no hashing done
             * in this class.
             */
            public SafetyBean(String digest, String sign) {
                this.digest = digest;
                this.sign = sign;
            }

            public String getDigest() {
                return digest;
            }

            public String getSign() {
                return sign;
            }

            public void setDigest(String digest) {
                this.digest = digest;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
