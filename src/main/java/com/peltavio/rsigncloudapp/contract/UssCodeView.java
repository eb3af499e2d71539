/*
 * Takes the USSCodeInfo that UssCodeModel.queryUssCode emits, via showUssCode.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.USSCodeInfo;
import com.jess.arms.mvp.IView;

public interface UssCodeView extends IView {

    void showUssCode(USSCodeInfo ussCodeInfo);

}
