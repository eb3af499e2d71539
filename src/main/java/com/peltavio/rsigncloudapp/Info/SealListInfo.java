/*
 * Wraps a seal list reply as a head, with a code, a message and an untyped safety value, and a
 * body left as a plain string. Both fields are null until set.
 */
package com.peltavio.rsigncloudapp.Info;

public class SealListInfo {

    /**
     * The list arrives as an unparsed string, so the caller must split or decode it.
     */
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

        private String code;
        private String message;
        /**
         * Declared as Object, so any value can be stored and callers must cast it before use.
         */
        private Object safety;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Object getSafety() {
            return safety;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSafety(Object safety) {
            this.safety = safety;
        }
    }
}
