package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Creates ConfirmationOfAuthorizationModel from an a_2 of k. That provider is the only field kept.
 */
public final class ConfirmationOfAuthorizationModelFactory implements b_2<ConfirmationOfAuthorizationModel> {
  private final a_2<k> provider;

  public ConfirmationOfAuthorizationModelFactory(a_2<k> provider) {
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

  public static ConfirmationOfAuthorizationModelFactory create(a_2<k> provider) {
    return new ConfirmationOfAuthorizationModelFactory(provider);
  }
}
