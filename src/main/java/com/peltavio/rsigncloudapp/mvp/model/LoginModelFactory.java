package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a LoginModel from the stored provider; it holds no other state.
 */
public final class LoginModelFactory implements b_2<LoginModel> {
  private final a_2<k> repositoryManagerProvider;

  public LoginModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static LoginModel newInstance(k repositoryManager) {
    return new LoginModel(repositoryManager);
  }

  public static LoginModelFactory create(a_2<k> repositoryManagerProvider) {
    return new LoginModelFactory(repositoryManagerProvider);
  }

  @Override
  public LoginModel get() {
    // Each call builds a new LoginModel and asks the provider again, so nothing is cached here.
    return newInstance(repositoryManagerProvider.get());
  }
}
