/*
 * Parsed body of the company certificate query: one validity window for the whole reply and a list
 * of per-certificate entries. Private fields with no setters (apart from tag) can only be filled
 * by something that writes fields directly, such as a reflection-based JSON parser. Dates and the
 * day count stay strings, so any comparison or arithmetic needs parsing first.
 */
package com.peltavio.rsigncloudapp.Info;

import java.util.List;

/**
 * Body of the BIZ.GETCOMPANYCERTINFO reply: the period the certificates may be used in and the certificates.
 */
public class BusinessCardDataBean {

    /**
     * Null until filled, so check it before reading its begin or end time.
     */
    private ArrantTimeBean arrantTime;
    private List<CaBean> ca;

    public ArrantTimeBean getArrantTime() {
        return arrantTime;
    }

    public List<CaBean> getCa() {
        return ca;
    }

    public static class ArrantTimeBean {

        private String wBeginTime;
        private String wEndTime;

        public String getWBeginTime() {
            return wBeginTime;
        }

        public String getWEndTime() {
            return wEndTime;
        }
    }

    public static class CaBean {

        private String recipient;
        private String begintime;
        private String endtime;
        /**
         * Kept as text, so parse it before doing arithmetic on the number of days.
         */
        private String days;
        private String projectName;
        private String type;
        private String tag;
        private String cerStatus;

        public String getRecipient() {
            return recipient;
        }

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getDays() {
            return days;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getType() {
            return type;
        }

        public String getTag() {
            return tag;
        }

        public String getCerStatus() {
            return cerStatus;
        }

        /**
         * The only mutator on an entry, so tag is the one value a caller can change after parsing.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
