package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a SecurityConfigurationModel from the stored provider; the model is created only when
 * get() is called.
 */
public final class SecurityConfigurationModelFactory implements Factory<SecurityConfigurationModel> {
  private final Provider<k> repositoryManagerProvider;

  public SecurityConfigurationModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SecurityConfigurationModel newInstance(k repositoryManager) {
    return new SecurityConfigurationModel(repositoryManager);
  }

  public static SecurityConfigurationModelFactory create(
      Provider<k> repositoryManagerProvider) {
    return new SecurityConfigurationModelFactory(repositoryManagerProvider);
  }

  @Override
  public SecurityConfigurationModel get() {
    // Each call builds a separate SecurityConfigurationModel and asks the provider again, so
    // nothing is reused.
    return newInstance(repositoryManagerProvider.get());
  }
}
