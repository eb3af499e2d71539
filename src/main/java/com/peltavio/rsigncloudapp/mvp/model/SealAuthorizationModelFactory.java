/*
 * Dagger factory for SealAuthorizationModel that defers fetching the IRepositoryManager until
 * get() and then builds a new model with it.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class SealAuthorizationModelFactory implements Factory<SealAuthorizationModel> {
  /**
   * Final and assigned only in the constructor.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public SealAuthorizationModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Used by get() as well, so any change to how the model is constructed belongs here.
   */
  public static SealAuthorizationModel newInstance(IRepositoryManager repositoryManager) {
    return new SealAuthorizationModel(repositoryManager);
  }

  public static SealAuthorizationModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new SealAuthorizationModelFactory(repositoryManagerProvider);
  }

  @Override
  public SealAuthorizationModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
