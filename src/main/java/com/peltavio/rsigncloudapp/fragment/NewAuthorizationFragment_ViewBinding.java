/*
 * Connects the authorization fragment's six view fields to views found by id in the given layout,
 * and clears them again on unbind.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class NewAuthorizationFragment_ViewBinding implements Unbinder {
    private NewAuthorizationFragment target;

    public NewAuthorizationFragment_ViewBinding(NewAuthorizationFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type throws an exception
        // whose message names the quoted field. The layout and the fields must therefore change
        // together.
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etTelephone = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field 'etTelephone'", EditText.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.btTure = Utils.findRequiredViewAsType(source, R.id.bt_ture, "field 'btTure'", Button.class);
        target.etConfirmMobileNumbe = Utils.findRequiredViewAsType(source, R.id.etConfirmMobileNumbe, "field 'etConfirmMobileNumbe'", EditText.class);
    }

    @Override
    public void unbind() {
        NewAuthorizationFragment target = this.target;
        // A second call throws because target is cleared on the first one. After target is
        // cleared, every field is nulled so the fragment keeps no references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.etName = null;
        target.etTelephone = null;
        target.rvList = null;
        target.btTure = null;
        target.etConfirmMobileNumbe = null;
    }
}
