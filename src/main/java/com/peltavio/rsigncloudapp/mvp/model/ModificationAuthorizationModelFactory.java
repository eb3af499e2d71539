package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a ModificationAuthorizationModel from the stored provider; the model is created only when
 * get() is called.
 */
public final class ModificationAuthorizationModelFactory implements Factory<ModificationAuthorizationModel> {
  private final Provider<k> repositoryManagerProvider;

  public ModificationAuthorizationModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ModificationAuthorizationModel newInstance(k repositoryManager) {
    return new ModificationAuthorizationModel(repositoryManager);
  }

  public static ModificationAuthorizationModelFactory create(
      Provider<k> repositoryManagerProvider) {
    return new ModificationAuthorizationModelFactory(repositoryManagerProvider);
  }

  @Override
  public ModificationAuthorizationModel get() {
    // Each call builds a separate ModificationAuthorizationModel and reads the provider afresh, so
    // nothing is reused across calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
