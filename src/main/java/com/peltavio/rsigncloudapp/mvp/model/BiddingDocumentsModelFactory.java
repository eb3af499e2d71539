package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Creates BiddingDocumentsModel from an Provider of k, which is its only field.
 */
public final class BiddingDocumentsModelFactory implements Factory<BiddingDocumentsModel> {
  private final Provider<k> provider;

  public BiddingDocumentsModelFactory(Provider<k> provider) {
    this.provider = provider;
  }

  @Override
  public BiddingDocumentsModel get() {
    // Returns a new model on each call, using whatever the provider yields at that moment.
    return newInstance(provider.get());
  }

  public static BiddingDocumentsModel newInstance(k repositoryManager) {
    return new BiddingDocumentsModel(repositoryManager);
  }

  public static BiddingDocumentsModelFactory create(Provider<k> provider) {
    return new BiddingDocumentsModelFactory(provider);
  }
}
