/*
 * Declares one query that turns a Context and token into an Observable of SetMealInfo.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface SetMealModel extends IModel {


    Observable<SetMealInfo> querySetMeal(Context context, String token);

}
