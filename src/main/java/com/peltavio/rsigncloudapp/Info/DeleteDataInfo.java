/*
 * Parsed body of the certificate-existence check: a list of operations, each with an exist string.
 * The list and exist stay null when absent, so check both before reading.
 */
package com.peltavio.rsigncloudapp.Info;

import java.util.List;

/**
 * Body of the BIZ.EXISTMOBILECA reply: exist is "0" when the server no longer holds the local certificate.
 */
public class DeleteDataInfo {

    private List<OperationBean> operation;

    public List<OperationBean> getOperation() {
        return operation;
    }

    public static class OperationBean {

        private String exist;

        public String getExist() {
            return exist;
        }
    }
}
