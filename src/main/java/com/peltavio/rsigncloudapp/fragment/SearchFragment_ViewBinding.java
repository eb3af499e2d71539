/*
 * Connects SearchFragment's four view fields (ivBack, etSearch, ivDelete, tvCancle) to their ids
 * in the inflated layout and clears them again in unbind.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class SearchFragment_ViewBinding implements Unbinder {
	private SearchFragment target;

	public SearchFragment_ViewBinding(SearchFragment target, View source) {
		this.target = target;

		// Each lookup fails at once if its id is missing or the view has another class, so the
		// fragment never sees a null field after binding.
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
		target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
		target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
	}

	@Override
	public void unbind() {
		SearchFragment target = this.target;
		// Target is nulled on the first call, so a second unbind throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the fragment's references to the views once the binding is
		// released.
		target.ivBack = null;
		target.etSearch = null;
		target.ivDelete = null;
		target.tvCancle = null;
	}
}
