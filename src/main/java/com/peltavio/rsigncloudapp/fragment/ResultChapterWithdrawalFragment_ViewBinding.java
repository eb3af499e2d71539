/*
 * Looks up ll_back, iv_icon, tv_title2 and tv_title3 in the given view and assigns them to the
 * fragment's fields. It fails at once if any of them is missing or is another view type. unbind
 * clears the same four fields and drops the target reference. Because target is then null, a
 * second unbind throws IllegalStateException instead of silently succeeding.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class ResultChapterWithdrawalFragment_ViewBinding implements Unbinder {
    private ResultChapterWithdrawalFragment target;

    public ResultChapterWithdrawalFragment_ViewBinding(ResultChapterWithdrawalFragment target, View source) {
        this.target = target;

        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local first lets the fields be cleared even though this.target is
        // reset before them.
        ResultChapterWithdrawalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.ivIcon = null;
        target.tvTitle2 = null;
        target.tvTitle3 = null;
    }
}
