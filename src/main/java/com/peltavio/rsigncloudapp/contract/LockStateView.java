/*
 * Receives the LockStateInfo emitted by LockStateModel.queryLockState through showLockState.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.jess.arms.mvp.IView;

public interface LockStateView extends IView {

    void showLockState(LockStateInfo lockStateInfo);
}
