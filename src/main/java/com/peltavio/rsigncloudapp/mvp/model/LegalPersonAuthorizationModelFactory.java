/*
 * Supplies LegalPersonAuthorizationModel instances to Dagger by pulling an IRepositoryManager from
 * the injected provider and handing it to the model's constructor, creating a separate model on
 * every get().
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class LegalPersonAuthorizationModelFactory implements Factory<LegalPersonAuthorizationModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public LegalPersonAuthorizationModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static LegalPersonAuthorizationModel newInstance(IRepositoryManager repositoryManager) {
    return new LegalPersonAuthorizationModel(repositoryManager);
  }

  public static LegalPersonAuthorizationModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new LegalPersonAuthorizationModelFactory(repositoryManagerProvider);
  }

  /**
   * The provider is queried anew on every call rather than once at construction, and the resulting
   * model is never cached by this factory.
   */
  @Override
  public LegalPersonAuthorizationModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
