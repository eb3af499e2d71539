package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Creates BiddingFileEncryptionModel from an a_2 of k. No state besides the provider.
 */
public final class BiddingFileEncryptionModelFactory implements b_2<BiddingFileEncryptionModel> {
  private final a_2<k> provider;

  public BiddingFileEncryptionModelFactory(a_2<k> provider) {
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

  public static BiddingFileEncryptionModelFactory create(a_2<k> provider) {
    return new BiddingFileEncryptionModelFactory(provider);
  }
}
