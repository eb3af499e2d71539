/*
 * Produces a new SealSuccessModel on each get(), built from the IRepositoryManager that the stored
 * provider returns at that time.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class SealSuccessModelFactory implements Factory<SealSuccessModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public SealSuccessModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Plain constructor call kept separate so that get() and callers already holding a manager share
   * one creation path.
   */
  public static SealSuccessModel newInstance(IRepositoryManager repositoryManager) {
    return new SealSuccessModel(repositoryManager);
  }

  public static SealSuccessModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new SealSuccessModelFactory(repositoryManagerProvider);
  }

  @Override
  public SealSuccessModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
