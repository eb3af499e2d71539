package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Creates AuthorizedLoginModel from an a_2 of k and holds nothing else.
 */
public final class AuthorizedLoginModelFactory implements b_2<AuthorizedLoginModel> {
  private final a_2<k> provider;

  public AuthorizedLoginModelFactory(a_2<k> provider) {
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

  public static AuthorizedLoginModelFactory create(a_2<k> provider) {
    return new AuthorizedLoginModelFactory(provider);
  }
}
