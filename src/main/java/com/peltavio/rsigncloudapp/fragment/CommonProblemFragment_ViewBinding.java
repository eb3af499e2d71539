/*
 * Binds CommonProblemFragment's back ImageView and its WebView from the inflated layout by id, and
 * unbind sets both fields to null. A second unbind throws IllegalStateException because the target
 * reference is already cleared.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class CommonProblemFragment_ViewBinding implements Unbinder {
  private CommonProblemFragment target;

  public CommonProblemFragment_ViewBinding(CommonProblemFragment target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a wrong view type raises an exception here.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.wbCommonProblem = Utils.findRequiredViewAsType(source, R.id.wb_common_problem, "field 'wbCommonProblem'", WebView.class);
  }

  @Override
  public void unbind() {
    CommonProblemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.wbCommonProblem = null;
  }
}
