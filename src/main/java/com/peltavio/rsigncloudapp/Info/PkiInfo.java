/*
 * Mirrors the same head-and-body layout. The body stays an unparsed String, while the nested head
 * carries a code, a message and a safety value, each null until set and stored exactly as passed.
 */
package com.peltavio.rsigncloudapp.Info;

public class PkiInfo {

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
         * Declared as Object, so any type fits, and code reading getSafety has to test or cast the
         * value, unlike the typed safety objects in the request classes.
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
