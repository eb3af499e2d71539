package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a RetrievePasswordModel from the stored provider; creation waits until get() is called.
 */
public final class RetrievePasswordModelFactory implements Factory<RetrievePasswordModel> {
  private final Provider<k> repositoryManagerProvider;

  public RetrievePasswordModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static RetrievePasswordModel newInstance(k repositoryManager) {
    return new RetrievePasswordModel(repositoryManager);
  }

  public static RetrievePasswordModelFactory create(Provider<k> repositoryManagerProvider) {
    return new RetrievePasswordModelFactory(repositoryManagerProvider);
  }

  @Override
  public RetrievePasswordModel get() {
    // Each call builds a new RetrievePasswordModel and asks the provider again, so no instance is
    // kept between calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
