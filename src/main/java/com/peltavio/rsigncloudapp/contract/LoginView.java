/*
 * View callbacks through which ShortMessageInfo and LoginInfo results are handed to the screen.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.jess.arms.mvp.IView;

public interface LoginView extends IView {
    void showSmsResult(ShortMessageInfo info);

    void showLoginResult(LoginInfo info);
}
