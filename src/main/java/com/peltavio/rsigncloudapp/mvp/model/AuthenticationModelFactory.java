/*
 * Supplies AuthenticationModel to dependency injection. get asks the stored Provider for an
 * IRepositoryManager and passes it to newInstance, which calls the model constructor.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


/**
 * Creates AuthenticationModel from a Provider of IRepositoryManager and keeps no other state.
 */
public final class AuthenticationModelFactory implements Factory<AuthenticationModel> {
  private final Provider<IRepositoryManager> provider;

  public AuthenticationModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public AuthenticationModel get() {
    // The provider is asked again on every call, so each get returns a new model; whether the
    // manager is shared depends on the provider's own scoping.
    return newInstance(provider.get());
  }

  public static AuthenticationModel newInstance(IRepositoryManager repositoryManager) {
    return new AuthenticationModel(repositoryManager);
  }

  public static AuthenticationModelFactory create(Provider<IRepositoryManager> provider) {
    return new AuthenticationModelFactory(provider);
  }
}
