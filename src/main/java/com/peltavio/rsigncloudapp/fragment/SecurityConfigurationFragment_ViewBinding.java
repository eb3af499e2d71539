/*
 * Connects the five view fields of SecurityConfigurationFragment to the ids ll_Back,
 * rl_certificate_password, rl_login_password, cb_switch and rl_fingerprint in the inflated layout,
 * and unbind releases them.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class SecurityConfigurationFragment_ViewBinding implements Unbinder {
	private SecurityConfigurationFragment target;

	public SecurityConfigurationFragment_ViewBinding(SecurityConfigurationFragment target, View source) {
		this.target = target;

		// Every lookup checks both presence and class, so a layout missing one of these ids, or
		// using a different widget type, fails here rather than later in initData.
		target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_Back, "field 'llBack'", LinearLayout.class);
		target.rlCertificatePassword = Utils.findRequiredViewAsType(source, R.id.rl_certificate_password, "field 'rlCertificatePassword'", RelativeLayout.class);
		target.rlLoginPassword = Utils.findRequiredViewAsType(source, R.id.rl_login_password, "field 'rlLoginPassword'", RelativeLayout.class);
		target.cbSwitch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'cbSwitch'", CheckBox.class);
		target.rlFingerprint = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint, "field 'rlFingerprint'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		SecurityConfigurationFragment target = this.target;
		// Unbinding twice throws, because the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the fragment's references to the views so they are not held
		// after the binding is released.
		target.llBack = null;
		target.rlCertificatePassword = null;
		target.rlLoginPassword = null;
		target.cbSwitch = null;
		target.rlFingerprint = null;
	}
}
