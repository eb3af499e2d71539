package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.CREATEINNERTOKEN: head{code,message} and the body as a JSON string.
 */
public class BiddingFileEncryptionInfo extends UpdataInfo {
}
