/*
 * Leaves get() abstract for a subclass and offers a static newInstance that constructs
 * ForgetThePasswordPresenter from a ForgetPasswordModel and a ForgetPasswordView, setting no other
 * fields.
 */
package com.peltavio.rsigncloudapp.mvp.presenter;


import com.peltavio.rsigncloudapp.contract.ForgetPasswordModel;
import com.peltavio.rsigncloudapp.contract.ForgetPasswordView;
import dagger.internal.Factory;

public abstract class ForgetThePasswordPresenterFactory implements Factory<ForgetThePasswordPresenter> {
  @Override
  public abstract ForgetThePasswordPresenter get();

  public static ForgetThePasswordPresenter newInstance(ForgetPasswordModel model, ForgetPasswordView rootView) {
    return new ForgetThePasswordPresenter(model, rootView);
  }
}
