package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.CHANGEPASSWORD: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestModifyingLoginPasswordInfo extends RequestShortMessageBean {
}
