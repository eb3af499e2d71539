/*
 * Binds WithdrawalChapterFragment's back icon and withdraw label to the views of its layout, and
 * nulls them on unbind, which throws if called twice.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavio.rsigncloudapp.R;

public class WithdrawalChapterFragment_ViewBinding implements Unbinder {
  private WithdrawalChapterFragment target;

  public WithdrawalChapterFragment_ViewBinding(WithdrawalChapterFragment target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or holds a different view type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvWithdrawalChapter = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_chapter, "field 'tvWithdrawalChapter'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawalChapterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvWithdrawalChapter = null;
  }
}
