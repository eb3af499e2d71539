/*
 * Connects SealViewFragment's ivBack and rvList fields to the views with ids iv_back and rv_list
 * in the inflated layout, and unbind nulls them again.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class SealViewFragment_ViewBinding implements Unbinder {
	private SealViewFragment target;

	public SealViewFragment_ViewBinding(SealViewFragment target, View source) {
		this.target = target;

		// Fails at bind time if the id is absent or the view has another class, naming the field
		// in the error.
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		SealViewFragment target = this.target;
		// Target is cleared on the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
		target.rvList = null;
	}
}
