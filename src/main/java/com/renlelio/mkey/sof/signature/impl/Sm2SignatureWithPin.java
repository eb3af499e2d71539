package com.renlelio.mkey.sof.signature.impl;

/**
 * Inherits BaseSignatureWithPin unchanged, so it signs through the same SignService call.
 */
public class Sm2SignatureWithPin extends BaseSignatureWithPin {
}
