package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a HistoryModel from the stored provider; it holds no other state.
 */
public final class HistoryModelFactory implements Factory<HistoryModel> {
  private final Provider<k> repositoryManagerProvider;

  public HistoryModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static HistoryModel newInstance(k repositoryManager) {
    return new HistoryModel(repositoryManager);
  }

  public static HistoryModelFactory create(Provider<k> repositoryManagerProvider) {
    return new HistoryModelFactory(repositoryManagerProvider);
  }

  @Override
  public HistoryModel get() {
    // Each call builds a separate HistoryModel, so callers needing one shared instance must keep
    // it themselves.
    return newInstance(repositoryManagerProvider.get());
  }
}
