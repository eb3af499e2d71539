/*
 * Looks up the six views of the password screen in the inflated layout and assigns them to the
 * fragment's fields, and clears those fields on unbind.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class ForgetThePasswordFragment_ViewBinding implements Unbinder {
  private ForgetThePasswordFragment target;

  public ForgetThePasswordFragment_ViewBinding(ForgetThePasswordFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name is used in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.tvChangePassword = Utils.findRequiredViewAsType(source, R.id.tv_change_password, "field 'tvChangePassword'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetThePasswordFragment target = this.target;
    // Unbinding works only once, because target is cleared on the next line and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.etNewPassword = null;
    target.ivDelete = null;
    target.etConfirmPassword = null;
    target.tvChangePassword = null;
  }
}
