/*
 * Takes the ApplyInfo that ApplyModel.queryApply emits, through showApply.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.jess.arms.mvp.IView;

public interface ApplyView extends IView {

    void showApply(ApplyInfo applyInfo);
}
