package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a ModifyingCertificatePasswordModel from the stored provider; the model is created only
 * when get() is called.
 */
public final class ModifyingCertificatePasswordModelFactory implements b_2<ModifyingCertificatePasswordModel> {
  private final a_2<k> repositoryManagerProvider;

  public ModifyingCertificatePasswordModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ModifyingCertificatePasswordModel newInstance(k repositoryManager) {
    return new ModifyingCertificatePasswordModel(repositoryManager);
  }

  public static ModifyingCertificatePasswordModelFactory create(
      a_2<k> repositoryManagerProvider) {
    return new ModifyingCertificatePasswordModelFactory(repositoryManagerProvider);
  }

  @Override
  public ModifyingCertificatePasswordModel get() {
    // Each call builds a separate ModifyingCertificatePasswordModel and reads the provider afresh,
    // so nothing is reused across calls.
    return newInstance(repositoryManagerProvider.get());
  }
}
