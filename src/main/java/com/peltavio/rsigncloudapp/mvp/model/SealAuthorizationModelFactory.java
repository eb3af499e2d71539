package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a SealAuthorizationModel from the stored provider; creation waits until get() is called.
 */
public final class SealAuthorizationModelFactory implements b_2<SealAuthorizationModel> {
  private final a_2<k> repositoryManagerProvider;

  public SealAuthorizationModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SealAuthorizationModel newInstance(k repositoryManager) {
    return new SealAuthorizationModel(repositoryManager);
  }

  public static SealAuthorizationModelFactory create(a_2<k> repositoryManagerProvider) {
    return new SealAuthorizationModelFactory(repositoryManagerProvider);
  }

  @Override
  public SealAuthorizationModel get() {
    // Each call builds a new SealAuthorizationModel and asks the provider again, so no instance is
    // kept between calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
