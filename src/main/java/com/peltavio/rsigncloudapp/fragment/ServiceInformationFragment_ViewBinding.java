/*
 * Connects ServiceInformationFragment's llBack, rvList and btTure to the ids ll_Back, rv_list and
 * bt_ture in the inflated layout, and unbind clears them.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class ServiceInformationFragment_ViewBinding implements Unbinder {
	private ServiceInformationFragment target;

	public ServiceInformationFragment_ViewBinding(ServiceInformationFragment target, View source) {
		this.target = target;

		// Each lookup fails at once when the id is absent or the view has another class, naming
		// the field in the error.
		target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_Back, "field 'llBack'", LinearLayout.class);
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		target.btTure = Utils.findRequiredViewAsType(source, R.id.bt_ture, "field 'btTure'", Button.class);
	}

	@Override
	public void unbind() {
		ServiceInformationFragment target = this.target;
		// Target is cleared on the first unbind, so calling it again throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llBack = null;
		target.rvList = null;
		target.btTure = null;
	}
}
