package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a NewAuthorizationModel from the stored provider; creation waits until get() is called.
 */
public final class NewAuthorizationModelFactory implements b_2<NewAuthorizationModel> {
  private final a_2<k> repositoryManagerProvider;

  public NewAuthorizationModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static NewAuthorizationModel newInstance(k repositoryManager) {
    return new NewAuthorizationModel(repositoryManager);
  }

  public static NewAuthorizationModelFactory create(a_2<k> repositoryManagerProvider) {
    return new NewAuthorizationModelFactory(repositoryManagerProvider);
  }

  @Override
  public NewAuthorizationModel get() {
    // Each call builds a new NewAuthorizationModel and asks the provider again, so no instance is
    // kept between calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
