package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a ModificationAuthorizationModel from the stored provider; the model is created only when
 * get() is called.
 */
public final class ModificationAuthorizationModelFactory implements b_2<ModificationAuthorizationModel> {
  private final a_2<k> repositoryManagerProvider;

  public ModificationAuthorizationModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ModificationAuthorizationModel newInstance(k repositoryManager) {
    return new ModificationAuthorizationModel(repositoryManager);
  }

  public static ModificationAuthorizationModelFactory create(
      a_2<k> repositoryManagerProvider) {
    return new ModificationAuthorizationModelFactory(repositoryManagerProvider);
  }

  @Override
  public ModificationAuthorizationModel get() {
    // Each call builds a separate ModificationAuthorizationModel and reads the provider afresh, so
    // nothing is reused across calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
