/*
 * Dagger factory for SealViewModel that stores an IRepositoryManager provider and calls it once
 * per get() to construct a fresh model.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class SealViewModelFactory implements Factory<SealViewModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public SealViewModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SealViewModel newInstance(IRepositoryManager repositoryManager) {
    return new SealViewModel(repositoryManager);
  }

  /**
   * Wraps the provider without resolving it; every manager lookup waits until get() is called.
   */
  public static SealViewModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new SealViewModelFactory(repositoryManagerProvider);
  }

  @Override
  public SealViewModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
