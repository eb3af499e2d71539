package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Creates CertificateDetailsModel from an a_2 of k and stores only that provider.
 */
public final class CertificateDetailsModelFactory implements b_2<CertificateDetailsModel> {
  private final a_2<k> provider;

  public CertificateDetailsModelFactory(a_2<k> provider) {
    this.provider = provider;
  }

  @Override
  public CertificateDetailsModel get() {
    // Reads the provider on each call and returns a separate model instance every time.
    return newInstance(provider.get());
  }

  public static CertificateDetailsModel newInstance(k repositoryManager) {
    return new CertificateDetailsModel(repositoryManager);
  }

  public static CertificateDetailsModelFactory create(a_2<k> provider) {
    return new CertificateDetailsModelFactory(provider);
  }
}
