/*
 * Adds one string payload, data, to the inherited result code and description.
 */
package com.renlelio.mkey.sof.entity;

public class AsymdencryptResultVo extends ResultVo {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
