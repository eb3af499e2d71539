/*
 * Binds the fragment's annotated view fields by looking up each id in the source view and checking
 * its type, and clears them again on unbind. The constructor has to run before any of those fields
 * are used, and unbind may run only once.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class ModifyingCertificatePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ModifyingCertificatePasswordFragment target;

  public ModifyingCertificatePasswordFragment_ViewBinding(ModifyingCertificatePasswordFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field in its message, when the id is missing
    // from source or the view has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verificationCode, "field 'etVerificationCode'", EditText.class);
    target.tvVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_verificationCode, "field 'tvVerificationCode'", TextView.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_newpassword, "field 'etNewPassword'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirmpassword, "field 'etConfirmPassword'", EditText.class);
    target.tvChangePassword = Utils.findRequiredViewAsType(source, R.id.tv_changepassword, "field 'tvChangePassword'", TextView.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_oldpassword, "field 'etOldPassword'", EditText.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetpassword, "field 'tvForgetPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyingCertificatePasswordFragment target = this.target;
    // A second call to unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the fragment's references to the destroyed view hierarchy.
    target.ivBack = null;
    target.etVerificationCode = null;
    target.tvVerificationCode = null;
    target.etNewPassword = null;
    target.ivDelete = null;
    target.etConfirmPassword = null;
    target.tvChangePassword = null;
    target.etOldPassword = null;
    target.tvForgetPassword = null;
  }
}
