package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Creates BiddingDocumentsModel from an a_2 of k, which is its only field.
 */
public final class BiddingDocumentsModelFactory implements b_2<BiddingDocumentsModel> {
  private final a_2<k> provider;

  public BiddingDocumentsModelFactory(a_2<k> provider) {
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

  public static BiddingDocumentsModelFactory create(a_2<k> provider) {
    return new BiddingDocumentsModelFactory(provider);
  }
}
