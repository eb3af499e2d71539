package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a WelcomeModel from the stored provider; it holds no other state.
 */
public final class WelcomeModelFactory implements b_2<WelcomeModel> {
  private final a_2<k> repositoryManagerProvider;

  public WelcomeModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static WelcomeModel newInstance(k repositoryManager) {
    return new WelcomeModel(repositoryManager);
  }

  public static WelcomeModelFactory create(a_2<k> repositoryManagerProvider) {
    return new WelcomeModelFactory(repositoryManagerProvider);
  }

  @Override
  public WelcomeModel get() {
    // Each call builds a new WelcomeModel and asks the provider again, so instances are never
    // shared.
    return newInstance(repositoryManagerProvider.get());
  }
}
