/*
 * Implements all three e_2 methods with empty bodies, so registering it adds no work on any of
 * those calls.
 */
package com.peltavio.rsigncloudapp.app;

import android.app.Application;
import android.content.Context;

import com.jess.arms.a.h.e_2;

/**
 * Application 生命周期回调，不做任何处理
 */
public class EmptyAppLifecycles implements e_2 {

    @Override
    public void a(Application application) {

    }

    @Override
    public void a(Context base) {

    }

    @Override
    public void b(Application application) {

    }
}
