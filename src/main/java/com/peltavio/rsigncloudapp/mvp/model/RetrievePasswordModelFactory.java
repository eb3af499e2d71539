/*
 * Creates RetrievePasswordModel instances for Dagger, taking the IRepositoryManager from the held
 * provider at each get() and passing it to the model.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class RetrievePasswordModelFactory implements Factory<RetrievePasswordModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public RetrievePasswordModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static RetrievePasswordModel newInstance(IRepositoryManager repositoryManager) {
    return new RetrievePasswordModel(repositoryManager);
  }

  /**
   * Factory entry point equivalent to the public constructor; it does not resolve the manager yet.
   */
  public static RetrievePasswordModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new RetrievePasswordModelFactory(repositoryManagerProvider);
  }

  /**
   * One provider lookup and one new model per call.
   */
  @Override
  public RetrievePasswordModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
