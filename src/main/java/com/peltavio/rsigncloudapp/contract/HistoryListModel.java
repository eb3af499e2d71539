package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface HistoryListModel extends IModel {


    /**
     * Eleven parameters; only pageNo and pageSize are ints, and the rest are Strings in a fixed
     * order.
     */
    Observable<HistoryListInfo> queryHistoryList(Context context, String token,String begintime,String endTime,String certSignatureId,String accountId,String certSignatureType,String applyType,String normalResult,int pageNo,int pageSize);

}
