package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a NewAuthorizationModel from the stored provider; creation waits until get() is called.
 */
public final class NewAuthorizationModelFactory implements Factory<NewAuthorizationModel> {
  private final Provider<k> repositoryManagerProvider;

  public NewAuthorizationModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static NewAuthorizationModel newInstance(k repositoryManager) {
    return new NewAuthorizationModel(repositoryManager);
  }

  public static NewAuthorizationModelFactory create(Provider<k> repositoryManagerProvider) {
    return new NewAuthorizationModelFactory(repositoryManagerProvider);
  }

  @Override
  public NewAuthorizationModel get() {
    // Each call builds a new NewAuthorizationModel and asks the provider again, so no instance is
    // kept between calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
