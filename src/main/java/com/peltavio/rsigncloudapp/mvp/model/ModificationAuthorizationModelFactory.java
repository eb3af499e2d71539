/*
 * Dagger factory producing ModificationAuthorizationModel that keeps a Provider of
 * IRepositoryManager and turns each get() into one provider lookup followed by one constructor
 * call.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class ModificationAuthorizationModelFactory implements Factory<ModificationAuthorizationModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ModificationAuthorizationModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ModificationAuthorizationModel newInstance(IRepositoryManager repositoryManager) {
    return new ModificationAuthorizationModel(repositoryManager);
  }

  /**
   * Does not call the provider; the first lookup happens only when get() runs.
   */
  public static ModificationAuthorizationModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ModificationAuthorizationModelFactory(repositoryManagerProvider);
  }

  /**
   * Returns a distinct model each time; no instance is kept by this factory.
   */
  @Override
  public ModificationAuthorizationModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
