/*
 * Gives dependency injection a way to create CerificationApplicationModel. get obtains an
 * IRepositoryManager from the stored Provider and forwards it to newInstance, which calls the
 * model constructor.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


/**
 * Creates CerificationApplicationModel from a Provider of IRepositoryManager. The provider is the only stored value.
 */
public final class CerificationApplicationModelFactory implements Factory<CerificationApplicationModel> {
  private final Provider<IRepositoryManager> provider;

  public CerificationApplicationModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public CerificationApplicationModel get() {
    // The provider is asked again on every call, so repeated gets yield distinct model instances.
    return newInstance(provider.get());
  }

  /**
   * Builds the model straight from a manager without going through a Provider.
   */
  public static CerificationApplicationModel newInstance(IRepositoryManager repositoryManager) {
    return new CerificationApplicationModel(repositoryManager);
  }

  public static CerificationApplicationModelFactory create(Provider<IRepositoryManager> provider) {
    return new CerificationApplicationModelFactory(provider);
  }
}
