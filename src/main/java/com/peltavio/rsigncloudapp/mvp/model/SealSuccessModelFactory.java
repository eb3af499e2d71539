package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a SealSuccessModel from the stored provider; it holds no other state.
 */
public final class SealSuccessModelFactory implements Factory<SealSuccessModel> {
  private final Provider<k> repositoryManagerProvider;

  public SealSuccessModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SealSuccessModel newInstance(k repositoryManager) {
    return new SealSuccessModel(repositoryManager);
  }

  public static SealSuccessModelFactory create(Provider<k> repositoryManagerProvider) {
    return new SealSuccessModelFactory(repositoryManagerProvider);
  }

  @Override
  public SealSuccessModel get() {
    // Each call builds a new SealSuccessModel and asks the provider again, so nothing is cached
    // here.
    return newInstance(repositoryManagerProvider.get());
  }
}
