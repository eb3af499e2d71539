/*
 * Looks up seven views in the inflated login layout and stores each in a field of the given
 * LoginFragment, then clears those fields again on unbind. Each lookup throws an exception naming
 * the field if the view is missing or has the wrong type.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value means the bindings have already
   * been cleared.
   */
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.ivEnterprise = Utils.findRequiredViewAsType(source, R.id.iv_enterprise, "field 'ivEnterprise'", ImageView.class);
    target.rlEnterprise = Utils.findRequiredViewAsType(source, R.id.rl_enterprise, "field 'rlEnterprise'", RelativeLayout.class);
    target.ivSubaccount = Utils.findRequiredViewAsType(source, R.id.iv_subaccount, "field 'ivSubaccount'", ImageView.class);
    target.rlSubaccount = Utils.findRequiredViewAsType(source, R.id.rl_subaccount, "field 'rlSubaccount'", RelativeLayout.class);
    target.tvBack = Utils.findRequiredViewAsType(source, 2131231024, "field 'tvBack'", ImageView.class);
    target.tvEnterprise = Utils.findRequiredViewAsType(source, R.id.tv_enterprise, "field 'tvEnterprise'", TextView.class);
    target.tvSubaccount = Utils.findRequiredViewAsType(source, R.id.tv_subaccount, "field 'tvSubaccount'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Reading the field into a local and nulling it before clearing the views makes a second
    // unbind call throw instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEnterprise = null;
    target.rlEnterprise = null;
    target.ivSubaccount = null;
    target.rlSubaccount = null;
    target.tvBack = null;
    target.tvEnterprise = null;
    target.tvSubaccount = null;
  }
}
