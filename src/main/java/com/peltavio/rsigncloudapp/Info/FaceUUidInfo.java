package com.peltavio.rsigncloudapp.Info;

/**
 * Reply of BIZ.ALIVERISTATUS: RESULTCODE, RESULTMSG and DATA, the shape of the other face-verification replies.
 */
public class FaceUUidInfo extends RPH5BioOnlyInfo {
}
