/*
 * Finds the back icon, the login and exit texts, and the two title texts of the authorized-login
 * screen by id and assigns them to the fragment, then clears all five on unbind. The target is set
 * to null before its fields, so calling unbind again throws IllegalStateException.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class AuthorizedLoginFragment_ViewBinding implements Unbinder {
  private AuthorizedLoginFragment target;

  public AuthorizedLoginFragment_ViewBinding(AuthorizedLoginFragment target, View source) {
    this.target = target;

    // Each lookup fails during construction if the id is missing from the inflated layout or the
    // view is not the expected type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tvExit, "field 'tvExit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthorizedLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvLogin = null;
    target.tvExit = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
  }
}
