package com.renlelio.mkey.sof.certoper.impl;

/**
 * Adds nothing to BaseCertOperWithPin; every call goes through the base service.
 */
public class RsaCertOperWithPin extends BaseCertOperWithPin {
}
