package com.renlelio.mkey.sof.signature.impl;

/**
 * Adds nothing to BaseSignatureNoPin, so an instance holds only the inherited context.
 */
public class ThresholdSignatureNoPin extends BaseSignatureNoPin {
}
