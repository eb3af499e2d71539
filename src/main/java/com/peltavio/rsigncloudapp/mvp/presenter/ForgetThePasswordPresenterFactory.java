package com.peltavio.rsigncloudapp.mvp.presenter;

import c.b.b_2;

import com.peltavio.rsigncloudapp.contract.ForgetPasswordModel;
import com.peltavio.rsigncloudapp.contract.ForgetPasswordView;

/**
 * get() is left to subclasses. newInstance only constructs the presenter and injects no members.
 */
public abstract class ForgetThePasswordPresenterFactory implements b_2<ForgetThePasswordPresenter> {
  @Override
  public abstract ForgetThePasswordPresenter get();

  public static ForgetThePasswordPresenter newInstance(ForgetPasswordModel model, ForgetPasswordView rootView) {
    return new ForgetThePasswordPresenter(model, rootView);
  }
}
