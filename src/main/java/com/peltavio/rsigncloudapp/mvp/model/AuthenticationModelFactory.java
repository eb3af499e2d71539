package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Creates AuthenticationModel from an Provider of k and keeps no other state.
 */
public final class AuthenticationModelFactory implements Factory<AuthenticationModel> {
  private final Provider<k> provider;

  public AuthenticationModelFactory(Provider<k> provider) {
    this.provider = provider;
  }

  @Override
  public AuthenticationModel get() {
    return newInstance(provider.get());
  }

  public static AuthenticationModel newInstance(k repositoryManager) {
    return new AuthenticationModel(repositoryManager);
  }

  public static AuthenticationModelFactory create(Provider<k> provider) {
    return new AuthenticationModelFactory(provider);
  }
}
