/*
 * Produces BiddingFileEncryptionModel for dependency injection. get draws an IRepositoryManager
 * from the stored Provider and passes it to the static newInstance constructor call.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


/**
 * Creates BiddingFileEncryptionModel from a Provider of IRepositoryManager. No state besides the provider.
 */
public final class BiddingFileEncryptionModelFactory implements Factory<BiddingFileEncryptionModel> {
  private final Provider<IRepositoryManager> provider;

  public BiddingFileEncryptionModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public BiddingFileEncryptionModel get() {
    // Each call creates a new model and asks the provider for the manager again.
    return newInstance(provider.get());
  }

  public static BiddingFileEncryptionModel newInstance(IRepositoryManager repositoryManager) {
    return new BiddingFileEncryptionModel(repositoryManager);
  }

  /**
   * Equivalent to calling the public constructor; it exists as a static entry point.
   */
  public static BiddingFileEncryptionModelFactory create(Provider<IRepositoryManager> provider) {
    return new BiddingFileEncryptionModelFactory(provider);
  }
}
