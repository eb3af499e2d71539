/*
 * Only stores a Context through init for subclasses; the interface it implements declares no
 * operations.
 */
package com.renlelio.mkey.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;

/**
 * Certificate operations of a container without a PIN argument; no caller uses one yet.
 */
public class BaseCertOperNoPin implements CertOperWithoutPin {
    protected Context context;

    public void init(Context context) {
        this.context = context;
    }
}
