package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a SealViewModel from the stored provider; it holds no other state.
 */
public final class SealViewModelFactory implements Factory<SealViewModel> {
  private final Provider<k> repositoryManagerProvider;

  public SealViewModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SealViewModel newInstance(k repositoryManager) {
    return new SealViewModel(repositoryManager);
  }

  public static SealViewModelFactory create(Provider<k> repositoryManagerProvider) {
    return new SealViewModelFactory(repositoryManagerProvider);
  }

  @Override
  public SealViewModel get() {
    // Each call builds a new SealViewModel and asks the provider again, so instances are never
    // shared.
    return newInstance(repositoryManagerProvider.get());
  }
}
