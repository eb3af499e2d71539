/*
 * Holds a business number, a business user name and a certificate list; only the user name can be
 * read back, while the number and the list have setters only. The list reference is stored as
 * given, not copied.
 */
package com.renlelio.mkey.sof.entity;

import java.util.List;

public class UserCert {
    private String businessNO;
    private String businessUserName;
    private List<CertInfo> certList;

    public void setBusinessNO(String businessNO) {
        this.businessNO = businessNO;
    }

    public String getBusinessUserName() {
        return businessUserName;
    }

    public void setBusinessUserName(String businessUserName) {
        this.businessUserName = businessUserName;
    }

    public void setCertList(List<CertInfo> certList) {
        this.certList = certList;
    }
}
