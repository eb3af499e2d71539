package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Creates AuthenticationModel from an a_2 of k and keeps no other state.
 */
public final class AuthenticationModelFactory implements b_2<AuthenticationModel> {
  private final a_2<k> provider;

  public AuthenticationModelFactory(a_2<k> provider) {
    this.provider = provider;
  }

  @Override
  public AuthenticationModel get() {
    return newInstance(provider.get());
  }

  public static AuthenticationModel newInstance(k repositoryManager) {
    return new AuthenticationModel(repositoryManager);
  }

  public static AuthenticationModelFactory create(a_2<k> provider) {
    return new AuthenticationModelFactory(provider);
  }
}
