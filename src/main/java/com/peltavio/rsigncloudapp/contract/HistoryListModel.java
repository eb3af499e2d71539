/*
 * Declares a history query filtered by user, action, keyword, date range, sim and token, and paged
 * by int pageNum and pageSize.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface HistoryListModel extends IModel {


    Observable<HistoryListInfo> queryHistoryList(Context context, String userId,String userType,String action,String keyWord,String beginDate,String endDate,String sim,String token,int pageNum,int pageSize);

}
