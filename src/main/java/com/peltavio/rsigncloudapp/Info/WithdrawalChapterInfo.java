/*
 * Carries a reply as a head, which holds a code, a message and a loosely typed safety value, plus
 * a plain string body. Both fields stay null until set.
 */
package com.peltavio.rsigncloudapp.Info;

public class WithdrawalChapterInfo {
    /**
     * The body is held as an unparsed string, so the caller must read any structure inside it.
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
         * Any object can be stored, so callers cast it to whatever they expect.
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
