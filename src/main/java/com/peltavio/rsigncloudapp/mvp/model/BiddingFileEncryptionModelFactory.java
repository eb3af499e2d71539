package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Creates BiddingFileEncryptionModel from an Provider of k. No state besides the provider.
 */
public final class BiddingFileEncryptionModelFactory implements Factory<BiddingFileEncryptionModel> {
  private final Provider<k> provider;

  public BiddingFileEncryptionModelFactory(Provider<k> provider) {
    this.provider = provider;
  }

  @Override
  public BiddingFileEncryptionModel get() {
    // Calls the provider every time, so repeated calls never return the same model object.
    return newInstance(provider.get());
  }

  public static BiddingFileEncryptionModel newInstance(k repositoryManager) {
    return new BiddingFileEncryptionModel(repositoryManager);
  }

  public static BiddingFileEncryptionModelFactory create(Provider<k> provider) {
    return new BiddingFileEncryptionModelFactory(provider);
  }
}
