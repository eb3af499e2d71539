package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.RESETPASSWORD and BIZ.RESETPASSWORDNOTWITHTOKEN: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestForgetThePasswordInfo extends RequestShortMessageBean {
}
