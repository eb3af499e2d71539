package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Creates ConfirmationOfAuthorizationModel from an Provider of k. That provider is the only field kept.
 */
public final class ConfirmationOfAuthorizationModelFactory implements Factory<ConfirmationOfAuthorizationModel> {
  private final Provider<k> provider;

  public ConfirmationOfAuthorizationModelFactory(Provider<k> provider) {
    this.provider = provider;
  }

  @Override
  public ConfirmationOfAuthorizationModel get() {
    // Every call reads the provider anew and returns a new model; instances are never cached here.
    return newInstance(provider.get());
  }

  public static ConfirmationOfAuthorizationModel newInstance(k repositoryManager) {
    return new ConfirmationOfAuthorizationModel(repositoryManager);
  }

  public static ConfirmationOfAuthorizationModelFactory create(Provider<k> provider) {
    return new ConfirmationOfAuthorizationModelFactory(provider);
  }
}
