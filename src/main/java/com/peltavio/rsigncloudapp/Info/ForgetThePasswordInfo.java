package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.RESETPASSWORD and BIZ.RESETPASSWORDNOTWITHTOKEN: head{code,message} and the body as a JSON string.
 */
public class ForgetThePasswordInfo extends UpdataInfo {
}
