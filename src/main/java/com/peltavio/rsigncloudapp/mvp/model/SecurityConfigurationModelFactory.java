/*
 * Supplies SecurityConfigurationModel to Dagger by resolving an IRepositoryManager from the held
 * provider and building a new model with it each time get() is called.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class SecurityConfigurationModelFactory implements Factory<SecurityConfigurationModel> {
  /**
   * Kept as a provider so that resolution is lazy and repeated on every get() call.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public SecurityConfigurationModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Direct path for callers that already have a manager.
   */
  public static SecurityConfigurationModel newInstance(IRepositoryManager repositoryManager) {
    return new SecurityConfigurationModel(repositoryManager);
  }

  public static SecurityConfigurationModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new SecurityConfigurationModelFactory(repositoryManagerProvider);
  }

  @Override
  public SecurityConfigurationModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
