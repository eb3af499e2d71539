/*
 * Wires WantToDelayFragment's back row, URL text, two action buttons and name text to the views of
 * its layout, and releases them again on unbind. The fields are package-visible so that this
 * constructor can assign them directly.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class WantToDelayFragment_ViewBinding implements Unbinder {
  private WantToDelayFragment target;

  public WantToDelayFragment_ViewBinding(WantToDelayFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws at once with the field's name in the
    // message.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
    target.btCopyLinkAddress = Utils.findRequiredViewAsType(source, R.id.bt_copy_link_address, "field 'btCopyLinkAddress'", TextView.class);
    target.btCallTheAdministrator = Utils.findRequiredViewAsType(source, R.id.bt_call_the_administrator, "field 'btCallTheAdministrator'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    WantToDelayFragment target = this.target;
    // unbind clears target first, so calling it again throws instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvUrl = null;
    target.btCopyLinkAddress = null;
    target.btCallTheAdministrator = null;
    target.tvName = null;
  }
}
