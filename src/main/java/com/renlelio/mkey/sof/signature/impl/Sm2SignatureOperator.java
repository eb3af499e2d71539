package com.renlelio.mkey.sof.signature.impl;

/**
 * Inherits BaseSignatureNoPin unchanged, so it offers only init and the stored context.
 */
public class Sm2SignatureOperator extends BaseSignatureNoPin {
}
