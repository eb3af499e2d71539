package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a HistoryModel from the stored provider; it holds no other state.
 */
public final class HistoryModelFactory implements b_2<HistoryModel> {
  private final a_2<k> repositoryManagerProvider;

  public HistoryModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static HistoryModel newInstance(k repositoryManager) {
    return new HistoryModel(repositoryManager);
  }

  public static HistoryModelFactory create(a_2<k> repositoryManagerProvider) {
    return new HistoryModelFactory(repositoryManagerProvider);
  }

  @Override
  public HistoryModel get() {
    // Each call builds a separate HistoryModel, so callers needing one shared instance must keep
    // it themselves.
    return newInstance(repositoryManagerProvider.get());
  }
}
