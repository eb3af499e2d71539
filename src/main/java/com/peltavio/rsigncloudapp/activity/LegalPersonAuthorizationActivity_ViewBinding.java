/*
 * Binds three views of the legal-person authorization screen into the activity's fields when
 * constructed, and clears them on unbind. The constructor needs a source view that already holds
 * these ids, and unbind may run only once.
 */
package com.peltavio.rsigncloudapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

/**
 * Butter Knife binding. Each view is required, so a missing id or a wrong view type throws when
 * binding.
 */
public class LegalPersonAuthorizationActivity_ViewBinding implements Unbinder {
  private LegalPersonAuthorizationActivity target;

  public LegalPersonAuthorizationActivity_ViewBinding(LegalPersonAuthorizationActivity target,
      View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'ivBack'", ImageView.class);
    target.btStart = Utils.findRequiredViewAsType(source, R.id.log_in_bt, "field 'btStart'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LegalPersonAuthorizationActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references, so the activity cannot touch these views after
    // unbinding.
    target.ivBack = null;
    target.btStart = null;
    target.tvTitle = null;
  }
}
