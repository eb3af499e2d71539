package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a SealSuccessModel from the stored provider; it holds no other state.
 */
public final class SealSuccessModelFactory implements b_2<SealSuccessModel> {
  private final a_2<k> repositoryManagerProvider;

  public SealSuccessModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SealSuccessModel newInstance(k repositoryManager) {
    return new SealSuccessModel(repositoryManager);
  }

  public static SealSuccessModelFactory create(a_2<k> repositoryManagerProvider) {
    return new SealSuccessModelFactory(repositoryManagerProvider);
  }

  @Override
  public SealSuccessModel get() {
    // Each call builds a new SealSuccessModel and asks the provider again, so nothing is cached
    // here.
    return newInstance(repositoryManagerProvider.get());
  }
}
