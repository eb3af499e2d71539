package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a MainModel from the stored provider; it holds no other state.
 */
public final class MainModelFactory implements b_2<MainModel> {
  private final a_2<k> repositoryManagerProvider;

  public MainModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static MainModel newInstance(k repositoryManager) {
    return new MainModel(repositoryManager);
  }

  public static MainModelFactory create(a_2<k> repositoryManagerProvider) {
    return new MainModelFactory(repositoryManagerProvider);
  }

  @Override
  public MainModel get() {
    // Each call builds a new MainModel and asks the provider again, so instances are never shared.
    return newInstance(repositoryManagerProvider.get());
  }
}
