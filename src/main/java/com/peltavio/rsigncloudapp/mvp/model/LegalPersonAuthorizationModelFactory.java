package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a LegalPersonAuthorizationModel from the stored provider; creation waits until get() is
 * called.
 */
public final class LegalPersonAuthorizationModelFactory implements Factory<LegalPersonAuthorizationModel> {
  private final Provider<k> repositoryManagerProvider;

  public LegalPersonAuthorizationModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Static, so code that already holds a repository manager can build the model without a provider
   * or a factory instance.
   */
  public static LegalPersonAuthorizationModel newInstance(k repositoryManager) {
    return new LegalPersonAuthorizationModel(repositoryManager);
  }

  public static LegalPersonAuthorizationModelFactory create(
      Provider<k> repositoryManagerProvider) {
    return new LegalPersonAuthorizationModelFactory(repositoryManagerProvider);
  }

  @Override
  public LegalPersonAuthorizationModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
