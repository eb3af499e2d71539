/*
 * Connects the certificate fragment's eight view fields to views looked up by id in the given
 * layout, and clears them again on unbind.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class PersonalCertificateFragment_ViewBinding implements Unbinder {
    private PersonalCertificateFragment target;

    public PersonalCertificateFragment_ViewBinding(PersonalCertificateFragment target, View source) {
        // Keeping target lets unbind reach the fragment later, and its being non-null also marks
        // that the bindings are still live.
        this.target = target;

        // Every lookup is required: a missing id or a view of another type throws an exception
        // whose message holds the quoted field name. The layout ids and these fields must stay in
        // step.
        target.layoutDataNot = Utils.findRequiredViewAsType(source, R.id.layout_data_not, "field 'layoutDataNot'", RelativeLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.ivDataNot = Utils.findRequiredViewAsType(source, R.id.iv_data_not, "field 'ivDataNot'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.tvWantDelay = Utils.findRequiredViewAsType(source, R.id.tv_want_delay, "field 'tvWantDelay'", TextView.class);
        target.tvCertificateTime = Utils.findRequiredViewAsType(source, R.id.tv_certificate_time, "field 'tvCertificateTime'", TextView.class);
        target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PersonalCertificateFragment target = this.target;
        // Calling unbind twice throws. The first call nulls target and then all eight fields, so
        // the fragment no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutDataNot = null;
        target.rvList = null;
        target.ivDataNot = null;
        target.tvTitle = null;
        target.llBack = null;
        target.tvWantDelay = null;
        target.tvCertificateTime = null;
        target.rl_head = null;
    }
}
