package com.renlelio.mkey.sof.signature;

/**
 * Signing with the key of a container that asks the user for the PIN itself.
 */
public interface SignatureWithoutPin {
}
