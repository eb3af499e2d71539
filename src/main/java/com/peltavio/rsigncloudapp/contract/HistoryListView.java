/*
 * Takes HistoryListInfo through showHistoryList and, through showError, a Throwable.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.jess.arms.mvp.IView;

public interface HistoryListView extends IView {

    void showHistoryList(HistoryListInfo historyListInfo);

    void showError(Throwable e);
}
