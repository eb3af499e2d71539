/*
 * Holds four String values, aid, authstatus, idcard and name, each set and read on its own through
 * plain accessors. All four start null under the implicit no-argument constructor, and nothing
 * checks their content.
 */
package com.peltavio.rsigncloudapp.Info;

public class RetrievePassWordDataInfo {

    private String aid;
    private String authstatus;
    private String idcard;
    private String name;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(String authstatus) {
        this.authstatus = authstatus;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
