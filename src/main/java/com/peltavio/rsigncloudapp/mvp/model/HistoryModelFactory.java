/*
 * Dagger factory that yields a new HistoryModel per get() call, each wired to whatever
 * IRepositoryManager the held provider returns at that moment.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class HistoryModelFactory implements Factory<HistoryModel> {
  /**
   * Kept unresolved so the manager is fetched lazily, once per get(), and not when the factory is
   * built.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public HistoryModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static HistoryModel newInstance(IRepositoryManager repositoryManager) {
    return new HistoryModel(repositoryManager);
  }

  public static HistoryModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new HistoryModelFactory(repositoryManagerProvider);
  }

  @Override
  public HistoryModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
