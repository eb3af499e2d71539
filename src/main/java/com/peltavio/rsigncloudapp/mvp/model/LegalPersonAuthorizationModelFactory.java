package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a LegalPersonAuthorizationModel from the stored provider; creation waits until get() is
 * called.
 */
public final class LegalPersonAuthorizationModelFactory implements b_2<LegalPersonAuthorizationModel> {
  private final a_2<k> repositoryManagerProvider;

  public LegalPersonAuthorizationModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Static, so code that already holds a repository manager can build the model without a provider
   * or a factory instance.
   */
  public static LegalPersonAuthorizationModel newInstance(k repositoryManager) {
    return new LegalPersonAuthorizationModel(repositoryManager);
  }

  public static LegalPersonAuthorizationModelFactory create(
      a_2<k> repositoryManagerProvider) {
    return new LegalPersonAuthorizationModelFactory(repositoryManagerProvider);
  }

  @Override
  public LegalPersonAuthorizationModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
