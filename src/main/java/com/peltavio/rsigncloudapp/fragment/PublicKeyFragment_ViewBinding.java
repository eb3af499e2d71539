/*
 * Connects PublicKeyFragment's iv_back and tv_login fields to views in the inflated layout, and
 * clears them on unbind. The constructor fails through findRequiredViewAsType when an id is absent
 * or the view has the wrong type. A second unbind throws IllegalStateException, because the first
 * one nulled target.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class PublicKeyFragment_ViewBinding implements Unbinder {
    private PublicKeyFragment target;

    public PublicKeyFragment_ViewBinding(PublicKeyFragment target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    }

    @Override
    public void unbind() {
        PublicKeyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvLogin = null;
    }
}
