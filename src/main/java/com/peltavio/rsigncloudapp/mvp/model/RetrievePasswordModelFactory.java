package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a RetrievePasswordModel from the stored provider; creation waits until get() is called.
 */
public final class RetrievePasswordModelFactory implements b_2<RetrievePasswordModel> {
  private final a_2<k> repositoryManagerProvider;

  public RetrievePasswordModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static RetrievePasswordModel newInstance(k repositoryManager) {
    return new RetrievePasswordModel(repositoryManager);
  }

  public static RetrievePasswordModelFactory create(a_2<k> repositoryManagerProvider) {
    return new RetrievePasswordModelFactory(repositoryManagerProvider);
  }

  @Override
  public RetrievePasswordModel get() {
    // Each call builds a new RetrievePasswordModel and asks the provider again, so no instance is
    // kept between calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
