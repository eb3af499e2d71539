package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a ForgetThePasswordModel on demand; the stored provider is the only state this factory
 * holds.
 */
public final class ForgetThePasswordModelFactory implements b_2<ForgetThePasswordModel> {
  private final a_2<k> repositoryManagerProvider;

  public ForgetThePasswordModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ForgetThePasswordModel newInstance(k repositoryManager) {
    return new ForgetThePasswordModel(repositoryManager);
  }

  public static ForgetThePasswordModelFactory create(a_2<k> repositoryManagerProvider) {
    return new ForgetThePasswordModelFactory(repositoryManagerProvider);
  }

  @Override
  public ForgetThePasswordModel get() {
    // A new ForgetThePasswordModel is created on every call, and the provider is asked afresh each
    // time rather than once up front.
    return newInstance(repositoryManagerProvider.get());
  }
}
