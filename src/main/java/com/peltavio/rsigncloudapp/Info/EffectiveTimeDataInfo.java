/*
 * Parsed body of the certificate application reply: a list of operations, each saying what to do
 * with one certificate and for whom. Every field is a raw string, including the type codes and the
 * times. A caller branches by comparing strings and must parse the times itself.
 */
package com.peltavio.rsigncloudapp.Info;

import java.util.List;

/**
 * Body of the BIZ.APPLYMOBILECERT reply: per certificate (certificateType "1" personal, "2" corporate)
 * what to do with it (operationType) and the holder and period to issue it for.
 */
public class EffectiveTimeDataInfo {

    private List<OperationBean> operation;

    public List<OperationBean> getOperation() {
        return operation;
    }

    public static class OperationBean {

        private String operationType;
        private String certificateType;
        private String idCard;
        private String name;
        /**
         * beginTime and endTime are kept as received, with no check on their format or on their
         * order.
         */
        private String beginTime;
        private String endTime;
        private String serialNumber;

        public String getOperationType() {
            return operationType;
        }

        public String getCertificateType() {
            return certificateType;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getName() {
            return name;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getSerialNumber() {
            return serialNumber;
        }
    }
}
