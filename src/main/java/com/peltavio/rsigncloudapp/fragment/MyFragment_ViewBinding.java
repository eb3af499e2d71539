/*
 * Connects MyFragment's annotated view fields to the inflated layout and releases them again. The
 * constructor looks up each id in the source view through findRequiredViewAsType, which checks the
 * view's type and uses the quoted field name in its error when the view is missing or has another
 * type. unbind nulls every field so the fragment no longer holds the views, and it may run only
 * once per binding.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

/**
 * One instance serves one fragment view. It holds the target only between construction and unbind.
 */
public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Every lookup is required, so the layout must contain all twenty ids with matching types, or
   * construction fails before any field after the missing one is assigned.
   */
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.rlKey = Utils.findRequiredViewAsType(source, R.id.rl_key, "field 'rlKey'", RelativeLayout.class);
    target.rlSee = Utils.findRequiredViewAsType(source, R.id.rl_see, "field 'rlSee'", RelativeLayout.class);
    target.rlShield = Utils.findRequiredViewAsType(source, R.id.rl_shield, "field 'rlShield'", RelativeLayout.class);
    target.rlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_realName, "field 'tvRealName'", TextView.class);
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_loginName, "field 'tvLoginName'", TextView.class);
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    target.rlSealAuthorization = Utils.findRequiredViewAsType(source, R.id.rl_sealAuthorization, "field 'rlSealAuthorization'", RelativeLayout.class);
    target.rlCommonProblem = Utils.findRequiredViewAsType(source, R.id.rl_commonProblem, "field 'rlCommonProblem'", RelativeLayout.class);
    target.ivSee = Utils.findRequiredViewAsType(source, R.id.iv_see, "field 'ivSee'", ImageView.class);
    target.rlUserProtocol = Utils.findRequiredViewAsType(source, R.id.rl_userProtocol, "field 'rlUserProtocol'", RelativeLayout.class);
    target.llLoginDisplay = Utils.findRequiredViewAsType(source, R.id.ll_login_display, "field 'llLoginDisplay'", LinearLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvAuthorizationTime = Utils.findRequiredViewAsType(source, R.id.tv_authorizationTime, "field 'tvAuthorizationTime'", TextView.class);
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, which is what makes any later unbind
    // call fail.
    this.target = null;

    target.rlKey = null;
    target.rlSee = null;
    target.rlShield = null;
    target.rlAbout = null;
    target.tvExit = null;
    target.tvLogin = null;
    target.ivHead = null;
    target.tvNum = null;
    target.llTitle = null;
    target.tvRealName = null;
    target.tvLoginName = null;
    target.tvKey = null;
    target.rlSealAuthorization = null;
    target.rlCommonProblem = null;
    target.ivSee = null;
    target.rlUserProtocol = null;
    target.llLoginDisplay = null;
    target.tvCompany = null;
    target.tvAuthorizationTime = null;
    target.rlHistory = null;
  }
}
