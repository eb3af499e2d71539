/*
 * Assigns the back icon, the two password fields and the exit button of
 * CertificateApplicationActivity from a root view, and clears those fields on unbind. The target
 * reference is released before the fields are nulled, so the binding can only be cleared once.
 */
package com.peltavio.rsigncloudapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class CertificateApplicationActivity_ViewBinding implements Unbinder {
  private CertificateApplicationActivity target;

  public CertificateApplicationActivity_ViewBinding(CertificateApplicationActivity target,
      View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field when the id is absent or the view
    // has another type, so the layout must contain all four ids.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordTure = Utils.findRequiredViewAsType(source, R.id.et_password_ture, "field 'etPasswordTure'", EditText.class);
    target.btExit = Utils.findRequiredViewAsType(source, R.id.bt_exit, "field 'btExit'", Button.class);
  }

  @Override
  public void unbind() {
    CertificateApplicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here means a repeated unbind hits the null check above and throws instead of
    // nulling the fields twice.
    this.target = null;

    target.ivBack = null;
    target.etPassword = null;
    target.etPasswordTure = null;
    target.btExit = null;
  }
}
