/*
 * Carries one reply as a head, which holds a code, a message and a loosely typed safety value,
 * plus a body kept as a raw string. Both fields stay null until their setters run.
 */
package com.peltavio.rsigncloudapp.Info;

public class RetrievePasswordInfo {


    /**
     * The body is kept unparsed, so callers must read any structure inside it themselves.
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
         * Typed as Object, so any value fits here and readers must cast it themselves.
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
