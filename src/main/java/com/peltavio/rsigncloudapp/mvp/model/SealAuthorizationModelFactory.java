package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a SealAuthorizationModel from the stored provider; creation waits until get() is called.
 */
public final class SealAuthorizationModelFactory implements Factory<SealAuthorizationModel> {
  private final Provider<k> repositoryManagerProvider;

  public SealAuthorizationModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SealAuthorizationModel newInstance(k repositoryManager) {
    return new SealAuthorizationModel(repositoryManager);
  }

  public static SealAuthorizationModelFactory create(Provider<k> repositoryManagerProvider) {
    return new SealAuthorizationModelFactory(repositoryManagerProvider);
  }

  @Override
  public SealAuthorizationModel get() {
    // Each call builds a new SealAuthorizationModel and asks the provider again, so no instance is
    // kept between calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
