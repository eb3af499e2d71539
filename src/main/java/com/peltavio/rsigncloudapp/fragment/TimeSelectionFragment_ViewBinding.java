/*
 * Connects TimeSelectionFragment's view fields to the views in its inflated layout and clears them
 * again. The constructor looks up each id under source and stores the view in the matching field.
 * unbind nulls every field and forgets the target so the views can be released; a second unbind
 * throws.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class TimeSelectionFragment_ViewBinding implements Unbinder {
  private TimeSelectionFragment target;

  /**
   * Each lookup throws, naming the field, if the layout lacks that id or, for the typed lookups,
   * holds a view of another type. The two underline views are read as plain View.
   */
  public TimeSelectionFragment_ViewBinding(TimeSelectionFragment target, View source) {
    this.target = target;

    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTimeStar = Utils.findRequiredViewAsType(source, R.id.tv_time_star, "field 'tvTimeStar'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.fragmenFragment = Utils.findRequiredViewAsType(source, R.id.fragmen_fragment, "field 'fragmenFragment'", FrameLayout.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
    target.vTimeStar = Utils.findRequiredView(source, R.id.v_time_star, "field 'vTimeStar'");
    target.vTimeEnd = Utils.findRequiredView(source, R.id.v_time_end, "field 'vTimeEnd'");
  }

  @Override
  public void unbind() {
    TimeSelectionFragment target = this.target;
    // Because the target is cleared on the first call, this guard makes a second unbind fail
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTimeStar = null;
    target.tvTimeEnd = null;
    target.fragmenFragment = null;
    target.tvComplete = null;
    target.tvLog = null;
    target.vTimeStar = null;
    target.vTimeEnd = null;
  }
}
