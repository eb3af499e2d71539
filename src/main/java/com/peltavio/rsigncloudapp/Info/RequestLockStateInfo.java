package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.QUERYACCOUNTPWDSTATUS: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestLockStateInfo extends RequestShortMessageBean {
}
