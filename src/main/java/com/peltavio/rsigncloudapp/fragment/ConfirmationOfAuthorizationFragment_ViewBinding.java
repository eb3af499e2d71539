/*
 * Assigns the back icon, title TextView and start Button of ConfirmationOfAuthorizationFragment
 * from its inflated layout, and unbind sets those three fields back to null. Each lookup throws an
 * exception if its id is absent or the view has another type, and unbind throws if the bindings
 * were already cleared.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class ConfirmationOfAuthorizationFragment_ViewBinding implements Unbinder {
  private ConfirmationOfAuthorizationFragment target;

  public ConfirmationOfAuthorizationFragment_ViewBinding(
      ConfirmationOfAuthorizationFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", Button.class);
  }

  @Override
  public void unbind() {
    ConfirmationOfAuthorizationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.btStart = null;
  }
}
