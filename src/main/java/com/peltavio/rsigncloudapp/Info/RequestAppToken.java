/*
 * Shapes a request as a String body plus a head that groups bizCode, sysId, unit and a SafetyBean
 * with digest and sign strings. The outer object is created empty and filled through setters,
 * while the nested head and safety objects are created with all their values at once. setHead and
 * setSafety store references, so editing a shared HeadBean or SafetyBean later changes every
 * request that points to it.
 */
package com.peltavio.rsigncloudapp.Info;

public class RequestAppToken {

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
         * Being the only constructor, it requires all four values up front; a caller without a
         * safety object yet can pass null and call setSafety before use.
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
             * Only way to build a SafetyBean; digest and sign are saved as passed, and nothing
             * here derives them from the body.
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
