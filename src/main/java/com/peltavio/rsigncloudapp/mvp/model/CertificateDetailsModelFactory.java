package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Creates CertificateDetailsModel from an Provider of k and stores only that provider.
 */
public final class CertificateDetailsModelFactory implements Factory<CertificateDetailsModel> {
  private final Provider<k> provider;

  public CertificateDetailsModelFactory(Provider<k> provider) {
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

  public static CertificateDetailsModelFactory create(Provider<k> provider) {
    return new CertificateDetailsModelFactory(provider);
  }
}
