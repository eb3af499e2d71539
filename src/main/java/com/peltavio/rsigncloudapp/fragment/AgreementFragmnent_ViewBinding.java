/*
 * Finds the agreement screen's back icon, agree and disagree texts, and WebView by id in the
 * inflated layout and stores them in the fragment's fields, then sets them all to null in unbind.
 * The target is cleared before the fields, so a second unbind throws instead of running twice.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class AgreementFragmnent_ViewBinding implements Unbinder {
  private AgreementFragmnent target;

  public AgreementFragmnent_ViewBinding(AgreementFragmnent target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvDisagree = Utils.findRequiredViewAsType(source, R.id.tvDisagree, "field 'tvDisagree'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tvAgree, "field 'tvAgree'", TextView.class);
    // Construction fails if the layout has no view with this id or the view is not a WebView.
    target.wbUserAgreement = Utils.findRequiredViewAsType(source, R.id.wbUserAgreement, "field 'wbUserAgreement'", WebView.class);
  }

  @Override
  public void unbind() {
    AgreementFragmnent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvDisagree = null;
    target.tvAgree = null;
    target.wbUserAgreement = null;
  }
}
