/*
 * Provides WelcomeModel to Dagger by fetching an IRepositoryManager from the stored provider on
 * each get() and constructing a new model with it.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class WelcomeModelFactory implements Factory<WelcomeModel> {
  /**
   * Resolved lazily, read once per get() and never at construction.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public WelcomeModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static WelcomeModel newInstance(IRepositoryManager repositoryManager) {
    return new WelcomeModel(repositoryManager);
  }

  public static WelcomeModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new WelcomeModelFactory(repositoryManagerProvider);
  }

  @Override
  public WelcomeModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
