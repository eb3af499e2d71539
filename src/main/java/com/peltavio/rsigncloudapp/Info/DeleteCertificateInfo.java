package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.DELREMOTEMOBILECER: head{code,message} and the body as a JSON string.
 */
public class DeleteCertificateInfo extends UpdataInfo {
}
