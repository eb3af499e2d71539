/*
 * Adds nothing to BaseSignatureNoPin, so an instance holds only the inherited context.
 */
package com.renlelio.mkey.sof.signature.impl;

public class RsaSignatureNoPin extends BaseSignatureNoPin {
}
