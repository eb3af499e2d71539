/*
 * Assigns UserProtocolFragment's back icon and WebView from the inflated layout, and nulls them on
 * unbind, which may be called only once.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class UserProtocolFragment_ViewBinding implements Unbinder {
  private UserProtocolFragment target;

  public UserProtocolFragment_ViewBinding(UserProtocolFragment target, View source) {
    this.target = target;

    // Both lookups throw at bind time if the id is missing or the view has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.wbUserAgreement = Utils.findRequiredViewAsType(source, R.id.wb_user_agreement, "field 'wbUserAgreement'", WebView.class);
  }

  @Override
  public void unbind() {
    UserProtocolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.wbUserAgreement = null;
  }
}
