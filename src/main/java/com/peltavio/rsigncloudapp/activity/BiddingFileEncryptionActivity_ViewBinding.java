/*
 * Fills the four view fields of BiddingFileEncryptionActivity from the given root view and clears
 * them again on unbind. Each lookup requires the view to exist with the expected type. A second
 * unbind throws, because the first one nulls the target reference.
 */
package com.peltavio.rsigncloudapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class BiddingFileEncryptionActivity_ViewBinding implements Unbinder {
  private BiddingFileEncryptionActivity target;

  public BiddingFileEncryptionActivity_ViewBinding(BiddingFileEncryptionActivity target,
      View source) {
    this.target = target;

    // Ids match the activity's @BindView annotations; the quoted text names the field in the error
    // raised when a view is missing or has another type.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSuccessful = Utils.findRequiredViewAsType(source, R.id.iv_successful, "field 'ivSuccessful'", ImageView.class);
    target.tvSuccessful = Utils.findRequiredViewAsType(source, R.id.tv_successful, "field 'tvSuccessful'", TextView.class);
  }

  @Override
  public void unbind() {
    BiddingFileEncryptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes unbind single-use: the next call sees null and throws
    // IllegalStateException.
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.ivSuccessful = null;
    target.tvSuccessful = null;
  }
}
