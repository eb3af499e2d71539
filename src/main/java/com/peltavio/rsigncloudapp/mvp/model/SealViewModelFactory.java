package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a SealViewModel from the stored provider; it holds no other state.
 */
public final class SealViewModelFactory implements b_2<SealViewModel> {
  private final a_2<k> repositoryManagerProvider;

  public SealViewModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SealViewModel newInstance(k repositoryManager) {
    return new SealViewModel(repositoryManager);
  }

  public static SealViewModelFactory create(a_2<k> repositoryManagerProvider) {
    return new SealViewModelFactory(repositoryManagerProvider);
  }

  @Override
  public SealViewModel get() {
    // Each call builds a new SealViewModel and asks the provider again, so instances are never
    // shared.
    return newInstance(repositoryManagerProvider.get());
  }
}
