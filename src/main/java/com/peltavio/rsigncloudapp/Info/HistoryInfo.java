/*
 * Parsed body of the user history reply: one page of log entries and a flag saying whether more
 * pages exist. A caller pages by asking again while isHasNextPage returns true. The entries use
 * upper-case field names, and their getters repeat those names exactly.
 */
package com.peltavio.rsigncloudapp.Info;

import java.util.List;

/**
 * Body of the BIZ.GETUSERLOG reply: one page of the user's history and whether another follows.
 */
public class HistoryInfo {

    private List<ListBean> list;
    /**
     * A primitive boolean, so it reads false when never set, which looks the same as being on the
     * last page.
     */
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public static class ListBean {

        private String TYPE;
        private String LTIME;
        private String CATYPE;
        private String PROJECT;
        private String NAME;

        public String getTYPE() {
            return TYPE;
        }

        public String getLTIME() {
            return LTIME;
        }

        public String getCATYPE() {
            return CATYPE;
        }

        public String getPROJECT() {
            return PROJECT;
        }

        public String getNAME() {
            return NAME;
        }
    }
}
