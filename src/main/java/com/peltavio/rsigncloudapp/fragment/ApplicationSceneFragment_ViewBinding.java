/*
 * Binds ApplicationSceneFragment's RecyclerView from the inflated layout and releases it on
 * unbind. Unbinding twice throws, because the first call sets the stored target to null.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class ApplicationSceneFragment_ViewBinding implements Unbinder {
  private ApplicationSceneFragment target;

  public ApplicationSceneFragment_ViewBinding(ApplicationSceneFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ApplicationSceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's rvList is null, so initGuideList must not run once the views are
    // unbound.
    target.rvList = null;
  }
}
