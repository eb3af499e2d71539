/*
 * Takes the RetrievePasswordInfo that RetrievePasswordModel2.queryRetrievePassword emits, through
 * showRetrievePassword.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.jess.arms.mvp.IView;

public interface RetrievePasswordView extends IView {

    void showRetrievePassword(RetrievePasswordInfo retrievePasswordInfo);
}
