/*
 * Result of a CSR request: the inherited code and description plus the application number and the
 * CSR text, which has a setter but no getter.
 */
package com.renlelio.mkey.sof.entity;

public class GenCSRResultVo extends ResultVo {
    private String applicationNo;
    private String csr;

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }
}
