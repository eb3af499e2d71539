package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.QUERYACCOUNTPWDSTATUS: head{code,message} and the body as a JSON string.
 */
public class LockStateInfo extends UpdataInfo {
}
