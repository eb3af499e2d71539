/*
 * Dagger factory that creates a new SignatureListModel per get() call, each constructed with the
 * IRepositoryManager the held provider yields.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class SignatureListModelFactory implements Factory<SignatureListModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public SignatureListModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Skips the provider and takes an already resolved manager; get() delegates here.
   */
  public static SignatureListModel newInstance(IRepositoryManager repositoryManager) {
    return new SignatureListModel(repositoryManager);
  }

  /**
   * Equivalent to calling the public constructor.
   */
  public static SignatureListModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new SignatureListModelFactory(repositoryManagerProvider);
  }

  @Override
  public SignatureListModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
