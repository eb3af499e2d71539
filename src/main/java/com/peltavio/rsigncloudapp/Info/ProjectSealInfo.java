/*
 * Carries a String body beside a separate head object of code, message and safety. setHead stores
 * the reference it is given, so later changes to that HeadBean show through getHead.
 */
package com.peltavio.rsigncloudapp.Info;

public class ProjectSealInfo {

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
         * Object-typed, so whatever is stored comes back unchanged from getSafety and must be cast
         * by the caller to be used.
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
