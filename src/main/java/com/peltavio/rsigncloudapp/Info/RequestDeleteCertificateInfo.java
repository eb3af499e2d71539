package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.DELREMOTEMOBILECER: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestDeleteCertificateInfo extends RequestShortMessageBean {
}
