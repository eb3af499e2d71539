package com.renlelio.mkey.sof.certoper.impl;

/**
 * Adds nothing to BaseCertOperNoPin; it behaves exactly like its base class.
 */
public class Sm2ContainerCertOper extends BaseCertOperNoPin {
}
