/*
 * Resolves iv_back, et_enterpriseNum, et_cellPhone and bt_starIdentification from the given view
 * into RetrievePasswordFragment's fields. It throws when an id is absent or the view has another
 * type. unbind nulls those four fields and the target link, so a second unbind throws
 * IllegalStateException.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class RetrievePasswordFragment_ViewBinding implements Unbinder {
    private RetrievePasswordFragment target;

    public RetrievePasswordFragment_ViewBinding(RetrievePasswordFragment target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.etEnterpriseNum = Utils.findRequiredViewAsType(source, R.id.et_enterpriseNum, "field 'etEnterpriseNum'", EditText.class);
        target.etCellPhone = Utils.findRequiredViewAsType(source, R.id.et_cellPhone, "field 'etCellPhone'", EditText.class);
        target.btStarIdentification = Utils.findRequiredViewAsType(source, R.id.bt_starIdentification, "field 'btStarIdentification'", Button.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local first lets the fields be nulled even though this.target is
        // reset before them.
        RetrievePasswordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.etEnterpriseNum = null;
        target.etCellPhone = null;
        target.btStarIdentification = null;
    }
}
