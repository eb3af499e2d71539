/*
 * Looks up six views of the main layout (two tab icons, three rows and the scan icon) and stores
 * each in a MainFragment field, then clears those fields on unbind. Each lookup throws an
 * exception naming the field when its view is missing or has the wrong type.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a null value means the bindings are gone.
   */
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.rlHome = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rlHome'", RelativeLayout.class);
    target.rlSan = Utils.findRequiredViewAsType(source, R.id.rl_san, "field 'rlSan'", RelativeLayout.class);
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", ImageView.class);
    target.rlMe = Utils.findRequiredViewAsType(source, R.id.rl_me, "field 'rlMe'", RelativeLayout.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // The field is nulled before the views, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHome = null;
    target.rlHome = null;
    target.rlSan = null;
    target.ivMe = null;
    target.rlMe = null;
    target.ivScan = null;
  }
}
