/*
 * Its one callback takes ForgetThePasswordInfo, the type both ForgetPasswordModel queries emit.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.ForgetThePasswordInfo;
import com.jess.arms.mvp.IView;

public interface ForgetPasswordView extends IView {

    void showForgetThePassword(ForgetThePasswordInfo forgetThePasswordInfo);

}
