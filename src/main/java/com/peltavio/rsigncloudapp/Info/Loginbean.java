package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.CLOGIN: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class Loginbean extends RequestShortMessageBean {
}
