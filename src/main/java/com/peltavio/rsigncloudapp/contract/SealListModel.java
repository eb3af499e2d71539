/*
 * Declares one query that turns a Context and token into an Observable of SealListInfo.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface SealListModel extends IModel {


    Observable<SealListInfo> querySealList(Context context, String token);

}
