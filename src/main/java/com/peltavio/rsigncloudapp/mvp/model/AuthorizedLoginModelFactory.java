package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Creates AuthorizedLoginModel from an Provider of k and holds nothing else.
 */
public final class AuthorizedLoginModelFactory implements Factory<AuthorizedLoginModel> {
  private final Provider<k> provider;

  public AuthorizedLoginModelFactory(Provider<k> provider) {
    this.provider = provider;
  }

  @Override
  public AuthorizedLoginModel get() {
    // Every call reads the provider and returns a new, unshared model.
    return newInstance(provider.get());
  }

  public static AuthorizedLoginModel newInstance(k repositoryManager) {
    return new AuthorizedLoginModel(repositoryManager);
  }

  public static AuthorizedLoginModelFactory create(Provider<k> provider) {
    return new AuthorizedLoginModelFactory(provider);
  }
}
