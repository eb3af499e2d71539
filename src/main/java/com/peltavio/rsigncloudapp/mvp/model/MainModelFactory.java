/*
 * Creates MainModel instances for Dagger, each built from the IRepositoryManager the held provider
 * returns when get() is invoked.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class MainModelFactory implements Factory<MainModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public MainModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Direct construction path shared with get(), usable when a manager is already at hand and no
   * provider lookup is wanted.
   */
  public static MainModel newInstance(IRepositoryManager repositoryManager) {
    return new MainModel(repositoryManager);
  }

  public static MainModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new MainModelFactory(repositoryManagerProvider);
  }

  @Override
  public MainModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
