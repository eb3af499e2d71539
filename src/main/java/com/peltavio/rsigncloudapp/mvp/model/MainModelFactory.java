package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a MainModel from the stored provider; it holds no other state.
 */
public final class MainModelFactory implements Factory<MainModel> {
  private final Provider<k> repositoryManagerProvider;

  public MainModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static MainModel newInstance(k repositoryManager) {
    return new MainModel(repositoryManager);
  }

  public static MainModelFactory create(Provider<k> repositoryManagerProvider) {
    return new MainModelFactory(repositoryManagerProvider);
  }

  @Override
  public MainModel get() {
    // Each call builds a new MainModel and asks the provider again, so instances are never shared.
    return newInstance(repositoryManagerProvider.get());
  }
}
