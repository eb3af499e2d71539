/*
 * Takes the SetMealInfo that SetMealModel.querySetMeal emits, via showSetMeal.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.jess.arms.mvp.IView;

public interface SetMealView extends IView {

    void showSetMeal(SetMealInfo setMealInfo);

}
