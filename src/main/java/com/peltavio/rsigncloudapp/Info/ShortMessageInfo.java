/*
 * Carries a short-message reply as a head with a code, a message and a safety value of any type,
 * plus a plain string body. Both fields are null until their setters run.
 */
package com.peltavio.rsigncloudapp.Info;

public class ShortMessageInfo {
    /**
     * The body stays an unparsed string, and callers must read any structure inside it.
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
         * Any object can be stored, so readers cast it to the type they expect.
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
