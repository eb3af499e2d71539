/*
 * Lets dependency injection build AuthorizedLoginModel. get pulls an IRepositoryManager from the
 * stored Provider and hands it to newInstance, which runs the model constructor.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


/**
 * Creates AuthorizedLoginModel from a Provider of IRepositoryManager and holds nothing else.
 */
public final class AuthorizedLoginModelFactory implements Factory<AuthorizedLoginModel> {
  private final Provider<IRepositoryManager> provider;

  public AuthorizedLoginModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public AuthorizedLoginModel get() {
    // Builds a new model on each call, and fetches the manager at this point rather than once when
    // the factory is constructed.
    return newInstance(provider.get());
  }

  public static AuthorizedLoginModel newInstance(IRepositoryManager repositoryManager) {
    return new AuthorizedLoginModel(repositoryManager);
  }

  public static AuthorizedLoginModelFactory create(Provider<IRepositoryManager> provider) {
    return new AuthorizedLoginModelFactory(provider);
  }
}
