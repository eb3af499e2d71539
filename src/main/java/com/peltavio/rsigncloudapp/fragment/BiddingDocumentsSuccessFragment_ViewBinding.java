/*
 * Assigns the bidding screen's back icon and login text from the inflated layout to the fragment,
 * and sets both to null on unbind. The first unbind clears the stored target, so a repeat call
 * throws IllegalStateException instead of touching the fragment again.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class BiddingDocumentsSuccessFragment_ViewBinding implements Unbinder {
  private BiddingDocumentsSuccessFragment target;

  public BiddingDocumentsSuccessFragment_ViewBinding(BiddingDocumentsSuccessFragment target,
      View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    BiddingDocumentsSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvLogin = null;
  }
}
