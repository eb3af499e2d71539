/*
 * Builds ModifyingCertificatePasswordModel objects on request from Dagger, passing the
 * IRepositoryManager fetched from the held provider into each new model's constructor.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class ModifyingCertificatePasswordModelFactory implements Factory<ModifyingCertificatePasswordModel> {
  /**
   * Holds the provider rather than a manager, so the dependency is resolved again on every get()
   * call.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ModifyingCertificatePasswordModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Same construction that get() performs, exposed for callers that already hold a manager.
   */
  public static ModifyingCertificatePasswordModel newInstance(IRepositoryManager repositoryManager) {
    return new ModifyingCertificatePasswordModel(repositoryManager);
  }

  public static ModifyingCertificatePasswordModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ModifyingCertificatePasswordModelFactory(repositoryManagerProvider);
  }

  @Override
  public ModifyingCertificatePasswordModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
