/*
 * Finds ll_back, tv_employeesAuthorization, rv_list, rl_notSealAuthorization and tv_wantDelay in
 * the given view and stores them in SealAuthorizationFragment's fields. tv_employeesAuthorization
 * must be a Button, and a missing or mistyped view throws at construction. unbind clears all five
 * fields and the target reference, so calling it twice throws IllegalStateException.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class SealAuthorizationFragment_ViewBinding implements Unbinder {
    private SealAuthorizationFragment target;

    public SealAuthorizationFragment_ViewBinding(SealAuthorizationFragment target, View source) {
        this.target = target;

        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        // The field tvEmpoweringEmployees receives the view with id tv_employeesAuthorization. The
        // error text names the field, not the id, so search by field name when this lookup fails.
        target.tvEmpoweringEmployees = Utils.findRequiredViewAsType(source, R.id.tv_employeesAuthorization, "field 'tvEmpoweringEmployees'", Button.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.rlNotSealAuthorization = Utils.findRequiredViewAsType(source, R.id.rl_notSealAuthorization, "field 'rlNotSealAuthorization'", RelativeLayout.class);
        target.tvWantDelay = Utils.findRequiredViewAsType(source, R.id.tv_wantDelay, "field 'tvWantDelay'", TextView.class);
    }

    @Override
    public void unbind() {
        SealAuthorizationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvEmpoweringEmployees = null;
        target.rvList = null;
        target.rlNotSealAuthorization = null;
        target.tvWantDelay = null;
    }
}
