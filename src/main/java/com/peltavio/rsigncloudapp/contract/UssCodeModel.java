/*
 * Declares one query that turns a Context, token and name into an Observable of USSCodeInfo.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.USSCodeInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface UssCodeModel extends IModel {


    Observable<USSCodeInfo> queryUssCode(Context context, String token,String name);

}
