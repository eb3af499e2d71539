package com.renlelio.mkey.sof.certoper;

/**
 * Certificate operations of a container that ask the user for the PIN themselves.
 */
public interface CertOperWithoutPin {
}
