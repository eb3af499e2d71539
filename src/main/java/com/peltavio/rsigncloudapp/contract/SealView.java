/*
 * Has two callbacks, both taking SealSuccessInfo, the type each SealModel request emits.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.SealSuccessInfo;
import com.jess.arms.mvp.IView;

public interface SealView extends IView {

    void showSealSuccess(SealSuccessInfo sealSuccessInfo);

    void showSealSuccessResult(SealSuccessInfo sealSuccessInfo);
}
