package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a SignatureListModel from the stored provider; creation waits until get() is called.
 */
public final class SignatureListModelFactory implements b_2<SignatureListModel> {
  private final a_2<k> repositoryManagerProvider;

  public SignatureListModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SignatureListModel newInstance(k repositoryManager) {
    return new SignatureListModel(repositoryManager);
  }

  public static SignatureListModelFactory create(a_2<k> repositoryManagerProvider) {
    return new SignatureListModelFactory(repositoryManagerProvider);
  }

  @Override
  public SignatureListModel get() {
    // Each call builds a new SignatureListModel and asks the provider again, so nothing is cached
    // here.
    return newInstance(repositoryManagerProvider.get());
  }
}
