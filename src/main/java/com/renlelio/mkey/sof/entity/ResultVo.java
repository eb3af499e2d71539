/*
 * Base result type: an int code that defaults to 0 and a description string; the result subclasses
 * add their own fields on top.
 */
package com.renlelio.mkey.sof.entity;

/** Result code and description of an SDK operation (codes of ResultCodeConstant). */
public class ResultVo {
    private int resultCode;
    private String resultDesc;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
