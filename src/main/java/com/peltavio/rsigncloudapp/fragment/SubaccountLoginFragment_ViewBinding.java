/*
 * Looks up each view the login fragment uses by id in its inflated layout and assigns it to the
 * matching field, failing at once if one is missing or of the wrong type. unbind sets all those
 * fields back to null, so the fragment holds no views after its view is destroyed. The fragment
 * reaches this class through ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class SubaccountLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SubaccountLoginFragment target;

  public SubaccountLoginFragment_ViewBinding(SubaccountLoginFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.etEnterpriseNum = Utils.findRequiredViewAsType(source, R.id.et_enterprise_num, "field 'etEnterpriseNum'", EditText.class);
    target.rlEnterpriseNum = Utils.findRequiredViewAsType(source, R.id.rl_enterprise_num, "field 'rlEnterpriseNum'", RelativeLayout.class);
    target.etCellPhone = Utils.findRequiredViewAsType(source, R.id.et_cell_phone, "field 'etCellPhone'", EditText.class);
    target.rlCellPhone = Utils.findRequiredViewAsType(source, R.id.rl_cell_phone, "field 'rlCellPhone'", RelativeLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.rlVerificationCode = Utils.findRequiredViewAsType(source, R.id.rl_verification_code, "field 'rlVerificationCode'", RelativeLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.ckTure = Utils.findRequiredViewAsType(source, R.id.ck_ture, "field 'ckTure'", CheckBox.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", Button.class);
    target.tvForgetThePassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_the_password, "field 'tvForgetThePassword'", TextView.class);
  }

  @Override
  public void unbind() {
    SubaccountLoginFragment target = this.target;
    // A second unbind throws rather than passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields, such as a late countdown tick, would see null.
    target.etEnterpriseNum = null;
    target.rlEnterpriseNum = null;
    target.etCellPhone = null;
    target.rlCellPhone = null;
    target.etPassword = null;
    target.rlPassword = null;
    target.etVerificationCode = null;
    target.tvCode = null;
    target.rlVerificationCode = null;
    target.llEdit = null;
    target.ivDelete = null;
    target.tvPrivacy = null;
    target.tvAgreement = null;
    target.ckTure = null;
    target.tvLogin = null;
    target.tvForgetThePassword = null;
  }
}
