/*
 * Callbacks for ApplyExitModel's two queries, each taking the Info type that one of its
 * Observables emits.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.Info.ExitInfo;
import com.jess.arms.mvp.IView;

public interface ApplyExitView extends IView {

    void showApply(ApplyInfo loginInfo);

    void showExit(ExitInfo exitInfo);
}
