package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a SignatureListModel from the stored provider; creation waits until get() is called.
 */
public final class SignatureListModelFactory implements Factory<SignatureListModel> {
  private final Provider<k> repositoryManagerProvider;

  public SignatureListModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static SignatureListModel newInstance(k repositoryManager) {
    return new SignatureListModel(repositoryManager);
  }

  public static SignatureListModelFactory create(Provider<k> repositoryManagerProvider) {
    return new SignatureListModelFactory(repositoryManagerProvider);
  }

  @Override
  public SignatureListModel get() {
    // Each call builds a new SignatureListModel and asks the provider again, so nothing is cached
    // here.
    return newInstance(repositoryManagerProvider.get());
  }
}
