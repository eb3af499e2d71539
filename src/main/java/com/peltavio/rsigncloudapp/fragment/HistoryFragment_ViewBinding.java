/*
 * Binds each of HistoryFragment's eleven annotated view fields to its view in the inflated layout,
 * and clears them again on unbind. The constructor looks up every id in source through
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type; the quoted
 * field names appear in that failure message. unbind works once per binding, since it nulls target
 * first and throws IllegalStateException on a second call.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only from construction until unbind.
   */
  private HistoryFragment target;

  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.slHistory = Utils.findRequiredViewAsType(source, R.id.slHistory, "field 'slHistory'", SwipeRefreshLayout.class);
    target.llClassification = Utils.findRequiredViewAsType(source, R.id.llClassification, "field 'llClassification'", LinearLayout.class);
    target.tvClassification = Utils.findRequiredViewAsType(source, R.id.tvClassification, "field 'tvClassification'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rlTime, "field 'rlTime'", RelativeLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    target.layoutListNot = Utils.findRequiredViewAsType(source, R.id.layout_list_not, "field 'layoutListNot'", RelativeLayout.class);
    target.ivClassification = Utils.findRequiredViewAsType(source, R.id.ivClassification, "field 'ivClassification'", CheckBox.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields leaves the fragment holding no views from the unbound layout.
    target.ivBack = null;
    target.slHistory = null;
    target.llClassification = null;
    target.tvClassification = null;
    target.tvTime = null;
    target.rlTime = null;
    target.llEdit = null;
    target.tvSearch = null;
    target.layoutListNot = null;
    target.ivClassification = null;
    target.rvList = null;
  }
}
