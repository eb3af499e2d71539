package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.GETCOMPANYCERTINFO: head{code,message} and the body as a JSON string.
 */
public class BusinessCardInfo extends UpdataInfo {
}
