/*
 * Creates CertificateDetailsModel for dependency injection. get resolves an IRepositoryManager
 * through the stored Provider, then newInstance passes it to the model constructor.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


/**
 * Creates CertificateDetailsModel from a Provider of IRepositoryManager and stores only that provider.
 */
public final class CertificateDetailsModelFactory implements Factory<CertificateDetailsModel> {
  private final Provider<IRepositoryManager> provider;

  public CertificateDetailsModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public CertificateDetailsModel get() {
    // A new model is returned on each call, and the provider decides whether the manager behind it
    // is shared.
    return newInstance(provider.get());
  }

  public static CertificateDetailsModel newInstance(IRepositoryManager repositoryManager) {
    return new CertificateDetailsModel(repositoryManager);
  }

  /**
   * Static shortcut equivalent to the public constructor.
   */
  public static CertificateDetailsModelFactory create(Provider<IRepositoryManager> provider) {
    return new CertificateDetailsModelFactory(provider);
  }
}
