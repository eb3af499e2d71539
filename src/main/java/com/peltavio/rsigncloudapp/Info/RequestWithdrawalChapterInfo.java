/*
 * Holds one request as a head plus a body String, where the head carries bizCode, sysId, unit and
 * a nested SafetyBean with digest and sign. A caller creates the SafetyBean, passes it to the
 * HeadBean constructor, then sets head and body with the setters. Nothing validates the values.
 */
package com.peltavio.rsigncloudapp.Info;

public class RequestWithdrawalChapterInfo {
    /**
     * Null until setHead runs, since the outer class relies on the implicit no-argument
     * constructor.
     */
    private HeadBean head;
    private String body;

    public String getBody() {
        return this.body;
    }

    public HeadBean getHead() {
        return this.head;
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
         * Since this constructor is declared, there is no default one, and every HeadBean needs
         * all four values at once. The first three are Strings, so passing them in the wrong order
         * compiles silently.
         */
        public HeadBean(String bizCode, String sysId, String unit, SafetyBean safety) {
            this.bizCode = bizCode;
            this.sysId = sysId;
            this.unit = unit;
            this.safety = safety;
        }

        public String getBizCode() {
            return this.bizCode;
        }

        public SafetyBean getSafety() {
            return this.safety;
        }

        public String getSysId() {
            return this.sysId;
        }

        public String getUnit() {
            return this.unit;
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
             * The order is digest, then sign. Both are Strings, so a reversed pair is not caught.
             */
            public SafetyBean(String digest, String sign) {
                this.digest = digest;
                this.sign = sign;
            }

            public String getDigest() {
                return this.digest;
            }

            public String getSign() {
                return this.sign;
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
