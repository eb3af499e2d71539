/*
 * Looks up five views of the authorization-edit layout (back row, list, confirm button, name and
 * phone text) and stores each in a ModificationAuthorizationFragment field, then clears them on
 * unbind. Each lookup throws an exception naming the field when its view is missing or has the
 * wrong type.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class ModificationAuthorizationFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind nulls it, and a null value means the bindings are already cleared.
   */
  private ModificationAuthorizationFragment target;

  public ModificationAuthorizationFragment_ViewBinding(ModificationAuthorizationFragment target,
      View source) {
    this.target = target;

    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.btTure = Utils.findRequiredViewAsType(source, R.id.bt_ture, "field 'btTure'", Button.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tvTelephone'", TextView.class);
  }

  @Override
  public void unbind() {
    ModificationAuthorizationFragment target = this.target;
    // Nulling the field first makes a repeated unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.rvList = null;
    target.btTure = null;
    target.tvName = null;
    target.tvTelephone = null;
  }
}
