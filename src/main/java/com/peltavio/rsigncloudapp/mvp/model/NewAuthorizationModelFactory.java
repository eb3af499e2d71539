/*
 * Supplies NewAuthorizationModel to Dagger: each get() resolves an IRepositoryManager from the
 * stored provider and constructs a fresh model from it.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class NewAuthorizationModelFactory implements Factory<NewAuthorizationModel> {
  /**
   * Set once in the constructor and never reassigned.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public NewAuthorizationModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static NewAuthorizationModel newInstance(IRepositoryManager repositoryManager) {
    return new NewAuthorizationModel(repositoryManager);
  }

  public static NewAuthorizationModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new NewAuthorizationModelFactory(repositoryManagerProvider);
  }

  /**
   * Nothing is cached between calls, so every request yields a separate NewAuthorizationModel.
   */
  @Override
  public NewAuthorizationModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
