package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a ModifyingCertificatePasswordModel from the stored provider; the model is created only
 * when get() is called.
 */
public final class ModifyingCertificatePasswordModelFactory implements Factory<ModifyingCertificatePasswordModel> {
  private final Provider<k> repositoryManagerProvider;

  public ModifyingCertificatePasswordModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ModifyingCertificatePasswordModel newInstance(k repositoryManager) {
    return new ModifyingCertificatePasswordModel(repositoryManager);
  }

  public static ModifyingCertificatePasswordModelFactory create(
      Provider<k> repositoryManagerProvider) {
    return new ModifyingCertificatePasswordModelFactory(repositoryManagerProvider);
  }

  @Override
  public ModifyingCertificatePasswordModel get() {
    // Each call builds a separate ModifyingCertificatePasswordModel and reads the provider afresh,
    // so nothing is reused across calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
