/*
 * Has one callback per PasswordModel query, each taking the Info type that query's Observable
 * emits; the declaration order here differs from the model's.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.ModifyingLoginPasswordRequestInfo;
import com.peltavio.rsigncloudapp.Info.PasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.jess.arms.mvp.IView;

public interface PasswordView extends IView {

    void showModifyingLoginPassword(ModifyingLoginPasswordRequestInfo modifyingLoginPasswordRequestInfo);

    void showPasswordLocking(PasswordLockingInfo passwordLockingInfo);

    void showShortMessage(ShortMessageInfo shortMessageInfo);
}
