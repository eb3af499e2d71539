package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a SecurityConfigurationModel from the stored provider; the model is created only when
 * get() is called.
 */
public final class SecurityConfigurationModelFactory implements b_2<SecurityConfigurationModel> {
  private final a_2<k> repositoryManagerProvider;

  public SecurityConfigurationModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SecurityConfigurationModel newInstance(k repositoryManager) {
    return new SecurityConfigurationModel(repositoryManager);
  }

  public static SecurityConfigurationModelFactory create(
      a_2<k> repositoryManagerProvider) {
    return new SecurityConfigurationModelFactory(repositoryManagerProvider);
  }

  @Override
  public SecurityConfigurationModel get() {
    // Each call builds a separate SecurityConfigurationModel and asks the provider again, so
    // nothing is reused.
    return newInstance(repositoryManagerProvider.get());
  }
}
