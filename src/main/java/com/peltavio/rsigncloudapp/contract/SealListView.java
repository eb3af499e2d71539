/*
 * Takes the SealListInfo that SealListModel.querySealList emits, via showSealList.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.jess.arms.mvp.IView;

public interface SealListView extends IView {

    void showSealList(SealListInfo sealListInfo);

}
